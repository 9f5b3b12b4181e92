/*
 * Turns a redirect request into a one-shot effect that carries the current message header, then
 * reports the action to analytics. Two collectors started in init keep the latest non-null header
 * info and message content. Both the effect and the analytics call read those values, so redirect
 * does nothing until a header has arrived.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import javax.inject.Inject

@ViewModelScoped
class RedirectInteractor @Inject constructor(
    scope: SharedViewModelScope,
    @ApplicationContext private val appContext: Context,
    private val actionAnalytics: EmailsActionAnalyticsHandler,
    headerInfoInteractor: HeaderInfoInteractor,
    contentInteractor: MessageContentInteractor
) {

    sealed interface Effect {
        data class RedirectRequested(val info: HeaderInfo) : Effect
    }

    /**
     * It has no replay, so an effect emitted while nothing collects it is lost.
     */
    val effects = MutableSharedFlow<Effect>()

    private var headerInfo: HeaderInfo? = null
    private var content: MailMessageContent? = null

    init {
        // Null emissions are skipped, so the previous header is kept rather than cleared.
        scope.collect(headerInfoInteractor.headerInfoFlow) {
            if (it != null) {
                headerInfo = it
            }
        }

        scope.collect(contentInteractor.state) {
            it.content?.let { content = it }
        }
    }

    private fun trackAction(action: String) {
        actionAnalytics.trackMessageActionWithId(
            action,
            BaseSettingsActivity.isThreadEnabled(appContext),
            headerInfo?.mailMessageId ?: "",
            headerInfo?.accountName ?: "",
            headerInfo,
            content
        )
    }

    suspend fun redirect() {
        // Without header info, neither the effect nor the analytics event is produced.
        val info = headerInfo ?: return
        effects.emit(Effect.RedirectRequested(info))
        trackAction("Redirect")
    }
}
