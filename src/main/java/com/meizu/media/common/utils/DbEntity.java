/*
 * Base class and runtime annotations that map entity fields to database columns and entity classes
 * to tables, plus a Factory that creates instances.
 */
package com.meizu.media.common.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class DbEntity {
    public static final String[] DEFAULT_PROJECTION = new String[]{"_id"};
    /**
     * Every entity inherits rowId, mapped to the "_id" column and starting at 0.
     * DEFAULT_PROJECTION lists only that column.
     */
    @Column(columnName = "_id")
    public long rowId = 0;

    /**
     * RUNTIME retention lets reflection read these attributes while the app runs.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Column {
        String columnName();

        String defaultValue() default "";

        boolean indexed() default true;

        boolean notNull() default false;

        boolean primaryKey() default false;

        boolean unique() default false;
    }

    public interface Factory<T extends DbEntity> {
        T create();
    }

    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Table {
        String tableName();
    }
}
