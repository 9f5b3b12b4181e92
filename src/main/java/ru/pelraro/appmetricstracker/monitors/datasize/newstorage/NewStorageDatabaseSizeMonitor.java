/*
 * Declares an empty abstract type with no members, so it has no behavior.
 */
package ru.pelraro.appmetricstracker.monitors.datasize.newstorage;

public abstract class NewStorageDatabaseSizeMonitor {
}
