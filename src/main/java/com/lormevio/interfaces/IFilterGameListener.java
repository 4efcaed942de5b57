package com.lormevio.interfaces;

/**
 * A betting page that opens its match filter when the screen's filter button is clicked.
 */
public interface IFilterGameListener {

	void onFilterClick();
}
