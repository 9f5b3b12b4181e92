/*
 * The Huawei platform's id provider; HuaweiRegistry keeps one lazily built instance.
 */
package ru.pelraro.libverify.platform.huawei.id

import ru.pelraro.libverify.platform.core.IdProviderService

class HuaweiIdProviderService : IdProviderService
