package ru.pelraro.util.push;

/**
 * Empty abstract class; it declares nothing and cannot be constructed directly.
 */
public abstract class AbstractNotificationCleaner {}
