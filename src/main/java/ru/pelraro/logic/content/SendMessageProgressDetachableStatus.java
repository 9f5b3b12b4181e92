/*
 * Immutable snapshot of one message-sending progress update, assembled through Builder and stamped
 * with its creation time. Each field is set once in the constructor and only read through getters.
 * Builder fields left unset keep Java defaults, so build gives null references and zero numbers
 * for them.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.sendmessage.NotificationContext;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.util.log.Log;

public class SendMessageProgressDetachableStatus {

    /**
     * Returns a fresh Builder on each call; builders are not shared.
     */
    public static Builder builder() {
        return new Builder();
    }

    private final NotificationContext notificationContext;
    private final NotificationType notificationType;
    private final int progress;
    private final String login;
    private final int total;
    private final SendMessageType sendMessageType;
    private final long sentBytes;
    private final String messageId;
    private final int notificationId;
    /**
     * Wall-clock time in milliseconds taken when the object is constructed, which for built
     * instances is the moment build is called.
     */
    private final long createdAt;

    /**
     * Arguments are positional, and sentBytes, messageId and sendMessageType come in a different
     * order from the field declarations; build passes them in the matching order.
     */
    public SendMessageProgressDetachableStatus(NotificationContext notificationContext, NotificationType notificationType, int progress, String login, int total, long sentBytes, String messageId, SendMessageType sendMessageType, int notificationId) {
        this.notificationContext = notificationContext;
        this.notificationType = notificationType;
        this.progress = progress;
        this.login = login;
        this.total = total;
        this.sentBytes = sentBytes;
        this.messageId = messageId;
        this.sendMessageType = sendMessageType;
        this.notificationId = notificationId;
        createdAt = System.currentTimeMillis();
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public String getLogin() {
        return login;
    }

    public int getProgress() {
        return progress;
    }

    public NotificationContext getNotificationContext() {
        return notificationContext;
    }

    public int getTotal() {
        return total;
    }

    public SendMessageType getSendMessageType() {
        return sendMessageType;
    }

    public long getSentBytes() {
        return sentBytes;
    }

    public String getMessageId() {
        return messageId;
    }

    /** The id of the send notification this status is shown in. */
    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public String toString() {
        // Prints only the notification context and type, so two statuses that differ in progress
        // or login look the same here.
        return "Status{" +
                "mNotificationContext=" + notificationContext +
                ", mCurrentOperationStatus=" + notificationType +
                '}';
    }

    /**
     * Mutable, unsynchronized collector of status fields; every setter returns this for chaining
     * and can be called again to overwrite a value.
     */
    public static class Builder {
        private NotificationContext notificationContext;
        private NotificationType notificationType;
        private int progress;
        private String login;
        private int total;
        private SendMessageType sendMessageType;
        private long sentBytes;
        private String messageId;
        private int notificationId;

        /**
         * Can be called repeatedly; each call yields a new status with its own createdAt, and
         * later setter calls do not affect statuses already built.
         */
        public SendMessageProgressDetachableStatus build() {
            return new SendMessageProgressDetachableStatus(notificationContext, notificationType, progress, login, total, sentBytes, messageId, sendMessageType, notificationId);
        }

        public Builder setNotificationType(NotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public Builder setLogin(String login) {
            // Logs the login at debug level on every call, including when it is null.
            Log.getLog("SendMessageProgressDetachableStatus").d("EmptyLogin status builder setLogin, login: " + login);
            this.login = login;
            return this;
        }

        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setNotificationContext(NotificationContext notificationContext) {
            this.notificationContext = notificationContext;
            return this;
        }

        public Builder setTotal(int total) {
            this.total = total;
            return this;
        }

        public Builder setSendMessageType(SendMessageType sendMessageType) {
            this.sendMessageType = sendMessageType;
            return this;
        }

        public Builder setSentBytes(long sentBytes) {
            this.sentBytes = sentBytes;
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }
    }
}
