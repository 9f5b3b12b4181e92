/*
 * Marker type implemented by deeplink handlers such as the lead-form handler.
 */
package ru.pelraro.ads.ui.deeplink

interface AdDeeplinkHandler
