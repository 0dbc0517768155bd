/*
 * Callback through which a batch binds one entry at a time onto a shared statement, with
 * getBatchSize giving how many entries there are.
 */
package com.dorrira.MyDroidLib.orm.core;

import android.database.sqlite.SQLiteStatement;

public interface CompiledStatementSetter {

	/** Binds the values of the batch's entry at position. */
	void setValue(SQLiteStatement pstmt, int position);

	int getBatchSize();
}
