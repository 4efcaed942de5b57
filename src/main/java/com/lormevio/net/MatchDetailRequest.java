/*
 * Posts a detail query for one game id and hall id and turns the XML reply into handler messages.
 * createEntity adds extendtype, uid, gid and hid to the base parameters. parseBody then walks the
 * reply once and sends several messages: the record (61), progress items (70), a marker when
 * matches begin (78), bonus rows (79), the two-match mix list (106) and finally the full detail
 * list (62). The flags bMatchs and bDetail, the current gg text, the last record and mInfo carry
 * state from tag to tag, so what a row tag means depends on which tags came before it.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.BonusOptimizeInfo;
import com.lormevio.data.DingDanFBDetailInfo;
import com.lormevio.data.MatchRecord;
import com.lormevio.data.ProgressItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MatchDetailRequest extends ApiRequest {

	/**
	 * All three are sent as request parameters. gameId must be non-null, because parseBody calls
	 * equals on it directly.
	 */
	private String gameId, hallId, extendType;
	/**
	 * Holds the last value readInfo returned for a rows tag. A later detail tag resends this same
	 * object as message 61 after changing the record's gg, so when readInfo returns the record
	 * itself, the resent object carries the new gg.
	 */
	private Object mInfo;

	public MatchDetailRequest(Context context, Handler handler, String apiUrl,
			String gameId, String hallId, String extendType) {
		super(context, handler, apiUrl);
		this.gameId = gameId;
		this.hallId = hallId;
		this.extendType = extendType;
	}

	/** What message 61 carries for the rows tag that the parser is on: here the record. */
	protected Object readInfo(XmlPullParser parser, MatchRecord record) {
		// Overriding this changes what both the rows message and the later detail resend carry,
		// because the result is kept in mInfo.
		return record;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// Appends to the list getParams returns. The four values below follow in this order and
		// are form-encoded as UTF-8.
		ArrayList<NameValuePair> nvps = getParams();
		
		nvps.add(new BasicNameValuePair("extendtype", this.extendType));
		// The uid is read from the stored user config each time the entity is built, not taken
		// from a constructor argument.
		String sUid = getUserConfig().getUserId();

		nvps.add(new BasicNameValuePair("uid", sUid));

		nvps.add(new BasicNameValuePair("gid", this.gameId));

		nvps.add(new BasicNameValuePair("hid", this.hallId));

		HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String msg)
			throws XmlPullParserException, IOException {

		// The base parsing runs first, and the loop below starts from whatever event the parser is
		// on after it.
		super.parseBody(parser, code, msg);

		// A null or empty code counts as success. Any other code except "0" sends message 2 with
		// msg, but parsing still continues and the later messages are still sent.
		if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
			Message m = Message.obtain();
			m.what = 2;
			m.obj = msg;
			getHandler().sendMessage(m);
		}

		int eventType = parser.getEventType();
		ArrayList<DingDanFBDetailInfo> detailsInfos = new ArrayList<DingDanFBDetailInfo>();

		// This header row always sits at index 0 of the detail list, so arg1 of message 62 is at
		// least 1 even when no row tags arrive.
		DingDanFBDetailInfo info = new DingDanFBDetailInfo();
		info.setMname("编号");
		// For game ids 94 to 97 and 71, the header code label names the two sides in the opposite
		// order to the label every other id gets.
		if (this.gameId.equals("94") || this.gameId.equals("95")
				|| this.gameId.equals("96") || this.gameId.equals("97") || this.gameId.equals("71")) {
			info.setCode("客队vs主队/投注");
		} else {
			info.setCode("主队vs客队/投注");
		}

		info.setMgn("赛事情况");
		detailsInfos.add(0, info);

		// This stays null unless a rows tag has extendtype 7. The r tag handler and the rows end
		// tag both check for null before using it.
		ArrayList<HashMap<String, String>> mixList = null;

		ArrayList<BonusOptimizeInfo> boiList = new ArrayList<BonusOptimizeInfo>();
		// bDetail turns true at the first matchs tag and never turns back, so plain row parsing
		// stops for the rest of the reply. bMatchs is cleared at the matchs end tag or the detail
		// start tag, and rows after that become bonus entries.
		boolean bMatchs = false;
		boolean bDetail = false;

		// Holds the gg text of the latest detail tag and is copied into each bonus entry that
		// follows. It stays empty for any bonus row seen before a detail tag.
		String sGg = "";

		MatchRecord mRecord = null;
		ProgressItem pItem = null;

		while (XmlPullParser.END_DOCUMENT != eventType) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Each rows tag starts a new record. Every attribute is stored as a string, and a
				// missing one is stored as null.
				if ("rows".equals(parser.getName())) {
					mRecord = new MatchRecord();
					mRecord.setNickid(parser.getAttributeValue(null, "nickid"));
					mRecord.setEndTime(parser.getAttributeValue(null, "endtime"));
					mRecord.setExpectRoi(parser.getAttributeValue(null, "expectRoi"));
					mRecord.setFollowNum(parser.getAttributeValue(null, "followNum"));
					mRecord.setFollowReward(parser.getAttributeValue(null, "followReward"));
					mRecord.setGg(parser.getAttributeValue(null, "gg"));
					mRecord.setHideNickid(parser.getAttributeValue(null, "hideNickid"));
					mRecord.setMaxRatio(parser.getAttributeValue(null, "maxRatio"));
					mRecord.setMinMoney(parser.getAttributeValue(null, "minMoney"));
					mRecord.setMinRatio(parser.getAttributeValue(null, "minRatio"));
					mRecord.setRoi(parser.getAttributeValue(null, "roi"));
					mRecord.setMultiple(parser.getAttributeValue(null, "multiple"));
					mRecord.setExtendType(parser.getAttributeValue(null, "extendtype"));
					mRecord.setVisible((parser.getAttributeValue(null, "visible")));
					mRecord.setProgress(parser.getAttributeValue(null, "progress"));
					mRecord.setMulity(parser.getAttributeValue(null, "mulity"));

					// Extendtype 7 is a fixed two-match combination. The gg value is forced,
					// mulity is taken from zs instead, and the two matches are built from the
					// attribute sets ending in 1 and ending in 2.
					if ("7".equals(mRecord.getExtendType())) {
						mRecord.setGg("2串1");
						mRecord.setMulity(parser.getAttributeValue(null, "zs"));
						// Any exception inside this block is swallowed, for example a missing bs1
						// or bs2, or one without " VS ". Entries added before the failure stay in
						// place, and the record message below is still sent.
						try {
							info = new DingDanFBDetailInfo();
							mixList = new ArrayList<HashMap<String, String>>();
							info.setMname(parser.getAttributeValue(null, "cc1"));
							String bs = parser.getAttributeValue(null, "bs1");
							// Example: "A VS B" gives home A and away B. The separator only
							// matches with a space on each side.
							String[] mTds = bs.split(" VS ");
							info.setMhn(mTds[0]);
							info.setMgn(mTds[1]);
							info.setLose("0");
							info.setCode(parser.getAttributeValue(null, "tzxx1"));
							info.setMid(parser.getAttributeValue(null, "id1"));
							String rs = parser.getAttributeValue(null, "rs1");
							// rs1 must split on the comma into exactly two parts, or both pairs
							// are skipped. Example: "1:0,2:1" gives mhhs 1 and mhgs 0 from the
							// first pair, and mhs 2 and mgs 1 from the second. A part not in a:b
							// form leaves its two fields unset.
							if (!TextUtils.isEmpty(rs)) {
								String[] rsTds = rs.split(",");
								if (rsTds.length == 2) {
									if (!TextUtils.isEmpty(rsTds[0])) {
										String[] ts = rsTds[0].split(":");
										if (ts.length == 2) {
											info.setMhhs(ts[0]);
											info.setMhgs(ts[1]);
										}
									}
									if (!TextUtils.isEmpty(rsTds[1])) {
										String[] ts = rsTds[1].split(":");
										if (ts.length == 2) {
											info.setMhs(ts[0]);
											info.setMgs(ts[1]);
										}
									}
								}
							}
							
							detailsInfos.add(info);

							// The first two mixList entries describe the two matches in order. The
							// r handler reads the names and team names from indexes 0 and 1.
							HashMap<String, String> m = new HashMap<String, String>();
							m.put("name", info.getMname());
							m.put("hn", info.getMhn());
							m.put("gn", info.getMgn());
							m.put("ccodes", info.getCode());
							// The first match always gets type 0 and rqs 0. The second gets type 1
							// and takes its rqs from rqs2.
							m.put("type", "0");
							m.put("rs", rs);
							m.put("rqs", "0");
							m.put("mid", info.getMid());
							m.put("_type", "row");
							mixList.add(m);

							m = new HashMap<String, String>();
							m.put("name", parser.getAttributeValue(null, "cc2"));
							bs = parser.getAttributeValue(null, "bs2");
							mTds = bs.split(" VS ");
							m.put("hn", mTds[0]);
							m.put("gn", mTds[1]);
							m.put("ccodes",
									parser.getAttributeValue(null, "tzxx2"));
							m.put("type", "1");
							m.put("rs", parser.getAttributeValue(null, "rs2"));
							m.put("rqs", parser.getAttributeValue(null, "rqs2"));
							// Every occurrence of id1 and every hyphen is removed from id2.
							// Example: id1 "123" and id2 "123-456" give "456".
							String mid = parser.getAttributeValue(null, "id2");
							if (!TextUtils.isEmpty(mid)) {
								mid = mid.replace(info.getMid(), "").replace("-", "");
							}
							m.put("mid", mid);
							m.put("_type", "row");
							mixList.add(m);
						} catch (Exception e) {
						}
					}

					// This is sent for every rows tag, after the mix block, whether or not that
					// block finished.
					Message m = Message.obtain();
					m.what = 61;
					m.obj = mInfo = readInfo(parser, mRecord);
					getHandler().sendMessage(m);
				} else 
					if ("matchs".equals(parser.getName())) {
					Message m = Message.obtain();
					m.what = 78;
					getHandler().sendMessage(m);

					bMatchs = true;
					bDetail = true;
				} else if ("row".equals(parser.getName())) {
					// Before any matchs tag, each row is a plain match line read directly from its
					// attributes.
					if (!bDetail) {
						info = new DingDanFBDetailInfo();
						info.setCode(parser.getAttributeValue(null, "ccodes"));
						info.setMhgs(parser.getAttributeValue(null, "hgs"));
						info.setMhhs(parser.getAttributeValue(null, "hhs"));
						info.setMgs(parser.getAttributeValue(null, "gs"));
						info.setMhs(parser.getAttributeValue(null, "hs"));

						info.setMgn(parser.getAttributeValue(null, "gn"));
						info.setMhn(parser.getAttributeValue(null, "hn"));
						info.setMname(parser.getAttributeValue(null, "name"));
						info.setLose(parser.getAttributeValue(null, "lose"));
						info.setmIsDan(parser.getAttributeValue(null, "isdan"));
						info.setClose(parser.getAttributeValue(null, "close"));
						info.setZclose(parser.getAttributeValue(null, "zclose"));

						info.setMid(parser.getAttributeValue(null, "id"));
						info.setSpValue(parser.getAttributeValue(null, "spvalue"));
						info.setCurrentGoal(parser.getAttributeValue(null,
								"jsbf"));

						detailsInfos.add(info);
					} else {
						if (bMatchs) {
							info = new DingDanFBDetailInfo();

							// Game 71 keeps ccodes unchanged. For other ids the first underscore
							// becomes "=", so "a_b_c" gives "HH|a=b_c".
							if ("71".equals(this.gameId)) {
								info.setCode("HH|"
										+ parser.getAttributeValue(null,
												"ccodes"));
							} else {
								info.setCode("HH|"
										+ parser.getAttributeValue(null,
												"ccodes").replaceFirst("_", "="));
							}

							info.setMhgs(parser.getAttributeValue(null, "hvs"));
							info.setMhhs(parser.getAttributeValue(null, "hhs"));
							info.setMgs(parser.getAttributeValue(null, "gs"));
							info.setMhs(parser.getAttributeValue(null, "hs"));

							info.setMgn(parser.getAttributeValue(null, "gn"));
							info.setMhn(parser.getAttributeValue(null, "hn"));

							info.setMname(parser.getAttributeValue(null, "name"));
							info.setLose(parser.getAttributeValue(null, "close"));
							info.setmIsDan(parser.getAttributeValue(null,
									"isdan"));
							info.setClose(parser.getAttributeValue(null,
									"close"));

							info.setZclose(parser.getAttributeValue(null,
									"zclose"));
							info.setCurrentGoal(parser.getAttributeValue(null,
									"jsbf"));
							// mid falls back to the id attribute when it is empty or absent.
							String mid = parser.getAttributeValue(null, "mid");
							if (TextUtils.isEmpty(mid)) {
								mid = parser.getAttributeValue(null, "id");
							}
							info.setMid(mid);

							detailsInfos.add(info);
						} else {
							// Rows after the matchs section are bonus entries, each tagged with
							// the gg of the latest detail tag.
							BonusOptimizeInfo temp = new BonusOptimizeInfo();
							temp.setStr(parser.getAttributeValue(null, "str"));
							temp.setGg(sGg);
							temp.setBs(parser.getAttributeValue(null, "bs"));

							boiList.add(temp);
						}
					}
				} else if ("r".equals(parser.getName())) {		// 投注明细(二串一)
					// This needs both match entries from an extendtype 7 rows tag. Each r tag
					// appends one bet line after them.
					if (mixList != null && mixList.size() >= 2) {
						String name1 = mixList.get(0).get("name");
						String hn1 = mixList.get(0).get("hn");
						String gn1 = mixList.get(0).get("gn");
						
						String name2 = mixList.get(1).get("name");
						String hn2 = mixList.get(1).get("hn");
						String gn2 = mixList.get(1).get("gn");
						
						HashMap<String, String> ms = new HashMap<String, String>();
						
						String mx = parser.getAttributeValue(null, "tzmx");
						if (mx != null) {
							// In tzmx, team names become their match name, and a space is added
							// after each "*". The outcome word also moves in front of its bracket,
							// so "(胜 1.8)" becomes " 胜(1.8)". Team names are replaced before the
							// bracket rewrites.
							mx = mx.replace(hn1, name1)
							.replace(gn1, name1)
							.replace(hn2, name2)
							.replace(gn2, name2)
							.replace("*", "* ")
							.replace("(胜 ", " 胜(")
							.replace("(平 ", " 平(")
							.replace("(负 ", " 负(")
							.replace("(让胜 ", " 让胜(")
							.replace("(让负 ", " 让负(");
						}
						
						// When tzmx is absent, desc stays null, but the entry is still added.
						ms.put("desc", mx);
						ms.put("bs", parser.getAttributeValue(null, "tzbs"));
						ms.put("jj", parser.getAttributeValue(null, "lljj"));
						mixList.add(ms);
					}
				} else if ("detail".equals(parser.getName())) {
					// Reaching a detail tag ends the matchs section, so later rows become bonus
					// entries.
					if (bMatchs) {
						bMatchs = false;
					}

					sGg = parser.getAttributeValue(null, "gg");
					// The "*" to "串" conversion only happens when a record exists; otherwise sGg
					// keeps the raw text for the bonus entries. For example, "2*1" becomes "2串1".
					// When a record exists, message 61 is also sent again with mInfo.
					if (sGg != null && mRecord != null) {
						sGg = sGg.replace("*", "串");
						mRecord.setGg(sGg);
						Message m = Message.obtain();
						m.what = 61;
						m.obj = mInfo;
						getHandler().sendMessage(m);
					}
				} else if ("jindu".equals(parser.getName())) { //获取方案进度信息
					// Each jindu tag is sent immediately as message 70, and nothing is collected.
					pItem = new ProgressItem();
					pItem.setNode(parser.getAttributeValue(null, "node"));
					pItem.setPercent(parser.getAttributeValue(null, "percent"));
					pItem.setPaint(parser.getAttributeValue(null, "paint"));
					pItem.setKjtime(parser.getAttributeValue(null, "kjtime"));

					Message m = Message.obtain();
					m.what = 70;
					m.obj = pItem;
					getHandler().sendMessage(m);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("matchs".equals(parser.getName())) {
					if (bMatchs) {
						bMatchs = false;
					}
				} else if ("detail".equals(parser.getName())) {
					// This is sent at each detail end tag. boiList is never cleared, so later
					// messages carry the same list object as it grows.
					Message m = Message.obtain();
					m.what = 79;
					m.obj = boiList;
					m.arg1 = boiList.size();
					getHandler().sendMessage(m);
				} else if (mixList != null && mixList.size() > 0 && "rows".equals(parser.getName())) {
					Message m = Message.obtain();
					m.what = 106;
					m.obj = mixList;
					m.arg1 = boiList.size();
					getHandler().sendMessage(m);
				}
				break;
			}
			eventType = parser.next();

		}// >> while

		// This is sent once after the document ends, whatever the code was. The list holds the
		// header row first, then the plain and mixed rows in reply order.
		Message m = Message.obtain();
		m.what = 62;
		m.obj = detailsInfos;
		m.arg1 = detailsInfos.size();
		getHandler().sendMessage(m);

	}

}
