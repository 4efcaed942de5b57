/*
 * Shows a single shared waiting dialog with a message. Calling show while it is visible does
 * nothing. Otherwise the existing instance is reused, or one is created from the given context,
 * and its message and cancelability are updated. dismissProgress hides it and forgets the
 * instance.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.android.plugin.util.ResourceHelper;

public class ProgressDialog2 extends Dialog {
	/**
	 * Shared by show and dismissProgress. It survives hiding by any other means, so show can reuse
	 * it later.
	 */
	private static ProgressDialog2 current;
	
	
	public ProgressDialog2(Context context, int theme) {
		super(context, theme);
		View contentView = ResourceHelper.inflateLayout(context, "brinetec_plugin_wait_dialog");
		// Only the brinetec_waitHttpResDialog subview becomes the content. tvMsg is taken from the
		// same inflated tree.
		LinearLayout ll_view = (LinearLayout) contentView.findViewById(ResourceHelper.getViewId(context, "brinetec_waitHttpResDialog"));
		
		// tvMsg must be found before setContentView, because setMessage writes to it.
		tvMsg = (TextView) contentView.findViewById(ResourceHelper.getViewId(context, "brinetec_loading_text"));
       

		setContentView(ll_view);
	}
	
	public static void show(Context context, String message, boolean cancelFlag) {
		// While visible, the new message and cancel flag are ignored.
		if (current != null && current.isShowing())
			return;
		
		// A hidden instance is reused even when a different context is passed.
		if (current == null)
			current = new ProgressDialog2(context, ResourceHelper.getStyleId(context, "brinetec_fullHeightDialog"));
		
		current.setMessage(message);
		current.setCancelable(cancelFlag);
		current.show();
		Log.i("brinetec", "ProgressDialog -show "+message+" -cancelFlag="+cancelFlag);
	}
	
	public static void dismissProgress() {
		if (current != null && current.isShowing())
			current.dismiss();
		
		// Cleared even when nothing was showing, so the next show builds a new dialog.
		current = null;
		Log.i("brinetec", "ProgressDialog -close");
	}
	
	public void setMessage(String msg) {
		tvMsg.setText(msg);
	}
	
	private TextView tvMsg;
}
