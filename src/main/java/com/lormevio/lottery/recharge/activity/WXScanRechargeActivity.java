/*
 * Shows a payment QR code, lets the user save it to the public pictures folder, and then calls
 * WeChatLauncher.launch(). The image comes from wxscanUrl through ImageLoader or, failing that, is
 * generated from wxscanParam on a worker thread. Either path stores the result in wxscanBitmap,
 * which saveBitmapToSDCard reads and onDestroy recycles. The submit button checks the storage
 * permission first. A grant arriving later comes back through requestSuccess with request code
 * 1006, the same code used in checkPermissions.
 */
package com.lormevio.lottery.recharge.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.interfaces.PremissionCallbackListerner;
import com.lormevio.lottery.BaseActivity;
import com.lormevio.lottery.R;
import com.lormevio.lottery.recharge.state.RechargeChannelPrefs;
import com.lormevio.permission.PermissionUtils;
import com.lormevio.utils.Logger;
import com.lormevio.utils.QrCodeUtil;
import com.lotterypro.weixin.WeChatLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Description :微信扫码即可充的Activity
 */
public class WXScanRechargeActivity extends BaseActivity implements View.OnClickListener, PremissionCallbackListerner {

    private static final String TAG = "WXScanRechargeActivity";

    public static final String WXSCAN_PARAM = "wxscan_param";
    public static final String WXSCAN_URL = "wxscan_url";


    private static final String IMAGE_FILE_PREFIX = "WXSCAN_";
    private static final String IMAGE_FILE_SUFFIX = ".jpg";

    /**
     * Generated on the first save and then kept, so every save from this screen writes to the same
     * file name.
     */
    private String fileName;

    private String wxscanUrl;//用来生成微信二维码的字符串URL
    private String wxscanParam;//用来生成微信二维码的字符串数据

