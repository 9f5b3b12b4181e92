package ru.pelraro.authorizesdk.data.request.resources

/**
 * String resource ids of the scheme and host the SDK's registration requests go to.
 */
interface HostSchemeResProvider {
    val schemeResId: Int
    val hostResId: Int
}
