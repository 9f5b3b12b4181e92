package ru.pelraro.logic.sendmessage;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

/**
 * What runs the sending of messages (the service or the worker): it shows and cancels the sending
 * notifications and tells whether the user cancelled the sending of a message.
 */
public interface SendMessageHost {

    /**
     * Cancels the notifications of the given types for the message; a user action cancels them
     * whatever notification is shown at the moment.
     */
    void cancelNotifications(@Nullable String messageId, @Nullable String login, boolean fromUserAction,
                             NotificationType... types);

    void showNotification(@Nullable SendMessagePersistParamsImpl params, NotificationType type,
                          @Nullable NotificationContext context);

    boolean isSendingCancelled(@Nullable Long paramsId);
}
