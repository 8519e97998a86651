/*
 * Reads every saved quick action from the database on each call, in no order set by the query.
 */
package indi.shinado.piping.pipes.impl.action.text;

import com.activeandroid.query.Select;

import java.util.List;

/**
 * The saved quick actions.
 */
public final class InstantRunFactory {

    private InstantRunFactory() {
    }

    public static List<InstantEntity> getInstantRun() {
        return new Select().from(InstantEntity.class).execute();
    }
}
