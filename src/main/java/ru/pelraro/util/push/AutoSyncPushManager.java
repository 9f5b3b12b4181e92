package ru.pelraro.util.push;

/**
 * Empty abstract class; only subclasses could ever be instantiated from it.
 */
public abstract class AutoSyncPushManager {}
