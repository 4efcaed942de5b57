package com.lormevio.data;

public class ResultItem {

	private String rs;
	private String score;
	private String hn;
	private String vn;

	public void setRs(String rs) {
		this.rs = rs;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setHn(String hn) {
		this.hn = hn;
	}

	public void setVn(String vn) {
		this.vn = vn;
	}
}
