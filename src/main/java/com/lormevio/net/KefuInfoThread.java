/*
 * Stores customer-service contact details after the base class has handled the response header.
 * Only a reply with code "0" is read. The rest of the document is scanned for "row" elements, and
 * the desc, phoneNo and url of the first row are written to the "AppStartInfo" preferences
 * together with the time of the update. No message is sent to the handler from here.
 */
package com.lormevio.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lormevio.data.KefuInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KefuInfoThread extends ApiRequest {

	/**
	 * Opened once in the constructor with mode 0, which is Context.MODE_PRIVATE, and reused by
	 * parseBody.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context3;
	public KefuInfoThread(Context context, Handler handler, String url) {
		super(context, handler, url);
		context3 = context;
		 prefs = context3.getSharedPreferences(
				"AppStartInfo", 0);
		 editor  = prefs.edit();
	}

	@Override
	protected void parseBody(XmlPullParser pullParser, String code, String desc)
			throws XmlPullParserException, IOException {
		// The base handling runs first, so the loop below starts from wherever the parser was
		// left.
		super.parseBody(pullParser, code, desc);
		
		if("0".equals(code)){
			int type = pullParser.getEventType();
			String typeName = null;
			List<KefuInfo> infos = new ArrayList<KefuInfo>();
			while (XmlPullParser.END_DOCUMENT != type) {
				typeName = pullParser.getName();
				if (type == XmlPullParser.START_TAG) {
					if ("row".equals(typeName)) {
						KefuInfo info = new KefuInfo();
						String des = pullParser.getAttributeValue(null, "desc");
						String phone = pullParser.getAttributeValue(null, "phoneNo");
						String url = pullParser.getAttributeValue(null, "url");
						info.setDesc(des);
						info.setPhoneNo(phone);
						info.setUrl(url);
						infos.add(info);
					}
				}
				type = pullParser.next();
			}
			// Later rows are parsed but ignored; when there are no rows, the previously stored
			// values and timestamp stay as they were.
			if(infos.size() > 0){
			 editor.putString("kefu_des", infos.get(0).getDesc());
			 editor.commit();
			 editor.putString("kefu_phone", infos.get(0).getPhoneNo());
			 editor.commit();
			 editor.putString("kefu_url", infos.get(0).getUrl());
			 editor.commit();
			 
			 // Stored as milliseconds since the epoch, so that other code can tell how old the
			 // saved contact details are.
			 editor.putLong("last_update_kefu_msg_time", System.currentTimeMillis());
			 editor.commit();
			}
		}
	}

}
