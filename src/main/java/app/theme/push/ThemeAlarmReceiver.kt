package app.theme.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The "new theme" alarm (AlarmHelper): shows a pending store theme as a notification. */
class ThemeAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An alarm intent without a "from" extra is reported as coming from "alarm".
        ThemePushHandler().showPendingTheme(context, intent.getStringExtra("from") ?: "alarm")
    }
}
