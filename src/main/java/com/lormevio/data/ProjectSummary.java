package com.lormevio.data;

public class ProjectSummary {

	private String expectRoi;
	private String num;
	private String progress;
	private String projid;
	private String tbonus;
	private String tmoney;
	private String gameId;
	private String extendType;

	public void setExpectRoi(String expectRoi) {
		this.expectRoi = expectRoi;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setProjid(String projid) {
		this.projid = projid;
	}

	public void setTbonus(String tbonus) {
		this.tbonus = tbonus;
	}

	public void setTmoney(String tmoney) {
		this.tmoney = tmoney;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setExtendType(String extendType) {
		this.extendType = extendType;
	}
}
