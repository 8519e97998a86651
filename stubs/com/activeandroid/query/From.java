/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry here): a SELECT over
 * one Model table, with an optional WHERE clause (arguments bound to its '?'s) and ORDER BY.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class From {
    private final Class<? extends Model> type;
    private String where;
    private String[] args;
    private String orderBy;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        where = clause;
        this.args = new String[args.length];
        // Booleans are bound as "true"/"false" text; ActiveAndroid binds them as 1/0, which is how
        // Boolean columns are stored.
        for (int i = 0; i < args.length; i++) this.args[i] = String.valueOf(args[i]);
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return query("");
    }

    /** The first row, or null. */
    public <T extends Model> T executeSingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        return executeSingle() != null;
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String limit) {
        String sql = "SELECT * FROM " + Model.tableName(type) + (where == null ? "" : " WHERE " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy) + limit;
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = Model.database(type).rawQuery(sql, args)) {
            while (cursor.moveToNext()) rows.add((T) Model.load(type, cursor));
        }
        return rows;
    }
}
