package ru.pelraro.imageloader.downloader

/**
 * One opened inline image stream: how long opening it took (ms) and its size in bytes.
 */
internal data class WebResponseMetricData(val duration: Long, val size: Int)
