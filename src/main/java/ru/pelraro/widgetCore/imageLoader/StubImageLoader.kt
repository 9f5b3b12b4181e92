/*
 * Internal stub ImageLoader with no behavior of its own.
 */
package ru.pelraro.widgetCore.imageLoader

internal class StubImageLoader : ImageLoader
