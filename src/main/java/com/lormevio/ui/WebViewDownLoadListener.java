/*
 * Handles a download started inside a WebView. It logs every download parameter as one multi-line
 * string under TAG, then passes only the URL and the stored Context to Utility.openDownloadUrl.
 * The user agent, content disposition, MIME type and length are only logged.
 */
package com.lormevio.ui;

import android.content.Context;
import android.webkit.DownloadListener;

import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

/**
 * 功能描述: WebView内容有下载行为回调接口
 *
 */
public class WebViewDownLoadListener implements DownloadListener {

    private static final String TAG = "WebViewDownLoadListener";

    private Context context;

    public WebViewDownLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {

        // contentLength is boxed to a Long and printed through %s as its decimal text.
        String info = String.format("url=%s\nuserAgent=%s\ncontentDisposition=" +
                "%s\nmimetype=%s\ncontentLength=%s", url, userAgent, contentDisposition, mimetype, contentLength);
        Logger.log(TAG, info);

        Utility.openDownloadUrl(context, url);
    }
}
