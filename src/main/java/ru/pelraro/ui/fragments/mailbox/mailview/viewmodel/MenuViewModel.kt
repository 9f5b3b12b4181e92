/*
 * Builds the overflow menu shown for an open message and carries out the action picked from it.
 * The state flow merges the latest values of six interactor flows and turns them into a MenuState
 * through MenuStateCreator. The handler maps each Event to a single target: an interactor call, a
 * navigation effect or a common-view effect. Most targets run inside a launched coroutine. Print,
 * PDF, attachment, save-to-cloud and dark-mode events are called directly instead.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.march.viewmodel.combineLatest
import ru.pelraro.ui.fragments.mailbox.mailview.MenuState
import ru.pelraro.ui.fragments.mailbox.mailview.MenuStateCreator
import ru.pelraro.ui.fragments.mailbox.mailview.SaveToCloudInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.ColoredTagInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.CreateEventInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.DarkThemeInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.PrintMessageInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.RedirectInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.UnsubscribeAvailableInteractor
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

/**
 * Parameters without private val (menuStateCreator, contentInteractor, headerInfoInteractor,
 * unsubscribeAvailableInteractor) are read only while the state property is built, so no field
 * keeps them.
 */
class MenuViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    menuStateCreator: MenuStateCreator,
    private val analytics: MailAppAnalytics,
    contentInteractor: MessageContentInteractor,
    private val attachmentsInteractor: AttachmentsInteractor,
    private val addressesInteractor: AddressesInteractor,
    headerInfoInteractor: HeaderInfoInteractor,
    unsubscribeAvailableInteractor: UnsubscribeAvailableInteractor,
    private val darkThemeInteractor: DarkThemeInteractor,
    private val operationInteractor: MessageOperationInteractor,
    private val printMessageInteractor: PrintMessageInteractor,
    private val coloredTagInteractor: ColoredTagInteractor,
    private val createEventInteractor: CreateEventInteractor,
    private val redirectInteractor: RedirectInteractor,
    private val translateInteractor: TranslateLetterInteractor,
    private val commonViewModel: CommonViewModel,
    private val saveToCloudInteractor: SaveToCloudInteractor,
    private val navigationViewModel: NavigationViewModel,
    private val bodyInteractor: MessageBodyInteractor,
) : SubViewModel() {

    /**
     * Hands back the injected logger as is, rather than building a new one.
     */
    override fun createLogger(): Logger = baseLogger

    /**
     * Each menu item has one event. Only ChangeColoredTag and MuteState carry data: a boolean
     * chosen by the menu.
     */
    sealed interface Event {
        object Home : Event
        object Reminder : Event
        object NotGranted : Event
        object Move : Event
        object Archive : Event
        object Spam : Event
        object Unspam : Event
        object SaveToCloudSelected : Event
        object Redirect : Event
        object PrintMessageContent : Event
        object SaveAttachments : Event
        object ShareAttachments : Event
        object SaveAsPdf : Event
        object Unsubscribe : Event
        object ToggleDarkMode : Event
        object Delete : Event
        object Translate : Event
        object CreateEvent : Event
        object ChangeCategory : Event
        data class ChangeColoredTag(val changeStatus: Boolean) : Event
        data class MuteState(val needMute: Boolean) : Event
    }

    /**
     * Overrides the base class scope with the injected SharedViewModelScope.
     */
    override val sharedScope: SharedViewModelScope
        get() = scope

    /**
     * Holds null until combineLatest produces its first MenuState. Header info goes through
     * filterNotNull, so a null header never reaches the creator. The creator's
     * isContentLoadedState argument is filled from hasFolderAccess. A null isDarkThemeEnabled
     * becomes false, so the creator always gets a plain boolean.
     */
    val state: StateFlow<MenuState?> by stateFlow(null,
        combineLatest(
            contentInteractor.state,
            attachmentsInteractor.getState(),
            headerInfoInteractor.headerInfoFlow.filterNotNull(),
            addressesInteractor.stateFlow,
            darkThemeInteractor.state,
            unsubscribeAvailableInteractor.state,
        ) { messageContentState, attachmentsState, headerInfoState,
            addressesState, darkThemeState, unsubscribeState ->
            menuStateCreator.createMenuState(
                isContentLoadedState = messageContentState.hasFolderAccess,
                attachments = attachmentsState,
                content = messageContentState.content,
                headerInfo = headerInfoState,
                addresses = addressesState,
                darkTheme = darkThemeState.isDarkThemeEnabled ?: false,
                unsubscribeState = unsubscribeState
            )
        }
    )

    /**
     * The when covers every Event subtype. Adding a subtype to the sealed interface therefore
     * makes this block fail to compile until the new case is handled.
     */
    val handler: (Event) -> Unit by eventHandler { event ->
        when (event) {
            // Home and Reminder do no work here; they only emit effects on the navigation view
            // model's events flow.
            Event.Home -> launch { navigationViewModel.events.emit(NavigationViewModel.Effect.NavigateToHome) }
            Event.Reminder -> launch {
                navigationViewModel.events.emit(NavigationViewModel.Effect.ShowReminderDialog)
            }
            // Event.NotGranted only shows the action-denied alert through the common view model;
            // no message operation runs.
            Event.NotGranted -> launch {
                commonViewModel.eventFlow.emit(CommonViewModel.Effect.ShowActionDeniedAlert)
            }
            // Move, archive, spam, unspam, redirect, unsubscribe and delete are each delegated to
            // an interactor inside launch.
            Event.Move -> launch { operationInteractor.move() }
            Event.Archive -> launch { operationInteractor.archive() }
            Event.Spam -> launch { operationInteractor.spam() }
            Event.Unspam -> launch { operationInteractor.unspam() }
            // Passes the choice on as the save-to-cloud interactor's own event type, without
            // launching a coroutine.
            Event.SaveToCloudSelected -> saveToCloudInteractor.onEvent(
                SaveToCloudInteractor.Event.SaveToCloudSelected
            )
            Event.Redirect -> launch { redirectInteractor.redirect() }
            Event.PrintMessageContent -> printMessageInteractor.printMessage()
            Event.SaveAttachments -> attachmentsInteractor.saveAllAttaches()
            Event.ShareAttachments -> attachmentsInteractor.shareAllAttaches()
            Event.SaveAsPdf -> printMessageInteractor.savePdf()
            Event.Unsubscribe -> launch { operationInteractor.unsubscribe() }
            // Toggles the dark theme and right after that marks a theme change as pending on the
            // body interactor. Both calls run directly, in this order.
            Event.ToggleDarkMode -> {
                darkThemeInteractor.toggleDarkTheme()
                bodyInteractor.toggleThemeChangePending()
            }
            Event.Delete -> launch { operationInteractor.delete() }
            is Event.MuteState -> launch {
                // Records the analytics event with the "dots" source and the chosen needMute
                // before the mute state is changed. For example, MuteState(true) logs true and
                // then asks to mute.
                analytics.contactNotificationAction(MENU_MUTE_DOTS_SOURCE, event.needMute)
                addressesInteractor.changeMuteState(event.needMute)
            }
            Event.Translate -> launch {
                // Logs the menu click before loading the translation's initial state, so the click
                // is counted even if loading later fails.
                analytics.onMailTranslateMenuOptionClicked()
                translateInteractor.loadInitialState()
            }
            Event.CreateEvent -> launch {
                createEventInteractor.requestEvent()
            }
            is Event.ChangeColoredTag -> launch {
                // Passes the event's changeStatus flag to the colored tag interactor unchanged.
                coloredTagInteractor.requestColoredTagChange(event.changeStatus)
            }
            // Asks the common view model to show the category dialog with the DOTS view type.
            Event.ChangeCategory -> launch {
                commonViewModel.eventFlow.emit(
                    CommonViewModel.Effect.ShowChangeCategoryDialog(
                        Configuration.CategoryChangeBehavior.ViewType.DOTS
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Source label sent with mute analytics so they can be told apart from other places that
         * log the same action.
         */
        private const val MENU_MUTE_DOTS_SOURCE = "dots"
    }
}
