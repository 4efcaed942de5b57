package com.lormevio.data;

public class LiveInfo {

	private boolean serverLive;
	private String liveFrom;
	private String liveUrl;
	private String videoUrl;

	public boolean isServerLive() {
		return serverLive;
	}

	public void setServerLive(boolean serverLive) {
		this.serverLive = serverLive;
	}

	public String getLiveFrom() {
		return liveFrom;
	}

	public void setLiveFrom(String liveFrom) {
		this.liveFrom = liveFrom;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
