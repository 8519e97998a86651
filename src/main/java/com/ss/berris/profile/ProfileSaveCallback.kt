package com.ss.berris.profile

import indi.shinado.piping.saas.ISucceedCallback

/**
 * The save result is dropped either way. Nothing retries or tells the user.
 */
internal class ProfileSaveCallback : ISucceedCallback {
    override fun onFail(msg: String?) {
        // failures are ignored
    }

    override fun onSucceed(msg: String?) {
        // no follow-up needed
    }
}
