/*
 * Internal ImageLoader implementation with no members of its own.
 */
package ru.pelraro.widgetCore.imageLoader

internal class ImageLoaderImpl : ImageLoader
