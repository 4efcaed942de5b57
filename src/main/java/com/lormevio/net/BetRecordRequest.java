/*
 * Builds a paged bet-record request and turns its XML reply into handler messages. createEntity
 * adds mtype, gid, pid and pn to the base parameters, and parseBody then walks the document once,
 * collecting one BetRecord per row element into a list. A rows element yields a BetRecordPage that
 * is sent at once as message 71. After the document ends, the whole list goes out as 73 for a
 * refresh or 72 otherwise, so any page info reaches the handler before the records.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BetRecord;
import com.lormevio.data.BetRecordPage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BetRecordRequest extends BaseRequest {

    private String pageNo;
    private String gid;
    private String pid;
    private boolean isRefresh;

    /**
     * pn is sent verbatim as the pn form field; isRefresh only chooses the what code of the final
     * list message.
     */
    public BetRecordRequest(Context context, Handler handler, String method, String pn, boolean isRefresh, String gid,String pid) {
		super(context, handler, method);
		this.pageNo = pn;
        this.isRefresh = isRefresh;
        this.gid = gid;
        this.pid = pid;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();
        // mtype is fixed at 1; the four fields follow whatever getParams already holds, and the
        // form is encoded as UTF-8.
        params.add(new BasicNameValuePair("mtype","1"));
        params.add(new BasicNameValuePair("gid",gid));
        params.add(new BasicNameValuePair("pid",pid));
        params.add(new BasicNameValuePair("pn", pageNo));
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullparser, String code, String msg) throws XmlPullParserException, IOException {
		super.parseBody(pullparser, code, msg);

		// Parsing starts from the parser's current event, wherever super.parseBody left it.
		int eventType = pullparser.getEventType();
        BetRecord recordInfo;
        BetRecordPage pageInfo = new BetRecordPage();
        List<BetRecord> recordInfoList = new ArrayList<BetRecord>();
		while (XmlPullParser.END_DOCUMENT != eventType) {
            String tag_name = pullparser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
                    // Each row attribute is copied as a raw string; a missing attribute becomes
                    // null.
                    if ("row".equals(tag_name)) {
                        recordInfo = new BetRecord();
                        recordInfo.setXid(pullparser.getAttributeValue(null, "xid"));
                        recordInfo.setUid(pullparser.getAttributeValue(null, "uid"));
                        recordInfo.setGg(pullparser.getAttributeValue(null, "gg"));
                        recordInfo.setZs(pullparser.getAttributeValue(null, "zs"));
                        recordInfo.setMoney(pullparser.getAttributeValue(null, "money"));
                        recordInfo.setHid(pullparser.getAttributeValue(null, "hid"));
                        recordInfo.setBetMoney(pullparser.getAttributeValue(null, "betmoney"));
                        recordInfo.setBuyId(pullparser.getAttributeValue(null, "buyid"));
                        recordInfoList.add(recordInfo);
                    } else if ("rows".equals(tag_name)) {
                        pageInfo.setPid(pullparser.getAttributeValue(null, "pid"));
                        pageInfo.setTotalPages(pullparser.getAttributeValue(null, "tp"));
                        pageInfo.setPageNo(pullparser.getAttributeValue(null, "pn"));

                        // Sent as soon as the rows start tag is read, before its rows are parsed;
                        // a second rows element would send a second message with the same pageInfo
                        // object.
                        Message successMsg = Message.obtain();
                        successMsg.what = 71;
                        successMsg.obj = pageInfo;
                        getHandler().sendMessage(successMsg);
                    }
				break;
			}
			eventType = pullparser.next();
		}

        // Sent even when no row was found, in which case it carries an empty list.
        Message successMsg = Message.obtain();
        if (isRefresh) {
            successMsg.what = 73;
        } else {
            successMsg.what = 72;
        }
        successMsg.obj = recordInfoList;
        getHandler().sendMessage(successMsg);

	}
}
