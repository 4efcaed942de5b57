package com.lormevio.lottery.drawmoney.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.IDBankBindingInfo;
import com.lormevio.net.BaseNetRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the bank card bound for withdrawals, from the reply BindingInfoRequest also reads. The
 * first "row" (holder, card, bank, bank code, city, branch, phone, withdrawable money "dmoney",
 * draws left "takingMoneyNums"; the Resp code is the binding state) goes to the handler as an
 * IDBankBindingInfo with what 29. Codes "1000" and "1001" (a change under or through review)
 * still carry the row; any other code but "0" posts what 1 with desc instead.
 */
public class BindingBankCardInfoRequest extends BaseNetRequest {

	public BindingBankCardInfoRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if (!"0".equals(code) && !"1000".equals(code) && !"1001".equals(code)) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = desc;
			getHandler().sendMessage(msg);
			return;
		}
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				IDBankBindingInfo info = new IDBankBindingInfo();
				info.setCode(code);
				info.setDesc(desc);
				info.setHosterName(parser.getAttributeValue(null, "rname"));
				info.setCardNum(parser.getAttributeValue(null, "card"));
				info.setBankName(parser.getAttributeValue(null, "name"));
				info.setBankCode(parser.getAttributeValue(null, "bcode"));
				info.setBankCity(parser.getAttributeValue(null, "city"));
				info.setBankBranch(parser.getAttributeValue(null, "subbankname"));
				info.setBankPhone(parser.getAttributeValue(null, "mobile"));
				info.setDrawableMoney(parser.getAttributeValue(null, "dmoney"));
				info.setDrawCount(parser.getAttributeValue(null, "takingMoneyNums"));
				info.setBindingState(code);
				info.setCardNumber(info.getCardNum());
				Message msg = Message.obtain();
				msg.what = 29;
				msg.obj = info;
				getHandler().sendMessage(msg);
				return;
			}
			eventType = parser.next();
		}
	}
}
