/*
 * Writes the SQLite statement text for an entity table from reflected fields: a CREATE TABLE with
 * column types and constraints, plus an INSERT and an UPDATE with ? placeholders.
 */
package com.dorrira.MyDroidLib.orm.core.sql;

import com.dorrira.MyDroidLib.orm.core.ClassAnalysis;
import com.dorrira.MyDroidLib.orm.core.JavaDataTypes;
import com.dorrira.MyDroidLib.orm.core.annotation.MyColumn;
import com.mycomm.IProtocol.sql.annotation.MyTable;

import java.lang.reflect.Field;

/**
 * Builds the statements over ClassAnalysis.dataFields, so their ? follow the order in which
 * ClassAnalysis binds the values. The id column is an INTEGER PRIMARY KEY AUTOINCREMENT: inserts
 * leave it out and updates bind it last.
 */
public class SqliteSqlBuilder implements SqlBuilder {

	/**
	 * Holds no state, so one shared instance serves all callers.
	 */
	private static final SqliteSqlBuilder sqlBuilder = new SqliteSqlBuilder();

	private SqliteSqlBuilder() {
	}

	public static SqlBuilder getSqlBuilderInstance() {
		return sqlBuilder;
	}

	@Override
	public String doCreateTable(String tableName, MyTable myTable, Field[] fields) {
		// IF NOT EXISTS makes repeated calls harmless. Example: table person with id column id and
		// fields name (not nullable) and age gives CREATE TABLE IF NOT EXISTS person (id INTEGER
		// PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `age` INTEGER).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (").append(myTable.IdColumnName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : ClassAnalysis.dataFields(fields)) {
			MyColumn column = field.getAnnotation(MyColumn.class);
			// An explicit ColumnType wins; JNull falls back to the field's Java type.
			JavaDataTypes type = column.ColumnType() == JavaDataTypes.JNull ? JavaDataTypes.of(field.getType()) : column.ColumnType();
			// Column names are backquoted, so names that are SQL keywords still work.
			sql.append(", `").append(ClassAnalysis.columnName(field)).append("` ").append(type.getSqliteType());
			if (!column.isColumnNullable()) {
				sql.append(" NOT NULL");
			}
			if (column.isColumnUnique()) {
				sql.append(" UNIQUE");
			}
			if (!"".equals(column.ColumnDefaultValue())) {
				// The default is always written as a quoted text literal with single quotes
				// doubled, so a'b becomes 'a''b'.
				sql.append(" DEFAULT '").append(column.ColumnDefaultValue().replace("'", "''")).append("'");
			}
		}
		return sql.append(")").toString();
	}

	@Override
	public String doInsertInToTable(String tableName, Field[] fields) {
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (Field field : ClassAnalysis.dataFields(fields)) {
			// An empty buffer marks the first column, which gets no leading comma. Example: name,
			// age, note give INSERT INTO person (`name`, `age`, `note`) VALUES (?, ?, ?).
			columns.append(columns.length() == 0 ? "`" : ", `").append(ClassAnalysis.columnName(field)).append("`");
			values.append(values.length() == 0 ? "?" : ", ?");
		}
		return "INSERT INTO " + tableName + " (" + columns + ") VALUES (" + values + ")";
	}

	@Override
	public String doUpdateTable(String tableName, Field[] fields, String idColumName) {
		StringBuilder sql = new StringBuilder("UPDATE ").append(tableName).append(" SET ");
		for (Field field : ClassAnalysis.dataFields(fields)) {
			sql.append("`").append(ClassAnalysis.columnName(field)).append("` = ?,");
		}
		// Removes the comma after the last assignment. Example: UPDATE person SET `name` = ?,`age`
		// = ?,`note` = ? WHERE id = ?, with the id bound fourth.
		sql.deleteCharAt(sql.length() - 1);
		return sql.append(" WHERE ").append(idColumName).append(" = ?").toString();
	}
}
