package indi.shinado.piping.pipes.impl.action;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.R;

/**
 * "slock": turns the screen off and locks the device. The first time it asks for the device
 * admin right; the host (BaseHome, request 1023) locks when that is granted.
 */
public class SLockPipe extends SimpleActionPipe {
    /**
     * Must equal the request code the host checks before it locks on grant.
     */
    private static final int ADMIN_REQUEST_CODE = 1023;

    public SLockPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "slock";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, LockAdminReceiver.class);
        // lockNow needs the admin right; without it this run only asks and does not lock.
        if (dpm.isAdminActive(admin)) {
            dpm.lockNow();
        } else {
            // Started for a result, so the context must be an Activity for the answer to reach the
            // host.
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                    .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
            ((Activity) context).startActivityForResult(intent, ADMIN_REQUEST_CODE);
        }
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_locked;
    }
}
