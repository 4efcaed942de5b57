package com.lormevio.data;

import android.text.TextUtils;

public class ItemPage {

	private String hasMore;
	private String totalPages;
	private String pageSize;
	private String pageNum;
	private String tp;
	private String tr;
	private String ps;
	private String pn;
	private String yzqc;
	private String total;

	public String getHasMore() {
		return hasMore;
	}

	public void setHasMore(String hasMore) {
		this.hasMore = hasMore;
	}

	public void setIsnext(String hasMore) {
		setHasMore(hasMore);
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public void setTr(String tr) {
		this.tr = tr;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public void setYzqc(String yzqc) {
		this.yzqc = yzqc;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	private int recordCount;

	public int getRecordCount() {
		return recordCount;
	}

	/** The record count as the server sends it; missing or empty counts as 0. */
	public void setRecordCount(String recordCount) {
		this.recordCount = TextUtils.isEmpty(recordCount) ? 0 : Integer.parseInt(recordCount.trim());
	}
}
