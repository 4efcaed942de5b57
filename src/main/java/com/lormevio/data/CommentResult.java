package com.lormevio.data;

import android.content.Context;
import com.lormevio.lottery.R;

public class CommentResult {

	public int status;
	public int code;
	public Object data;
	public String message;
	public String desc;
	public int resultCode;
	public int type;
	public String msg;


	/** A failed request's result: non-zero status and code, the reason in every text field. */
	private static CommentResult error(String text) {
		CommentResult result = new CommentResult();
		result.status = -1;
		result.code = -1;
		result.desc = text;
		result.message = text;
		result.msg = text;
		return result;
	}

	public static CommentResult networkError(Context context) {
		return error(context.getString(R.string.error_network));
	}

	public static CommentResult serverError(Context context) {
		return error(context.getString(R.string.friendly_error_toast));
	}
}
