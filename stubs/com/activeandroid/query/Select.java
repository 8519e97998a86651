/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry here): the start of
 * a query, Select().from(Type.class)...
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
