package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailboxProfile

/**
 * One account row of the carousel: the profile with the name and unread count shown for it. The
 * empty wrapper (no profile) is the add-account placeholder.
 */
data class ProfileWrapper(
    val profile: MailboxProfile?,
    val fullName: String = "",
    val unreadCounter: Int = 0
) {
    val login: String
        get() = profile?.login ?: ""

    val isEmptyProfile: Boolean
        get() = profile == null

    companion object {
        private val EMPTY = ProfileWrapper(null)

        @JvmStatic
        fun empty(): ProfileWrapper = EMPTY
    }
}
