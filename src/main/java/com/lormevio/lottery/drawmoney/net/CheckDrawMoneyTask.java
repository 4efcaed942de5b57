package com.lormevio.lottery.drawmoney.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.net.BalanceRequest;

/**
 * Checks a withdrawal (amount and the account password) before it is made: a BalanceRequest,
 * whose what 141 CommentResult carries the code (0 go on, 101 a fee applies, with its DeductInfo).
 */
public class CheckDrawMoneyTask extends BalanceRequest {

	public CheckDrawMoneyTask(Context context, Handler handler, String url, String money,
			String password) {
		super(context, handler, url, DrawMoneyTask.params(money, password));
	}
}
