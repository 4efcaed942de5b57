package com.lormevio.data;

import android.graphics.drawable.Drawable;

public class BannerData {

	private int imageRes;
	private Drawable drawable;
	private String imageUrl;
	private String evid;
	private String title;
	private String eventId;
	private String linkUrl;

	public int getImageRes() {
		return imageRes;
	}

	public int getImageResId() {
		return getImageRes();
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	/** The link, as BannerControl keeps it in its bannerurl column. */
	public String getBannerUrl() {
		return linkUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.linkUrl = bannerUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getEvid() {
		return evid;
	}

	public void setEvid(String evid) {
		this.evid = evid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setLink(String linkUrl) {
		setLinkUrl(linkUrl);
	}
}
