package com.lormevio.data;

public class ProductItem {

	private String pid;
	private String et;
	private String fet;
	private String at;
	private String sale;

	/** A sale period: its id, end time, final end time, award time and sale state. */
	public ProductItem(String pid, String et, String fet, String at, String sale) {
		this.pid = pid;
		this.et = et;
		this.fet = fet;
		this.at = at;
		this.sale = sale;
	}

	public String getPid() {
		return pid;
	}

	public String getEt() {
		return et;
	}

	public String getSale() {
		return sale;
	}
}
