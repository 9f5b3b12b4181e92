/*
 * Emits a one-shot effect with the current message's id so the UI can clear its notification;
 * nothing is emitted while header info is null.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow

@ViewModelScoped
class NotificationInteractor @Inject constructor(
    private val headerInfoInteractor: HeaderInfoInteractor,
) {
    val effects = MutableSharedFlow<ClearNotificationEffect>()

    data class ClearNotificationEffect(val messageId: String)

    /**
     * With no replay or buffer, emit suspends until subscribers take it and is lost when none
     * exist.
     */
    suspend fun clearNotification() {
        headerInfoInteractor.headerInfoFlow.value?.let { effects.emit(ClearNotificationEffect(messageId = it.mailMessageId)) }
    }
}
