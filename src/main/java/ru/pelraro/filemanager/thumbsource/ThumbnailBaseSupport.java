/*
 * Empty abstract class with no fields or methods.
 */
package ru.pelraro.filemanager.thumbsource;

public abstract class ThumbnailBaseSupport {
}
