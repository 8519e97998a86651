package indi.shinado.piping.account

import android.app.Activity
import android.content.Intent

/**
 * A way to sign in. init hands it the screen and the listener; login starts it, and the listener
 * hears the account it signed in with.
 */
abstract class AbsLogin {

    protected var activity: Activity? = null
    protected var listener: OnLoginResultListener? = null

    /**
     * Overrides must call super, or activity and listener stay null.
     */
    open fun init(activity: Activity, listener: OnLoginResultListener) {
        this.activity = activity
        this.listener = listener
    }

    abstract fun login()

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * This clears both references. A login after destroy has no activity and no listener.
     */
    open fun destroy() {
        activity = null
        listener = null
    }

    interface OnLoginResultListener {
        fun onFailed()

        /** type names the sign-in platform; info holds the account, with its platform id. */
        fun onSucceed(type: String?, info: UserInfo?, token: String?)
    }
}
