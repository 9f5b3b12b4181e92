/*
 * Declares an empty abstract base class that adds no fields or methods.
 */
package ru.pelraro.filemanager.loaders;

public abstract class LoaderBase {
}
