package com.vk.auth.ui.fastlogin

/** Told what the fast-login view shows whenever that changes. */
fun interface VkFastLoginStateChangeListener {

    fun onStateChange(state: State)

    enum class State { LOADING, LOADED_USERS, ENTER_PHONE, PROVIDED_USER, NO_NEED_DATA }
}
