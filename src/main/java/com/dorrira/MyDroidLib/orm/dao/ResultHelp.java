/*
 * Mutable holder for a page of rows, with the total set separately from the list.
 */
package com.dorrira.MyDroidLib.orm.dao;

import java.util.List;

/**
 * A page of results and the total of all rows that match.
 */
public class ResultHelp<T> {

	private List<T> resultlist;
	/**
	 * Stays 0 until setTotalrecord is called; SqliteOrmObjectLoader leaves it for the caller.
	 */
	private long totalrecord;

	public List<T> getResultlist() {
		return resultlist;
	}

	public void setResultlist(List<T> resultlist) {
		this.resultlist = resultlist;
	}

	public long getTotalrecord() {
		return totalrecord;
	}

	public void setTotalrecord(long totalrecord) {
		this.totalrecord = totalrecord;
	}
}
