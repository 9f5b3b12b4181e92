/*
 * Sets out the bind flow's contract: commands to start, await and clear errors, plus a shared
 * state flow whose sealed states include default and personal variants, a start, and success or
 * failure with an error type.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import kotlinx.coroutines.flow.MutableStateFlow

interface VkBindInteractor {
    suspend fun awaitBind()
    fun startBind()
    fun clearError()

    val state: MutableStateFlow<State>

    sealed class State {
        class Default : State()
        class Start: State()
        class BindSuccess : State()
        class Personal(val avatarUrl: String) : State()
        class BindFail(val errorType: ErrorType) : State()
    }

    enum class ErrorType {
        TOO_LONG_SERVER_RESPONSE, FAIL, TOO_MANY_EMAILS_ON_VKID
    }
}
