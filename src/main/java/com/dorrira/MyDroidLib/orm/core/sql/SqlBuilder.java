/*
 * Builds the CREATE TABLE, INSERT and UPDATE text for an entity's table from its reflected fields.
 */
package com.dorrira.MyDroidLib.orm.core.sql;

import com.mycomm.IProtocol.sql.annotation.MyTable;

import java.lang.reflect.Field;

public interface SqlBuilder {

	String doCreateTable(String tableName, MyTable myTable, Field[] fields);

	String doInsertInToTable(String tableName, Field[] fields);

	String doUpdateTable(String tableName, Field[] fields, String idColumName);
}
