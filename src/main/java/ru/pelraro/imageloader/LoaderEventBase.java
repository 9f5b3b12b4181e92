/*
 * Empty abstract base for loader events, declaring no members.
 */
package ru.pelraro.imageloader;

public abstract class LoaderEventBase {
}
