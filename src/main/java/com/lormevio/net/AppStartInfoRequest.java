/*
 * Performs the app-start request. createEntity posts the cached app version, start-image version,
 * source key, description version and device id. parseBody then walks the XML reply once with a
 * pull parser and dispatches on each start tag. Featured rows, off-sale games, banners, game
 * descriptions and history codes are gathered into local lists and written to their stores after
 * END_DOCUMENT. The start image, upgrade data, popup flag and activity text go to the
 * "AppStartInfo" preferences as their tags appear. Values saved here, such as image_version and
 * LOTTERY_DESC_VERSION, are read back by createEntity on the next run, so the server learns what
 * the app already has.
 */
package com.lormevio.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.data.BannerData;
import com.lormevio.data.LotteryDesc;
import com.lormevio.data.LotteryFootBall;
import com.lormevio.data.LotteryOffsaleData;
import com.lormevio.database.BannerControl;
import com.lormevio.database.LotteryDescControl;
import com.lormevio.database.LotteryOffsaleControl;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DeviceHelper;
import com.lormevio.utils.Logger;
import com.lormevio.utils.UrlResolver;
import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppStartInfoRequest extends ApiRequest {

	/**
	 * prefs and prefsEditor share the "AppStartInfo" file. prefsEditor is one reused editor, so a
	 * put on it is written by whichever commit on it comes next, together with any other pending
	 * puts.
	 */
	private SharedPreferences prefs;
	private Editor prefsEditor;
	private Context appContext;
	private int bannerVersion = 1;
	private int quickEnterVersion = 1;
	/**
	 * Records tag kinds seen in the reply; after the walk, if "activity" is absent, the cached
	 * activity title and link are cleared. Being a field, it keeps earlier entries if the same
	 * object parses again.
	 */
	private ArrayList<String> displayedTypes = new ArrayList<String>();
	public AppStartInfoRequest(Context context, Handler handler,String url) {
		super(context, handler,url);
		// Preferences, files and broadcasts all go through the application context rather than the
		// passed context.
		appContext = context.getApplicationContext();
		prefs = appContext.getSharedPreferences("AppStartInfo",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	@Override
	public void run() {
		super.run();
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// Falls back to the installed version code when no user-modify version has been stored.
		int appVersion = prefs.getInt("APP_USER_MODIFY_VERSION",
				Utility.getVersionCode(appContext));// 记录用户上一次升级的版本号
		ArrayList<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("aversion", appVersion + ""));
		// Sends the cached start-image version, default 22, the same default the image branch in
		// parseBody compares against, so a server image is downloaded only when its version is
		// higher.
		params.add(new BasicNameValuePair("pversion", prefs.getInt("image_version",22) + ""));
		params.add(new BasicNameValuePair("come", AppConfig.getInstance(appContext).getSourceKey()+""));
		params.add(new BasicNameValuePair("qtype","1"));
		// Sends the description version saved after the last reply that kept at least one lot
		// entry, or "497" before any was saved.
		params.add(new BasicNameValuePair("oflag",prefs.getString("LOTTERY_DESC_VERSION","497")));
		params.add(new BasicNameValuePair("pid",DeviceHelper.getPid(appContext)));
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser parser, String encode,String desc) throws XmlPullParserException, IOException {
		super.parseBody(parser, encode,desc);
		ArrayList<LotteryOffsaleData> lotterys = new ArrayList<LotteryOffsaleData>();

		// The walk starts from the parser's current event, so events already consumed by the base
		// parseBody are not seen here.
		int eventType = parser.getEventType();
		prefs.getInt("BANNER_VERSION", 189);
		int quickenterVersion = prefs.getInt("QUICKENTER_VERSION", 1);
		// Repairs a stored quick-enter version below 1 to 1.
		if(quickenterVersion<1){
			prefs.edit().putInt("QUICKENTER_VERSION", 1).commit();
		}
		
		StringBuilder gg = new StringBuilder();
		StringBuilder date = new StringBuilder();
		String jxTitle = null;
		ArrayList<LotteryFootBall> jinxuans = new ArrayList<LotteryFootBall>();
		HashMap<String, LotteryDesc> lotteryDescs=new HashMap<String, LotteryDesc>();
		// Holds the lots ver attribute. It stays 0 if that tag is missing or its value is not an
		// integer, and it is saved only when at least one lot was kept.
		int ver=0;
		ArrayList<String> hs = new ArrayList<String>();
		ArrayList<BannerData> bannersList=new ArrayList<BannerData>();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			// getName is null for non-tag events, which is why every comparison below puts the
			// literal on the left.
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("jingxuan".equals(name)) {
					// The title is remembered and stamped onto every later name-keyed row, so a
					// jingxuan tag must come before its rows.
					jxTitle = parser.getAttributeValue(null, "title");
				} else if ("row".equals(name)) {
					// Rows whose first attribute is name are featured matches; any other row is a
					// sale flag for a game. Every row is expected to carry at least one attribute.
					String indexName = parser.getAttributeName(0);
					if (!TextUtils.isEmpty(indexName)
							&& indexName.equals("name")) {
						LotteryFootBall jinxuan = new LotteryFootBall();
						String itemid = parser.getAttributeValue(null, "itemid");
						String hn = parser.getAttributeValue(null, "hn");
						String gn = parser.getAttributeValue(null, "gn");
						String et = parser.getAttributeValue(null, "et");
						String mname = parser.getAttributeValue(null, "mname");
						String cl = parser.getAttributeValue(null, "cl");
						String close = parser.getAttributeValue(null, "close");
						String lname = parser.getAttributeValue(null, "name");
						String spf = parser.getAttributeValue(null, "spf");
						String hm = parser.getAttributeValue(null, "hm");
						String gm = parser.getAttributeValue(null, "gm");
						String htn = parser.getAttributeValue(null, "htn");
						String gtn = parser.getAttributeValue(null, "gtn");
						String oh = parser.getAttributeValue(null, "oh");
						String od = parser.getAttributeValue(null, "od");
						String oa = parser.getAttributeValue(null, "oa");
						String htid = parser.getAttributeValue(null, "htid");
						String gtid = parser.getAttributeValue(null, "gtid");
						String mt = parser.getAttributeValue(null, "mt");
						
						jinxuan.setItemid(itemid) ;
						jinxuan.setHn(hn);
						jinxuan.setGn(gn);
						jinxuan.setEt(et);
						jinxuan.setMname(mname);
						jinxuan.setCl(cl);
						jinxuan.setClose(close);
						jinxuan.setName(lname);
						jinxuan.setSpf(spf);
						jinxuan.setHm(hm);
						jinxuan.setGm(gm);
						jinxuan.setHtn(htn);
						jinxuan.setGtn(gtn);
						jinxuan.setOh(oh);
						jinxuan.setOd(od);
						jinxuan.setOa(oa);
						jinxuan.setHtid(htid);
						jinxuan.setGtid(gtid);
						jinxuan.setMt(mt);
						
						// The group title is stored in the rqspf slot of each featured match.
						jinxuan.setRqspf(jxTitle);
						jinxuans.add(jinxuan);
					} else {
						String isale = parser.getAttributeValue(null, "isale");
						// Only isale="0" produces an entry, marked off-sale; rows with another or
						// a missing isale are skipped.
						if ("0".equals(isale)) {
							String gid = parser.getAttributeValue(null, "gid");
							LotteryOffsaleData lo = new LotteryOffsaleData();
							lo.setGid(gid);
							lo.setOffsale(true);
							lotterys.add(lo);
						}
					}
				} else if ("image".equals(name)) {
					String version = parser.getAttributeValue(null, "version");
					String path = parser.getAttributeValue(null, "path");
					String linkUrl = parser.getAttributeValue(null, "link");
					try {
						// Downloads only when the server version exceeds the cached one. For
						// example, cached 22 with server 23 downloads, but server 22 does not. A
						// missing or non-numeric version throws, and the empty catch skips the
						// image.
						if (Integer.valueOf(version) > prefs.getInt("image_version",22)) {
							if(!TextUtils.isEmpty(path)){
								path = UrlResolver.resolveUrl(path);
							}
							if(!TextUtils.isEmpty(linkUrl)){
								linkUrl = UrlResolver.resolveUrl(linkUrl);
							}
							// The download runs on this thread in the middle of parsing, so the
							// walk waits until it finishes or times out.
							downloadStartImage(path, Integer.valueOf(version),linkUrl);
						}
					} catch (Exception e) {

					}
				} else if ("app".equals(name)) {
					String type = parser.getAttributeValue(null, "type");
					String content = parser.getAttributeValue(null, "content");
					String aversion = parser
							.getAttributeValue(null, "aversion");
					String url = parser.getAttributeValue(null, "url");
					if(!TextUtils.isEmpty(url)){
						url = UrlResolver.resolveUrl(url);
					}
					// Upgrade data is kept only if all four attributes are non-empty; see
					// saveUpgradeInfo.
					saveUpgradeInfo(type,url, content, aversion);
				}else if ("banner".equals(name)) {
					// The featured broadcast fires only when exactly two featured rows arrived
					// before the banner tag, and at most once per formatted day, because JX_TIME
					// holds the date of the last broadcast. For example, a JX_TIME equal to
					// today's string suppresses it, while an empty or different JX_TIME sends it
					// and stores today.
					if (jinxuans != null && jinxuans.size() == 2) {
						String jxtime = prefs.getString("JX_TIME", "");
						String datetime = Utility.formatCurrentTime(appContext,appContext.getString(R.string.time_fortmat_nyr));
						boolean isShow = false;
						if (TextUtils.isEmpty(jxtime)) {
							isShow = true;
						} else if (!TextUtils.isEmpty(datetime)
								&& !TextUtils.isEmpty(jxtime)) {
							if (!datetime.equals(jxtime)) {
								isShow = true;
							} else {
								isShow = false;
							}
						} else {
							isShow = false;
						}
						if (isShow) {
							prefsEditor.putString("JX_TIME", datetime);
							prefsEditor.commit();
							Intent intent = new Intent("ACTION_JINGXUAN");
							intent.putExtra("JUMP_JINGXUAN_DATA", jinxuans);
							// A sticky broadcast, so receivers registered later still get the last
							// featured list.
							appContext.sendStickyBroadcast(intent);
						}
					}
					try {	
						// A missing or non-numeric ver leaves bannerVersion unchanged.
						this.bannerVersion = Integer.parseInt(parser.getAttributeValue(null, "ver"));
					} catch (Exception ex) {
					}
				}else if("ban".equals(name)){//广告bannder
					String banjumpurl=parser.getAttributeValue(null, "link");
					String bantitle=parser.getAttributeValue(null, "title");
					String ban5EvId=parser.getAttributeValue(null, "evid");
					
					if(!TextUtils.isEmpty(banjumpurl)&&!banjumpurl.startsWith("http://")&&!banjumpurl.startsWith("https://")){
						banjumpurl=AppConfig.getInstance(appContext).resolveDomain()+banjumpurl;//转为绝对地址
					}
					Logger.debug("DoAppStartInfoRunnable", "jumpurl:"+banjumpurl);
					Logger.debug("DoAppStartInfoRunnable", "evid:"+ban5EvId);
					String bannderUrl=parser.getAttributeValue(null, "src");
					if(!TextUtils.isEmpty(bannderUrl)&&!bannderUrl.startsWith("http://")&&!bannderUrl.startsWith("https://")){
						String domain = AppConfig.getInstance(appContext).resolveDomain();
						// When the configured domain equals one particular host, relative image
						// paths are resolved against another fixed host instead.
						if(domain.equals("http://test.server.example")){
							domain = "http://android.server.example";
						}
						// Every double slash in the relative path is collapsed before the domain
						// is prepended, e.g. "//img/a.png" becomes "/img/a.png".
						bannderUrl= domain+bannderUrl.replace("//", "/");
					}
					BannerData data=new BannerData();
					data.setLink(banjumpurl);
					data.setImageUrl(bannderUrl);
					data.setEventId(ban5EvId);
					data.setTitle(bantitle);
					// Banners keep tag order and are saved together after the walk.
					bannersList.add(data);
				} else if ("gg".equals(name)) {
					// 公告
					try {
						// Titles and dates are joined with "&" in step, so the nth title matches
						// the nth date, e.g. "t1&t2" with "d1&d2". A missing attribute appends the
						// text "null".
						if(TextUtils.isEmpty(gg)){
							gg.append(parser.getAttributeValue(null,
									"ntitle"));
							date.append(parser.getAttributeValue(null,
									"ndate"));
						} else {
							gg.append("&");
							gg.append(parser.getAttributeValue(null,
								"ntitle"));
							date.append("&");
							date.append(parser.getAttributeValue(null,
								"ndate"));
						}
					} catch (Exception ex) {
						
					}
				}else if("activity".equals(name)){//活动图片信息

					// Marking the type here stops the cleanup after the loop from clearing the
					// cached title and link.
					displayedTypes.add("activity");
					String title=parser.getAttributeValue(null, "title");
					String link=parser.getAttributeValue(null, "link");
					
					if(!TextUtils.isEmpty(title)){
						prefs.edit().putString("NEW_USER_ADVERTISE_TITLE", title+"").commit();
					}
					
					if(!TextUtils.isEmpty(link)){
						prefs.edit().putString("NEW_USER_ADVERTISE_LINK", link+"").commit();
					}
				}else if("homepagedialog".equals(name)){
					boolean isUse=false;
					try {
						// popup="1" turns the flag on and any other number turns it off; a missing
						// or non-numeric value is logged and stored as false as well.
						isUse=1==Integer.valueOf(parser.getAttributeValue(null, "popup"));
					} catch (Exception e) {
						Log.e("DoAppStartInfoRunnable", e.toString());
					}
					prefs.edit().putBoolean("SP_NEW_REG_55_STATUS",isUse).commit();
				}else if("his".equals(name)){
					// Each history entry is the pid and the code joined by a tab.
					hs.add(parser.getAttributeValue(null, "pid")+"\t"+parser.getAttributeValue(null, "code"));
				}else if("quickenter".equals(name)){
					try {
						// Falls back to 1 when ver is missing or not an integer.
						quickEnterVersion = Integer.valueOf(parser.getAttributeValue(null, "ver"));
					} catch (Exception e) {
						quickEnterVersion = 1;
					}
				}
				else if("lots".equals(name))
				 {
					String vs=parser.getAttributeValue(null, "ver");
					if(!TextUtils.isEmpty(vs)){
						try {
							ver=Integer.valueOf(vs);
						} catch (NumberFormatException e) {
							
						}
					}

				 }else if("lot".equals(name))
				 {
					 String index=parser.getAttributeValue(null, "index");
					 String gid=parser.getAttributeValue(null, "gid");
					 String isAward=parser.getAttributeValue(null, "jiajiang");
					 String sLevel=parser.getAttributeValue(null, "level");
					 String sDesc=parser.getAttributeValue(null, "desc");
					 String sShow=parser.getAttributeValue(null, "ishow");
					 String iDisplay=parser.getAttributeValue(null, "idisplay");

					 
					 LotteryDesc oLotteryDesc=new LotteryDesc();
					 oLotteryDesc.setGid(gid);
					 oLotteryDesc.setShow(sShow);
					 oLotteryDesc.setDisplay(iDisplay);
					 oLotteryDesc.setDesc(sDesc);
					 // Only the value "1" sets the award flag or the level; any other value leaves
					 // the LotteryDesc defaults.
					 if ("1".equals(isAward)) {
						oLotteryDesc.setAwardFlag(1);
					}
					 if ("1".equals(sLevel)) {
						oLotteryDesc.setLevel(1);
					}
					 try {
						if (!TextUtils.isEmpty(index)) {
							// The index is trimmed before parsing, and a non-numeric index is
							// ignored.
							oLotteryDesc.setIndex(Integer.valueOf(index.trim()));
						}
					} catch (NumberFormatException e) {
						
					}
					 
					 
					 // Descriptions are keyed by gid, so a later lot with the same gid replaces an
					 // earlier one, and lots without a gid are dropped.
					 if (!TextUtils.isEmpty(gid)) {
						 lotteryDescs.put(gid, oLotteryDesc);
					}
				 }
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// Advancing here is what moves the loop toward END_DOCUMENT.
			eventType = parser.next();// 进入下一个元素并触发相应事件
		}

		// The keys are set to empty strings rather than removed.
		if (!displayedTypes.contains("activity")) {//没有相关活动，将本地缓存的活动信息删除
			prefs.edit().putString("NEW_USER_ADVERTISE_TITLE", "").commit();
			prefs.edit().putString("NEW_USER_ADVERTISE_LINK", "").commit();
		}
		
		
		// Off-sale games and banners are saved even when their lists are empty.
		saveOffsaleLotteries(lotterys);
		saveBanners(bannersList);
		// The version advances only when a lot was kept, so a reply without lots leaves the old
		// version to be sent next time.
		if (lotteryDescs.size()>0) {
			
			prefs.edit().putString("LOTTERY_DESC_VERSION", ""+ver).commit();
			LotteryDescControl.getInstance(appContext).saveDescs(lotteryDescs);
		}
		// Stores this refresh time in milliseconds under the buy-center refresh key.
		prefs.edit()
				.putLong("ACTION_NEED_REFRESH_BUYCENTER_DATA",
						System.currentTimeMillis()).commit();
		
		// Formats the server date with the same year-month-day pattern resource used for JX_TIME.
		String date1 = new SimpleDateFormat(getContext().getString(R.string.time_fortmat_nyr)).format(new Date(getServerDate()));
		prefs.edit().putString("SERVER_CURRENT_TIME",date1 ).commit();
		DeviceHelper.saveHistoryCodes(hs,appContext);
	}

	private void saveBanners(ArrayList<BannerData> banners) {
		BannerControl.getInstance(appContext).saveBanners(banners);
	}

	private void saveOffsaleLotteries(ArrayList<LotteryOffsaleData> lotteries) {
		LotteryOffsaleControl.getInstance(appContext).saveOffsales(lotteries);
	}

	/**
	 * Streams the image to startimg_tmp.jpg in the app files directory, deletes the previously
	 * recorded image, then renames the temp file to startimg_<version>.jpg. It records the path,
	 * version and link. Any exception deletes the temp file and leaves image_version unchanged, so
	 * the next start asks again.
	 */
	private void downloadStartImage(String path, int version,String linkUrl) {
		String filePath = appContext.getFilesDir() + File.separator
				+ "startimg_";

		File file = new File(filePath + "tmp.jpg");
		InputStream is = null;
		FileOutputStream output = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			// Allows 20 seconds to connect and 120 seconds to read.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(120 * 1000);
			is = conn.getInputStream();
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			is.close();

			// 获取原来的图片名称
			String fileName = prefs.getString("image_name", null);
			if (!TextUtils.isEmpty(fileName)) {
				File oldFile = new File(fileName);
				if (oldFile.exists() && !oldFile.isDirectory()) {
					oldFile.delete();
				}
			}

			String fileName2 = filePath + version + ".jpg";
			File newFile = new File(fileName2);
			// If the rename fails, the temp file's own path is recorded instead.
			if (!file.renameTo(newFile)) {
				// 如果更名失败，直接使用系统的命名一般不会失败
				fileName2 = file.getAbsolutePath();
			}
			// Each put is committed at once, and the version and link are written only after the
			// file is in place.
			prefsEditor.putString("image_name", fileName2);
			prefsEditor.commit();
			prefsEditor.putInt("image_version", version);
			prefsEditor.commit();
			prefsEditor.putString("image_link", linkUrl);//记录图片的连接
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (file.exists()) {
				file.delete();
			}
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Stores upgrade type, url, content and version only when all four are non-empty. A
	 * non-numeric aversion throws before the commit, but the earlier puts stay pending in the
	 * shared editor and are written by its next commit elsewhere in this class.
	 */
	private void saveUpgradeInfo(String type, String url, String content,
			String aversion) {
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)
				|| TextUtils.isEmpty(content) || TextUtils.isEmpty(aversion)) {
			return;
		}
		try {
			prefsEditor.putString("APP_UPGRADE_TYPE", type);
			prefsEditor.putString("APP_UPGRADE_URL", url);
			prefsEditor.putString("APP_UPGRADE_CONTENT", content);
			prefsEditor.putInt("APP_UPGRADE_VERSION", Integer.valueOf(aversion));
			Logger.info("DoAppStartInfoRunnable", "type:" + type);
			Logger.info("DoAppStartInfoRunnable", "url:" + url);
			Logger.info("DoAppStartInfoRunnable", "aversion:" + aversion);
			prefsEditor.commit();
		} catch (Exception e) {

		}
	}
}
