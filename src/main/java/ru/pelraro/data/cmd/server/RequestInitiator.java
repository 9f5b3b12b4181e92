package ru.pelraro.data.cmd.server;

/**
 * Who started a server request: the app on its own while on screen (STANDARD), the user by an
 * explicit refresh (MANUAL), or background work such as sync and push handling (BACKGROUND).
 */
public enum RequestInitiator {
    STANDARD,
    MANUAL,
    BACKGROUND
}
