/*
 * Runs SQL against the database from TheDataBaseHelper. Batch inserts and batch updates each run
 * one compiled statement repeatedly inside a single transaction, with the CompiledStatementSetter
 * binding the values for entry i before each run. query maps every cursor row through a RowMapper
 * into a list. Each method opens the database and closes it in a finally block, along with the
 * statement or cursor, so no connection is kept between calls.
 */
package com.dorrira.MyDroidLib.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorrira.MyDroidLib.orm.core.CompiledStatementSetter;
import com.dorrira.MyDroidLib.orm.core.RowMapper;
import com.dorrira.MyDroidLib.orm.core.SqliteTemplate;
import com.dorrira.MyDroidLib.orm.core.TheDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MySqliteTemplate implements SqliteTemplate {
	
	private TheDataBaseHelper dbHelper;
	private Context mContext;
	
	public MySqliteTemplate(Context context, TheDataBaseHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.mContext = context;
	}

	public long[] batchInsert(String sql,
			CompiledStatementSetter statementSetter){
		// One slot per batch entry; getBatchSize is also read on each loop test, so it must stay
		// the same for the whole batch.
		long[] record_ids = new long[statementSetter.getBatchSize()];
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		SQLiteStatement stat = database.compileStatement(sql);
		database.beginTransaction();
		try {
			for(int i = 0; i < statementSetter.getBatchSize(); i++){
				statementSetter.setValue(stat, i);
				// executeInsert returns the new row ID, or -1 if that insert failed.
				record_ids[i] = stat.executeInsert();
			}
			// Without this call endTransaction rolls back, so an exception from the setter or the
			// statement discards the whole batch.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			stat.close();
			database.close();
		}
		return record_ids;
	}

	@Override
	public long[] batchUpdate(String sql, CompiledStatementSetter statementSetter) {
		long[] record_ids = new long[statementSetter.getBatchSize()];
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		SQLiteStatement stat = database.compileStatement(sql);
		database.beginTransaction();
		try {
			for(int i = 0; i < statementSetter.getBatchSize(); i++){
				statementSetter.setValue(stat, i);
				// Stores the number of rows each entry affected, not a row ID.
				record_ids[i] = stat.executeUpdateDelete();
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			stat.close();
			database.close();
		}
		return record_ids;
	}
	
	public List<Object> query(String sql_query,String[] queryParams,int[] queryParamsTypes,RowMapper rowMapper){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// queryParams are bound to the ? placeholders in order.
			Cursor cursor = db.rawQuery(sql_query, queryParams);
			List<Object> results = new ArrayList<Object>();   
			int rowNum = 0;
			try {
				while(cursor.moveToNext()){
					// rowNum counts from 0 in cursor order.
					results.add(rowMapper.mapRow(cursor, rowNum++));
				}
			} finally {
				cursor.close();
				db.close();
			}
			return results;
	}
	
	
	

}
