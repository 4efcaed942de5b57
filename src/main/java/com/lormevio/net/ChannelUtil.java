package com.lormevio.net;

import com.lormevio.lottery.WeiCai;
import com.lormevio.utils.AppConfig;

/**
 * The app's sales channel, as the "source" parameter of every request carries it.
 */
public class ChannelUtil {

	public static String getChannelId() {
		return AppConfig.getInstance(WeiCai.getInstance()).getSourceKey();
	}
}
