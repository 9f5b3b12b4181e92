/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package ru.pelraro.util.connection_class;

public abstract class ConnectionClassTemplate {
}
