package indi.shinado.piping.pipes.impl.action;

import android.app.admin.DeviceAdminReceiver;

/** The device admin that SLockPipe asks for, to lock the screen (res/xml/device_admin.xml). */
public class LockAdminReceiver extends DeviceAdminReceiver {
}
