/*
 * Reads per-lottery minimum, maximum and default limits for bet multiples and issue counts from
 * the reply and stores them. The inherited parseStream calls parseBody after checking the Resp
 * result code, with the parser on the root tag. parseBody walks the remaining events, tracking the
 * current lottery tag and whether a BS or QS section is open, and turns each item element into a
 * LotteryBeiShuLimit. When any were read and the database control is available, it saves them and
 * sends what 162.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.LotteryBeiShuLimit;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取彩种的最大最小的倍数和期数
 */
public class LotteryQsBsRequest extends ApiRequest {

	public LotteryQsBsRequest(Context context, Handler handler, String url,
							  HashMap<String, String> params) {
		super(context, handler, url, params);
	}
	@Override
	protected void parseBody(XmlPullParser parser, String resultCode,
			String resultMsg) throws XmlPullParserException,
			IOException {
		// 解析彩种投注的倍数和期数限制
		final ArrayList<LotteryBeiShuLimit> bsList = new ArrayList<LotteryBeiShuLimit>();
        // Parsing starts at the root start tag where parseStream stopped, so the Resp check below
        // sees it first.
        int eventType = parser.getEventType();
		// lotteryId, tempVer and limitType carry over between tags. Each item uses the last
		// lottery tag and the last BS or QS tag seen before it, and items before any lottery tag
		// get an empty lotteryId.
		String lotteryId = "";//彩种名称
		String tempVer = "";
		int limitType = 0;//期数还是倍数
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if("Resp".equals(tag)){
						// Any code other than "0" stops parsing before a limit is saved or a
						// message is sent.
						if("0".equals(resultCode)){
						}else{
							Logger.debug("GetLotteryQSBSControl", "返回有误！");
							return;
						}
					}else if("BS".equals(tag)){ //倍数
						limitType = 0;
					}else if("QS".equals(tag)){//期数
						limitType = 1;
					}else if("nomal".equals(tag)){
						lotteryId = "nomal";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("SSQ".equals(tag)) {
						lotteryId = "SSQ";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("DLT".equals(tag)) {
						lotteryId = "DLT";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("FC3D".equals(tag)){
						lotteryId = "FC3D";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("PL3".equals(tag)){
						lotteryId = "PL3";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("PL5".equals(tag)){
						lotteryId = "PL5";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("QXC".equals(tag)){
						lotteryId = "QXC";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("QLC".equals(tag)) {
						lotteryId = "QLC";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("_11X5".equals(tag)) {
						lotteryId = "_11X5";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("_11YDJ".equals(tag)) {
						lotteryId = "_11YDJ";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("H11X5".equals(tag)){
						lotteryId = "H11X5";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("HB11X5".equals(tag)){
						lotteryId = "HB11X5";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("GD11X5".equals(tag)){
						lotteryId = "GD11X5";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("SSC".equals(tag)){
						lotteryId = "SSC";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("K3".equals(tag)){
						lotteryId = "K3";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("XK3".equals(tag)) {
						lotteryId = "XK3";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if ("FCK3".equals(tag)) {
						lotteryId = "FCK3";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("JSK3".equals(tag)){
						lotteryId = "JSK3";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("KLPK3".equals(tag)){
						lotteryId = "KLPK3";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("JCZQ".equals(tag)){
						lotteryId = "JCZQ";
						tempVer = parser.getAttributeValue(null, "ver");
					}else if("JCZQDG".equals(tag)){
						lotteryId = "JCZQDG";
						tempVer = parser.getAttributeValue(null, "ver");
					}else if("JCLQ".equals(tag)){
						lotteryId = "JCLQ";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("JCLQDG".equals(tag)){
						lotteryId = "JCLQDG";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("ZQDC".equals(tag)){
						lotteryId = "ZQDC";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("RX9".equals(tag)){
						lotteryId = "RX9";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("SFC".equals(tag)){
						lotteryId = "SFC";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("SFGG".equals(tag)){
						lotteryId = "SFGG";
						tempVer = parser.getAttributeValue(null,"ver");
					}else if("item".equals(tag)){
						String type = parser.getAttributeValue(null,"type");
						String s = parser.getAttributeValue(null,"min");//最小值
						String e = parser.getAttributeValue(null,"max");//最大值
						String d = parser.getAttributeValue(null,"default");
						// For example, type "1" under QS inside SSQ gives the id "SSQQS1".
						String id = lotteryId + (limitType!=0? "QS" : "BS") +type ;
						int ver = 100;
						try {
							// A missing or non-numeric ver leaves ver at 100, since
							// Integer.valueOf throws NumberFormatException for it.
							ver = Integer.valueOf(tempVer);
						} catch (NumberFormatException e2) {
							Logger.info("GetLotteryQSBSControl", "彩种的期数倍数的ver 版本有问题");
						}
						bsList.add(new LotteryBeiShuLimit(lotteryId, limitType!=0? "QS" : "BS", id, ver, type, s, e, d));
					}
					break;
				default:
					break;
			}
			eventType = parser.next();
		}
		Logger.info("GetLotteryQSBSControl", bsList.toString());
		// The message is bound to the handler but is sent only after a save. An empty list or an
		// unavailable database sends nothing, so the handler gets no reply in that case.
		Message msg = Message.obtain(getHandler());
		if(bsList.size() > 0){
			//保存到数据库
			LotteryQiShuBeiShuControl lotteryQiShuBeiShuControl = LotteryQiShuBeiShuControl.getInstance(getContext());
			if(lotteryQiShuBeiShuControl.isAvailable()){
				lotteryQiShuBeiShuControl.saveLimits(bsList);
				msg.what = 162;
				msg.obj = "save update qibeishu success!";
				getHandler().sendMessage(msg);
			}else{
				Logger.info("GetLotteryQSBSControl", "没有保存限制期数倍数限制到数据库！！！");
			}
		}
	}

}
