/*
 * Turns the effect flows of several mail-view interactors into one stream of navigation and dialog
 * effects, and sends contact-info updates on to an address refresh. Each injected interactor's
 * flow is mapped through a `when` into this class's `Effect`, and all the mapped flows are passed
 * together to `sideEffect` to form `events`. Some interactor effects map to null instead of an
 * `Effect`. The `handler` takes the incoming `Event` values, and the overrides give `SubViewModel`
 * its shared scope and logger.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.map
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.ColoredTagInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.CreateEventInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.PrintMessageInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.RedirectInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewLinkInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity
import ru.pelraro.util.log.Logger
import javax.inject.Inject

/**
 * Hilt creates one instance per ViewModel scope. The interactors are plain constructor parameters
 * rather than fields, so they are only reachable from the flows and the handler lambda built
 * during initialization.
 */
@ViewModelScoped
class NavigationViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    createEventInteractor: CreateEventInteractor,
    coloredTagInteractor: ColoredTagInteractor,
    printMessageInteractor: PrintMessageInteractor,
    redirectInteractor: RedirectInteractor,
    addressesInteractor: AddressesInteractor,
    webViewLinkInteractor: WebViewLinkInteractor,
) : SubViewModel() {

    /**
     * Inputs from the UI, handled by `handler`.
     */
    sealed interface Event {
        object ContactInfoUpdated : Event
    }

    /**
     * Outputs the screen reacts to by navigating or showing a dialog.
     */
    sealed interface Effect {
        data class OpenContactInfo(val contact: ContactInfo) : Effect

        data class ShareLink(val url: String) : Effect

        object ShowColoredTagDialog : Effect

        object ShowReminderDialog : Effect

        data class OpenNewEventScreen(
            val header: HeaderInfo,
            val content: MailMessageContent,
        ) : Effect

        data class OpenRedirectScreen(val header: HeaderInfo) : Effect

        /**
         * Unlike `OpenMessagePrinter`, the content here is nullable and is passed on exactly as
         * the interactor supplies it.
         */
        data class OpenPdfSaver(val content: MailMessageContent?) : Effect

        data class OpenMessagePrinter(val content: MailMessageContent) : Effect

        data class OpenLink(val content: MessageContentEntity?, val url: String) : Effect

        data class OpenImageViewer(val url: String) : Effect

        data class OpenSendMessage(val email: String) : Effect

        object NavigateToHome : Effect

        data class OpenSearchEmail(val email: String) : Effect
    }

    /**
     * The injected logger is returned unchanged.
     */
    override fun createLogger(): Logger = baseLogger

    /**
     * The getter returns the same injected scope on every access.
     */
    override val sharedScope: SharedViewModelScope
        get() = scope

    // Interactor effects mapped to navigation effects
    val events by sideEffect(
        createEventInteractor.effects.map {
            // This `when` is an expression with no `else`, so it must cover every case the
            // compiler knows. A new case in the interactor's effect type therefore needs a branch
            // here.
            when (it) {
                is CreateEventInteractor.Effect.CreateEventRequested -> Effect.OpenNewEventScreen(it.header, it.content)
            }
        },
        coloredTagInteractor.effects.map {
            when (it) {
                is ColoredTagInteractor.Effect.ChangeColoredTagRequested -> Effect.ShowColoredTagDialog
            }
        },
        printMessageInteractor.effects.map {
            // Any print effect other than these two becomes null, not a navigation effect.
            when (it) {
                is PrintMessageInteractor.Effect.PrintMessage -> Effect.OpenMessagePrinter(it.content)
                is PrintMessageInteractor.Effect.ShowSaveAsPdfView -> Effect.OpenPdfSaver(it.content)
                else -> null
            }
        },
        redirectInteractor.effects.map {
            when (it) {
                is RedirectInteractor.Effect.RedirectRequested -> Effect.OpenRedirectScreen(it.info)
            }
        },
        webViewLinkInteractor.effects.map {
            // Only these four link effects are translated, and any other kind becomes null.
            when (it) {
                is WebViewLinkInteractor.Effect.OpenLink -> Effect.OpenLink(
                    content = it.content,
                    url = it.url
                )

                is WebViewLinkInteractor.Effect.ShowInlineAttach -> Effect.OpenImageViewer(it.url)
                is WebViewLinkInteractor.Effect.SendEmail -> Effect.OpenSendMessage(it.email)
                is WebViewLinkInteractor.Effect.SearchEmail -> Effect.OpenSearchEmail(it.email)
                else -> null
            }
        }
    )

    /**
     * The handler is typed to `Event`, so the `when` below has only the one update to dispatch.
     */
    val handler by eventHandler<Event> {
        when (it) {
            // A contact-info change only triggers a reload of the message's addresses. It emits no
            // effect of its own.
            Event.ContactInfoUpdated -> addressesInteractor.refreshAddresses()
        }
    }
}