    private ImageView ivQRCode;
    private Bitmap wxscanBitmap;//用来保存二维码的Bitmap

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_wxscan);
        // Registers this activity as the permission callback, so the result of the request in
        // checkPermissions can reach requestSuccess.
        setPremissionBack(this);
        dealIntent(getIntent());
        initViews();
        loadWXQRCode();
    }

    private void dealIntent(Intent intent) {
        if (intent != null) {
            wxscanUrl = intent.getStringExtra(WXSCAN_URL);
            wxscanParam = intent.getStringExtra(WXSCAN_PARAM);
            Logger.d(TAG, "二维码Url = " + wxscanUrl + "\n" + "二维码参数 = " + wxscanParam);
        }
    }

    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.label_center);
        tv.setText("充值");
        tv.setOnClickListener(this);
        TextView time = (TextView) findViewById(R.id.wxscan_time);
        TextView money = (TextView) findViewById(R.id.wxscan_money);
        findViewById(R.id.wxscan_submit).setOnClickListener(this);
        ivQRCode = (ImageView) findViewById(R.id.wxscan_qrcode);
        // The displayed start time uses the stored recharge time when it parses as a number, and
        // otherwise the current time (see getFormatTime).
        time.setText(String.format("发起时间：%1$s", getFormatTime("yyyy-MM-dd HH:mm")));
        money.setText(String.format("%1$s元", RechargeChannelPrefs.getRechargeMoney()));
    }

    private void loadWXQRCode() {
        // The URL takes priority, and wxscanParam is used only when the URL is empty. If both are
        // empty, wxscanBitmap stays null and pressing submit does nothing.
        if (!TextUtils.isEmpty(wxscanUrl)) {
            ImageLoader.getInstance().displayImage(wxscanUrl, ivQRCode, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ivQRCode.setBackgroundColor(Color.TRANSPARENT);
                    // The bitmap is kept only once loading completes, so a save attempted before
                    // that, or after a failed load, returns false.
                    wxscanBitmap = loadedImage;
                }
            });
        } else if (!TextUtils.isEmpty(wxscanParam)) {
            // QR generation runs off the UI thread. wxscanBitmap is written on the worker thread
            // and then shown through runOnUiThread.
            Executors.newCachedThreadPool().submit(new Runnable() {
                public void run() {
                    wxscanBitmap = QrCodeUtil.createQrCode(wxscanParam);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ivQRCode != null) {
                                ivQRCode.setBackgroundColor(Color.TRANSPARENT);
                                ivQRCode.setImageBitmap(wxscanBitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_center:
                finish();
                break;
            case R.id.wxscan_submit:
                checkPermissions();
                break;
            default:
                break;
        }
    }

    private void checkPermissions() {
        if (PermissionUtils.needsPermissionCheck()) {
            List<String> permission = findDeniedPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only permissions that are still denied are requested. If none are denied, the flow
            // goes straight to saving and launching.
            if (permission.size() > 0) {
                ActivityCompat.requestPermissions(this, permission.toArray(new String[permission.size()]), 1006);
            } else {
                //已经拥有该权限，下面进行这个权限所使用的函数处理
                gotoWeChatForRecharge();
            }
        } else {
            gotoWeChatForRecharge();
        }
    }

    @Override
    public void requestSuccess(int requestCode) {
        switch (requestCode) {
            case 1006:
                //权限申请成功的处理
                gotoWeChatForRecharge();
                break;
            default:
        }
    }

    @Override
    public void repeatRequestPremission(int requestCode) {

    }

    private void gotoWeChatForRecharge() {
        // The launch happens only after a successful save, so a missing bitmap or an I/O failure
        // leaves the user on this screen.
        boolean saved = saveBitmapToSDCard();
        if (saved) {
            Logger.d(TAG, "二维码保存成功，打开微信APP！");
            new WeChatLauncher(this).launch();
        }
    }

    private boolean saveBitmapToSDCard() {
        File sdCardDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "WeiCai");
        if (!sdCardDir.exists()) {
            sdCardDir.mkdir();
        }
        // Reusing the first generated name means repeated taps replace the same image instead of
        // adding new ones.
        if (TextUtils.isEmpty(fileName)) {
            fileName = getFileName();
        }
        File file = new File(sdCardDir, fileName);
        Logger.d(TAG, "文件路径：" + file.getAbsolutePath());
        // the QR code may not have been loaded yet
        if (wxscanBitmap == null) {
            return false;
        }
        boolean saved = false;
        BufferedOutputStream bos = null;
        try {
            // Any existing file with the same name is deleted and recreated before the new JPEG is
            // written.
            if (file.exists()) {
                boolean deleted = file.delete();
                Logger.d(TAG, "文件删除结果：" + (deleted ? "成功" : "失败"));
            }
            boolean create = file.createNewFile();
            Logger.d(TAG, "文件创建结果：" + (create ? "成功" : "失败"));
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Written as JPEG at quality 80 into the buffered stream. The flush comes before saved
            // is set, so the data is pushed to the file first.
            wxscanBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            // saved becomes true before the media scan broadcast, and an exception while closing
            // the stream in finally does not change the result.
            saved = true;
            updateMediaStore(file, file.getName());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return saved;
    }

    private void updateMediaStore(File file, String fileName) {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    @NonNull
    private String getFileName() {
        // The name is the prefix, then the recharge time as 14 digits (year to seconds), then
        // .jpg.
        return IMAGE_FILE_PREFIX + getFormatTime("yyyyMMddHHmmss") + IMAGE_FILE_SUFFIX;
    }

    private String getFormatTime(String pattern) {
        String rechargeTime = RechargeChannelPrefs.getRechargeTime();
        // The current time is taken first as a fallback. Long.parseLong throws
        // NumberFormatException for a null or non-numeric stored value, and that exception is
        // swallowed, so the fallback stays.
        long rechargeFormatTime = System.currentTimeMillis();
        try {
            rechargeFormatTime = Long.parseLong(rechargeTime);
        } catch (NumberFormatException ignored) {
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(rechargeFormatTime));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only if it has not been already, and the field is then cleared so
        // nothing refers to the recycled bitmap.
        if (wxscanBitmap != null) {
            if (!wxscanBitmap.isRecycled()) {
                wxscanBitmap.recycle();
            }
            wxscanBitmap = null;
        }
    }

}
