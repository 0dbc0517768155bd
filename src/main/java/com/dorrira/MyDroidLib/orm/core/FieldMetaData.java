/*
 * Immutable pairing of a column field with the entity's value for it: the unit ClassAnalysis
 * numbers and CompiledStatementBuilder binds.
 */
package com.dorrira.MyDroidLib.orm.core;

import java.lang.reflect.Field;

/**
 * A column's field and the value an entity holds in it, to be bound to a statement.
 */
public class FieldMetaData {

	private final Field field;
	/**
	 * May be null, which binds as SQL NULL.
	 */
	private final Object value;

	public FieldMetaData(Field field, Object value) {
		this.field = field;
		this.value = value;
	}

	public Field getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Prints as column=value, for example name=Ann.
		return ClassAnalysis.columnName(field) + "=" + value;
	}
}
