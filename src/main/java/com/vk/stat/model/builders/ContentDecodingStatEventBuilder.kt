/*
 * Measures how long decoding a network response took and reports it as a dev-null metrics event,
 * along with the encoding name, the API method and the byte counts. Timing starts when the builder
 * is constructed. The caller supplies the sizes and dictionary version through data(), then calls
 * build(), which stamps the elapsed time into the item.
 */
package com.vk.stat.model.builders

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat

/**
 * Класс для построения зависимой информации о загрузке и декодинге данных по сети
 * → encodingName - Название метода сжатия(например: zstd, gzip)
 * → apiMethodName - Название на какой API метод был выполнен запрос
 */
class ContentDecodingStatEventBuilder(private val encodingName: String, private val apiMethodName: String) :
    DevNullEventBuilder() {
    /**
     * Captured at construction, so the measured span runs from creation to build().
     */
    private val startTimeNanos = System.nanoTime()
    /**
     * Stays -1, like realBytesCount, if data() is never called before build().
     */
    private var inputCount: Long = -1
    private var realBytesCount: Long = -1
    private var dictVersion: String? = null


    fun data(inputCount: Long, realBytesCount: Long, zstdDictVersion: String?): ContentDecodingStatEventBuilder {
        this.inputCount = inputCount
        this.realBytesCount = realBytesCount
        this.dictVersion = zstdDictVersion
        return this
    }

    override fun build(): StatDevNullEvent? {
        // Nanoseconds to microseconds, e.g. a 2,500,000 ns span gives 2500; a negative span is
        // clamped to 0 below.
        val timeTaken = (System.nanoTime() - startTimeNanos) / 1000
        // Set before super.build() so that the base builder's result is built from this item.
        event(
            SchemeStat.TypeDevNullItem(
                DevNullEventKey.CONTENT_DECODE_METRICS.eventName,
                decodingTimeMicrosec = timeTaken.coerceAtLeast(0).toInt(),
                encodingName = encodingName,
                apiMethodName = apiMethodName,
                outputByteCount = realBytesCount.toInt(),
                inputByteCount = inputCount.toInt(),
                zstdDictVersion = dictVersion
            )
        )
        return super.build()
    }
}
