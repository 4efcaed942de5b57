package com.lormevio.data;

public class HotMsg {

	private String ntitle;
	private String description;
	private String ndate;
	private String zan;
	private String gid;
	private String arcurl;

	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNdate() {
		return ndate;
	}

	public void setNdate(String ndate) {
		this.ndate = ndate;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getArcurl() {
		return arcurl;
	}

	public void setArcurl(String arcurl) {
		this.arcurl = arcurl;
	}
}
