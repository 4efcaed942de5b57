package com.lormevio.data;

public class LotteryDetailData {

	private String pool;
	private String gInfo;
	private String sale;
	private String nInfo;
	private boolean success;
	private int position;

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public void setGInfo(String gInfo) {
		this.gInfo = gInfo;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public void setNInfo(String nInfo) {
		this.nInfo = nInfo;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/** The prize per bet of each tier, comma-separated: the ginfo read. */
	public String getAwardMoney() {
		return gInfo;
	}

	/** The winning bets of each tier, comma-separated: the ninfo read. */
	public String getAwardCounts() {
		return nInfo;
	}
}
