/*
 * Marks a data model field as a column and gives its name, its value kind, and its key,
 * constraint, default and index settings.
 */
package com.baidu.browser.core.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A column of the table, declared on a field of the data model.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BdDbColumn {
    /**
     * The kind of value a column holds; each column names exactly one of these six.
     */
    enum TYPE {
        INTEGER, LONG, BLOB, TEXT, SHORT, FLOAT
    }

    String name();

    TYPE type();

    boolean primaryKey() default false;

    boolean autoIncrement() default false;

    boolean notNull() default false;

    boolean unique() default false;

    boolean hasDefault() default false;

    String defaultText() default "";

    double defaultValue() default 0;

    boolean index() default false;

    String indexName() default "";

    String[] indexGroups() default {};

    String primaryKeyGroup() default "";
}
