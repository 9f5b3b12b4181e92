/*
 * Turns effects from the web view link interactor into clipboard copy requests for the mail view.
 * The constructor builds a sideEffect flow that maps each email copy effect to a CopyEffect with a
 * label resource, the address to copy and a toast message resource, and getEventFlow hands that
 * flow to collectors. The logger and shared scope given at injection are passed back to the
 * SubViewModel base through its overrides.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import com.my.mail.R
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewLinkInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class ClipboardViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    webViewLinkInteractor: WebViewLinkInteractor
) : SubViewModel() {

    /**
     * Both resource ids are string resources, one for the clipboard entry's label and one for the
     * confirmation message, and textToCopy is nullable and is taken from the effect's email
     * unchanged.
     */
    data class CopyEffect(
        val labelResId: Int,
        val textToCopy: String?,
        val messageResId: Int
    )

    // Only email copy requests become clipboard effects; other link effects map to null.
    private val events = sideEffect(
        webViewLinkInteractor.effects.map { effect ->
            when (effect) {
                is WebViewLinkInteractor.Effect.CopyEmail -> {
                    CopyEffect(
                        labelResId = R.string.clipboard_label_email,
                        textToCopy = effect.email,
                        messageResId = R.string.copied_to_clipboard_toast_email
                    )
                }
                else -> null
            }
        }
    )

    override fun createLogger(): Logger = baseLogger

    override val sharedScope: SharedViewModelScope
        get() = scope

    /**
     * Link effects other than an email copy are dropped, so collectors only get copy requests.
     */
    fun getEventFlow(): MutableEventFlow<CopyEffect> {
        return events.value
    }

}
