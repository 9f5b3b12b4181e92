package ru.pelraro.ui.fragments.mailbox.plates

import ru.pelraro.config.Configuration

/**
 * Where a payment plate is shown: in a single read mail or inside a thread.
 */
enum class PlaceOfShowing {
    READ_MAIL,
    INSIDE_THREAD;

    fun toPlateLocation(): Configuration.PlateLocation = when (this) {
        READ_MAIL -> Configuration.PlateLocation.MAIL_READ
        INSIDE_THREAD -> Configuration.PlateLocation.INSIDE_THREAD
    }
}
