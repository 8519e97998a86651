package indi.shinado.piping.saas;

/**
 * A query over one cloud-store table (see SaasFactory). The conditions change this query and
 * return it; find hands the matching records to the callback.
 */
public interface ISQuery {
    ISQuery and(ISQuery... queries);

    ISQuery or(ISQuery... queries);

    ISQuery equalTo(String name, Object value);

    ISQuery notEqualTo(String key, Object value);

    ISQuery greaterThan(String name, Object value);

    ISQuery lessThan(String name, Object value);

    ISQuery like(String name, String value);

    ISQuery limit(int count);

    ISQuery orderByDescending(String key);

    /**
     * The records arrive through the callback, not as a return value.
     */
    void find(IFoundCallback callback);

    /** Names the table to query. */
    void setName(String name);
}
