package indi.shinado.piping.feed;

/** The notification listener was enabled (status 1) or disabled. */
public class NotificationLifecycleEvent {
    /**
     * 1 when connected, 0 when disconnected, as NotificationService posts them.
     */
    public final int status;

    public NotificationLifecycleEvent(int status) {
        this.status = status;
    }
}
