package ru.pelraro.util.push.provider

import ru.pelraro.util.push.model.Badge

/** The app icon badge a pusher registration asks for. */
interface BadgeProvider {
    fun getBadge(): Badge
}
