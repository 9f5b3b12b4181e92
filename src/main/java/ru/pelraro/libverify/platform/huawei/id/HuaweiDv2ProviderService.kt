/*
 * The Huawei platform's second-generation device id provider; it declares no members.
 */
package ru.pelraro.libverify.platform.huawei.id

import ru.pelraro.libverify.platform.gcm.IDv2ProviderService

class HuaweiDv2ProviderService : IDv2ProviderService
