/*
 * Stand-in for Umeng share's WXCallbackActivity (the Umeng share SDK is not served by a
 * registry): the Activity that the app's WXEntryActivity extends to receive WeChat's replies.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
