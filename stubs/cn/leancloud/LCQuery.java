/*
 * Stand-in for the LeanCloud storage SDK (cn.leancloud, not served by any registry here): a query
 * over the rows of a cloud class kept on this device (see LeanCloud). Numbers and dates compare
 * by value, everything else by its text.
 */
package cn.leancloud;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import io.reactivex.Observable;

public class LCQuery<T extends LCObject> {
    private final String className;
    private final List<Predicate<LCObject>> conditions = new ArrayList<>();
    private String descending;
    /**
     * Without a call to limit, -1 returns every matching row, unlike the LeanCloud service, which
     * returns at most 100 rows when a query sets no limit.
     */
    private int limit = -1;

    public LCQuery(String className) {
        this.className = className;
    }

    public static <T extends LCObject> LCQuery<T> getQuery(String className) {
        return new LCQuery<>(className);
    }

    public static <T extends LCObject> LCQuery<T> and(List<LCQuery<T>> queries) {
        LCQuery<T> query = new LCQuery<>(queries.get(0).className);
        query.conditions.add(o -> queries.stream().allMatch(q -> q.matches(o)));
        return query;
    }

    public static <T extends LCObject> LCQuery<T> or(List<LCQuery<T>> queries) {
        LCQuery<T> query = new LCQuery<>(queries.get(0).className);
        query.conditions.add(o -> queries.stream().anyMatch(q -> q.matches(o)));
        return query;
    }

    /** Compares the row's value with value; null when the row has none. */
    private static Integer compare(LCObject o, String key, Object value) {
        Object stored = o.data.opt(key);
        if (stored == null || stored == JSONObject.NULL) return null;
        if (value instanceof Date) value = ((Date) value).getTime();
        if (stored instanceof Number && value instanceof Number)
            return Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue());
        return String.valueOf(stored).compareTo(String.valueOf(value));
    }

    private LCQuery<T> where(String key, Object value, Predicate<Integer> test) {
        conditions.add(o -> {
            Integer c = compare(o, key, value);
            return c != null && test.test(c);
        });
        return this;
    }

    public LCQuery<T> whereEqualTo(String key, Object value) {
        return where(key, value, c -> c == 0);
    }

    public LCQuery<T> whereNotEqualTo(String key, Object value) {
        conditions.add(o -> {
            Integer c = compare(o, key, value);
            return c == null || c != 0;
        });
        return this;
    }

    public LCQuery<T> whereGreaterThan(String key, Object value) {
        return where(key, value, c -> c > 0);
    }

    public LCQuery<T> whereLessThan(String key, Object value) {
        return where(key, value, c -> c < 0);
    }

    public LCQuery<T> whereMatches(String key, String regex) {
        conditions.add(o -> o.getString(key) != null && Pattern.compile(regex).matcher(o.getString(key)).find());
        return this;
    }

    public LCQuery<T> limit(int count) {
        limit = count;
        return this;
    }

    public LCQuery<T> orderByDescending(String key) {
        descending = key;
        return this;
    }

    private boolean matches(LCObject o) {
        for (Predicate<LCObject> condition : conditions) if (!condition.test(o)) return false;
        return true;
    }

    @SuppressWarnings("unchecked")
    private List<T> find() {
        List<T> found = new ArrayList<>();
        JSONObject table = LeanCloud.table(className);
        for (Iterator<String> ids = table.keys(); ids.hasNext(); ) {
            LCObject o = new LCObject(className, LeanCloud.copy(table.optJSONObject(ids.next())));
            if (matches(o)) found.add((T) o);
        }
        if (descending != null)
            found.sort((a, b) -> {
                Integer c = compare(b, descending, a.data.opt(descending));
                return c == null ? 0 : c;
            });
        return limit >= 0 && found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /** Runs the query at subscription and emits the matching rows (a list, possibly empty). */
    public Observable<List<T>> findInBackground() {
        return Observable.fromCallable(this::find);
    }
}
