/*
 * Static helpers that build network requests from AppConfig URLs and queue them on the shared
 * RequestQueue, plus one TextView helper. Each request method does nothing when its required
 * arguments are missing.
 */
package com.lormevio.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.lormevio.net.GradeRequest;
import com.lormevio.net.RequestQueue;
import com.lormevio.net.ResultRequest;

import java.util.HashMap;

public class RequestHelper {

    /**
     * 发送成绩校验请求
     *
     * @param context
     */
    public static void sendReport(Context context) {
        // Does nothing for a null context or when no network is available, so the grade request is
        // never queued offline.
        if (context != null) {
            if (!Utility.isNetworkAvailable(context)) {
                return;
            }
            String url = AppConfig.getInstance(context).getYourGradeUrl();
            // A null handler is passed, so no result is delivered back to the caller.
            GradeRequest gradeRequest = new GradeRequest(context, null, url);
            RequestQueue.getInstance().add(gradeRequest);
        }
    }

    /**
     * 发送活动相关接口请求
     *
     * @param context
     * @param handler
     * @param gid
     * @param activityflag
     */
    public static void sendActivityRequest(Context context, Handler handler,
                                           String gid, String activityflag) {
        // Context, handler and a non-empty gid are required; activityflag is passed to the request
        // as given.
        if (context != null && handler != null && !TextUtils.isEmpty(gid)) {
            String url = AppConfig.getInstance(context).getHmzhRemindUrl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", gid);
            params.put("activityflag", activityflag);
            ResultRequest request = new ResultRequest(context, handler, url,
                    params);
            RequestQueue.getInstance().add(request);
        }
    }


    public static void refreshBetText(TextView beting) {
        String betingStr = beting.getText().toString();
        // The view is given its own current text again, and only when that text is non-empty and
        // contains "投注".
        if (!TextUtils.isEmpty(betingStr) && betingStr.contains("投注")) {
            beting.setText(betingStr);
        }
    }
}
