/*
 * Stand-in for Umeng share's UMImage (the Umeng share SDK is not served by a registry):
 * the picture that goes with a share.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	public UMImage(Context context, Bitmap bitmap) {
	}
}
