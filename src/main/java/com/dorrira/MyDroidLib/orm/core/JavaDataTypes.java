/*
 * Declares the SQLite storage types a column may be given and how a Java field type maps to one;
 * SqliteSqlBuilder writes these types in CREATE TABLE, falling back to of() when a MyColumn leaves
 * JNull.
 */
package com.dorrira.MyDroidLib.orm.core;

/**
 * The column types a MyColumn may give, with the SQLite type each is stored as; integers,
 * longs, shorts and booleans are JInteger, floats and doubles JDouble.
 */
public enum JavaDataTypes {
	/** No type given: it is taken from the field's Java type. */
	JNull(null),
	JString("TEXT"),
	JInteger("INTEGER"),
	JDouble("REAL"),
	JBlob("BLOB");

	/**
	 * Null only for JNull, which SqliteSqlBuilder always replaces through of() before writing.
	 */
	private final String sqliteType;

	JavaDataTypes(String sqliteType) {
		this.sqliteType = sqliteType;
	}

	public String getSqliteType() {
		return sqliteType;
	}

	/** The type of a field's Java type: numbers and booleans as integers or reals, byte[] as a blob, the rest as text. */
	public static JavaDataTypes of(Class<?> type) {
		// Matches the binding side, where CompiledStatementBuilder stores booleans as 1 or 0 and
		// InstanceBuilder reads them back as integers.
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
			return JInteger;
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return JDouble;
		}
		// Anything else falls to TEXT.
		return type == byte[].class ? JBlob : JString;
	}
}
