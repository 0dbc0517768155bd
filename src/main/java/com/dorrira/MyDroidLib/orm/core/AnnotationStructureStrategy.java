/*
 * Immutable holder for what AnnotationParser reads, where either relation field may be null when
 * the class has none.
 */
package com.dorrira.MyDroidLib.orm.core;

import java.lang.reflect.Field;

/**
 * What AnnotationParser reads off an entity class.
 */
public class AnnotationStructureStrategy {

	private final String tableName;
	private final String idColumName;
	/**
	 * Null when the class has no MyOneToOne field; likewise the next field for MyOneToMany.
	 */
	private final Field fieldOneToOne;
	private final Field fieldOneToMany;

	public AnnotationStructureStrategy(String tableName, String idColumName, Field fieldOneToOne, Field fieldOneToMany) {
		this.tableName = tableName;
		this.idColumName = idColumName;
		this.fieldOneToOne = fieldOneToOne;
		this.fieldOneToMany = fieldOneToMany;
	}

	public String getTableName() {
		return tableName;
	}

	public String getIdColumName() {
		return idColumName;
	}

	public Field getFieldOneToOne() {
		return fieldOneToOne;
	}

	public Field getFieldOneToMany() {
		return fieldOneToMany;
	}

	@Override
	public String toString() {
		// Null relation fields print as "null".
		return "table " + tableName + ", id " + idColumName + ", oneToOne " + fieldOneToOne + ", oneToMany " + fieldOneToMany;
	}
}
