// Stand-in for the outside library IProtocol (com.mycomm.IProtocol), which no registry serves here.
package com.mycomm.IProtocol.sql.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The table an entity class is stored in, and its id column. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MyTable {
    String TableName();

    String IdColumnName() default "id";
}
