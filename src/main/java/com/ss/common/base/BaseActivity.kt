package com.ss.common.base

import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import com.ss.common.Logger

/**
 * The base of the app's own screens: an AppCompat activity with a debug log under its class name,
 * and permission requests and started activities that answer a callback.
 */
open class BaseActivity : AppCompatActivity() {

    private var permissionCallback: ((Boolean, Any?) -> Unit)? = null
    private var resultCallback: ((Int, Intent?) -> Unit)? = null

    open fun log(message: String?) {
        Logger.d(javaClass.simpleName, message)
    }

    /** then hears whether every permission is granted (at once when they already are). */
    fun askPermissions(permissions: Array<String>, then: (granted: Boolean, Any?) -> Unit) {
        if (permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            then(true, null)
            return
        }
        permissionCallback = then
        requestPermissions(permissions, REQUEST_PERMISSIONS)
    }

    /** Starts intent; then hears its result code and data. */
    fun launchForResult(intent: Intent, then: (resultCode: Int, data: Intent?) -> Unit) {
        resultCallback = then
        startActivityForResult(intent, REQUEST_RESULT)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSIONS) {
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            permissionCallback?.invoke(granted, permissions)
            permissionCallback = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_RESULT) {
            resultCallback?.invoke(resultCode, data)
            resultCallback = null
        }
    }

    private companion object {
        const val REQUEST_PERMISSIONS = 4101
        const val REQUEST_RESULT = 4102
    }
}
