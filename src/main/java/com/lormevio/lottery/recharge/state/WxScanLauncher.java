/*
 * Starts WXScanRechargeActivity with the new-task flag, passing the scan URL and parameter as the
 * extras "wxscan_url" and "wxscan_param".
 */
package com.lormevio.lottery.recharge.state;

import android.content.Intent;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.recharge.activity.WXScanRechargeActivity;

/**
 * 微信扫码充值的Launcher
 */
public class WxScanLauncher {
    public static void openWxScanRecharge(BaseActivity context, String url, String param) {
        Intent intent = new Intent();
        intent.setClass(context, WXScanRechargeActivity.class);
        intent.putExtra("wxscan_url", url);
        intent.putExtra("wxscan_param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
