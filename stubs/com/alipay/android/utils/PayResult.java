/*
 * Stand-in for the pay-result helper shipped with Alipay's sample code (no registry serves it).
 * It reads the string that PayTask.pay returns, "resultStatus={9000};memo={...};result={...}":
 * getResultStatus() is the result status ("9000" paid, "8000" pending, "4000" failed, "6001" cancelled,
 * "6002" network error).
 */
package com.alipay.android.utils;

public class PayResult {

	private final String resultStatus;

	public PayResult(String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	/**
	 * The text between "key={" and its closing "}" in an Alipay result string, or null.
	 */
	static String valueOf(String rawResult, String key) {
		if (rawResult == null) {
			return null;
		}
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			end = rawResult.lastIndexOf('}');
		}
		return end < start ? null : rawResult.substring(start, end);
	}
}
