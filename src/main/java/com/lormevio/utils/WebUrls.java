/*
 * Builds the app's web addresses. The rule-page URLs, log upload URL and wap entry are static
 * finals, each formed from the configured domain plus a fixed path. They are computed once when
 * the class initializes, so a domain change after that does not reach them. The builder methods
 * use baseUrl or fixed strings instead, so reassigning baseUrl affects only buildSourceUrl.
 */
package com.lormevio.utils;

import com.lormevio.lottery.WeiCai;

public class WebUrls {
	/**
	 * Non-final: buildSourceUrl reads its current value on every call, unlike the domain-based
	 * constants below.
	 */
	public static String baseUrl = "http://mobile.recharge.com";
	/**
	 * Evaluated during class initialization. AppConfig and the app instance must therefore be
	 * ready the first time any member of WebUrls is touched, including the builder methods.
	 */
	public static final String yhysxyRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/yhysxy.html";
	public static final String fucai3dRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/fucai3d_rule.html";
	public static final String jczqRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/jczq_rules.html";
	public static final String jclqRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/jclq_rules.html";
	public static final String ssqRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/ssq.html";
	public static final String dltRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/dlt.html";
	public static final String r9RuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/r9.html";
	public static final String sfcRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/sfc.html";
	public static final String p3RuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/p3.html";
	public static final String p5RuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/p5.html";
	public static final String qlcRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/qlc.html";
	public static final String qxcRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/qxc.html";
	public static final String sscRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/ssc.html";
	public static final String jxsscRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/jxssc.html";
	public static final String bjdcRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/bjdc_rules.html";
	public static final String elevenFiveRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/11x5.html";
	public static final String elevenYdjRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/11ydj.html";
	public static final String shElevenFiveRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/sh11x5.html";
	public static final String gdElevenFiveRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/gd11x5.html";
	public static final String hbElevenFiveRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/hb11x5.html";
	public static final String ahK3RuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/ahk3.html";
	public static final String xinK3RuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/xink3.html";
	public static final String jsK3RuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/jsk3.html";
	public static final String nmK3RuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/nmk3.html";
	public static final String sfggRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/sfgg.html";
	public static final String pk3RuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/pk3.html";
	public static final String yczsRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/yczs.html";
	public static final String hmgzRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/hmgz.html";
	public static final String bankRuleUrl = getServerBase()
			+ "/mbhtml/lotteryrules/bank.html";
	public static final String zfbTransferHelpUrl = getServerBase()
			+ "/mbhtml/lotteryrules/zfb_zhuanzhang_help.html";
	public static final String logUploadUrl = getServerBase()
			+ "/mobilelog/uploadserver.jsp";
	public static final String zfbWapIndexUrl = getServerBase()
			+ "/user/zfbwapAndroid_index.go";

	private static String getServerBase() {
		// Runs once per constant during initialization. Each call resolves the domain again, so
		// every constant gets whatever resolveDomain returns at that moment.
		String domain = AppConfig.getInstance(WeiCai.getInstance()).resolveDomain();
		return domain;
	}

	/**
	 * Returns an app-internal route string, not an absolute URL. hid is appended unencoded: "42"
	 * gives "#type=url&p=user/viewpath.html?hid=42".
	 */
	public static String buildViewPathUrl(final String hid) {
		return "#type=url&p=user/viewpath.html?hid=" + hid;
	}

	/**
	 * 带渠道号的url
	 */
	public static String buildSourceUrl(String source) {
		// source is appended unencoded; "abc" yields baseUrl + "?source=abc".
		return baseUrl + "?source=" + source;
	}

	/**
	 * @return 支付接口的callback
	 */
	public static String getCallbackUrl() {
		// Returns a fixed address that depends on neither baseUrl nor the configured domain.
		return "https://mcashier.95516.com/mobile/callback.action";
	}

}
