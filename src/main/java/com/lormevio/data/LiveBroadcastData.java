package com.lormevio.data;

import java.util.List;

public class LiveBroadcastData {

	private List<LiveEvent> eventList;
	private String team1Name;
	private String team2Name;
	private String score;
	private String statusCode;

	public List<LiveEvent> getEventList() {
		return eventList;
	}

	public void setEventList(List<LiveEvent> eventList) {
		this.eventList = eventList;
	}

	public void setPhrases(List<LiveEvent> eventList) {
		setEventList(eventList);
	}

	public void setTeam1Name(String team1Name) {
		this.team1Name = team1Name;
	}

	public void setTeam2Name(String team2Name) {
		this.team2Name = team2Name;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public static class LiveEvent {


		private String time;
		private String type;
		private String text;

		public LiveEvent(String time, String type, String text) {
			this.time = time;
			this.type = type;
			this.text = text;
		}

		public String getTime() {
			return time;
		}

		public String getType() {
			return type;
		}

		public String getText() {
			return text;
		}
	}
}
