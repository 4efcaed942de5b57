/*
 * Builds a multipart feedback upload from three sources: the base request parameters, a fixed set
 * of text fields describing the user, device and login channel, and up to three image files.
 * createEntity must run before onPrepareRequest, because it stores the entity's Content-Type
 * header, which onPrepareRequest then copies onto the HTTP request. The reply is passed to the
 * Handler as one what-176 message carrying the server text and the numeric code.
 */
package com.lormevio.lottery.user.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.lottery.R;
import com.lormevio.lottery.user.model.UserCenterInfo;
import com.lormevio.lottery.user.utils.CreateImageItemUtils;
import com.lormevio.net.ApiRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.StringUtils;
import com.lormevio.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeedbackRequest extends ApiRequest {
    private UserCenterInfo user;
    private String feedContent;
    private String mobile;
    private List<CreateImageItemUtils.ImageItem> images;
    private Header contentTypeHeader;
    private String comeFrom;
    private String cityId;

    public FeedbackRequest(Context ctx, Handler handler, String baseUrl, UserCenterInfo user, String feedContent,
                           String mobile, List<CreateImageItemUtils.ImageItem> imgStr, String comeFrom, String cityId) {
        super(ctx, handler, baseUrl);
        this.user = user;
        this.feedContent = feedContent;
        this.mobile = mobile;
        this.images = imgStr;
        this.comeFrom = comeFrom;
        this.cityId = cityId;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        Context ctx = getContext();
        AppConfig appc = AppConfig.getInstance(ctx);
        // newValue is "1" when isWeixinLogin is true, "2" when only isZfbLogin is true, and "0"
        // otherwise; the Weixin check wins if both hold.
        String newValue = "0";
        if (Utility.isWeixinLogin(ctx)) {
            newValue = "1";
        } else if (Utility.isZfbLogin(ctx)) {
            newValue = "2";
        }
        // An explicit mobile passed to the constructor overrides the user's stored number, so user
        // must be non-null whenever mobile is null or empty.
        String moblie = !TextUtils.isEmpty(mobile) ? mobile : user.getMobile();
        String clientName = ctx.getString(R.string.app_name);
        // For example, manufacturer "Acme" and model "X1" give phoneModel "Acme X1".
        String phoneModel = AppConfig.getManufacturer() + " " + AppConfig.getModel();
        String phoneSys = "Android " + appc.getOsVersion();
        String network = Utility.getNetworkType(ctx);

        Charset charset = Charset.forName("UTF-8");

        MultipartEntity entity = new MultipartEntity();
        List<NameValuePair> list = getParams();
        for (NameValuePair pair : list) {
            // Null parameter values are turned into empty strings first, so every base parameter
            // becomes a text part.
            entity.addPart(new FormBodyPart(pair.getName(), new StringBody(StringUtils.nullToEmpty(pair.getValue())
                    , charset)));

        }
        entity.addPart(new FormBodyPart("newValue", new StringBody(newValue, charset)));
        entity.addPart(new FormBodyPart("feedContent", new StringBody(feedContent, charset)));
        entity.addPart(new FormBodyPart("mobileNo", new StringBody(moblie, charset)));
        entity.addPart(new FormBodyPart("clientName", new StringBody(clientName, charset)));
        entity.addPart(new FormBodyPart("phoneModel", new StringBody(phoneModel, charset)));
        entity.addPart(new FormBodyPart("phoneSys", new StringBody(phoneSys, charset)));
        entity.addPart(new FormBodyPart("netWork", new StringBody(network, charset)));
        entity.addPart(new FormBodyPart("comeFrom", new StringBody(comeFrom, charset)));
        entity.addPart(new FormBodyPart("cityid", new StringBody(cityId, charset)));


        // 图片路径
        if (images != null && images.size() > 0) {
            // Only indices 0 to 2 are attached, as img0, img1 and bankCardPosiUrl; the if chain
            // skips a fourth or later image. Each file is the item's thumbnailPath.
            for (int i = 0, len = images.size(); i < len; i++) {
                String path = images.get(i).thumbnailPath;
                if (i == 0) {
                    entity.addPart("img0", new FileBody(new File(path)));
                } else if (i == 1) {
                    entity.addPart("img1", new FileBody(new File(path)));
                } else if (i == 2) {
                    entity.addPart("bankCardPosiUrl", new FileBody(new File(path)));
                }

            }
        }
        // The log shows only the base parameters, not the added text fields or files.
        Logger.log("DoProductFeedbackRunnable", list.toString());

        // The header carries this entity's multipart boundary. onPrepareRequest depends on
        // createEntity having run first, since this is the only place the field is set.
        contentTypeHeader = entity.getContentType();
        return entity;
    }

    @Override
    protected void onPrepareRequest(HttpUriRequest httpRequest) {
        // Copying the entity's own header keeps the declared multipart boundary identical to the
        // one that separates the parts in the body.
        httpRequest.setHeader(contentTypeHeader);
    }

    @Override
    protected void parseBody(XmlPullParser xpp, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(xpp, code, msg);
        Message message = Message.obtain();
        message.what = 176;
        message.obj = msg;
        // The code must be an integer string; parseInt throws NumberFormatException on null or
        // non-numeric text, and then no message is sent. A "0" code arrives as arg1 0.
        message.arg1 = Integer.parseInt(code);
        getHandler().sendMessage(message);
    }


}
