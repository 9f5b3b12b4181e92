/*
 * Declares an empty abstract base type that has no members and no behavior.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize;

public abstract class BuildSizeMonitorBase {
}
