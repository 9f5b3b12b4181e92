/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package ru.pelraro.util.analytics.logger;

public abstract class EventLoggerBaseC {
}
