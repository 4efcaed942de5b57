package com.lormevio.utils;

import android.content.Context;

import com.lormevio.database.BannerControl;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片下载：http、文件等由UIL处理，"dbbanner://"的图片从数据库的banner表读取
 * （extra为查询参数，见BannerControl.openBannerImage）。
 */
public class AppImageDownloader extends BaseImageDownloader {

    public AppImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        if (imageUri.startsWith("dbbanner://")) {
            return BannerControl.getInstance(context).openBannerImage(imageUri, extra);
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }
}
