package com.lormevio.data;

public class PageInfo {

	private int totalPages;
	private int pageNo;
	private int pageSize;
	private int totalRecords;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void setTp(int totalPages) {
		setTotalPages(totalPages);
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageNumber() {
		return getPageNo();
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPn(int pageNo) {
		setPageNo(pageNo);
	}

	public void setPageNum(int pageNo) {
		setPageNo(pageNo);
	}

	public void setPageNumber(int pageNo) {
		setPageNo(pageNo);
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public void setTr(int totalRecords) {
		setTotalRecords(totalRecords);
	}
}
