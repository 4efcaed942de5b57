/*
 * Submits a bet from a URL with a query string: the path becomes the request URL and the query
 * pairs become a form body. createEntity splits the query into pairs and rewrites the codes value
 * according to the caretCodes and newCodes flags. It URL-encodes desc, then appends appversion,
 * pn, an optional signmsg, signtype and any shared parameters not already present. parseBody
 * gathers code, desc, an id and a pid into a four-slot array and posts it with what 9.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 投注的网络请求处理task
 */
public class BetTask extends NetworkRunnable {

    private boolean zhuihao;
    private boolean pnFlag = false;

    private boolean signFlag = false;
    private boolean newCodes;
    private String url2;
    private boolean caretCodes;
    public BetTask(Context context, Handler handler, String url, String text2,
                   boolean zhuihao, boolean newCodes, boolean caretCodes) {
        super(context, handler, url);
        this.url2 = text2;
        this.zhuihao = zhuihao;
        this.newCodes = newCodes;
        this.caretCodes = caretCodes;
        // text2 must contain a question mark. Without one, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException. The full string stays in url2 for createEntity.
        this.url = text2.substring(0, text2.indexOf("?"));
    }

    public void setPnFlag(boolean flag) {
        this.pnFlag = flag;
    }

    public void setSignFlag(boolean flag) {
        this.signFlag = flag;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        UrlEncodedFormEntity entity = null;
        try {
            int pos = url2.indexOf("?");
            // Everything after the first question mark is the query, so "a/b?x=1&y=2" gives
            // "x=1&y=2".
            String paramString = url2.substring(pos + 1, url2.length());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String[] items = paramString.split("&");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < items.length; i++) {
                // With newCodes, a newcodes item keeps everything after its first equals sign, so
                // "newcodes=1=2" sends "1=2".
                if(newCodes && items[i].startsWith("newcodes")) {
                    params.add(new BasicNameValuePair("newcodes", items[i].substring(items[i].indexOf("=") + 1)));
                    continue;
                }
                // Other items are split on every equals sign. An item such as "a=1=2" has three
                // parts, so it falls to the else branch and is sent with an empty value.
                String[] keyValue = items[i].split("=");
                if (keyValue.length == 2) {
                    if(keyValue[0].equals("codes")) {
                        if(caretCodes) {
                            // Order matters here. For "1_2$3" with newCodes and without
                            // caretCodes, underscores become "=" first and then dollar signs
                            // become underscores, giving "1=2_3". The reverse order would give
                            // "1=2=3".
                            keyValue[1] = keyValue[1].replaceAll("\\^\\^", "=");
                        } else {
                            keyValue[1] = keyValue[1].replaceAll("_", "=");
                        }
                        if(newCodes) {
                            keyValue[1] = keyValue[1].replaceAll("\\$", "_");
                        }
                    }

                    // 对desc参数进行URL编码
                    if(keyValue[0].equals("desc")) {
                        // desc is URL-encoded here and the form entity encodes it again, so it
                        // travels encoded twice.
                        params.add(new BasicNameValuePair(keyValue[0], URLEncoder.encode(keyValue[1], "utf-8")));
                    } else {
                        params.add(new BasicNameValuePair(keyValue[0], keyValue[1]));
                    }
                } else {
                    // An item with no equals sign, such as "flag", is sent with an empty value.
                    params.add(new BasicNameValuePair(keyValue[0], ""));
                }

            }
            // 加上当前版本号
            params.add(new BasicNameValuePair("appversion", Utility.getAppVersion(getContext()) + ""));

            // 判断是否带分页标志
            if (pnFlag) {
                // pn is always sent: "1" when setPnFlag(true) was called before the entity is
                // built, "0" otherwise.
                params.add(new BasicNameValuePair("pn", "1"));
            }else{
                params.add(new BasicNameValuePair("pn", "0"));
            }
            if (signFlag) {
                // signmsg is added only when the flag is set, and its value is then always "true".
                params.add(new BasicNameValuePair("signmsg", signFlag + ""));
            }
            params.add(new BasicNameValuePair("signtype", "true"));
            // contains uses BasicNameValuePair equality on both name and value. A shared parameter
            // whose name is already present with a different value is therefore still added, so
            // that name appears twice.
            for (NameValuePair item : getParams()) {
                if (!params.contains(item)) {
                    params.add(item);
                }
            }
            entity = new UrlEncodedFormEntity(params, "utf-8");
            entity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    // 要求返回body
    @Override
    protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException,
            IOException {
        super.parseBody(parser, code, desc);
        Logger.info("DoTouzhuRunnable", "code:" + code + "，desc：" + desc);
        // Slots with nothing found stay null, so the receiver must check each one. Code and desc
        // come from the parent's arguments, and the other two slots come from tags.
        String[] messages = new String[4];
        // messages[0]用于存储code
        if (!TextUtils.isEmpty(code))
            messages[0] = code;
        // messages[2]用于存储desc
        if (!TextUtils.isEmpty(desc))
            messages[2] = desc;
        int eventType = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String typeName = parser.getName();
            if (TextUtils.isEmpty(typeName))
                Logger.info("DoTouzhuRunnable", "typeName：" + typeName);
            switch (eventType) {
                case XmlPullParser.START_TAG: {
                    // <row pid="..." />
                    if ("row".equals(typeName)
                            && ("110".equals(code) || "111".equals(code) || "130".equals(code))) {

                        String pid = parser.getAttributeValue(null, "pid");
                        if (!TextUtils.isEmpty(pid)) {
                            // messages[3]用于存储pid
                            messages[3] = pid;
                        }
                    }
                    // 追号时取zhuihao的id，否则取result的projid
                    if (zhuihao) {
                        // A later matching tag overwrites an earlier id in slot 1.
                        if ("zhuihao".equals(typeName)) {
                            Log.i("DoTouzhuRunnable",
                                    "id:" + parser.getAttributeValue(null, "id"));
                            // messages[1]用于存储追号id或订单ID
                            messages[1] = parser.getAttributeValue(null, "id");
                        }
                    } else {
                        if ("result".equals(typeName)) {
                            Logger.info("DoTouzhuRunnable",
                                    "projid:" + parser.getAttributeValue(null, "projid"));
                            messages[1] = parser.getAttributeValue(null, "projid");
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    break;
                }
            }
            eventType = parser.next();
        }
        Message msg = Message.obtain();
        // The array is posted after END_DOCUMENT, so it reflects the whole remaining body.
        msg.what = 9;
        msg.obj = messages;
        getHandler().sendMessage(msg);
    }
}
