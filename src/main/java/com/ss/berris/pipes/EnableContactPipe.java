/*
 * One-shot action that asks for the contact and call permissions and, if they are granted, adds a
 * contact search pipe with id 1 to the running pipe manager. The item removes itself from its
 * folder whatever the answer.
 */
package com.ss.berris.pipes;

import android.Manifest;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;

import com.ss.berris.res.PipeStringResources;

import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.search.ContactPipe;

@Deprecated
public class EnableContactPipe extends GhostActionPipe {
    public EnableContactPipe(int id) {
        super(id);
    }

    /**
     * Each call creates a fresh ContactPipe with id 1, the same id ContactAwarePipesLoader uses
     * for contacts.
     */
    private BasePipe getContactPipe() {
        return new ContactPipe(1);
    }

    private void loadContactPipe() {
        Logger.d("DefaultLauncher", "loadContactPipe");
        BasePipe pipe = getContactPipe();
        // The new pipe receives this pipe's ipManager before being added; the load listener
        // ignores the result count.
        pipe.setIpManager(ipManager);
        getPipeManager().addNewPipe(pipe, context.getPackageName(), new BasePipe.OnItemsLoadedListener() {
            @Override
            public void onItemsLoaded(BasePipe pipe, int resultsSize) {

            }
        });
    }

    @Override
    protected void doExecute(final Pipe item, final BasePipe.OutputCallback callback) {
        // removeFromFolder is called right after requestPermission, outside the callback, so the
        // item leaves its folder regardless of the permission result.
        console.requestPermission(new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.CALL_PHONE
                }
                , new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean permissionGranted, boolean fromService) {
                        Logger.d("DefaultLauncher", "permissionGranted? " + permissionGranted);
                        // A denied request does nothing beyond the log line, so the contact pipe
                        // is added only on grant.
                        if (permissionGranted) {
                            loadContactPipe();
                        }
                    }
                });

        ((PipeManager) getPipeManager()).removeFromFolder(item);
    }

    @Override
    public String getDisplayName() {
        return context.getString(PipeStringResources.p_enable_contact);
    }
}
