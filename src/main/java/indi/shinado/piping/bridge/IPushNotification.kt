package indi.shinado.piping.bridge

/** A launcher that shows a push in its console; onClick opens it. */
interface IPushNotification {

    /**
     * title, message, icon and banner are nullable, like FcmPayload's fields.
     */
    fun displayNotification(title: String?, message: String?, icon: String?, banner: String?, style: Int,
                            onClick: () -> Unit)
}
