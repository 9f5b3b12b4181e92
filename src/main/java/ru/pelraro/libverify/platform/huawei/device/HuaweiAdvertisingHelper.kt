package ru.pelraro.libverify.platform.huawei.device

import java.util.concurrent.atomic.AtomicBoolean

object HuaweiAdvertisingHelper {
    /** Set to stop all advertising id queries to Huawei services. */
    val isDisabled = AtomicBoolean(false)
}
