package com.lormevio.data;

public class PBPEvent {

	private String content;
	private String timeText;
	private String eventCode;
	private String teamFlag;
	private String playerName;
	private String nextName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPn(String content) {
		setContent(content);
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public void setTime(String timeText) {
		setTimeText(timeText);
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public void setEventType(String eventCode) {
		setEventCode(eventCode);
	}

	public String getTeamFlag() {
		return teamFlag;
	}

	public void setTeamFlag(String teamFlag) {
		this.teamFlag = teamFlag;
	}

	public void setTeamType(String teamFlag) {
		setTeamFlag(teamFlag);
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getNextName() {
		return nextName;
	}

	public void setNextName(String nextName) {
		this.nextName = nextName;
	}
}
