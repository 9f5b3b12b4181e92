/*
 * Declares an empty abstract type that has no fields, no methods and no behavior.
 */
package ru.pelraro.appmetricstracker.monitors.datasize.newstorage;

public abstract class NewStorageAppSizeMonitor {
}
