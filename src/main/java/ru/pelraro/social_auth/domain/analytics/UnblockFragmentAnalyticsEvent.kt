/*
 * Events for the unblock fragment, all sent without params under the prefix
 * "social_auth_sdk_unblock_fragment_". Each is an object, so each sent name is fixed.
 */
package ru.pelraro.social_auth.domain.analytics

sealed class UnblockFragmentAnalyticsEvent(
    name: String,
    params: Map<String, Any?>? = null
) : AnalyticsEvent(
    name = name,
    prefix = "social_auth_sdk_unblock_fragment",
    params = params
) {
    /**
     * The sent name is "social_auth_sdk_unblock_fragment_webview_init_failed", not the object's
     * name.
     */
    object WebViewCreatingError : UnblockFragmentAnalyticsEvent(
        name = "webview_init_failed",
    )
    object FragmentCreated : UnblockFragmentAnalyticsEvent(
        name = "fragment_created",
    )
    /**
     * The sent name is spelled "failuri_is_null".
     */
    object FailUrlIsNull : UnblockFragmentAnalyticsEvent(
        name = "failuri_is_null",
    )
    object OpenVkChangePassword : UnblockFragmentAnalyticsEvent(
        name = "open_vk_change_password",
    )
}
