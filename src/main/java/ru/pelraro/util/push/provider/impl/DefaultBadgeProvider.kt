package ru.pelraro.util.push.provider.impl

import ru.pelraro.util.push.model.Badge
import ru.pelraro.util.push.provider.BadgeProvider

class DefaultBadgeProvider : BadgeProvider {
    /**
     * Always returns a new badge with the flag set and UNREAD mode.
     */
    override fun getBadge() = Badge(true, Badge.Mode.UNREAD)
}
