/*
 * Adapts a LeanCloud LCObject to the ISObject interface, forwarding reads and writes to the
 * wrapped object and turning the background save into a success or failure callback. A missing
 * date reads as the current time and a missing string as empty. The no-argument constructor leaves
 * no object wrapped, so setName must run before any other method.
 */
package com.ss.berris.saas;

import cn.leancloud.LCObject;

import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;

public class LeanCloudObject implements ISObject{

    /**
     * Replaced wholesale by setName; every other method reads or writes through it.
     */
    private LCObject object;

    public LeanCloudObject(LCObject object) {
        this.object = object;
    }

    @Override
    public boolean getBoolean(String key) {
        return object.getBoolean(key);
    }

    @Override
    public Date getDate(String key) {
        // A missing date is reported as the current time rather than null.
        Date date = object.getDate(key);
        if(date == null)
            date = new Date();
        return date;
    }

    @Override
    public int getInt(String key) {
        return object.getInt(key);
    }

    @Override
    public long getLong(String key) {
        return object.getLong(key);
    }

    @Override
    public ISObject getObject(String key) {
        // Nested objects are wrapped in a new adapter on each call.
        return new LeanCloudObject(object.getLCObject(key));
    }

    @Override
    public String getObjectId() {
        return object.getObjectId();
    }

    @Override
    public String getString(String key) {
        String r = object.getString(key);
        return r == null ? "" : r;
    }

    @Override
    public void increment(String key) {
        object.increment(key);
    }

    @Override
    public void put(String key, Object value) {
        object.put(key, value);
    }

    @Override
    public void save(final ISucceedCallback callback) {
        // The save runs in the background; onSucceed receives the saved object's id and onFail
        // receives the error message.
        object.saveInBackground().subscribe(new Observer<LCObject>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(LCObject LCObject) {
                String id = LCObject.getObjectId();
                // An empty id is passed on as null.
                if(id.isEmpty())
                    id = null;
                callback.onSucceed(id);
            }
            public void onError(Throwable throwable) { callback.onFail(throwable.getMessage());}
            public void onComplete() {}
        });
    }

    @Override
    public void setObjectId(String id) {
        this.object.setObjectId(id);
    }

    @Override
    public void setName(String name) {
        // Starts a fresh object of the named class, discarding any fields and id set before.
        this.object = new LCObject(name);
    }

    public LeanCloudObject() {
    }
}
