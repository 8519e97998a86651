/*
 * Lets a launcher list its quick actions and rebuild that list on request.
 */
package indi.shinado.piping.bridge;

import java.util.ArrayList;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

/** A launcher with quick actions. */
public interface IInstantRun {

    ArrayList<InstantEntity> getInstantRunnable();

    void updateInstantRuns();
}
