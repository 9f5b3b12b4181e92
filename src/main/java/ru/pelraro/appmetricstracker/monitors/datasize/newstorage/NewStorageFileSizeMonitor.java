/*
 * Declares an empty abstract type that has no members and no behavior.
 */
package ru.pelraro.appmetricstracker.monitors.datasize.newstorage;

public abstract class NewStorageFileSizeMonitor {
}
