package ru.pelraro.imageloader

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

/**
 * How a loaded image is scaled down to the requested size.
 */
enum class DownsampleStrategyWrapper(private val glideStrategy: DownsampleStrategy) {
    DEFAULT(DownsampleStrategy.DEFAULT),
    CENTER_OUTSIDE(DownsampleStrategy.CENTER_OUTSIDE);

    fun getGlideDownsampleStrategy(): DownsampleStrategy = glideStrategy
}
