/*
 * Loads the signed-in user's profile from the reply and passes it to the Handler. A "0" code makes
 * it walk the XML to the first user element, copy that element's attributes into a new
 * UserCenterInfo, and send the object in a what-176 message. A "1" code sends an empty what-9009
 * message, and any other code sends nothing.
 */
package com.lormevio.lottery.user.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.lottery.user.model.UserCenterInfo;
import com.lormevio.net.BaseNetRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserInfoRequest extends BaseNetRequest {

    public UserInfoRequest(Context ctx, Handler handler, String baseUrl) {
        super(ctx, handler, baseUrl);
    }

    @Override
    protected void parseBody(XmlPullParser xpp, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(xpp, code, msg);

        // Code "1" is checked before "0", and neither branch reads msg, so the server's message
        // text is dropped in both cases.
        if ("1".equals(code)) {
            Message message = Message.obtain();
            message.what = 9009;
            getHandler().sendMessage(message);
        } else if ("0".equals(code)) {
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for non-tag events such as text; it is only compared inside
                // the START_TAG case, where "user".equals handles any value.
                String nodeName = xpp.getName();
                switch (eventType) {
                    // 开始元素事件
                    case XmlPullParser.START_TAG:
                        if ("user".equals(nodeName)) {
                            UserCenterInfo user = new UserCenterInfo();
                            // Attributes map only where the code pairs them: uid is stored as the
                            // user name and mydiscount as the vip money, and any absent attribute
                            // becomes a null field.
                            String userName = xpp.getAttributeValue(null, "uid");
                            String headerurl = xpp.getAttributeValue(null, "userphoto");
                            String userMoney = xpp.getAttributeValue(null, "usermoney");
                            String redPacketMoney = xpp.getAttributeValue(null, "redpacketmoney");
                            String isdl = xpp.getAttributeValue(null, "isdl");
                            String vipmoney = xpp.getAttributeValue(null, "mydiscount");
                            String whiteListGrade = xpp.getAttributeValue(null, "whitelistgrade");
                            String idCard = xpp.getAttributeValue(null, "idcard");
                            String mobile = xpp.getAttributeValue(null, "mobile");
                            String bankCard = xpp.getAttributeValue(null, "bankcard");
                            String authSwitch = xpp.getAttributeValue(null, "authSwitch");
                            String realName = xpp.getAttributeValue(null, "realname");
                            String mobBind = xpp.getAttributeValue(null, "mobbind");
                            String unAwardNum = xpp.getAttributeValue(null, "unawardnum");

                            user.setUserName(userName);
                            user.setHeaderUrl(headerurl);
                            user.setUserMoney(userMoney);
                            user.setRedPacketMoney(redPacketMoney);
                            user.setIsdl(isdl);
                            user.setVipMoney(vipmoney);
                            user.setWhiteListGrade(whiteListGrade);
                            user.setIdCard(idCard);
                            user.setMobile(mobile);
                            user.setBankCard(bankCard);
                            user.setAuthSwitch(authSwitch);
                            user.setRealName(realName);
                            user.setMobBind(mobBind);
                            user.setUnAwardNum(unAwardNum);

                            // All values stay as raw strings, and no number parsing happens here,
                            // so a malformed money value cannot make this parse throw.
                            Message mssage = Message.obtain();
                            mssage.obj = user;
                            mssage.what = 176;
                            getHandler().sendMessage(mssage);
                            // Returning stops at the first user element; if the document holds
                            // none, the loop ends at END_DOCUMENT and the handler receives
                            // nothing.
                            return;
                        }
                        break;
                }
                eventType = xpp.next();
            }
        }
    }
}
