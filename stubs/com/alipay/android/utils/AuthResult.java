/*
 * Stand-in for the auth-result helper shipped with Alipay's sample code (no registry serves it).
 * It reads the string that AuthTask.auth returns,
 * "resultStatus={9000};memo={...};result={success=true&result_code=200&auth_code=...&...}":
 * getResultStatus() the result status, getResult() the result part, getResultCode() its result_code,
 * getAuthCode() its auth_code.
 */
package com.alipay.android.utils;

public class AuthResult {

	private final String resultStatus;
	private final String result;
	private String resultCode;
	private String authCode;

	public AuthResult(String rawResult) {
		resultStatus = PayResult.valueOf(rawResult, "resultStatus");
		result = PayResult.valueOf(rawResult, "result");
		if (result != null) {
			for (String pair : result.split("&")) {
				if (pair.startsWith("result_code=")) {
					resultCode = pair.substring("result_code=".length());
				} else if (pair.startsWith("auth_code=")) {
					authCode = pair.substring("auth_code=".length());
				}
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
