package ru.pelraro.logic.content;

/**
 * Tells whether the device has a connected network now.
 */
public interface NetworkManager {

    boolean isNetworkAvailable();
}
