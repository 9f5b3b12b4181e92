/*
 * One visit overload per push kind; accept on each PushMessage picks the overload by the message's
 * own type, so a new push kind needs a new method here.
 */
package ru.pelraro.util.push;

import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.push.calendar.CalendarNotificationPush;

/**
 * Handles each kind of {@link PushMessage}.
 */
public interface PushMessageVisitor {

    ObservableFuture<Void> visit(NewMailPush push);

    ObservableFuture<Void> visit(RemoteCommandPush push);

    ObservableFuture<Void> visit(UpdatePaymentMetaPushMessage push);

    ObservableFuture<Void> visit(CalendarNotificationPush push);
}
