/*
 * Builds a two-button dialog from values collected by the Builder. create() picks one of two
 * layouts, hides the title, buttons and second message that were not supplied, and wires each
 * button click to its listener together with the dialog and its button constant. The click
 * handlers only call the listeners, so the dialog stays open unless a listener dismisses it.
 */
package com.lormevio.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wccp.hzdlt.R;

public class TwoButtonDialog extends Dialog {

	public TwoButtonDialog(Context context, int theme) {
		super(context, theme);
	}

	public TwoButtonDialog(Context context) {
		super(context);
		
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String message2;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		
		/**
		 * Only the exact value "chongzhi" selects the recharge layout. null and every other value
		 * use two_button_dialog, so both layouts need the same view ids.
		 */
		private String mChongzSign;
		
		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context,String chongzSign) {
			this.context = context;
			this.mChongzSign = chongzSign;
		}
		
		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		public Builder setMessage2(String message) {
			this.message2 = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// context.getText returns a CharSequence, and the cast needs the resource to be plain
			// unstyled text.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Stores a custom content view; create() does not use it.
		 */
		public Builder setContentView(View v) {
			// Stored only. create() does not read contentView.
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		public TwoButtonDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final TwoButtonDialog dialog = new TwoButtonDialog(context,
					R.style.TwoButtonDialog);
			// Touching outside does not close the dialog. The default cancelable setting still
			// applies to the back key.
			dialog.setCanceledOnTouchOutside(false);

			View layout = null;
			if(!TextUtils.isEmpty(mChongzSign) && "chongzhi".equals(mChongzSign)){
				layout = inflater.inflate(R.layout.chongzhi_dialog, null);
			}else{
				layout = inflater.inflate(R.layout.two_button_dialog, null);
			}
			
			// A null or empty title hides the title view completely.
			if (TextUtils.isEmpty(title)) {

				layout.findViewById(R.id.two_btn_title).setVisibility(View.GONE);
			} else {

				((TextView)layout.findViewById(R.id.two_btn_title)).setText(title);
			}

			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.confirm_btn))
						.setText(positiveButtonText);
				// When text is set but the listener is null, the button shows and clicking it does
				// nothing here.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.confirm_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE

				layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
				// With no positive button, the divider is hidden too and the cancel button gets
				// the single-button background, so it takes the whole button bar shape.
				layout.findViewById(R.id.button_devide_line).setVisibility(
						View.GONE);

				layout.findViewById(R.id.cancle_btn).setBackgroundResource(
						R.drawable.bg_custom_dialog_single_button);
			}
			// set the cancel button
			if (negativeButtonText != null) {

				((Button) layout.findViewById(R.id.cancle_btn))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.cancle_btn))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.cancle_btn).setVisibility(View.GONE);
				// This mirrors the positive case. If both texts are null, both buttons are hidden,
				// along with the divider.
				layout.findViewById(R.id.button_devide_line).setVisibility(
						View.GONE);
				layout.findViewById(R.id.confirm_btn).setBackgroundResource(
						R.drawable.bg_custom_dialog_single_button);
			}
			// set the content message
			if (!TextUtils.isEmpty(message)) {
			
				((TextView)layout.findViewById(R.id.two_btn_desc)).setText(message);
			}
			// An empty first message leaves the layout's own text in place, while an empty second
			// message hides its view.
			if (!TextUtils.isEmpty(message2)) {
			
				((TextView)layout.findViewById(R.id.two_btn_desc2)).setText(message2);
			}else {
				layout.findViewById(R.id.two_btn_desc2).setVisibility(
						View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
