/*
 * Tracks the latest non-null header from the header flow so that a colored-tag change request can
 * be reported to analytics with that letter's folder and message id. After reporting, it emits an
 * effect that asks its collectors to handle the tag change.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import javax.inject.Inject

@ViewModelScoped
class ColoredTagInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val analytics: MailAppAnalytics,
    headerInfoInteractor: HeaderInfoInteractor
) {
    sealed interface Effect {
        object ChangeColoredTagRequested : Effect
    }

    private var headerInfo: HeaderInfo? = null

    val effects = MutableSharedFlow<Effect>()

    init {
        scope.collect(headerInfoInteractor.headerInfoFlow) { newHeader ->
            if (newHeader != null) {
                setHeaderInfo(newHeader)
            }
        }
    }

    private fun setHeaderInfo(mailHeader: HeaderInfo) {
        this.headerInfo = mailHeader
    }

    suspend fun requestColoredTagChange(changeStatus: Boolean) {
        // Before any header arrives, the analytics event gets -1 as the folder and an empty
        // message id.
        val folderId = headerInfo?.folderId ?: -1L
        val mailMessageId = headerInfo?.mailMessageId ?: ""
        analytics.onChangeLabelClick(folderId, mailMessageId, changeStatus)
        // With no replay or buffer, emit suspends until every current subscriber has taken the
        // effect, and the effect is dropped when there is no subscriber.
        effects.emit(Effect.ChangeColoredTagRequested)
    }
}
