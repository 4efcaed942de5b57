/*
 * Pages through a user's betting records. createEntity adds the page number, page size, an
 * optional game id and type-specific flags to the base parameters, and parseBody turns the reply
 * into LotteryRecord2 objects. A successful parse posts a PageInfo (what 18) whenever a rows
 * element appears. After the whole document is read, it posts the full list as what 19 when isMore
 * is set, or as what 11 otherwise. A non-zero code posts only the server text, with what 9.
 */
package com.lormevio.lottery.user.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.PageInfo;
import com.lormevio.lottery.user.model.LotteryRecord2;
import com.lormevio.net.BaseNetRequest;
import com.lormevio.utils.Logger;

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

public class LotteryRecordRequest extends BaseNetRequest {
    private int recordType;// 记录类型，决定请求参数和解析方式
    private String gid;
    /**
     * pageNum and pageSize are sent unchecked as the pn and ps parameters, so zero or negative
     * values reach the server as typed; for example, page 3 of 20 sends pn=3 and ps=20.
     */
    private int pageNum;
    private int pageSize;
    private boolean isMore;

    public LotteryRecordRequest(Context ctx, Handler handler, String baseUrl, int recordType, String gid,
                                int pagenum, int pagesize, boolean isMore) {
        super(ctx, handler, baseUrl);
        this.recordType = recordType;
        this.gid = gid;
        this.pageNum = pagenum;
        this.pageSize = pagesize;
        this.isMore = isMore;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        List<NameValuePair> list = getParams();
        list.add(new BasicNameValuePair("pn", pageNum + ""));
        list.add(new BasicNameValuePair("ps", pageSize + ""));
        // A null or empty gid omits the parameter entirely rather than sending an empty value; the
        // row parser later uses a local gid that shadows this field.
        if (!TextUtils.isEmpty(gid)) {
            list.add(new BasicNameValuePair("gid", gid));
        }

        // Each type adds a flag, and types 1, 2 and 3 also add one fixed filter pair (rid=2, tid=1
        // and aid=0). Type 4 uses flag=2, and a type outside 0 to 4 adds nothing beyond pn, ps and
        // gid. For example, recordType 2 with gid "5" sends pn, ps, gid=5, tid=1 and flag=1.
        switch (recordType) {
            case 0:
                list.add(new BasicNameValuePair("flag", "1"));
                break;
            case 1:
                list.add(new BasicNameValuePair("rid", "2"));
                list.add(new BasicNameValuePair("flag", "1"));
                break;
            case 2:
                list.add(new BasicNameValuePair("tid", "1"));
                list.add(new BasicNameValuePair("flag", "1"));
                break;
            case 3:
                list.add(new BasicNameValuePair("aid", "0"));
                list.add(new BasicNameValuePair("flag", "1"));
                break;
            case 4:
                list.add(new BasicNameValuePair("flag", "2"));
                break;
        }
        Logger.log("DoLotteryRecordRunnable", "请求参数：" + list.toString());
        // The list returned by getParams is extended directly before being encoded as a UTF-8 form
        // body.
        return new UrlEncodedFormEntity(list, "utf-8");
    }


