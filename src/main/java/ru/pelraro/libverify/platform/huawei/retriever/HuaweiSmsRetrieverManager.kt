/*
 * The Huawei platform's SMS retriever manager; HuaweiRegistry keeps one lazily built instance.
 */
package ru.pelraro.libverify.platform.huawei.retriever

import ru.pelraro.libverify.platform.core.SmsRetrieverPlatformManager

class HuaweiSmsRetrieverManager : SmsRetrieverPlatformManager
