/*
 * Deletes one mail filter and reports the outcome as a one-shot event. performDelete runs the
 * interactor call on the injected dispatcher: success records analytics and emits SuccessResult,
 * and a failure goes through handleCommonError. An access-denied failure is passed to authConsumer
 * instead of the UI. Once auth restoration succeeds, the consumer rereads account and filterId
 * from the saved state and repeats the delete.
 */
package ru.pelraro.filter.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.consumer.AuthConsumer
import ru.pelraro.auth.consumer.RestoreAuthState
import ru.pelraro.filter.interactor.DeleteFilterInteractor
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.AccessError
import ru.pelraro.logic.content.CommonError
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.launchInViewModelDefaults
import javax.inject.Inject

@HiltViewModel
class DeleteFilterViewModel @Inject constructor(
    private val interactor: DeleteFilterInteractor,
    private val analytics: MailAppAnalytics,
    private val dispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val events = MutableEventFlow<Event>()

    /**
     * Unrecoverable errors surface as ErrorResult, while access errors get a second chance through
     * handleAccessError.
     */
    private fun handleCommonError(error: CommonError) {
        when (error) {
            is CommonError.Access -> handleAccessError(error.error)
            CommonError.Unrecoverable -> events.value = Event.ErrorResult
        }
    }

    /**
     * Only AuthAccessDenied starts auth restoration; every other access error ends as ErrorResult.
     */
    private fun handleAccessError(error: AccessError) {
        when (error) {
            is AccessError.AuthAccessDenied -> authConsumer.sendAuthInfo(error.toAuthInfo())
            else -> events.value = Event.ErrorResult
        }
    }

    fun getEvents(): MutableEventFlow<Event> {
        return events
    }

    /**
     * Analytics are recorded before the success event is emitted.
     */
    private fun handleSuccess() {
        analytics.onFilterDeleted()
        events.value = Event.SuccessResult
    }

    fun performDelete(account: String, filterId: String) {
        launchInViewModelDefaults(dispatcher) {
            val result = interactor.deleteFilter(account, filterId)
            when (result) {
                is Result.Success -> handleSuccess()
                is Result.Failure -> handleCommonError(result.error)
            }
        }
    }

    val authConsumer = AuthConsumer { state ->
        when (state) {
            RestoreAuthState.SUCCESS -> {
                // The retry needs the saved state to hold both "account" and "filterId", and the
                // non-null assertions throw if either is missing. Other restore states are
                // ignored, so the delete is not retried.
                val account: String = savedStateHandle["account"]!!
                val filterId: String = savedStateHandle["filterId"]!!
                performDelete(account, filterId)
            }
            else -> {}
        }
    }

    sealed class Event {
        object ErrorResult : Event()
        object SuccessResult : Event()
    }
}
