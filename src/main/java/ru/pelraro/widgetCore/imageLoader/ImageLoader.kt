/*
 * Declares an empty type shared by the image loader classes.
 */
package ru.pelraro.widgetCore.imageLoader

interface ImageLoader
