package com.lormevio.data;

public class PushInfo {

	private String title;
	private String content;
	private String time;
	private String type;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
