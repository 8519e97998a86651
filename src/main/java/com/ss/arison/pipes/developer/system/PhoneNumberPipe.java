/*
 * Asks the console for the permission that reads the phone number. Only when the result arrives
 * does it output either the line-1 number from TelephonyManager or a refusal message.
 */
package com.ss.arison.pipes.developer.system;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/** Outputs the phone number of the device, once the user lets the app read it. */
public class PhoneNumberPipe extends SimpleActionPipe {

    public PhoneNumberPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "phone number";
    }

    @Override
    protected void doExecute(Pipe pipe, final OutputCallback callback) {
        // From API 26, READ_PHONE_NUMBERS is enough to read the number; older versions need
        // READ_PHONE_STATE.
        String permission = Build.VERSION.SDK_INT >= 26
                ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
        console.requestPermission(new String[]{permission}, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, boolean shouldShowRationale) {
                // shouldShowRationale is not used, so any refusal outputs the same fixed message.
                callback.onOutput(granted ? number() : "phone number: not permitted to read it");
            }
        });
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String number() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can give null or an empty string when the SIM does not store the number;
        // both cases give the same message.
        String number = manager == null ? null : manager.getLine1Number();
        return number == null || number.isEmpty() ? "phone number: the SIM does not tell it" : number;
    }
}
