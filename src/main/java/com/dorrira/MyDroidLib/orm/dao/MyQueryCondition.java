/*
 * Immutable value object carrying every part of a query, unchecked, to a session's find methods.
 */
package com.dorrira.MyDroidLib.orm.dao;

import java.util.Map;

/**
 * A query: the page (first index and max result, -1 for no paging), the columns to select, the
 * where clause with its ? parameters and their types, and the order (column to "asc" or "desc").
 */
public class MyQueryCondition {

	/**
	 * Matching rows skipped before the page starts; with maxresult 2, a firstindex of 1 returns
	 * the second and third matches.
	 */
	private final long firstindex;
	private final int maxresult;
	/**
	 * Columns to select; loaded entities keep their initial values in fields left out, since
	 * InstanceBuilder skips missing columns.
	 */
	private final String[] colums;
	private final String wheresql;
	/**
	 * Values bound to the where clause's ? in order, despite the name; "25" fills age > ?.
	 */
	private final String[] queryParamsNames;
	/**
	 * One java.sql.Types code per parameter; the session tests show that a missing array on either
	 * side makes findIDs give null.
	 */
	private final int[] queryParamsTypes;
	/**
	 * Iteration order becomes the ORDER BY order, so several keys need an ordered map such as
	 * LinkedHashMap.
	 */
	private final Map<String, String> orderby;

	public MyQueryCondition(long firstindex, int maxresult, String[] colums, String wheresql,
			String[] queryParamsNames, int[] queryParamsTypes, Map<String, String> orderby) {
		this.firstindex = firstindex;
		this.maxresult = maxresult;
		this.colums = colums;
		this.wheresql = wheresql;
		this.queryParamsNames = queryParamsNames;
		this.queryParamsTypes = queryParamsTypes;
		this.orderby = orderby;
	}

	public long getFirstindex() {
		return firstindex;
	}

	public int getMaxresult() {
		return maxresult;
	}

	public String[] getColums() {
		return colums;
	}

	public String getWheresql() {
		return wheresql;
	}

	public String[] getQueryParamsNames() {
		return queryParamsNames;
	}

	public int[] getQueryParamsTypes() {
		return queryParamsTypes;
	}

	public Map<String, String> getOrderby() {
		return orderby;
	}
}
