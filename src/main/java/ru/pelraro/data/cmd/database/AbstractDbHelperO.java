/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package ru.pelraro.data.cmd.database;

public abstract class AbstractDbHelperO {}
