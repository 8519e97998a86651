/*
 * Immutable record of one posted notification; NotificationService passes an empty string for a
 * missing title or text and posts it on EventBus.
 */
package indi.shinado.piping.feed;

import android.app.PendingIntent;

/** A notification another app posted. */
public class NotificationEvent {
    public final String title;
    public final String content;
    public final String pkg;
    public final PendingIntent intent;

    public NotificationEvent(String title, String content, String pkg, PendingIntent intent) {
        this.title = title;
        this.content = content;
        this.pkg = pkg;
        this.intent = intent;
    }
}
