/*
 * Stand-in for the LeanCloud storage SDK (cn.leancloud, not served by any registry here): the
 * cloud tables live on this device. Each class (table) is one JSON entry of the "leancloud"
 * preferences, keyed by object id; before initialize names the app they are kept in memory only.
 * Nothing goes over the network.
 */
package cn.leancloud;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class LeanCloud {
    private static SharedPreferences prefs;
    private static final Map<String, JSONObject> tables = new HashMap<>();

    private LeanCloud() {
    }

    public static synchronized void initialize(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("leancloud", Context.MODE_PRIVATE);
        tables.clear();
    }

    /** The rows of a class, keyed by object id. */
    static synchronized JSONObject table(String className) {
        JSONObject table = tables.get(className);
        if (table == null) {
            try {
                table = new JSONObject(prefs == null ? "{}" : prefs.getString(className, "{}"));
            } catch (JSONException e) {
                table = new JSONObject();
            }
            tables.put(className, table);
        }
        return table;
    }

    /** A copy of a row, so that changing an object leaves the table alone until it is saved. */
    static JSONObject copy(JSONObject row) {
        try {
            return new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the object's fields over its stored row (a new row when it has no id yet), stamps
     * createdAt/updatedAt, and refreshes the object from the row.
     */
    static synchronized void save(LCObject object) throws JSONException {
        JSONObject table = table(object.className);
        long now = System.currentTimeMillis();
        String id = object.getObjectId();
        JSONObject row = id == null ? null : table.optJSONObject(id);
        if (row == null) {
            if (id == null) id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            row = new JSONObject().put("objectId", id).put("createdAt", now);
        }
        for (Iterator<String> keys = object.data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            row.put(key, object.data.get(key));
        }
        row.put("updatedAt", now);
        table.put(id, row);
        object.data = copy(row);
        if (prefs != null) prefs.edit().putString(object.className, table.toString()).apply();
    }
}
