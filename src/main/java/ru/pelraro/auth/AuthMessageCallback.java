package ru.pelraro.auth;

/**
 * Receives the messages of the login screens (start authentication, registration started, ...).
 */
public interface AuthMessageCallback {
    void onMessageHandle(Message message);
}
