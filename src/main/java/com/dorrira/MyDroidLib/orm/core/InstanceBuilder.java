/*
 * Fills an existing entity object from the cursor's current row, field by field, converting each
 * column to the field's Java type. The caller creates the instance and must have moved the cursor
 * onto a row first.
 */
package com.dorrira.MyDroidLib.orm.core;

import android.database.Cursor;

import com.dorrira.MyDroidLib.orm.core.annotation.MyColumn;

import java.lang.reflect.Field;

public class InstanceBuilder {

	/**
	 * Sets each MyColumn field and the id field from the column of its name, when the query
	 * selected that column and it is not NULL.
	 */
	public static void buildInstance(Cursor cursor, Object instance, Field[] fs, String idColumName) throws IllegalAccessException {
		for (Field field : fs) {
			String columnName = ClassAnalysis.columnName(field);
			// The id field carries no MyColumn, so it is let in by matching the id column name.
			if (!field.isAnnotationPresent(MyColumn.class) && !columnName.equals(idColumName)) {
				continue;
			}
			int index = cursor.getColumnIndex(columnName);
			// A column missing from the projection (index -1) or holding NULL is skipped, leaving
			// the field at its initial value; a partial select therefore gives 0 for an unselected
			// int.
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			// Opens private fields to reflection.
			field.setAccessible(true);
			field.set(instance, read(cursor, index, field.getType()));
		}
	}

	/**
	 * Maps the field type to a typed cursor getter; any type not listed, String included, is read
	 * as text.
	 */
	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == boolean.class || type == Boolean.class) {
			// Booleans are stored as integers, so any non-zero value reads as true.
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == byte[].class) {
			return cursor.getBlob(index);
		}
		return cursor.getString(index);
	}
}
