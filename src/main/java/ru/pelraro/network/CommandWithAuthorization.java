package ru.pelraro.network;

/**
 * Any command which implements this interface is able to perform authorization
 */
public interface CommandWithAuthorization {

    /**
     * Invoked on the command itself, which carries out its own authorization.
     */
    void authorize();
}
