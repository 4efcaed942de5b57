package com.lormevio.data;

public class JifenRecord {


	private String time;
	private String highlightTitle;
	private String title;
	private String balance;
	private String amount;

	/** Time of the record. */
	public String getTime() {
		return time;
	}

	/** Highlighted title; shown instead of the plain title when not empty. */
	public String getHighlightTitle() {
		return highlightTitle;
	}

	/** Plain title. */
	public String getTitle() {
		return title;
	}

	/** Points balance after the record. */
	public String getBalance() {
		return balance;
	}

	/** Points changed by the record. */
	public String getAmount() {
		return amount;
	}
}
