/*
 * Requests one page of project listings using the given dsort, fsort, gid and pn, and turns the
 * XML reply into handler messages tagged with requestId in arg1. createEntity fixes the page size
 * at 10 and adds a random rn value each time it runs. parseBody first checks the result code: a
 * non-empty code other than "0" sends message 1 with msg and nothing else. Otherwise each row
 * becomes a ProjectInfo, and each info element is sent at once as a PageInfo in message 34. The
 * row list follows as 35 when isFinal is set, or as 36 when it is not.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.PageInfo;
import com.lormevio.data.ProjectInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProjectListRequest extends BaseRequest {
	private String dsort;
	private String fsort;
	private String gid;
	private String pageNo;
	/**
	 * Source of the rn parameter, drawn anew on every createEntity call.
	 */
	private Random random;
	/**
	 * Echoed back in arg1 of every message, so the handler can tell which request a reply belongs
	 * to.
	 */
	private int requestId;
    private boolean isFinal;

    public ProjectListRequest(Context context, Handler handler, String method, String pn, int requestId, String dSort, String fSort, String gid, boolean isFinal) {
        super(context, handler, method);
        this.pageNo = pn;
        this.requestId = requestId;
        this.dsort = dSort;
        this.fsort = fSort;
        this.gid = gid;
        this.isFinal = isFinal;
        random = new Random();
    }

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getParams();
		// String concatenation turns a null field into the text "null", so every pair gets a
		// non-null value.
		params.add(new BasicNameValuePair("dsort", "" + dsort));
		params.add(new BasicNameValuePair("fsort", "" + fsort));
		params.add(new BasicNameValuePair("gid", "" + gid));
		// The page size is fixed at 10 rows.
		params.add(new BasicNameValuePair("ps", "" + 10));
		params.add(new BasicNameValuePair("pn", "" + pageNo));
		// nextInt(1000) yields 0 to 999, e.g. rn=437 on one call and a fresh draw on the next.
		params.add(new BasicNameValuePair("rn", "" + random.nextInt(1000)));
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullparser, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(pullparser, code, msg);

        // A null or empty code counts as success, as does "0"; e.g. code "0" parses rows, while
        // code "3" only sends message 1.
        if (!TextUtils.isEmpty(code) && !code.equals("0")) {
            Message failMsg = Message.obtain();
            failMsg.what = 1;
            failMsg.obj = msg;
            failMsg.arg1 = requestId;
            getHandler().sendMessage(failMsg);
        } else {
            // Scanning starts at the parser's current event, after super.parseBody has run.
            int eventType = pullparser.getEventType();
            ArrayList<ProjectInfo> orderInfoList = new ArrayList<ProjectInfo>();
            while (XmlPullParser.END_DOCUMENT != eventType) {

                String tag_name = pullparser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // All row attributes are kept as raw strings; missing ones become null.
                        if ("row".equals(tag_name)) {
                            String gid = pullparser.getAttributeValue(null, "gid");
                            String hid = pullparser.getAttributeValue(null, "hid");
                            String nickId = pullparser.getAttributeValue(null, "nickid");
                            String money = pullparser.getAttributeValue(null, "money");
                            String lnum = pullparser.getAttributeValue(null, "lnum");
                            String pnum = pullparser.getAttributeValue(null, "pnum");
                            String aunum = pullparser.getAttributeValue(null, "aunum");
                            String iorder = pullparser.getAttributeValue(null, "iorder");
                            String jindu = pullparser.getAttributeValue(null, "jindu");
                            String views = pullparser.getAttributeValue(null, "views");
                            String isjoin = pullparser.getAttributeValue(null, "isjoin");
                            String rate = pullparser.getAttributeValue(null, "rate");

                            ProjectInfo orderInfo = new ProjectInfo();
                            orderInfo.setGid(gid);
                            orderInfo.setHid(hid);
                            orderInfo.setNickId(nickId);
                            orderInfo.setMoney(money);
                            orderInfo.setLnum(lnum);
                            orderInfo.setPnum(pnum);
                            orderInfo.setAunum(aunum);
                            orderInfo.setIorder(iorder);
                            orderInfo.setJindu(jindu);
                            orderInfo.setViews(views);
                            orderInfo.setIsJoin(isjoin);
                            orderInfo.setRate(rate);

    						orderInfoList.add(orderInfo);

                        } else if ("info".equals(tag_name)) {
                            PageInfo pageInfo = new PageInfo();

                            String tp = pullparser.getAttributeValue(null, "tp");
                            String pn = pullparser.getAttributeValue(null, "pn");
                            String ps = pullparser.getAttributeValue(null, "ps");

                            // tp, pn and ps must be decimal integers: Integer.parseInt throws
                            // NumberFormatException for a missing or non-numeric value, and
                            // nothing here catches it.
                            pageInfo.setTotalPages(Integer.parseInt(tp));
                            pageInfo.setPageNo(Integer.parseInt(pn));
                            pageInfo.setPageSize(Integer.parseInt(ps));

                            if (!TextUtils.isEmpty("tp")) {
                                Message succ = Message.obtain();
                                succ.obj = pageInfo;
                                succ.arg1 = requestId;
                                succ.what = 34;
                                getHandler().sendMessage(succ);
                            }
                        }
                        break;
                }
                eventType = pullparser.next();
            }

            Message succ = Message.obtain();
            succ.obj = orderInfoList;
            // isFinal only selects the what code of the list message, 35 or 36; the list is sent
            // even when empty.
            if (isFinal) {
                succ.what = 35;
            } else {
                succ.what = 36;
            }
            succ.arg1 = requestId;
            getHandler().sendMessage(succ);
        }
	}
}
