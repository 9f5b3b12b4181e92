package ru.pelraro.logic.content;

/**
 * Why a server request of the account screens (phone, account deletion) failed: its kind, the
 * message to show (a string resource) and a name for analytics.
 */
public interface RequestError {

    enum Type {
        GENERAL,
        RETRY_LIMIT_EXCEEDED,
        ATTEMPTS_EXCEEDED,
        SERVER_MESSAGE
    }

    Type getType();

    /**
     * String resource of the message to show.
     */
    int getMessageResId();

    /**
     * The code the screens report the error with: the message resource id.
     */
    int getErrorCode();

    /**
     * Name of the error for analytics.
     */
    String getName();
}
