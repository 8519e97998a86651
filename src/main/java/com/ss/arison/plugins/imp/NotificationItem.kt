/*
 * Holds one notification event together with the source name and formatted time shown beside it.
 */
package com.ss.arison.plugins.imp

import indi.shinado.piping.feed.NotificationEvent

class NotificationItem(val event: NotificationEvent,
                       val displayName: String,
                       val time: String) {

}
