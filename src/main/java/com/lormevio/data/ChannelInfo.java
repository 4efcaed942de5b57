package com.lormevio.data;

public class ChannelInfo {

	private String source;
	private String channel_name;

	public String getSource() {
		return source;
	}

	public String getChannel_name() {
		return channel_name;
	}
}
