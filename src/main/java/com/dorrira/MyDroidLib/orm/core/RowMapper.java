/*
 * Turns the cursor's current row, numbered rowNum, into one result object.
 */
package com.dorrira.MyDroidLib.orm.core;

import android.database.Cursor;

public interface RowMapper<T> {

	T mapRow(Cursor cursor, int rowNum);
}
