/*
 * Turns an entity class's annotations into an AnnotationStructureStrategy: the table and id column
 * names from MyTable, plus the first one-to-one and one-to-many relation fields.
 */
package com.dorrira.MyDroidLib.orm.core;

import com.dorrira.MyDroidLib.orm.core.annotation.MyOneToMany;
import com.dorrira.MyDroidLib.orm.core.annotation.MyOneToOne;
import com.mycomm.IProtocol.sql.annotation.MyTable;

import java.lang.reflect.Field;

public class AnnotationParser {

	/**
	 * Reads the table and id column from the class's MyTable, and its first MyOneToOne and
	 * MyOneToMany fields, if any.
	 */
	public static AnnotationStructureStrategy LoadAnnotationStructureStrategy(Class clz) {
		// A class without MyTable leaves this null, and the return line then throws
		// NullPointerException, so every entity class must carry MyTable.
		MyTable myTable = (MyTable) clz.getAnnotation(MyTable.class);
		Field oneToOne = null;
		Field oneToMany = null;
		// getDeclaredFields skips inherited fields and gives no fixed order, so "first" means
		// first as this array returns it.
		for (Field field : clz.getDeclaredFields()) {
			// Once a field is found, later matches are ignored, so a second relation of the same
			// kind is never seen.
			if (oneToOne == null && field.isAnnotationPresent(MyOneToOne.class)) {
				oneToOne = field;
			}
			if (oneToMany == null && field.isAnnotationPresent(MyOneToMany.class)) {
				oneToMany = field;
			}
		}
		return new AnnotationStructureStrategy(myTable.TableName(), myTable.IdColumnName(), oneToOne, oneToMany);
	}
}
