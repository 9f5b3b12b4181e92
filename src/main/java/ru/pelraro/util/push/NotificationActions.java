package ru.pelraro.util.push;

/**
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
public abstract class NotificationActions {}
