/*
 * Events for the super app kit's initialization, all named under the prefix
 * "social_auth_sdk_super_app_kit_".
 */
package ru.pelraro.social_auth.domain.analytics

import com.vk.superapp.core.errors.VkAppsErrors

sealed class SuperAppKitAnalyticsEvent(
    name: String,
    params: Map<String, Any?>? = null
) : AnalyticsEvent(
    name = name,
    prefix = "social_auth_sdk_super_app_kit",
    params = params
) {

    /**
     * Sent as "social_auth_sdk_super_app_kit_init_success" with no params.
     */
    object SuperAppKitInitSuccess: SuperAppKitAnalyticsEvent(
        name = "init_success"
    )

    class SuperAppKitInitError(msg: String?) : SuperAppKitAnalyticsEvent(
        name = "init_error",
        params = with(VkAppsErrors) {
            LinkedHashMap<String, Any?>().apply {
                // With a null message the map stays empty, and sendEvent then passes null params.
                if (msg != null) {
                    put("Message", msg)
                }
            }
        }
    )
}
