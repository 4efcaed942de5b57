package com.lormevio.data;

/**
 * A cached response body with the validator the server sent for it (the header's name and value),
 * kept under its request's key.
 */
public class ContentCache {

	/** Which response header validates a cached body. */
	public enum CachePolicy {
		Last_Modified, ETag
	}

	private String key;
	private String headerName;
	private String value;
	private String content;

	public ContentCache(String key, String headerName, String value, String content) {
		this.key = key;
		this.headerName = headerName;
		this.value = value;
		this.content = content;
	}

	public String getKey() {
		return key;
	}

	public String getHeaderName() {
		return headerName;
	}

	public String getValue() {
		return value;
	}

	public String getContent() {
		return content;
	}

	/** The response header that carries the policy's validator. */
	public static String toResponseHeader(CachePolicy policy) {
		return policy == CachePolicy.ETag ? "ETag" : "Last-Modified";
	}

	/** The conditional request header for a stored validator's header name; null for none. */
	public static String toRequestHeader(String headerName) {
		if ("Last-Modified".equalsIgnoreCase(headerName)) {
			return "If-Modified-Since";
		}
		if ("ETag".equalsIgnoreCase(headerName)) {
			return "If-None-Match";
		}
		return null;
	}
}
