package indi.shinado.piping.pipes.impl.action;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.provider.Settings;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "bluetooth": asks to turn Bluetooth on when it is off; when it is on (apps may not turn it
 * off), or the request is not permitted, opens the Bluetooth settings.
 */
public class BluetoothPipe extends SimpleActionPipe {

    public BluetoothPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "bluetooth";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // Null on devices without Bluetooth, as is the adapter below.
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            callback.onOutput("bluetooth: not available");
            return;
        }
        try {
            if (!adapter.isEnabled()) {
                // Returns here. The settings open only when Bluetooth is already on or the check
                // throws.
                context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        } catch (SecurityException e) {
            // Android 12 on asks for BLUETOOTH_CONNECT first: the settings do it by hand.
        }
        // Also reached after a SecurityException from isEnabled or the enable request.
        context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
