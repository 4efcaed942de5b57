/*
 * Prefixes host-less URLs with the configured domain and returns all other URLs unchanged.
 */
package com.lormevio.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.lormevio.lottery.WeiCai;

public class UrlResolver {
	public static String resolveUrl(String initialUrl) {

		String url = initialUrl;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (TextUtils.isEmpty(uri.getHost())) {
				if (url.startsWith("//")) {
					// replace collapses every "//" in the string to "/", not only the leading
					// pair.
					url = url.replace("//", "/");
				}
				url = AppConfig.getInstance(WeiCai.getInstance()).resolveDomain()
						+ url;
			}
		}
		return url;
	}
}
