package com.lormevio.data;

public class DebunkData {

	private String id;
	private String title;
	private String commentDate;
	private String countOfMsg;
	private String countOfZan;
	private String fbid;
	private boolean zaned;
	private String publishBrand;
	private String publishDevice;
	private String publishReleaseSdk;
	private String publishTime;
	private String username;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getCountOfMsg() {
		return countOfMsg;
	}

	public void setCountOfMsg(String countOfMsg) {
		this.countOfMsg = countOfMsg;
	}

	public String getCountOfZan() {
		return countOfZan;
	}

	public void setCountOfZan(String countOfZan) {
		this.countOfZan = countOfZan;
	}

	public String getFbid() {
		return fbid;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	public boolean isZaned() {
		return zaned;
	}

	public void setZaned(boolean zaned) {
		this.zaned = zaned;
	}

	public String getPublishBrand() {
		return publishBrand;
	}

	public void setPublishBrand(String publishBrand) {
		this.publishBrand = publishBrand;
	}

	public String getPublishDevice() {
		return publishDevice;
	}

	public void setPublishDevice(String publishDevice) {
		this.publishDevice = publishDevice;
	}

	public String getPublishReleaseSdk() {
		return publishReleaseSdk;
	}

	public void setPublishReleaseSdk(String publishReleaseSdk) {
		this.publishReleaseSdk = publishReleaseSdk;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
