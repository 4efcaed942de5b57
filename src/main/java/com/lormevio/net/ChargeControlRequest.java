/*
 * Reads the charge-control reply, stores the charge and read-mode switches in the user config, and
 * signals the handler with message 176.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.utils.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChargeControlRequest extends ApiRequest {

	public ChargeControlRequest(Context context, Handler callback, String url) {
		super(context, callback, url);
	}
	
	@Override
	 protected void parseBody(XmlPullParser parser,String code,String desc) throws XmlPullParserException, IOException {
		// Any code other than "0" changes no config.
		if("0".equals(code)) {
			// The rest of the document is scanned, so a repeated tag overwrites the earlier value.
			// super.parseBody is not called.
			int eventType = parser.getEventType();
			while(XmlPullParser.END_DOCUMENT != eventType) {
				String tag = parser.getName();
				String attr;
				switch(eventType) {
				case XmlPullParser.START_TAG:
					if("adBanActivity".equals(tag)) {
						attr = parser.getAttributeValue(null, "switch");
						String value = "0";
						// Charge control is on only when switch is exactly "0". switch="0" gives
						// true; "1" or a missing attribute gives false.
						boolean chargecontrol = value.equals(attr);
						getUserConfig().setChargeControl(chargecontrol);
						String isNoCharge = chargecontrol?"开启":"关闭";
						Logger.log("DoCheckChargeControl", "充值功能开关状态："+isNoCharge);
					}else if("readMode".equals(tag)) {
						attr = parser.getAttributeValue(null, "switch");
						String readModeUrl = parser.getAttributeValue(null, "url");
						// Read mode is the reverse: on only for "1". The url is stored even when
						// absent, as null.
						boolean readModeStatus = "1".equals(attr);
						getUserConfig().setReadModeOn(readModeStatus);
						getUserConfig().setReadModeUrl(readModeUrl);
						Logger.log("DoCheckChargeControl", "阅读模式开关状态："+(readModeStatus?"开启":"关闭"));
						Logger.log("DoCheckChargeControl", "阅读模式Url："+readModeUrl);
					}
					break;
				}
				eventType = parser.next();
			}
			
			// Message 176 is sent after the scan whatever tags were found. A null handler skips
			// it.
			Handler handler = getHandler();
			if (handler != null) {
				handler.sendEmptyMessage(176);
			}
		} else if (getHandler() != null) {
			// Another code also ends the wait of a first start, which would else stay on the splash.
			getHandler().sendEmptyMessage(176);
		}
	}
}
