/*
 * Callbacks named for the stages of an image load. Normal implements all four as no-ops, so it
 * changes nothing about the load.
 */
package ru.pelraro.imageloader

internal sealed interface ImageLoadStrategy {
    fun onLoadStarted(callback: BaseBitmapDownloadedCallback)
    fun onResourceReady()
    fun onLoadFailed()
    fun onLoadCleared()

    class Normal : ImageLoadStrategy {
        //Does nothing
        override fun onLoadStarted(callback: BaseBitmapDownloadedCallback) {}
        override fun onResourceReady() {}
        override fun onLoadFailed() {}
        override fun onLoadCleared() {}
    }
}
