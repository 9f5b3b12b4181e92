/*
 * Sends remote-layout analytics events, namely parse failures by kind, image load failures and
 * date picker openings, to the wrapped Analytics instance.
 */
package ru.pelraro.remotelayout.utils.analytics

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.analytics.EmptyAnalytics

class RemoteLayoutAnalytics(private val analytics: Analytics = EmptyAnalytics()) {

    fun logParsingError(type: ParsingError) {
        // The enum constant name becomes the "type" parameter, so ParsingError.HAPTIC is sent as
        // type = "HAPTIC".
        analytics.send("onErrorParse", mutableMapOf("type" to type.name))
    }

    fun logLoadImageError() {
        analytics.send("onLoadImageError")
    }

    fun logOpenNotesDatePicker() {
        analytics.send("onOpenNotesDatePicker_View")
    }
}
