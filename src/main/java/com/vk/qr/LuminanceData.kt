package com.vk.qr

/**
 * The luminance (Y) plane of a camera frame: the first width*height bytes of [data], row by row.
 * The rotations return a new plane, or null when [data] holds fewer bytes than the plane needs.
 */
class LuminanceData(
    val data: ByteArray,
    val imageWidth: Int,
    val imageHeight: Int,
) {
    private val isComplete: Boolean get() = imageWidth > 0 && imageHeight > 0 && data.size >= imageWidth * imageHeight

    /** Turned clockwise: the new width is the old height. */
    fun rotate90(): LuminanceData? {
        if (!isComplete) return null
        val out = ByteArray(imageWidth * imageHeight)
        for (y in 0 until imageHeight) {
            for (x in 0 until imageWidth) {
                out[x * imageHeight + (imageHeight - 1 - y)] = data[y * imageWidth + x]
            }
        }
        return LuminanceData(out, imageHeight, imageWidth)
    }

    fun rotate180(): LuminanceData? {
        if (!isComplete) return null
        val size = imageWidth * imageHeight
        val out = ByteArray(size)
        for (i in 0 until size) {
            out[size - 1 - i] = data[i]
        }
        return LuminanceData(out, imageWidth, imageHeight)
    }

    /** Turned counter-clockwise: the new width is the old height. */
    fun rotate270(): LuminanceData? {
        if (!isComplete) return null
        val out = ByteArray(imageWidth * imageHeight)
        for (y in 0 until imageHeight) {
            for (x in 0 until imageWidth) {
                out[(imageWidth - 1 - x) * imageHeight + y] = data[y * imageWidth + x]
            }
        }
        return LuminanceData(out, imageHeight, imageWidth)
    }
}
