package ru.pelraro.util.push;

/**
 * Abstract with no members, so it adds no state or behaviour.
 */
public abstract class BackgroundPushOperations {}
