package com.lormevio.data;

public class PrizeGroupInfo {

	private String pid;
	private String code;
	private String gsale;
	private String ginfoFirst;
	private String ginfoSecond;
	private String ginfoThird;
	private String ninfoFirst;
	private String ninfoSecond;
	private String ninfoThird;
	private String total;
	private String ps;
	private String pn;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setGsale(String gsale) {
		this.gsale = gsale;
	}

	public void setGinfoFirst(String ginfoFirst) {
		this.ginfoFirst = ginfoFirst;
	}

	public void setGinfoSecond(String ginfoSecond) {
		this.ginfoSecond = ginfoSecond;
	}

	public void setGinfoThird(String ginfoThird) {
		this.ginfoThird = ginfoThird;
	}

	public void setNinfoFirst(String ninfoFirst) {
		this.ninfoFirst = ninfoFirst;
	}

	public void setNinfoSecond(String ninfoSecond) {
		this.ninfoSecond = ninfoSecond;
	}

	public void setNinfoThird(String ninfoThird) {
		this.ninfoThird = ninfoThird;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}
}
