package com.vk.auth.ui.odnoklassniki

/** What the extended list of accounts tells the migration screen. */
sealed class Event {

    /** An account of the extended list was picked. */
    data class ChoseUserEvent(val user: UserInfo) : Event()

    /** Sign in with another phone instead. */
    object LogInEvent : Event()
}
