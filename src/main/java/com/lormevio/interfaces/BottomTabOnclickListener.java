package com.lormevio.interfaces;

/**
 * A page of the main screen's bottom tabs: told when its tab is clicked and when the network
 * comes or goes.
 */
public interface BottomTabOnclickListener {

	void onTabClick(boolean show);

	void onNetChange(boolean isOn);
}
