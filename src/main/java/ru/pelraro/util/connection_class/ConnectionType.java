package ru.pelraro.util.connection_class;

/**
 * Which connection quality a signal action follows: the real measured one, or the composite one
 * that also takes the app's own estimate into account.
 */
public enum ConnectionType {
    REAL_CONNECTION,
    COMPOSITE_CONNECTION
}
