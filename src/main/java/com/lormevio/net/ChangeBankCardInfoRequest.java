package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

/**
 * Loads the requested change of the withdrawal bank card: a BankBindingInfoRequest (what 157 with
 * the IDBankBindingInfo of its first "row").
 */
public class ChangeBankCardInfoRequest extends BankBindingInfoRequest {

	public ChangeBankCardInfoRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}
}
