/*
 * Loads order-related avatar images with Universal Image Loader. buildDisplayOptions returns
 * options that show a default header while loading, for an empty URI and on failure, reset the
 * view before each load, and cache in memory. displayImage passes the URL through UrlResolver
 * before loading.
 */
package com.lormevio.lottery.shendan.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lormevio.lottery.R;
import com.lormevio.utils.UrlResolver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 神单图片加载工具类
 */
public class GodOrderImageLoader {
    public static DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_default_header).showImageForEmptyUri(R.drawable.ic_default_header).showImageOnFail(R.drawable.ic_default_header)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .build();
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL loads a fixed drawable resource by its numeric id and ignores the
            // options passed in.
            ImageLoader.getInstance().displayImage("drawable://2130838165", imageView);
        } else {
            ImageLoader.getInstance().displayImage(UrlResolver.resolveUrl(url), imageView, options);
        }
    }
}
