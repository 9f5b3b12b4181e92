package com.vk.superapp.api.dto.widgets

/**
 * A widget of a showcase answer that could not be read: its [uid], the [error] its parsing
 * failed with and the request it came from ([source]); kept so the failure can be reported
 * while the other widgets are shown.
 */
data class InvalidWidgetInfo(
    val uid: String,
    val error: Throwable,
    val source: Source,
) {
    enum class Source {
        /** The widget came with the showcase/menu load (superApp.get). */
        SUPER_APP_GET,
    }
}
