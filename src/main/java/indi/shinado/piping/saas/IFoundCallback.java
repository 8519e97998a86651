package indi.shinado.piping.saas;

import java.util.List;

/** The outcome of ISQuery.find. */
public interface IFoundCallback {
    void found(List<ISObject> list);

    /**
     * Called instead of found when the query fails.
     */
    void onFailed(String message);
}
