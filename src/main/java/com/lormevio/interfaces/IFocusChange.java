package com.lormevio.interfaces;

/**
 * A page told when it gains (true) or loses (false) the focus of its pager.
 */
public interface IFocusChange {

	void onFocusChange(boolean focusChange);
}
