package indi.shinado.piping.bridge;

import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.feed.NotificationLifecycleEvent;

/** A launcher that shows notifications. */
public interface INotification {

    void onNotificationEvent(NotificationEvent event);

    void onNotificationLifecycleEvent(NotificationLifecycleEvent event);
}
