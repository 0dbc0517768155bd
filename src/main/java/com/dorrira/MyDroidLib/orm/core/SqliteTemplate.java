/*
 * Runs SQL on the library's database: batches that bind each entry through a
 * CompiledStatementSetter, and queries whose rows a RowMapper turns into objects.
 */
package com.dorrira.MyDroidLib.orm.core;

import java.util.List;

public interface SqliteTemplate {

	/** Gives the new row id of each batch index. */
	long[] batchInsert(String sql, CompiledStatementSetter statementSetter);

	/** Gives the count of rows changed by each batch index. */
	long[] batchUpdate(String sql, CompiledStatementSetter statementSetter);

	/** Gives one element a row, as the rowMapper makes it. */
	List query(String sql_query, String[] queryParams, int[] queryParamsTypes, RowMapper rowMapper);
}
