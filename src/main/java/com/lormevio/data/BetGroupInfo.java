package com.lormevio.data;

public class BetGroupInfo {

	private String pid;
	private String code;
	private String gsale;
	private String tp;
	private String pn;
	private String ginfoFirst;
	private String ginfoSecond;
	private String ninfoFirst;
	private String ninfoSecond;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setGsale(String gsale) {
		this.gsale = gsale;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public void setGinfoFirst(String ginfoFirst) {
		this.ginfoFirst = ginfoFirst;
	}

	public void setGinfoSecond(String ginfoSecond) {
		this.ginfoSecond = ginfoSecond;
	}

	public void setNinfoFirst(String ninfoFirst) {
		this.ninfoFirst = ninfoFirst;
	}

	public void setNinfoSecond(String ninfoSecond) {
		this.ninfoSecond = ninfoSecond;
	}
}
