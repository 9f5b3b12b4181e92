/*
 * Receives the authorization SDK's activity result and delivers exactly one event per result to
 * the login activity. onAuthorizationResult launches in viewModelScope, converts the result with
 * toEvent on the injected dispatcher, logs it and sends it into a buffered channel. The activity
 * collects eventFlow to receive Authorized, Failed or Cancelled. Because the launch is tied to
 * viewModelScope, a result still being converted is dropped if the view model is cleared.
 */
package ru.pelraro.auth.authorizationsdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.util.log.Logger

/**
 * Takes the result of the authorization SDK's screens started from the login activity and turns it
 * into one event for the activity: the account's extras on success, a cancel otherwise. The
 * extras are read off the main thread (on the injected dispatcher).
 */
@HiltViewModel
class LoginActivityAuthorizationViewModel @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    logger: Logger,
) : ViewModel() {

    private val logger = logger.createLogger("LoginActivityAuthorizationViewModel")

    /**
     * Buffered, so events sent while the activity is not collecting, for example during
     * recreation, wait in the channel instead of being lost.
     */
    private val events = Channel<AuthorizationEvent>(Channel.BUFFERED)

    /**
     * receiveAsFlow hands each event to only one collector and consumes it, so an event is not
     * replayed to a later collector.
     */
    val eventFlow: Flow<AuthorizationEvent> = events.receiveAsFlow()

    fun onAuthorizationResult(resultCode: Int, data: Intent?) {
        viewModelScope.launch {
            val event = withContext(dispatcher) { toEvent(resultCode, data) }
            // Relies on the events' toString, which keeps the login and extras of a success out of
            // the log.
            logger.d("authorization result: $event")
            events.send(event)
        }
    }

    /**
     * Example: RESULT_OK with "authAccount" = "u" gives Authorized("u"); RESULT_OK with no login
     * and "errorMessage" = "bad" gives Failed("bad"); a cancelled result or an intent without
     * extras gives Cancelled.
     */
    internal fun toEvent(resultCode: Int, data: Intent?): AuthorizationEvent {
        val extras = data?.extras
        if (resultCode != Activity.RESULT_OK || extras == null) {
            return AuthorizationEvent.Cancelled
        }
        val login = extras.getString(KEY_ACCOUNT_NAME)
        return if (login.isNullOrEmpty()) {
            AuthorizationEvent.Failed(extras.getString(KEY_ERROR_MESSAGE))
        } else {
            // A new Bundle is built from the extras, so later changes to the intent's bundle do
            // not reach the event.
            AuthorizationEvent.Authorized(login, Bundle(extras))
        }
    }

    sealed class AuthorizationEvent {
        class Authorized(val login: String, val extras: Bundle) : AuthorizationEvent() {
            override fun toString() = "Authorized"
        }

        class Failed(val message: String?) : AuthorizationEvent() {
            override fun toString() = "Failed($message)"
        }

        object Cancelled : AuthorizationEvent() {
            override fun toString() = "Cancelled"
        }
    }

    companion object {
        /**
         * Same key string as AccountManager.KEY_ACCOUNT_NAME, so the SDK's result can be read with
         * either name.
         */
        const val KEY_ACCOUNT_NAME = "authAccount"
        const val KEY_ERROR_MESSAGE = "errorMessage"
    }
}
