package ru.pelraro.util.push;

/**
 * Abstract and memberless; subclasses inherit nothing from it beyond Object.
 */
public abstract class PushInterceptor {}
