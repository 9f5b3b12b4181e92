/*
 * Decides whether a deeplink URI is accepted for storing and delivery.
 */
package ru.pelraro.deeplink

import android.net.Uri

interface DeeplinkValidator {

    fun isValid(deeplink: Uri): Boolean
}
