/*
 * Maps each push provider to its analytics name and its factory, and resolves a provider back from
 * that name.
 */
package ru.pelraro.util.push

import ru.pelraro.util.push.gcm.GcmPushFactory
import ru.pelraro.util.push.huawei.HmsPushFactory
import ru.pelraro.util.push.stub.StubbedPushFactory
import ru.pelraro.util.push.vkpns.VkpnsPushFactory

enum class PushType(val analyticsName: String) {
    /**
     * GCM reports as "FCM", so lookups must pass "FCM", not the constant name.
     */
    GCM("FCM"), HMS("HMS"), VKPNS("VKPNS"), STUB("STUB");

    fun createPushFactory(): PushFactory = when(this) {
            GCM -> GcmPushFactory()
            HMS -> HmsPushFactory()
            VKPNS -> VkpnsPushFactory()
            STUB -> StubbedPushFactory()
        }

    companion object {
        fun getByAnalyticsName(analyticName: String): PushType {
            for (value in values()) {
                if (value.analyticsName == analyticName) {
                    return value
                }
            }

            // Unmatched names fall back to STUB instead of failing.
            return STUB
        }
    }
}
