/*
 * Declares an empty abstract type with no fields, no methods and no behavior.
 */
package ru.pelraro.appmetricstracker.monitors.datasize.newstorage;

public abstract class NewStorageSizeSource {
}
