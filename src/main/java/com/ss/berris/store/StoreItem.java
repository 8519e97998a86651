package com.ss.berris.store;

import com.activeandroid.Model;

import java.io.Serializable;

/** Something the store sells (a theme): a stored row with its price, sku and server id. */
public abstract class StoreItem extends Model implements Serializable {

    public abstract long getLastUpdateTime();

    public abstract int getItemType();

    public abstract boolean isFree();

    public abstract void setPrice(String price);

    public abstract String pricing();

    /** The item was bought: it becomes free. */
    public abstract void purchased();

    public abstract String getSku();

    public abstract int getServerId();

    public boolean isAvailable() {
        // Every item is available unless a subclass says otherwise.
        return true;
    }

    /** Takes the newer fields of obj; true when something changed. */
    public boolean updateFrom(Object obj) {
        // By default nothing is taken and nothing counts as changed.
        return false;
    }
}
