package com.lormevio.interfaces;

/**
 * A view that acts on the close gesture.
 */
public interface CloseInterface {

	void onCloseGesture();
}
