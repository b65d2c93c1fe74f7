package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The paged answer of a query: the rows of the requested page and the total count of matching
 * records.
 */
public class DataSet<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	// 记录总数
	private long total;

	// 当前页数据
	private List<T> rows;

	// 记录总数，以 total_count 为名给调用方
	private long total_count;

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	/**
	 * Set apart from total. Neither setter updates the other, so a producer must fill both for
	 * readers of either name.
	 */
	public long getTotal_count() {
		return total_count;
	}

	public void setTotal_count(long total_count) {
		this.total_count = total_count;
	}

}
