package com.lormevio.interfaces;

/**
 * Told about a runtime permission request by its request code: granted, or to be asked again.
 */
public interface PremissionCallbackListerner {

	void requestSuccess(int requestCode);

	void repeatRequestPremission(int requestCode);
}
