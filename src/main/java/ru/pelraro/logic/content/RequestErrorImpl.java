package ru.pelraro.logic.content;

import com.my.mail.R;

/**
 * The request errors the data manager reports: a general error, the retry limit of the network
 * layer, too many attempts (server side), or a server message with its own text resource.
 */
public class RequestErrorImpl implements RequestError {

    private final Type type;
    private final int messageResId;
    private final String name;

    private RequestErrorImpl(Type type, int messageResId, String name) {
        this.type = type;
        this.messageResId = messageResId;
        this.name = name;
    }

    public static RequestError generalError() {
        return new RequestErrorImpl(Type.GENERAL, R.string.unknown_error, "general_error");
    }

    public static RequestError retryLimitExceeded() {
        return new RequestErrorImpl(Type.RETRY_LIMIT_EXCEEDED, R.string.network_error, "retry_limit_exceeded");
    }

    public static RequestError attemptsExceeded() {
        return new RequestErrorImpl(Type.ATTEMPTS_EXCEEDED, R.string.attempts_exceeded_error, "attempts_exceeded");
    }

    public static RequestError withMessage(int messageResId, String name) {
        return new RequestErrorImpl(Type.SERVER_MESSAGE, messageResId, name);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getMessageResId() {
        return messageResId;
    }

    @Override
    public int getErrorCode() {
        return messageResId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "RequestError{" + type + ", " + name + "}";
    }
}
