package com.lormevio.data;

public class BetRecordPage {

	private String pid;
	private String totalPages;
	private String pageNo;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
}
