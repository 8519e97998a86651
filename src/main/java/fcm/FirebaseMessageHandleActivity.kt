package fcm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.common.Logger

/**
 * Opens a tapped push: starts the app's launch screen with the push's flag, which is handed on
 * to Home, and closes. Nothing is fetched: a push only carries what it was made with.
 */
class FirebaseMessageHandleActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? turns a missing or differently typed extra into null, and the flag then falls back
        // to a plain notification.
        val payload = intent.getSerializableExtra("payload") as? FcmPayload
        Logger.d("Push", "opened: ${payload?.id}")
        // This is null when the package has no launcher activity. Nothing starts then, but
        // finish() still runs.
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(it.putExtra("flag", payload?.flag ?: FcmPayload.notificationFlag()))
        }
        finish()
    }

    companion object {
        fun createIntent(context: Context, payload: FcmPayload): Intent =
            Intent(context, FirebaseMessageHandleActivity::class.java).putExtra("payload", payload)

        fun newIntent(context: Context, payload: FcmPayload) = createIntent(context, payload)
    }
}
