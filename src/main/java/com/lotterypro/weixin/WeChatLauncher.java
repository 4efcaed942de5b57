package com.lotterypro.weixin;

import android.content.Context;
import android.widget.Toast;

import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 调起微信：微信支付（结果回到WXPayEntryActivity），或打开微信（扫码充值时扫描保存的二维码）。
 */
public class WeChatLauncher {

    /**
     * 服务器返回的微信支付参数：网页/扫码支付的payUrl，SDK支付的预支付订单参数。
     */
    public static class PayInfo {
        public String payUrl;
        public String prepayId;
        public String appId;
        public String partnerId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }

    private final Context context;
    private IWXAPI api;

    public WeChatLauncher(Context context) {
        this.context = context;
    }

    private boolean checkInstalled(IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 微信SDK支付；appId和金额保存下来，供WXPayEntryActivity显示结果。
     */
    public void pay(PayInfo payInfo, String money) {
        AppConfig config = AppConfig.getInstance(context);
        config.setWeixinAppId(payInfo.appId);
        config.setRechargeMoney(money);
        api = WXAPIFactory.createWXAPI(context, payInfo.appId);
        if (!checkInstalled(api)) {
            return;
        }
        api.registerApp(payInfo.appId);
        PayReq req = new PayReq();
        req.appId = payInfo.appId;
        req.partnerId = payInfo.partnerId;
        req.prepayId = payInfo.prepayId;
        req.nonceStr = payInfo.nonceStr;
        req.timeStamp = payInfo.timeStamp;
        req.packageValue = payInfo.packageValue;
        req.sign = payInfo.sign;
        api.sendReq(req);
    }

    /**
     * 页面销毁时释放与微信的连接。
     */
    public void release() {
        if (api != null) {
            api.detach();
            api = null;
        }
    }

    /**
     * 打开微信。
     */
    public void launch() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Utility.getWxAppId(context));
        if (checkInstalled(api)) {
            api.openWXApp();
        }
    }
}
