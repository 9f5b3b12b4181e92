package ru.pelraro.data.cmd.image;

/**
 * Empty abstract class with no members; it cannot be instantiated.
 */
public abstract class UnusedPlaceholder {}
