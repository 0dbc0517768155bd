/*
 * Reflects over an entity's fields to pick the columns a statement binds and to pair each with the
 * value the entity holds. dataFields fixes the column order for the SQL, and the buildFieldsMap
 * forms number those same fields from 1 in a LinkedHashMap, so CompiledStatementBuilder binds
 * index n to the nth ?. Every id lookup goes back through AnnotationParser, so the entity class
 * must carry MyTable.
 */
package com.dorrira.MyDroidLib.orm.core;

import com.dorrira.MyDroidLib.orm.core.annotation.MyColumn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an entity's columns. Binding indexes start at 1 and follow the order of the SQL that
 * SqliteSqlBuilder and DefaultSession build from the same fields.
 */
public class ClassAnalysis {

	/** MyColumn's ColumnName, or the field's name when none is given. */
	public static String columnName(Field field) {
		MyColumn column = field.getAnnotation(MyColumn.class);
		// An empty ColumnName counts as none, so a bare @MyColumn maps to the field name; fields
		// without MyColumn, such as the id, also use their own name.
		return column == null || "".equals(column.ColumnName()) ? field.getName() : column.ColumnName();
	}

	/** The MyColumn fields other than the id, in the order given: the columns inserts and updates bind. */
	public static List<Field> dataFields(Field[] fields) {
		// The class is taken from the first field, so fields must be non-empty and from one class;
		// an empty array throws ArrayIndexOutOfBoundsException.
		String idColumName = AnnotationParser.LoadAnnotationStructureStrategy(fields[0].getDeclaringClass()).getIdColumName();
		List<Field> dataFields = new ArrayList<Field>();
		for (Field field : fields) {
			// The id is left out by comparing column names, so any MyColumn field whose column is
			// named like the id is skipped too.
			if (field.isAnnotationPresent(MyColumn.class) && !idColumName.equals(columnName(field))) {
				dataFields.add(field);
			}
		}
		return dataFields;
	}

	/** For an insert: every column but the id; a null value takes the column's default, if it has one. */
	public static Map<Integer, FieldMetaData> buildFieldsMap(Field[] fields, Object entity) {
		// With idLast false the map holds only data columns, numbered from 1, matching the
		// INSERT's ? list.
		Map<Integer, FieldMetaData> metas = buildFieldsMap(fields, entity, false);
		for (Map.Entry<Integer, FieldMetaData> meta : metas.entrySet()) {
			// Every entry here came through dataFields, so its MyColumn annotation is present.
			String defaultValue = meta.getValue().getField().getAnnotation(MyColumn.class).ColumnDefaultValue();
			// Only a null value is replaced; Field.get boxes a primitive such as int to 0, never
			// null, so only object-typed fields ever take the default. Example: note null with
			// default "none" binds "none".
			if (meta.getValue().getValue() == null && !"".equals(defaultValue)) {
				// setValue keeps the entry's index and its place in the map.
				meta.setValue(new FieldMetaData(meta.getValue().getField(), defaultValue));
			}
		}
		return metas;
	}

	/** For an update: every column but the id, then, with idLast, the id. */
	public static Map<Integer, FieldMetaData> buildFieldsMap(Field[] fields, Object entity, boolean idLast) {
		return buildFieldsMap(fields, entity, idLast, null);
	}

	/** For a half update: only the named columns in the order named, then, with idLast, the id. */
	public static Map<Integer, FieldMetaData> buildFieldsMap(Field[] fields, Object entity, boolean idLast, String[] colums) {
		List<Field> bound = new ArrayList<Field>();
		if (colums == null) {
			bound.addAll(dataFields(fields));
		} else {
			// The outer loop runs over the names, so the caller's order wins: "age,name" binds age
			// at 1 and name at 2; a name that matches no field is dropped without error.
			for (String colum : colums) {
				for (Field field : fields) {
					if (colum.equals(columnName(field))) {
						bound.add(field);
					}
				}
			}
		}
		if (idLast) {
			// The id field is found by column name on the entity's class and appended after the
			// data fields, to fill the WHERE id = ? that ends the UPDATE.
			String idColumName = AnnotationParser.LoadAnnotationStructureStrategy(entity.getClass()).getIdColumName();
			for (Field field : fields) {
				if (idColumName.equals(columnName(field))) {
					bound.add(field);
				}
			}
		}
		Map<Integer, FieldMetaData> metas = new LinkedHashMap<Integer, FieldMetaData>();
		try {
			for (Field field : bound) {
				// Opens private fields; without it get throws IllegalAccessException.
				field.setAccessible(true);
				// The index is size + 1, so indexes run 1, 2, 3 with no gaps. Example: fields
				// name, age, note with idLast give 1=name, 2=age, 3=note, 4=id.
				metas.put(metas.size() + 1, new FieldMetaData(field, field.get(entity)));
			}
		} catch (IllegalAccessException e) {
			// Wrapped unchecked so callers need not declare it.
			throw new RuntimeException(e);
		}
		return metas;
	}
}
