package fcm

import android.graphics.Bitmap

/** A push to show inside the console (Home shows it when Aris is the home app). */
open class PushNotificationEvent(val payload: FcmPayload, val style: Int = 0)

/** A push that arrived with its banner picture already loaded. */
class PushReceivedEvent(payload: FcmPayload, val bitmap: Bitmap?) : PushNotificationEvent(payload)
