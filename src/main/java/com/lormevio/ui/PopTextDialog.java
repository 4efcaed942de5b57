package com.lormevio.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.lottery.R;

/**
 * A text dialog: an optional title (with an optional close mark), the message and up to two
 * buttons. A button without text is left out; a button calls its listener with the dialog and
 * {@link DialogInterface#BUTTON_POSITIVE} or {@link DialogInterface#BUTTON_NEGATIVE}, and the
 * listener closes the dialog.
 */
public class PopTextDialog extends Dialog {

	public PopTextDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private boolean showClose;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/** Shows a close mark at the title's right end. */
		public Builder setShowClose(boolean showClose) {
			this.showClose = showClose;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public PopTextDialog create() {
			final PopTextDialog dialog = new PopTextDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			float density = context.getResources().getDisplayMetrics().density;
			int pad = (int) (16 * density);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(context.getResources().getColor(R.color.ui_menu_item_bg));

			if (!TextUtils.isEmpty(title)) {
				FrameLayout titleBar = new FrameLayout(context);
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextSize(17);
				titleView.setTextColor(context.getResources().getColor(R.color.ui_text_dark));
				titleView.setGravity(Gravity.CENTER);
				titleView.setPadding(pad, pad, pad, 0);
				titleBar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				if (showClose) {
					TextView close = new TextView(context);
					close.setText("×");
					close.setTextSize(20);
					close.setTextColor(context.getResources().getColor(R.color.ui_text_gray));
					close.setPadding(pad, pad / 2, pad, 0);
					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					titleBar.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
				}
				root.addView(titleBar);
			}

			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setTextSize(15);
			messageView.setTextColor(context.getResources().getColor(R.color.ui_text_dark));
			messageView.setGravity(Gravity.CENTER);
			messageView.setPadding(pad, pad, pad, pad);
			root.addView(messageView);

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			if (negativeButtonText != null) {
				buttons.addView(makeButton(dialog, negativeButtonText, negativeButtonClickListener,
						DialogInterface.BUTTON_NEGATIVE, R.color.ui_text_dark));
			}
			if (positiveButtonText != null) {
				buttons.addView(makeButton(dialog, positiveButtonText, positiveButtonClickListener,
						DialogInterface.BUTTON_POSITIVE, R.color.ui_accent));
			}
			root.addView(buttons);

			dialog.setContentView(root);
			Window window = dialog.getWindow();
			if (window != null) {
				window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			return dialog;
		}

		private Button makeButton(final PopTextDialog dialog, String text, final OnClickListener listener,
				final int which, int colorRes) {
			Button button = new Button(context);
			button.setText(text);
			button.setTextColor(context.getResources().getColor(colorRes));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			return button;
		}
	}
}
