package com.dorrira.MyDroidLib.orm.core.annotation;

import com.dorrira.MyDroidLib.orm.core.JavaDataTypes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for class fields which has one to one relation with table field
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface MyColumn {
	/**Name of the column*/
	String ColumnName() default "";
	/**Type of the column*/
	JavaDataTypes ColumnType() default JavaDataTypes.JNull;
	/**Default value of the column*/
	String ColumnDefaultValue() default "";
	/**set column as nullable or not*/
	boolean isColumnNullable() default true;
	/**set column as unique or not*/
	boolean isColumnUnique() default false;
}
