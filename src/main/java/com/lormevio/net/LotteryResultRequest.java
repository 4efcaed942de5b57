/*
 * Fetches draw results with GET and parses them itself, replacing the inherited Resp handling.
 * Each row element becomes a LotteryResultItem, the salegame attribute of rows is stored in user
 * preferences, and the gid 80 row is duplicated as gid 81. The list is saved through
 * LotteryResultControl and sent to the handler as what 176; any failure sends what 1.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.LotteryResultItem;
import com.lormevio.database.LotteryResultControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LotteryResultRequest extends ApiRequest{

	public LotteryResultRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
		setMethod("GET");
	}

	@Override
	protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(stream, "UTF-8");
		int eventType = parser.getEventType();
		List<LotteryResultItem> results = null;
		LotteryResultItem item = null;
		int hunanIndex = -1;
		while(eventType != XmlPullParser.END_DOCUMENT){
			String tag = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("rows".equals(tag)){
					// results exists only after a rows start tag, so row elements must follow one.
					results = new ArrayList<LotteryResultItem>();
					//保存用户的销售的彩种id（gid）
					String salegame = parser.getAttributeValue(null,"salegame");
					if(!TextUtils.isEmpty(salegame)){
						// apply writes the preference asynchronously.
						getUserConfig().getUserPrefs().edit().putString("sale_lottery_gid", salegame).apply();
					}
				}else if("row".equals(tag)){
					item = new LotteryResultItem();
					String gid = parser.getAttributeValue(null,"gid");
					String pid = parser.getAttributeValue(null,"pid");
					String gname = parser.getAttributeValue(null,"gname");
					String code = parser.getAttributeValue(null,"code");
					String awardtime = parser.getAttributeValue(null,"awardtime");
					String trycode = parser.getAttributeValue(null,"trycode");
					item.setPid(pid);
					item.setGid(gid);
					item.setGname(gname);
					item.setCode(code);
					item.setAwardTime(awardtime);
					item.setTryCode(trycode);
					results.add(item);
					// When several rows have gid 80, hunanIndex ends on the last one.
					if(item.getGid().equals("80")){
						hunanIndex = results.size()-1;
					}
				}
			}
			eventType = parser.next();
		}
		//复制gid为80的一条，改为gid 81后插入到它旁边
		if(results != null && hunanIndex != -1){
			int size = results.size();
			item = results.get(hunanIndex).copy();
			item.setGid("81");
			// A gid 80 row that is not last gets its copy right after it, a last one right before
			// it. If it is the only row, the copy is appended.
			if(hunanIndex >= size-1 && hunanIndex -1 >= 0){
				results.add(hunanIndex, item);
			}else if(hunanIndex < size-1 && hunanIndex +1 <= size){
				results.add(hunanIndex + 1, item);
			}else{
				results.add(item);
			}
		}

		// results stays null when the reply has no rows element, and that null is passed on to the
		// save and the message as it is.
		LotteryResultControl.getInstance(getContext()).saveResults(results);
		Message message = getHandler().obtainMessage();
		message.what = 176;
		message.obj = results;
		message.sendToTarget();
	}

	@Override
	protected void onStatusError(int statusCode) {
		getHandler().sendEmptyMessage(1);
	}

	@Override
	protected void onError(String errorMsg, Exception e) {
		getHandler().sendEmptyMessage(1);
	}

}
