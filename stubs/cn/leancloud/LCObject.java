/*
 * Stand-in for the LeanCloud storage SDK (cn.leancloud, not served by any registry here): one row
 * of a cloud class, saved on this device (see LeanCloud). Dates are kept as milliseconds.
 */
package cn.leancloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import io.reactivex.Observable;

public class LCObject {
    final String className;
    JSONObject data;

    public LCObject(String className) {
        this(className, new JSONObject());
    }

    LCObject(String className, JSONObject data) {
        this.className = className;
        this.data = data;
    }

    public String getObjectId() {
        return getString("objectId");
    }

    public void setObjectId(String id) {
        put("objectId", id);
    }

    public void put(String key, Object value) {
        if (value instanceof Date) value = ((Date) value).getTime();
        else if (value instanceof LCObject) value = ((LCObject) value).data;
        try {
            data.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void increment(String key) {
        // This writes the local value plus one, which save then puts over the row; the SDK sends
        // an increment that the server adds to the stored count.
        put(key, data.optLong(key) + 1);
    }

    public String getString(String key) {
        return data.isNull(key) ? null : data.optString(key);
    }

    public boolean getBoolean(String key) {
        return data.optBoolean(key);
    }

    public int getInt(String key) {
        return data.optInt(key);
    }

    public long getLong(String key) {
        return data.optLong(key);
    }

    public Date getDate(String key) {
        return data.isNull(key) ? null : new Date(data.optLong(key));
    }

    public LCObject getLCObject(String key) {
        JSONObject row = data.optJSONObject(key);
        return row == null ? null : new LCObject(className, row);
    }

    /** Saves at subscription and then emits this object, which carries its id from then on. */
    public Observable<LCObject> saveInBackground() {
        return Observable.fromCallable(() -> {
            LeanCloud.save(this);
            return this;
        });
    }
}
