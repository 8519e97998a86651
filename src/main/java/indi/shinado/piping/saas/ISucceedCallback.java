package indi.shinado.piping.saas;

/** The outcome of ISObject.save: the record's object id, or why it failed. */
public interface ISucceedCallback {
    /**
     * The id of the saved record, whether new or updated.
     */
    void onSucceed(String objectId);

    void onFail(String message);
}
