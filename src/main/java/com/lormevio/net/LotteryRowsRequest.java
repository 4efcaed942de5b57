/*
 * Reads lottery rows straight from the response stream instead of through parseBody, and hands
 * them to the Handler as built Lottery objects with what 99. Each row element fills a Lottery with
 * its ids and name, and each item element adds a BetItem of bet codes marked up or down by trend.
 * The row's end tag builds the Lottery only if it gathered items. A non-"0" Resp code, a transport
 * error or a bad status each send what 100 with no payload.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.Lottery;
import com.lormevio.data.Lottery.BetCode;
import com.lormevio.data.Lottery.BetItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LotteryRowsRequest extends ApiRequest {

	public LotteryRowsRequest(Context context, Handler handler, String url,
			HashMap<String, String> params) {
		super(context, handler, url, params);
	}

	@Override
	protected void onError(String errorMsg, Exception e) {
		getHandler().sendEmptyMessage(100);
	}

	@Override
	protected void onStatusError(int statusCode) {
		getHandler().sendEmptyMessage(100);
	}

	@Override
	protected void parseStream(InputStream in) throws XmlPullParserException,
			IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, "utf-8");
		int event = parser.getEventType();
		List<Object> l = new ArrayList<Object>();
		List<BetItem> b = new ArrayList<BetItem>();
		Lottery lot = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			String tagName = parser.getName();
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("Resp".equals(tagName)) {
					// A missing code attribute also fails this check and ends parsing with what
					// 100.
					if (!"0".equals(parser.getAttributeValue(null, "code"))) {
						getHandler().sendEmptyMessage(100);
						return;
					}
				} else if ("row".equals(tagName)) {
					// The Lottery is kept when a row's end tag found no bet items, so the next
					// row's attributes overwrite that same object.
					if (lot == null) {
						lot = new Lottery();
					}
					String itemId = parser.getAttributeValue(null, "itemid");
					String name = parser.getAttributeValue(null, "name");
					String hpid = parser.getAttributeValue(null, "hn");
					String gameId = parser.getAttributeValue(null, "gn");
					lot.setItemId(itemId);
					lot.setName(name);
					lot.setHpid(hpid);
					lot.setGameId(gameId);
				} else if ("item".equals(tagName)) {
					BetItem bItem = new BetItem();
					String wft = parser.getAttributeValue(null, "wanfa");
					String betcode = parser.getAttributeValue(null, "betcode");
					String betTrend = parser.getAttributeValue(null, "trend");
					// betcode and trend are parallel comma lists: "a,b,c" with "1,0,-1" gives two
					// BetCodes, a marked true and c marked false, while b is dropped because its
					// trend is neither 1 nor -1. Lists of unequal length drop the whole item.
					if (betcode != null && betTrend != null) {
						String[] betCodes = betcode.split(",");
						String[] betTrends = betTrend.split(",");
						if (betCodes.length == betTrends.length) {
							List<BetCode> bs = new ArrayList<BetCode>();
							for (int i = 0; i < betCodes.length; i++) {
								String bet = betCodes[i];
								String trend = betTrends[i];
								if ("1".equals(trend)) {
									bs.add(new BetCode(bet, true));
								} else if ("-1".equals(trend)) {
									bs.add(new BetCode(bet, false));
								}
							}
							if (bs.size() > 0) {
								bItem.setWanfa(wft);
								bItem.setBetCodes(bs);
								b.add(bItem);
							}
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Rows that gathered no valid items add nothing to the result list.
				if ("row".equals(tagName) && b.size() > 0) {
					lot.setBetItems(b);
					l.add(lot.build());
					lot = null;
					b.clear();
				}
				break;
			}
			event = parser.next();
		}
		Message m = Message.obtain();
		m.what = 99;
		m.obj = l;
		getHandler().sendMessage(m);
	}
}
