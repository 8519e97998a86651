package fcm

import java.io.Serializable
import java.util.UUID

/**
 * What a push carries. icon and banner are picture URLs; flag says what Home does when the push
 * is opened (see FirebaseMessageHandleActivity).
 */
class FcmPayload(
    val id: String? = null,
    val title: String? = null,
    val text: String? = null,
    val trackId: String? = null,
    val icon: String? = null,
    val banner: String? = null,
    val flag: Int = notificationFlag()
) : Serializable {

    /**
     * This is an alias of text, and no separate value is stored.
     */
    val message get() = text

    companion object {
        /**
         * No constant here has the value 6. The value 1 is notificationFlag(), the default flag.
         */
        const val FLAG_UNLOCK_WIDGETS = 2
        const val FLAG_THEMES_3 = 3
        const val FLAG_SCRIPT = 4
        const val FLAG_FREE_THEME = 5
        const val FLAG_THEMES_7 = 7

        /** A plain notification: opening it just opens Home. */
        fun notificationFlag() = 1

        /**
         * A random UUID is made on each call and is not derived from the push content.
         */
        fun generateId() = UUID.randomUUID().toString()
    }
}
