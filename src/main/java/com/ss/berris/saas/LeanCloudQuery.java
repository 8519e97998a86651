/*
 * Adapts a LeanCloud LCQuery to the ISQuery interface. Condition methods add to the wrapped query
 * and return this adapter for chaining, while and and or build a new adapter from several queries.
 * find runs the query in the background and reports the rows, each wrapped as a LeanCloudObject,
 * or the error message. The no-argument constructor leaves no query, so setName must set the class
 * first.
 */
package com.ss.berris.saas;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.ss.common.Logger;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISQuery;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LeanCloudQuery implements ISQuery{

    /**
     * Read directly by and and or from each argument; replaced by setName.
     */
    public LCQuery<LCObject> query;

    public LeanCloudQuery(LCQuery<LCObject> query) {
        this.query = query;
    }

    private void log(String e){
        Logger.d(LeanCloudQuery.class.getSimpleName(), e);
    }

    @Override
    public ISQuery and(ISQuery... queries) {
        List<LCQuery<LCObject>> list = new ArrayList<>();
        for (ISQuery query:queries){
            LeanCloudQuery o = (LeanCloudQuery) query;
            list.add(o.query);
        }
        return new LeanCloudQuery(LCQuery.and(list));
    }

    @Override
    public ISQuery equalTo(String name, Object value) {
        query.whereEqualTo(name, value);
        return this;
    }

    @Override
    public void find(final IFoundCallback callback) {
        // Runs in the background; rows and errors arrive through the callback, not through a
        // return value.
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<LCObject> LCObjects) {
                List<ISObject> list = new ArrayList<>();
                // A null list is reported as an empty list, so found always receives a non-null
                // list.
                if(LCObjects != null){
                    for (LCObject object:LCObjects){
                        list.add(new LeanCloudObject(object));
                    }
                }
                callback.found(list);
            }
            // The error is logged, and its message is passed to onFailed.
            public void onError(Throwable throwable) {
                log("failed because: " + throwable.getMessage());
                callback.onFailed(throwable.getMessage());
            }
            public void onComplete() {}
        });
    }

    @Override
    public ISQuery greaterThan(String name, Object current) {
        query.whereGreaterThan(name, current);
        return this;
    }

    @Override
    public ISQuery lessThan(String name, Object value) {
        query.whereLessThan(name, value);
        return this;
    }

    @Override
    public ISQuery like(String name, String value) {
        // whereMatches treats value as a regular expression.
        query.whereMatches(name, value);
        return this;
    }

    @Override
    public ISQuery limit(int count) {
        query.limit(count);
        return this;
    }

    @Override
    public ISQuery notEqualTo(String key, Object value) {
        query.whereNotEqualTo(key, value);
        return this;
    }

    @Override
    public ISQuery or(ISQuery... queries) {
        List<LCQuery<LCObject>> list = new ArrayList<>();
        for (ISQuery query:queries){
            LeanCloudQuery o = (LeanCloudQuery) query;
            list.add(o.query);
        }
        return new LeanCloudQuery(LCQuery.or(list));
    }

    @Override
    public ISQuery orderByDescending(String key) {
        query.orderByDescending(key);
        return this;
    }

    @Override
    public void setName(String name) {
        // Replaces the wrapped query with a fresh one for the named class, dropping any
        // conditions, limit and ordering added earlier.
        query = LCQuery.getQuery(name);
    }

    public LeanCloudQuery() {}
}
