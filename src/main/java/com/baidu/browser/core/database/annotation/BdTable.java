package com.baidu.browser.core.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table a data model is stored in, and the database file that holds it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BdTable {
    /**
     * The table name; it must be a valid SQLite identifier.
     */
    String name();

    String storeddb();

    String[] uniqueGroup() default {};
}
