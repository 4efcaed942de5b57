/*
 * Sends a payment or phone link to an outside app. Links starting with "weixin" or containing
 * "alipay" go out as a VIEW intent pinned to the first matching activity, and the user-center
 * refresh flag is set. If that start fails, the link is reparsed as an intent URI and tried again,
 * and a hint dialog appears when no app handles it. "tel:" links open the dialer; any other link
 * is ignored, and a null link throws.
 */
package com.lormevio.lottery.recharge.state;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.utils.DialogUtils;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 支付宝、微信等第三方链接支付
 */
public class ExternalLinkOpener {
    public static void openExternalLink(BaseActivity context, String link) {
        if (link.startsWith("weixin") || link.contains("alipay")) {
            // The loading indicator is hidden before leaving for the other app, on success and
            // failure alike.
            context.hideLoadingProgress();
            try {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                Intent wxintent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                List<ResolveInfo> infos = pm.queryIntentActivities(wxintent, PackageManager.MATCH_DEFAULT_ONLY);
                // Pinning the package and class to the first match makes the intent explicit, so
                // no chooser appears when several apps match.
                if (infos.size() > 0) {
                    ResolveInfo info = infos.get(0);
                    wxintent.setPackage(info.activityInfo.packageName);
                    wxintent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
                context.startActivity(wxintent);
                //从第三方支付返回时，需要刷新用户中心
                UserCenterFragment.needRefresh = true;
            } catch (NullPointerException | ActivityNotFoundException e) {
                try {
                    // The second attempt lets Intent.parseUri build the intent from the link
                    // itself, without the pinning above; needRefresh is not set on this path.
                    context.startActivity(Intent.parseUri(link, 0));
                } catch (URISyntaxException | ActivityNotFoundException e1) {
                    // A URISyntaxException ends silently; only a missing app produces the hint.
                    if (e1 instanceof ActivityNotFoundException) {
                        //微信、支付宝wap支付时未安装相应客户端的提示文字
                        String hint = null;
                        if (link.startsWith("weixin")) {
                            hint = context.getString(R.string.weixin_uninstalled_hint);
                        } else if (link.contains("alipay")) {
                            hint = context.getString(R.string.alipay_wap_uninstalled_hint);
                        }
                        if (!TextUtils.isEmpty(hint)) {
                            DialogUtils.showTipDialog(context, "温馨提示", hint, "知道了");
                        }
                    }
                }
            }
        } else if (link.startsWith("tel:")) {
            // A bare "tel:" with no number after it does nothing.
            if (link.length() > 4) {
                try {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
                    dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialIntent);
                } catch (ActivityNotFoundException e) {
                    context.showToast("抱歉，未找到打电话的应用");
                }
            }
        }
    }
}
