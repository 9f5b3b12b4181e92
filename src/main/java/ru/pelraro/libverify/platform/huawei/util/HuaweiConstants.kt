package ru.pelraro.libverify.platform.huawei.util

object HuaweiConstants {
    /** Lowest HMS Core (com.huawei.hwid) major and minor version the platform helpers accept. */
    val targetVersion: IntArray = intArrayOf(5, 0)
}
