/*
 * Turns runtime-permission results into either a success callback or a dialog that cannot be
 * dismissed by a back press or an outside touch. handlePermissionResult takes the arguments of an
 * onRequestPermissionsResult call and collects the denied permissions. For request codes 1000,
 * 1002, 1004, 1005 and 1006 it shows a message that depends on whether Android would still show
 * its own prompt. The dialog's button either asks again with the same request code, which leads
 * back into handlePermissionResult, or opens the app's system settings page.
 */
package com.lormevio.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lormevio.interfaces.PremissionCallbackListerner;
import com.lormevio.lottery.WeiCai;
import com.lormevio.lottery.user.widget.CustomDialog;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Calls requestSuccess with the code only when every result is granted, otherwise explains the
     * first denied permission in a dialog; codes other than the five handled are ignored, and the
     * listener may be null.
     */
    public static void handlePermissionResult(final Activity activity, int requestCode, @NonNull String permissions[],
                                              @NonNull int[] grantResults, PremissionCallbackListerner listerner) {
        final String appName  = getAppName();
        // permissions and grantResults are read in parallel by index, so they must share one
        // order; an empty grantResults leaves this list empty and counts as success.
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }

        switch (requestCode) {
            // Code 1000 is the device-information permission; its dialog has only the authorise
            // button, so the user cannot close it without acting.
            case 1000:
                if (deniedPermissions.size() > 0) {
                    String message;
                    // The rationale check is true after a plain denial and false once the user has
                    // chosen not to be asked again, so the first message asks for the permission
                    // and the second says the app cannot work without it.
                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                        message = appName + "需要获取设备信息权限，以保证你能正常购彩及账号安全";
                    } else{
                        message = "由于未获取设备信息权限，无法正常使用" + appName;
                    }
                    CustomDialog dialog= new CustomDialog.Builder(activity)
                            .setTitle("权限申请")
                            .setMessage(message)
                            .setMessageGravity(3)
                            .setPositiveButton("去授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The rationale check runs again on click, so a request is
                                    // made only while Android can still show its prompt; otherwise
                                    // the settings page is the only way left to grant it.
                                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{deniedPermissions.get(0)}, 1000);
                                    } else {
                                        openAppSettings(activity);
                                    }
                                }
                            }).create();
                    // Together these stop back presses and outside touches from closing the
                    // dialog.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                } else {
                    // Reached only when nothing was denied; the callback receives the same request
                    // code.
                    if(listerner != null) {
                        listerner.requestSuccess(1000);
                    }
                }
                break;
            // Code 1002 covers the camera; unlike 1000, this dialog also has a cancel button.
            case 1002:
                if (deniedPermissions.size() > 0) {
                    String message;
                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                        message = appName + "需要获取拍照权限，获取后可打开您的相机";
                    } else {
                        message = "由于未获取拍照权限，无法打开你的相机";
                    }
                    // The builder is kept in a variable so the cancel button can be added before
                    // create().
                    CustomDialog.Builder builder = new CustomDialog.Builder(activity)
                            .setTitle("权限申请")
                            .setMessage(message)
                            .setMessageGravity(3)
                            .setPositiveButton("去授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the first denied permission is asked for again, so with
                                    // several denied each needs its own round through this method.
                                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{deniedPermissions.get(0)}, 1002);
                                    } else {
                                        openAppSettings(activity);
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    CustomDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    if(listerner != null) {
                        listerner.requestSuccess(1002);
                    }
                }
                break;
            // Code 1004 is storage access for the photo album, following the same flow as 1002.
            case 1004:
                if (deniedPermissions.size() > 0) {
                    String message;
                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                        message = appName + "需要获取存储空间权限，获取后可访问你的相册";
                    } else {
                        message = "由于未获取存储空间权限，无法访问您的相册";
                    }
                    CustomDialog.Builder builder = new CustomDialog.Builder(activity)
                            .setTitle("权限申请")
                            .setMessage(message)
                            .setMessageGravity(3)
                            .setPositiveButton("去授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Asking again with 1004 brings the result back to this same
                                    // case.
                                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{deniedPermissions.get(0)}, 1004);
                                    } else {
                                        openAppSettings(activity);
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    CustomDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    if(listerner != null) {
                        listerner.requestSuccess(1004);
                    }
                }
                break;
            // Code 1005 is location, which the message ties to finding nearby lottery outlets.
            case 1005:
                if (deniedPermissions.size() > 0) {
                    String message;
                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                        message = appName + "需要获取地理位置权限，以便帮你找到附近的投注站。";
                    } else {
                        message = "由于未获取地理位置权限，无法定位你的位置。";
                    }
                    CustomDialog.Builder builder = new CustomDialog.Builder(activity)
                            .setTitle("权限申请")
                            .setMessage(message)
                            .setMessageGravity(3)
                            .setPositiveButton("去授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With location denied permanently, the settings page is
                                    // opened instead of a new request.
                                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{deniedPermissions.get(0)}, 1005);
                                    } else {
                                        openAppSettings(activity);
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    CustomDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }else {
                    if(listerner != null){
                        listerner.requestSuccess(1005);
                    }
                }
                break;

            // Code 1006 is storage again, this time for saving files; it has its own code and
            // messages but the same dialog flow.
            case 1006:
                if (deniedPermissions.size() > 0) {
                    String message;
                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                        message = appName + "需要获取存储空间权限，获取后可保存文件。";
                    } else {
                        message = "由于未获取存储空间权限，无法保存文件。";
                    }
                    CustomDialog.Builder builder = new CustomDialog.Builder(activity)
                            .setTitle("权限申请")
                            .setMessage(message)
                            .setMessageGravity(3)
                            .setPositiveButton("去授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (shouldShowRationale(activity, deniedPermissions.get(0))) {
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{deniedPermissions.get(0)}, 1006);
                                    } else {
                                        openAppSettings(activity);
                                    }
                                }
                            });
                    builder.setNegativeButton("取消", null);
                    CustomDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    if(listerner != null){
                        listerner.requestSuccess(1006);
                    }
                }
                break;
            // Any other request code produces neither a dialog nor a callback.
            default:
                break;
        }

    }

    /**
     * Both the message choice and the click handlers use this one check, so they agree on which
     * path applies.
     */
    private static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Returns, in the order passed, the permissions that checkSelfPermission reports as not
     * granted; an empty list means all are granted or none were given.
     */
    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    /**
     * Opens this app's details page in system settings through a "package:" URI;
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads the app_name string through the object WeiCai.getInstance() returns, so callers need
     * pass no context.
     */
    public static String getAppName(){
        return WeiCai.getInstance().getString(R.string.app_name);
    }

}
