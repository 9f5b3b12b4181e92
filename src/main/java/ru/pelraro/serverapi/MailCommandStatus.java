package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;

/**
 * Mail-specific command outcomes, on top of the generic ones of {@link CommandStatus} and
 * {@link NetworkCommandStatus}.
 */
public class MailCommandStatus<V> extends CommandStatus<V> {

    protected MailCommandStatus(Object data) {
        super(data);
    }

    /** The folder (its id is the data) no longer exists on the server. */
    public static class ERROR_FOLDER_NOT_EXIST extends CommandStatus.ERROR<Long> {
        public ERROR_FOLDER_NOT_EXIST(Long folderId) {
            super(folderId);
        }
    }

    /** The account must work over IMAP; the data holds the provider servers config. */
    public static class SWITCH_TO_IMAP extends CommandStatus.ERROR<String> {
        public SWITCH_TO_IMAP(String providerServersConfig) {
            super(providerServersConfig);
        }

        public boolean hasData() {
            return getData() != null;
        }
    }

    /** The message is not on the server; the data holds the request params. */
    public static class NO_MSG<V> extends CommandStatus.ERROR<V> {
        public NO_MSG(V params) {
            super(params);
        }
    }

    public static class NO_HEADER<V> extends CommandStatus.ERROR<V> {
        public NO_HEADER() {
        }

        public NO_HEADER(V data) {
            super(data);
        }
    }

    public static class NO_BODY<V> extends CommandStatus.ERROR<V> {
        public NO_BODY() {
        }

        public NO_BODY(V data) {
            super(data);
        }
    }

    public static class MESSAGE_NOT_EXIST<V> extends CommandStatus.ERROR<V> {
        public MESSAGE_NOT_EXIST() {
        }

        public MESSAGE_NOT_EXIST(V data) {
            super(data);
        }
    }

    public static class EMPTY_RESULT_ERROR<V> extends CommandStatus.ERROR<V> {
        public EMPTY_RESULT_ERROR() {
        }
    }

    public static class IMAP_ACTIVATION_NOT_READY<V> extends CommandStatus.ERROR<V> {
        public IMAP_ACTIVATION_NOT_READY() {
        }
    }

    public static class ERROR_ATTACH_NOT_FOUND<V> extends CommandStatus.ERROR<V> {
        public ERROR_ATTACH_NOT_FOUND() {
        }

        public ERROR_ATTACH_NOT_FOUND(V data) {
            super(data);
        }
    }

    public static class ERROR_CLOUD_IS_FULL<V> extends CommandStatus.ERROR<V> {
        public ERROR_CLOUD_IS_FULL() {
        }

        public ERROR_CLOUD_IS_FULL(V data) {
            super(data);
        }
    }

    public static class ERROR_DATE_RANGE<V> extends CommandStatus.ERROR<V> {
        public ERROR_DATE_RANGE() {
        }

        public ERROR_DATE_RANGE(V data) {
            super(data);
        }
    }

    public static class ATTEMPTS_EXCEEDED<V> extends CommandStatus.ERROR<V> {
        public ATTEMPTS_EXCEEDED() {
        }

        public ATTEMPTS_EXCEEDED(V data) {
            super(data);
        }
    }

    public static class QR_TOKEN_NOT_FOUND<V> extends CommandStatus.ERROR<V> {
        public QR_TOKEN_NOT_FOUND() {
        }
    }

    /** Sign-in needs a second factor. */
    public static class NO_AUTH_TWO_STEP_REQUIRED<V> extends NetworkCommandStatus.NO_AUTH<V> {
        public NO_AUTH_TWO_STEP_REQUIRED(NoAuthInfo noAuthInfo) {
            super(noAuthInfo);
        }
    }

    /** Sign-in needs the account bound first. */
    public static class NO_AUTH_BIND_REQUIRED<V> extends NetworkCommandStatus.NO_AUTH<V> {
        public NO_AUTH_BIND_REQUIRED(NoAuthInfo noAuthInfo) {
            super(noAuthInfo);
        }
    }

    /** The server asks to repeat the request for {@link #getId()} after {@link #getData()} ms. */
    public static class WAIT_AND_RETRY extends CommandStatus.NOT_COMPLETED<Long> {
        private final String id;

        public WAIT_AND_RETRY(String id, long timeout) {
            super(timeout);
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** An error whose data is a message for the user, with the server's raw error beside it. */
    public static class EXPANDED_SIMPLE_ERROR extends CommandStatus.SIMPLE_ERROR<String> {
        @Nullable
        private final String rawError;

        public EXPANDED_SIMPLE_ERROR(String message, @Nullable String rawError) {
            super(message);
            this.rawError = rawError;
        }

        @Nullable
        public String getRawError() {
            return rawError;
        }
    }

    /** Kinds of simple send errors, stored by id with a message that failed to send. */
    public enum SimpleErrorStatusFactory {
        INVALID_SEND_DATE(1);

        private final int id;

        SimpleErrorStatusFactory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        @Nullable
        public static SimpleErrorStatusFactory get(@Nullable Integer id) {
            if (id == null) {
                return null;
            }
            for (SimpleErrorStatusFactory factory : values()) {
                if (factory.id == id) {
                    return factory;
                }
            }
            return null;
        }
    }
}
