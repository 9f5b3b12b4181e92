package ru.pelraro.logic.sendmessage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Which message, in which state, holds the shared sending notification slot (id 1111) of the send
 * service. Empty while no message holds it.
 */
public class SendMessageNotificationInfo {

    @Nullable
    private NotificationHeader header;
    @Nullable
    private NotificationType type;

    public synchronized void setHeader(@Nullable NotificationHeader header) {
        this.header = header;
    }

    public synchronized void setType(@Nullable NotificationType type) {
        this.type = type;
    }

    @Nullable
    public synchronized NotificationType getType() {
        return type;
    }

    public synchronized boolean hasHeader() {
        return header != null;
    }

    /**
     * True when the slot is held by the message with this id of this login.
     */
    public synchronized boolean contains(@Nullable String uniqMessageId, @Nullable String login) {
        return header != null
                && TextUtils.equals(header.getUniqMessageId(), uniqMessageId)
                && TextUtils.equals(header.getLogin(), login);
    }

    public synchronized void clear() {
        header = null;
        type = null;
    }
}
