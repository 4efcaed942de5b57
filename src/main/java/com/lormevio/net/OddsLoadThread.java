package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.SpOddsItem;
import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the odds of one match (GET), in two forms:
 * - the odds page of a match (itemId, type 0 European, 1 Asian, 2 the latest odds): each "row" is
 *   one company with its opening and latest values and return rate, giving three SpOddsItem lists -
 *   odds, Kelly index, probability - sent together as what 101;
 * - the changes of one company's odds (company cid): each "row" one SpOddsItem of the list sent as
 *   what 101.
 * A failed request posts an empty what 102.
 */
public class OddsLoadThread extends NetworkRunnable {

	private boolean changes;

	public OddsLoadThread(Context context, Handler handler, String itemId, int type, String gid) {
		super(context, handler, pageUrl(context, itemId, type, gid));
		setMethod("GET");
	}

	public OddsLoadThread(Context context, Handler handler, String itemId, String qi, String cid,
			int type, String gid) {
		super(context, handler, AppConfig.getInstance(context).getSptrendUrl(itemId) + itemId
				+ "&cid=" + cid + "&pid=" + qi + "&type=" + type + "&gid=" + gid);
		setMethod("GET");
		changes = true;
	}

	private static String pageUrl(Context context, String itemId, int type, String gid) {
		AppConfig config = AppConfig.getInstance(context);
		String base;
		if (type == 1) {
			base = config.getYadataUrl(gid);
		} else if (type == 2) {
			base = config.getNewOddsUrl(gid);
		} else {
			base = config.getOudataUrl(gid);
		}
		return base + itemId + ".xml?rn=" + Math.random();
	}

	public void startLoad() {
		enqueue();
	}

	public void cancelLoad() {
		cancel();
	}

	@Override
	protected void onError(String string, Exception e) {
		getHandler().sendEmptyMessage(102);
	}

	@Override
	protected void onStatusError(int statusCode) {
		getHandler().sendEmptyMessage(102);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		ArrayList<SpOddsItem> odds = new ArrayList<SpOddsItem>();
		ArrayList<SpOddsItem> kelly = new ArrayList<SpOddsItem>();
		ArrayList<SpOddsItem> probability = new ArrayList<SpOddsItem>();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				odds.add(item(parser, ""));
				if (!changes) {
					kelly.add(item(parser, "k"));
					probability.add(item(parser, "p"));
				}
			}
			eventType = parser.next();
		}
		Message msg = Message.obtain();
		msg.what = 101;
		if (changes) {
			msg.obj = odds;
		} else {
			ArrayList<ArrayList<SpOddsItem>> lists = new ArrayList<ArrayList<SpOddsItem>>();
			lists.add(odds);
			lists.add(kelly);
			lists.add(probability);
			msg.obj = lists;
		}
		getHandler().sendMessage(msg);
	}

	/**
	 * One row's company (name and id) and time with the three values prefix+h, d, a (prefix "" odds, "k" Kelly
	 * index, "p" probability); on the odds page also the opening values ("s"+prefix...) and the return rate rr.
	 */
	private SpOddsItem item(XmlPullParser parser, String prefix) {
		SpOddsItem item = values(parser, prefix);
		if (!changes) {
			item.setFirst(values(parser, "s" + prefix));
			item.setReturnRate(parser.getAttributeValue(null, "rr"));
		}
		return item;
	}

	private SpOddsItem values(XmlPullParser parser, String prefix) {
		SpOddsItem item = new SpOddsItem();
		item.setCompany(parser.getAttributeValue(null, "cn"));
		item.setCompanyId(parser.getAttributeValue(null, "cid"));
		item.setTime(parser.getAttributeValue(null, "time"));
		item.setSheng(parser.getAttributeValue(null, prefix + "h"));
		item.setPing(parser.getAttributeValue(null, prefix + "d"));
		item.setFu(parser.getAttributeValue(null, prefix + "a"));
		return item;
	}
}
