package com.lormevio.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lormevio.data.UpgradeInfo;
import com.lormevio.lottery.NetWorkErrorPromptActivity;
import com.lormevio.lottery.user.widget.CustomDialog;
import com.wccp.hzdlt.R;

/**
 * 常用的提示对话框（CustomDialog）。按钮点击后对话框关闭，再执行传入的listener（可为null）。
 */
public final class DialogUtils {

    private static final String TITLE_TIP = "温馨提示";
    private static final String MSG_NO_NETWORK = "当前网络不可用，请检查网络连接";
    private static final String MSG_REQUEST_FAILED = "网络不给力，请稍后再试";
    private static final String MSG_SERVER_ERROR = "服务器出了点小问题，请稍后再试";

    private DialogUtils() {
    }

    /**
     * 单按钮对话框，其它单按钮的方法都由这里显示。
     */
    public static CustomDialog showDialog(Context context, String title, String message,
            String buttonText, View.OnClickListener listener) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener)
                .create();
        dialog.show();
        return dialog;
    }

    public static void showDialog(Context context, String title, String message, String buttonText) {
        showDialog(context, title, message, buttonText, null);
    }

    public static void showAlertDialog(Context context, String title, String message, String buttonText) {
        showDialog(context, title, message, buttonText, null);
    }

    public static void showAlertDialog(Context context, String title, String message,
            String buttonText, View.OnClickListener listener) {
        showDialog(context, title, message, buttonText, listener);
    }

    /**
     * 带格式（如部分文字变色）的内容用系统对话框显示，以保留格式。
     */
    public static void showMessageDialog(Context context, String title, CharSequence message, String buttonText) {
        if (message instanceof Spanned) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonText, null)
                    .show();
        } else {
            showDialog(context, title, message == null ? null : message.toString(), buttonText, null);
        }
    }

    public static void showMessageDialog(Context context, String title, String message,
            String buttonText, View.OnClickListener listener) {
        showDialog(context, title, message, buttonText, listener);
    }

    /**
     * 只有内容和"确定"按钮的提示（如"登录成功"），对话框关闭时（按钮或返回键）调用dismissListener。
     */
    public static void showMessageDialog(Context context, String message,
            DialogInterface.OnDismissListener dismissListener) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    public static void showTipDialog(Context context, String title, String message, String buttonText) {
        showDialog(context, title, message, buttonText, null);
    }

    public static void showTipDialog(Context context, String title, String message,
            String buttonText, View.OnClickListener listener) {
        showDialog(context, title, message, buttonText, listener);
    }

    public static void showTipDialog(Context context, String message,
            DialogInterface.OnDismissListener dismissListener) {
        showMessageDialog(context, message, dismissListener);
    }

    public static void showTip(Context context, String message,
            DialogInterface.OnDismissListener dismissListener) {
        showMessageDialog(context, message, dismissListener);
    }

    public static void showTextDialog(Context context, String title, String message, String buttonText) {
        showDialog(context, title, message, buttonText, null);
    }

    /**
     * 同Utility.showPopupDialog。
     */
    public static void showPopupDialog(Context context, String title, String message, String buttonText) {
        Utility.showPopupDialog(context, title, message, buttonText);
    }

    public static void showSingleButtonDialog(Context context, String title, String message,
            String buttonText, View.OnClickListener listener) {
        showDialog(context, title, message, buttonText, listener);
    }

    public static void showDialogWithAction(Context context, String title, String message,
            String actionText, View.OnClickListener listener) {
        showDialog(context, title, message, actionText, listener);
    }

    /**
     * 确认对话框：确认按钮执行listener，另有"取消"按钮。
     */
    public static void showConfirmDialog(Context context, String title, String message,
            String buttonText, View.OnClickListener listener) {
        showChoiceDialogWithCallbacks(context, title, message, buttonText, listener, "取消", null);
    }

    /**
     * 两个按钮的确认对话框，按钮文字颜色为0时用默认颜色；listener为null的按钮只关闭对话框。
     */
    public static void showConfirmDialog(Context context, String title, String message,
            String positiveText, int positiveColor, final View.OnClickListener positiveListener,
            String negativeText, int negativeColor, final View.OnClickListener negativeListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .create();
        dialog.show();
        bindButton(dialog, AlertDialog.BUTTON_POSITIVE, positiveColor, positiveListener);
        bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, negativeColor, negativeListener);
    }

    private static void bindButton(final AlertDialog dialog, int which, int color,
            final View.OnClickListener listener) {
        android.widget.Button button = dialog.getButton(which);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static void showChoiceDialog(Context context, String title, String message,
            String positiveText, View.OnClickListener positiveListener, String negativeText) {
        showChoiceDialogWithCallbacks(context, title, message, positiveText, positiveListener,
                negativeText, null);
    }

    public static void showChoiceDialogWithCallbacks(Context context, String title, String message,
            String positiveText, View.OnClickListener positiveListener,
            String negativeText, View.OnClickListener negativeListener) {
        CustomDialog dialog = new CustomDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
        dialog.show();
    }

    public static void showNoNetworkDialog(Context context) {
        showDialog(context, TITLE_TIP, MSG_NO_NETWORK, "知道了", null);
    }

    public static void showNetworkUnavailableDialog(Context context) {
        showNoNetworkDialog(context);
    }

    /**
     * 网络访问失败：打开NetWorkErrorPromptActivity（客服电话）。
     */
    public static void showNetworkErrorTip(Context context) {
        context.startActivity(new Intent(context, NetWorkErrorPromptActivity.class));
    }

    /**
     * 请求失败（连接或读取出错）。
     */
    public static void showRequestFailedDialog(Context context) {
        showDialog(context, TITLE_TIP, MSG_REQUEST_FAILED, "知道了", null);
    }

    public static void showRequestError(Context context) {
        showRequestFailedDialog(context);
    }

    public static void showErrorDialog(Context context) {
        showRequestFailedDialog(context);
    }

    /**
     * 服务器返回错误。
     */
    public static void showServerErrorDialog(Context context, View.OnClickListener listener) {
        showDialog(context, TITLE_TIP, MSG_SERVER_ERROR, "知道了", listener);
    }

    public static void showTransferErrorDialog(Context context, View.OnClickListener listener) {
        showServerErrorDialog(context, listener);
    }

    public static void showErrorDialog(Context context, View.OnClickListener listener) {
        showServerErrorDialog(context, listener);
    }

    public static void showUserInfoErrorDialog(Context context) {
        showDialog(context, TITLE_TIP, "用户信息获取失败，请稍后再试", "知道了", null);
    }

    /**
     * 新版本提示：确认后用浏览器打开下载地址。
     */
    public static void showUpgradeDialog(final Context context, final UpgradeInfo info) {
        if (info == null) {
            return;
        }
        showChoiceDialogWithCallbacks(context, "应用升级提醒", info.getContent(), "立即升级",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(info.getUrl())) {
                            return;
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.no_activity_found_download, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "以后再说", null);
    }

    /**
     * 带说明图片的对话框，message和closeText可为null。
     */
    public static void showImageDialog(Context context, String title, CharSequence message,
            String closeText, int imageRes) {
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        image.setAdjustViewBounds(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(image)
                .setPositiveButton(TextUtils.isEmpty(closeText) ? "知道了" : closeText, null);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.show();
    }
}
