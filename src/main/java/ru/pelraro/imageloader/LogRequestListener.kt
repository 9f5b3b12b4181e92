/*
 * Success listener that only writes a debug line naming the log key and the ImageDataSource the
 * image came from.
 */
package ru.pelraro.imageloader

import ru.pelraro.util.log.Log

internal class LogRequestListener(private val logKey: String) : ImageLoader.SuccessRequestListener {
    companion object {
        private val log = Log.getLog("LogRequestListener")
    }

    override fun onSuccess(from: ImageLoader.ImageDataSource) {
        log.d("Image with key $logKey loaded from $from")
    }

}
