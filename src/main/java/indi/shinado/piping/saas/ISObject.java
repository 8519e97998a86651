package indi.shinado.piping.saas;

import java.util.Date;

/**
 * One record of a cloud-store table (see SaasFactory). Fields are put, then written with save;
 * a record that has an object id updates that record.
 */
public interface ISObject {
    boolean getBoolean(String key);

    Date getDate(String key);

    int getInt(String key);

    long getLong(String key);

    ISObject getObject(String key);

    String getObjectId();

    String getString(String key);

    void increment(String key);

    void put(String key, Object value);

    /**
     * On success the callback hears the record's object id.
     */
    void save(ISucceedCallback callback);

    /**
     * Once an id is set, save updates that record instead of adding one.
     */
    void setObjectId(String id);

    /** Names the table the record belongs to. */
    void setName(String name);
}
