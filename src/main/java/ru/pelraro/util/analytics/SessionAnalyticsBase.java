/*
 * Abstract base with no members, so subclasses gain no state or behavior from it.
 */
package ru.pelraro.util.analytics;

public abstract class SessionAnalyticsBase {
}