    @Override
    protected void parseBody(XmlPullParser xpp, String code, String msg) throws XmlPullParserException,
            IOException {
        super.parseBody(xpp, code, msg);
        // A null code also takes this branch, so the handler receives what 9 with the text and
        // never any page or list message.
        if (!"0".equals(code)) {
            Message mMessage = Message.obtain();
            mMessage.what = 9;
            mMessage.obj = msg;
            getHandler().sendMessage(mMessage);
        } else {
            // The list is filled across the whole loop and sent once at the end, so every row is
            // collected before the handler sees any record, and an empty list is still sent when
            // no row appears.
            List<LotteryRecord2> recordList = new ArrayList<>();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and end events; the tag checks only run under
                // START_TAG, where equals against a literal tolerates that.
                String nodeName = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // rows and row are matched exactly, so the pagination element never
                        // becomes a record.
                        if ("rows".equals(nodeName)) { // 分页信息
                            // A missing or empty tr, tp or pn is left unset. A non-numeric one
                            // throws NumberFormatException and aborts the whole parse, so no list
                            // is sent.
                            String tr = xpp.getAttributeValue(null, "tr");
                            String tp = xpp.getAttributeValue(null, "tp");
                            String pn = xpp.getAttributeValue(null, "pn");

                            PageInfo pageInfo = new PageInfo();
                            if (!TextUtils.isEmpty(pn)) {
                                pageInfo.setPageNum(Integer.valueOf(pn));
                            }
                            if (!TextUtils.isEmpty(tp)) {
                                pageInfo.setTotalPages(Integer.valueOf(tp));
                            }
                            if (!TextUtils.isEmpty(tr)) {
                                pageInfo.setTotalRecords(Integer.valueOf(tr));
                            }
                            Logger.logDebug("DoLotteryRecordRunnable", "投注页数：" + pageInfo.toString());
                            // The page message is sent as soon as rows is seen, before the list
                            // message; a reply without rows sends no PageInfo at all, and several
                            // rows elements would each send one.
                            Message pageMsg = Message.obtain();
                            pageMsg.what = 18;
                            pageMsg.obj = pageInfo;
                            getHandler().sendMessage(pageMsg);

                        } else if ("row".equals(nodeName)) {
                            LotteryRecord2 record = new LotteryRecord2();
                            String gid = xpp.getAttributeValue(null, "gid");
                            record.setGid(gid);
                            // Type 4 rows carry a different attribute set, so this branch must
                            // agree with the recordType used for the request; gid is read for
                            // every type.
                            if (recordType != 4) {// 非追号详情
                                String pid = xpp.getAttributeValue(null, "pid");
                                String projid = xpp.getAttributeValue(null, "projid");
                                String money = xpp.getAttributeValue(null, "money");
                                String buyDate = xpp.getAttributeValue(null, "buydate");
                                String cancel = xpp.getAttributeValue(null, "cancel");
                                String award = xpp.getAttributeValue(null, "award");
                                // The attribute return goes to setReturnMoney, amoney to
                                // setAllMoney and rmoney to setRealMoney; each absent attribute
                                // leaves its field null, and all values stay strings.
                                String returnmoney = xpp.getAttributeValue(null, "return");
                                String allmoney = xpp.getAttributeValue(null, "amoney");
                                String realmoney = xpp.getAttributeValue(null, "rmoney");
                                String buyID = xpp.getAttributeValue(null, "buyid");
                                String istate = xpp.getAttributeValue(null, "istate");
                                String ty = xpp.getAttributeValue(null, "ty");
                                String icast = xpp.getAttributeValue(null, "icast");
                                String state = xpp.getAttributeValue(null, "state");
                                String status = xpp.getAttributeValue(null, "status");
                                String shareGod = xpp.getAttributeValue(null, "shareGod");
                                String iend = xpp.getAttributeValue(null, "iend");

                                record.setPid(pid);
                                record.setProjid(projid);
                                record.setBuyDate(buyDate);
                                record.setMoney(money);
                                record.setTy(ty);
                                record.setIcast(icast);
                                record.setIstate(istate);
                                record.setState(state);
                                record.setStatus(status);
                                record.setBuyId(buyID);
                                record.setCancel(cancel);
                                record.setAward(award);
                                record.setReturnMoney(returnmoney);
                                record.setAllMoney(allmoney);
                                record.setRealMoney(realmoney);

                                record.setIend(iend);
                                record.setShareGod(shareGod);
                            } else {// 追号详情
                                // These attributes are read only for type 4, and none of the
                                // ordinary fields above are set on such records.
                                String zhid = xpp.getAttributeValue(null, "zhid");
                                String pnums = xpp.getAttributeValue(null, "pnums");
                                String finish = xpp.getAttributeValue(null, "finish");
                                String tmoney = xpp.getAttributeValue(null, "tmoney");
                                String adddate = xpp.getAttributeValue(null, "adddate");
                                String success = xpp.getAttributeValue(null, "success");
                                String failure = xpp.getAttributeValue(null, "failure");

                                String bonus = xpp.getAttributeValue(null, "bonus");
                                String casts = xpp.getAttributeValue(null, "casts");
                                String reason = xpp.getAttributeValue(null, "reason");

                                String zhflag = xpp.getAttributeValue(null, "zhflag");
                                String zhtype = xpp.getAttributeValue(null, "zhtype");
                                String detailid = xpp.getAttributeValue(null, "detailid");

                                record.setZhid(zhid);
                                record.setPnums(pnums);
                                record.setFinish(finish);
                                record.setTmoney(tmoney);
                                record.setAddDate(adddate);
                                record.setBonus(bonus);
                                record.setSuccess(success);
                                record.setCasts(casts);
                                record.setReason(reason);
                                record.setFailure(failure);

                                record.setZhflag(zhflag);
                                record.setZhtype(zhtype);
                                record.setDetailId(detailid);
                            }
                            // Each row is added after its fields are set, so list order follows
                            // document order.
                            recordList.add(record);
                            Logger.log("DoLotteryRecordRunnable", "投注记录：" + record.toString());
                        }
                        break;
                }
                // next() advances one event; an XML error here throws out of parseBody, and no
                // list message is sent.
                eventType = xpp.next();
            }
            Message mMessage = Message.obtain();
            mMessage.obj = recordList;
            if (isMore) {
                mMessage.what = 19;
            } else {
                mMessage.what = 11;
            }
            getHandler().sendMessage(mMessage);
        }
    }

}
