/*
 * Accepts a deeplink only when its URI has both a scheme and a host.
 */
package ru.pelraro.deeplink

import android.net.Uri

internal class DeeplinkValidatorImpl : DeeplinkValidator {

    override fun isValid(deeplink: Uri): Boolean = deeplink.scheme != null && deeplink.host != null
}
