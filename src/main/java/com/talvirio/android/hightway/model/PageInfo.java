/*
 * Paging details for a list reply. Only nextPage and recordCount can be read back. recordCount is
 * also a public field, so it can be changed without the setter.
 */
package com.talvirio.android.hightway.model;

/**
 * 分页信息
 */
public class PageInfo {

	private int currentPage;
	private int firstPage;
	private int lastPage;
	private int nextPage;
	private int prePage;
	private int pagesize;
	public int recordCount;

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}

	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
}
