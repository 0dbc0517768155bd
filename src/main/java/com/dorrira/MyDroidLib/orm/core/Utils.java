/*
 * Builds SQL text fragments for queries: the select list and the ORDER BY clause.
 */
package com.dorrira.MyDroidLib.orm.core;

import java.util.Map;

public class Utils {

	/** The chosen columns as a select list, for example " name, age ". */
	public static String buildProjection(String[] fields) {
		// Spaces on both sides let it be concatenated straight between SELECT and FROM.
		return " " + String.join(", ", fields) + " ";
	}

	/** " ORDER BY name asc, age desc" in the map's order, or "" for a null or empty map. */
	public static String buildOrderby(Map<String, String> orderby) {
		if (orderby == null || orderby.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder(" ORDER BY ");
		for (Map.Entry<String, String> entry : orderby.entrySet()) {
			sb.append(entry.getKey()).append(" ").append(entry.getValue()).append(",");
		}
		// Drops the trailing comma, which is always there since the map is non-empty. Example:
		// {name=asc, age=desc} gives " ORDER BY name asc,age desc".
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
}
