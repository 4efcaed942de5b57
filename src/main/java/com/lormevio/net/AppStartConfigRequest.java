/*
 * Handles the app start response, which carries encrypted site addresses, and stores them for
 * later requests. parseBody first lets the parent handle the body. It then scans the parser from
 * its current event to END_DOCUMENT, looking for site, api_site and links tags. The normal site
 * becomes the AppConfig domain. The data site, its timestamp and the dynamic API values go into
 * the AppStartInfo preferences, and the backup domain list goes into the user preferences. This
 * override sends no handler message itself.
 */
package com.lormevio.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.lormevio.security.crypto.StringEncryptor;
import com.lormevio.utils.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * App启动接口请求，控制域名的更新
 */
public class AppStartConfigRequest extends NetworkRunnable {

    private Context context2;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public AppStartConfigRequest(Context context, Handler handler, String uri) {
        super(context, handler, uri);
        this.context2 = context;
        setMethod("GET");
        // The preferences and one editor are created once per request and shared by every tag that
        // parseBody handles.
        prefs = context2.getSharedPreferences("AppStartInfo", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {
        // 解析返回的标签
        super.parseBody(parser, code, desc);
        // Scanning starts at whatever event the parent left the parser on, so tags the parent
        // already consumed are not seen again.
        int type = parser.getEventType();
        String typeName;
        while (XmlPullParser.END_DOCUMENT != type) {
            typeName = parser.getName();
            if (type == XmlPullParser.START_TAG) {
                if ("site".equals(typeName)) {
                    String siteNormal = parser.getAttributeValue(null, "nomal_site");
                    String siteData = parser.getAttributeValue(null, "data_site");
                    // 解密正常域名
                    siteNormal = StringEncryptor.decrypt(siteNormal);
                    // 解密查询域名
                    siteData = StringEncryptor.decrypt(siteData);
                    // When decryption gives an empty value, the current domain is kept.
                    if (!TextUtils.isEmpty(siteNormal)) {
                        // 若是域名没有http开头,则自动添加http://
                        if (!siteNormal.startsWith("http"))
                            siteNormal = "http://" + siteNormal;
                        AppConfig.getInstance(context2).setDomain(siteNormal);
                    }

                    // 以下是查询站域名
                    if (!TextUtils.isEmpty(siteData)) {
                        if (!siteData.startsWith("http"))
                            siteData = "http://" + siteData;
                        // 记住修改域名的时间
                        editor.putString("data_domain", siteData).apply();
                        // The timestamp is written only when a non-empty data site arrived, so it
                        // marks the last real update of that address.
                        editor.putLong("last_request_domain_time",
                                System.currentTimeMillis()).apply();
                    }
                } else if ("api_site".equals(typeName)) {
                    String dongduan = StringEncryptor.decrypt(parser.getAttributeValue(null, "site"));
                    String addressCategory = parser.getAttributeValue(null, "content_api");

                    // 启动接口返回的动态下发的域名和地址
                    if (!TextUtils.isEmpty(dongduan) && !dongduan.startsWith("http"))
                        dongduan = "http://" + dongduan;
                    // Unlike the site branch, these two values are stored even when empty,
                    // replacing any earlier values. content_api is stored without decryption.
                    editor.putString("dongtaixiafadomain", dongduan).apply();
                    editor.putString("dongtaixiafajiekou", addressCategory).apply();
                } else if ("links".equals(typeName)) {
                    // 备用域名列表
                    String backupDomains = parser.getAttributeValue(null, "sites");
                    if (!TextUtils.isEmpty(backupDomains)) {
                        // The sites attribute is stored as one raw string and is not split here.
                        getUserConfig().getUserPrefs().edit().putString("backRouteDomain", backupDomains).apply();
                    }
                }
            }
            type = parser.next();
        }
    }
}
