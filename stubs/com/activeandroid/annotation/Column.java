/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry here): marks a field
 * of a Model that is stored in the column of this name.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * This is required here; in ActiveAndroid it defaults to the field's name.
     */
    String name();
}
