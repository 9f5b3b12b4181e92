/*
 * Declares an empty abstract base type that has no members and no behavior.
 */
package ru.pelraro.appmetricstracker.monitors.datasize.newstorage;

public abstract class NewStorageSizeMonitorBase {
}
