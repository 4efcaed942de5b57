package com.lormevio.data;

public class ChatMessage {

	private String userName;
	private String content;
	private long senderId;
	private long time;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
