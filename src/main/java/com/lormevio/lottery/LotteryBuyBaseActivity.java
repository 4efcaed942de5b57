/*
 * Base for lottery purchase screens that asks the server for changes to a game's issue and
 * multiple limits, using version numbers cached in LotteryQiShuBeiShuControl. A subclass calls
 * getNetLotteryQishuBeishuControl with a game id. The request is built at once but submitted only
 * after 300 ms, and replies come back through mhandler.
 */
package com.lormevio.lottery;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.LotteryQsBsRequest;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.util.HashMap;

public class LotteryBuyBaseActivity extends BaseActivity {

    private static String TAG = "LotteryBuyBaseActivity";
    private LotteryQsBsRequest mLotteryQBControl;

    /**
     * Nothing is sent for an empty gid, when no limits are stored at all, or when this game has
     * none. Each non-zero version adds a parameter of the form key-version, and for game 70 the
     * version of game 73 is appended after a comma. For example, limits {4, 0} send only bsver as
     * key-4, and qsver is omitted.
     */
    public void getNetLotteryQishuBeishuControl(String gid) {
        if (TextUtils.isEmpty(gid)) {
            Logger.error(TAG, " 彩种不能么为空！");
            return;
        }
        // Any running earlier request is cancelled and the field cleared, so only the latest
        // call's request can go out.
        if (mLotteryQBControl != null && mLotteryQBControl.isRunning()) {
            mLotteryQBControl.cancel();
        }
        mLotteryQBControl = null;
        LotteryQiShuBeiShuControl mLotteryManageLimit = LotteryQiShuBeiShuControl.getInstance(getApplicationContext());
        if (!mLotteryManageLimit.hasSavedLimits()) {
            Logger.debug(TAG, "没有保存期数倍数限制到数据库中！！");
            return;
        }
        String diffgid = null;
        int[] difflimit = null;
        // 彩种70同时带上彩种73的限制版本
        if (gid.equals("70")) {
            diffgid = mLotteryManageLimit.getVersionKey("73");
            difflimit = mLotteryManageLimit.getLimits("73", diffgid);
        }
        String key = mLotteryManageLimit.getVersionKey(gid);// 彩种id对应到字符串
        int[] limits = mLotteryManageLimit.getLimits(gid, key);// [0]为倍数版本，[1]为期数版本
        if (limits == null) {
            Logger.error(TAG, " 彩种对应的期数倍数限制不存在！");
            return;
        }
        final HashMap<String, String> params = new HashMap<String, String>();
        if (limits[0] != 0) {
            if (difflimit != null && difflimit[0] != 0 && diffgid != null) {
                Logger.debug(TAG, (key + ":倍数Var为：" + limits[0] + "，另一个：" + diffgid + ":倍数Var为" + difflimit[0]));
                params.put("bsver", key + "-" + String.valueOf(limits[0]) + ","
                        + diffgid + "-" + difflimit[0]);
            } else {
                Logger.debug(TAG, (key + ":倍数Var为：" + limits[0]));
                params.put("bsver", key + "-" + String.valueOf(limits[0]));
            }
        }
        if (limits[1] != 0) {
            if (difflimit != null && difflimit[1] != 0 && diffgid != null) {
                Logger.debug(TAG, (key + ":期数Var为：" + limits[1] + "，另一个：" + diffgid + ":期数Var为"
                        + difflimit[1]));
                params.put("qsver", key + "-" + String.valueOf(limits[1]) + ","
                        + diffgid + "-" + difflimit[1]);
            } else {
                Logger.debug(TAG, (key + ":期数Var为：" + limits[1]));
                params.put("qsver", key + "-" + String.valueOf(limits[1]));
            }
        }
        String url = AppConfig.getInstance(this).getQsBsDiffUrl();
        final LotteryQsBsRequest request = new LotteryQsBsRequest(this, mhandler, url, params);
        mLotteryQBControl = request;
        // The Thread is used only as a Runnable, so run executes on mhandler's thread. The
        // identity check drops this request if another call replaced it within the 300 ms.
        mhandler.postDelayed(new Thread(new Runnable() {
            @Override
            public void run() {
                if (mLotteryQBControl == request) {
                    ExecutorManager.getInstance().submit(request);
                }
            }
        }), 300L);
    }

    public Utility.ActivityHandler mhandler = new Utility.ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity reports itself stopped are dropped.
            if (LotteryBuyBaseActivity.this.isStop()) {
                return;
            }
            switch (msg.what) {
                case 162:
                    if (msg.obj instanceof String) {
                        Logger.debug(TAG, msg.obj.toString());
                    }
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Strips the package name from the class name, so a class inside the app package is logged
        // as its short name with a leading dot.
        String mActivityName = this.getComponentName().getClassName()
                .replace(getPackageName(), "");
        Logger.debug(TAG, mActivityName);
    }

}
