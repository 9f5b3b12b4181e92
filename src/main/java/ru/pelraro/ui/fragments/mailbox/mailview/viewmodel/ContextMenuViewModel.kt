/*
 * Turns context menu requests on mail view web content into menus, and routes each chosen menu
 * item to an action. A ContextMenuRequested event asks the link interactor to prepare a menu. The
 * interactor's ContextMenuPrepared effect comes back through eventFlow as a ShowContextMenuEffect,
 * and every option in it keeps the request's extra and type. An ItemSelected event then dispatches
 * on the option id to the image or link interactor, or emits a copy or share effect to the
 * clipboard or navigation view model.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import com.my.mail.R
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewLinkInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class ContextMenuViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val imageInteractor: WebViewImageInteractor,
    private val linkInteractor: WebViewLinkInteractor,
    private val clipboardViewModel: ClipboardViewModel,
    private val navigationViewModel: NavigationViewModel
) : SubViewModel() {

    /**
     * Returns the injected logger instead of building a new one.
     */
    override fun createLogger(): Logger = baseLogger

    override val sharedScope: SharedViewModelScope
        get() = scope

    sealed interface Event {
        /**
         * Both values go unchanged into prepareContextMenu.
         */
        data class ContextMenuRequested(val extra: String, val type: Int) : Event
        /**
         * The id is one of the R.id values set by buildOption, and extra and type are the values
         * that option carried.
         */
        data class ItemSelected(val id: Int, val extra: String, val type: Int) : Event
    }

    /**
     * The id picks the handler branch when the option is chosen, and resId is its label string.
     */
    data class MenuOption(val id: Int, val resId: Int, val extra: String?, val type: Int)

    data class ShowContextMenuEffect(val title: String?, val options: List<MenuOption>)

    /**
     * One prepared menu gives one effect. For example, items LinkOpen and LinkCopy with extra X
     * and type T give two options, action_link_open and action_link_copy, and each one carries X
     * and T.
     */
    val eventFlow by sideEffect(
        linkInteractor.effects.map { effect ->
            when (effect) {
                is WebViewLinkInteractor.Effect.ContextMenuPrepared -> ShowContextMenuEffect(
                    title = effect.title,
                    options = effect.items.map { it.buildOption(effect.extra, effect.type) }
                )
                // Any other link effect is emitted as null
                else -> null
            }
        }
    )

    /**
     * Each item maps to the id and string resource of the same name, so id and label stay paired.
     */
    private fun WebViewLinkInteractor.Item.buildOption(extra: String?, type: Int): MenuOption = when (this) {
        WebViewLinkInteractor.Item.EmailCopy -> MenuOption(R.id.action_email_copy, R.string.action_email_copy, extra, type)
        WebViewLinkInteractor.Item.EmailSend -> MenuOption(R.id.action_email_send, R.string.action_email_send, extra, type)
        WebViewLinkInteractor.Item.EmailFind -> MenuOption(R.id.action_email_find, R.string.action_email_find, extra, type)

        WebViewLinkInteractor.Item.LinkOpen -> MenuOption(R.id.action_link_open, R.string.action_link_open, extra, type)
        WebViewLinkInteractor.Item.LinkCopy -> MenuOption(R.id.action_link_copy, R.string.action_link_copy, extra, type)
        WebViewLinkInteractor.Item.LinkShare -> MenuOption(R.id.action_link_share, R.string.action_link_share, extra, type)

        WebViewLinkInteractor.Item.ImageSave -> MenuOption(R.id.action_image_save, R.string.action_image_save, extra, type)
        WebViewLinkInteractor.Item.ImageSaveAs -> MenuOption(R.id.action_image_save_as, R.string.action_image_save_as, extra, type)
        WebViewLinkInteractor.Item.ImageShare -> MenuOption(R.id.action_image_share, R.string.action_image_share, extra, type)
        WebViewLinkInteractor.Item.ImageOpen -> MenuOption(R.id.action_image_open, R.string.action_image_open, extra, type)
    }

    /**
     * Each event runs in its own launched coroutine, so a slow interactor call does not hold up
     * the handler.
     */
    val handler by eventHandler<Event> { event ->
        when (event) {
            is Event.ContextMenuRequested -> launch {
                linkInteractor.prepareContextMenu(event.extra, type = event.type)
            }
            is Event.ItemSelected -> launch {
                // The when is a statement, so an id with no branch here does nothing.
                when (event.id) {
                    // Image actions use only extra, and type is dropped.
                    R.id.action_image_open -> imageInteractor.openImage(event.extra)
                    R.id.action_image_save -> imageInteractor.downloadImage(event.extra)
                    R.id.action_image_save_as -> imageInteractor.chooseImageDestination(event.extra)
                    R.id.action_image_share -> imageInteractor.shareImage(event.extra)
                    R.id.action_email_copy -> linkInteractor.copyEmail(event.extra, event.type)
                    R.id.action_email_send -> linkInteractor.sendEmail(event.extra, event.type)
                    R.id.action_email_find -> linkInteractor.searchEmail(event.extra, event.type)
                    R.id.action_link_open -> linkInteractor.openLink(event.extra, event.type)
                    // Copying a link goes through the clipboard view model instead of the link
                    // interactor, with a URL label and a URL toast message.
                    R.id.action_link_copy -> {
                        clipboardViewModel.getEventFlow().emit(
                            ClipboardViewModel.CopyEffect(
                                labelResId = R.string.clipboard_label_url,
                                textToCopy = event.extra,
                                messageResId = R.string.copied_to_clipboard_toast_url
                            )
                        )
                    }
                    // Sharing passes extra as the URL to the navigation view model.
                    R.id.action_link_share -> navigationViewModel.events.emit(
                        NavigationViewModel.Effect.ShareLink(url = event.extra)
                    )
                }
            }
        }
    }
}
