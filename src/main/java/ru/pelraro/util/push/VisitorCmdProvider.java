package ru.pelraro.util.push;

/**
 * Abstract and empty; declares no fields, methods or constructors of its own.
 */
public abstract class VisitorCmdProvider {}
