/*
 * Starts WeChat OAuth sign-in: the constructor creates and registers a WeChat API object for the
 * app id from Utility, and login checks that WeChat is installed and new enough before sending an
 * authorisation request; login returns nothing, and the reply arrives later through the WeChat
 * SDK.
 */
package com.lormevio.login;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lormevio.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wccp.hzdlt.R;

public class WeixinLogin {

    private Context context;
    private IWXAPI api;
    private String appId;

    public WeixinLogin(Context context){
        // The application context is kept so this object holds no Activity alive.
        this.context = context.getApplicationContext();

        appId = Utility.getWxAppId(this.context);

        initWxApi();
    }

    private void initWxApi(){
        api = WXAPIFactory.createWXAPI(context,appId,true);
        api.registerApp(appId);
    }

    public void login(){
         // Each failed check shows a short toast and returns without sending a request.
         if (!api.isWXAppInstalled()) {
             Toast.makeText(context, context.getString(R.string.login_weixin_uninstalled), Toast.LENGTH_SHORT).show();
             return;
         } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
             Toast.makeText(context, context.getString(R.string.login_weixin_versionlow), Toast.LENGTH_SHORT).show();
             return;
         }
        // send oauth request
         final SendAuth.Req req = new SendAuth.Req();
         final Bundle state = new Bundle();
         state.putString("appid",appId);
         // "snsapi_userinfo" asks for access to the user's profile; the fixed state string is
         // returned with the reply so it can be matched.
         req.scope = "snsapi_userinfo";
         req.state = "lormevio_weixin_login";
         api.sendReq(req);
    }

}
