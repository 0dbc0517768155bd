/*
 * Copies a map of 1-based indexes and values, as ClassAnalysis builds it, onto a compiled SQLite
 * statement, choosing the bind call by each value's runtime type.
 */
package com.dorrira.MyDroidLib.orm.core;

import android.database.sqlite.SQLiteStatement;

import java.util.Map;

public class CompiledStatementBuilder {

	/**
	 * Binds each value at its index: null as NULL, booleans as 1 or 0, numbers as integers or
	 * reals, byte[] as a blob and anything else as its text.
	 */
	public static void initPreparedStatement(Map<Integer, FieldMetaData> metas, SQLiteStatement pstmt) {
		// Clears earlier values so nothing from a previous use of pstmt carries over; an index the
		// map does not name is left NULL.
		pstmt.clearBindings();
		for (Map.Entry<Integer, FieldMetaData> meta : metas.entrySet()) {
			int index = meta.getKey();
			Object value = meta.getValue().getValue();
			if (value == null) {
				pstmt.bindNull(index);
			} else if (value instanceof Boolean) {
				pstmt.bindLong(index, (Boolean) value ? 1 : 0);
			} else if (value instanceof Float || value instanceof Double) {
				pstmt.bindDouble(index, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				// Integer, Long, Short and any other Number become 64-bit integers.
				pstmt.bindLong(index, ((Number) value).longValue());
			} else if (value instanceof byte[]) {
				pstmt.bindBlob(index, (byte[]) value);
			} else {
				// Strings and any other object bind as their toString text.
				pstmt.bindString(index, value.toString());
			}
		}
	}
}
