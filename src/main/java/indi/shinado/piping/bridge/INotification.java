package indi.shinado.piping.bridge;

import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.feed.NotificationLifecycleEvent;

/** A launcher that shows notifications. */
public interface INotification {

    /**
     * Content events and lifecycle events arrive through separate methods, so both must be
     * implemented.
     */
    void onNotificationEvent(NotificationEvent event);

    void onNotificationLifecycleEvent(NotificationLifecycleEvent event);

    /** Switches the input: 0 the built-in keyboard, any other value the system input method. */
    void switchIOHelper(int type);
}
