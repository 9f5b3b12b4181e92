/*
 * Builds the quick actions and the contacts list for a sheet, then routes taps on them to the
 * view, the calendar and notes features, and NewActionsAnalytics. The init block runs once. It
 * picks the configured action list for the current portal app name and keeps only the actions
 * whose feature checks pass. It then orders them by their configured index, rearranges them for
 * the grid style, marks one as highlighted and builds the analytics wrapper from that result. It
 * also subscribes to the contacts channel: onShow requests contacts when none are cached, and each
 * nonempty update then reaches the view through that subscription.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.notes.api.navigation.NotesFeature
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.calendar.CreateEventFrom
import ru.pelraro.ui.fragments.mailbox.newactions.factory.ActionFactory
import ru.pelraro.ui.fragments.mailbox.newactions.factory.ColorfulListActionFactory
import ru.pelraro.ui.fragments.mailbox.newactions.factory.GridActionFactory
import ru.pelraro.ui.fragments.mailbox.newactions.factory.ListActionFactory
import ru.pelraro.ui.fragments.mailbox.newactions.model.Action
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionType
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionWithPosition
import ru.pelraro.ui.fragments.mailbox.newactions.model.ActionsViewType
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.utils.StringResolver

internal class NewActionsPresenterImpl(
    interactorFactory: InteractorFactory,
    featureSupportProvider: FeatureSupportProvider,
    isPortalEnabled: Boolean,
    private val view: NewActionsPresenter.View,
    analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val calendarFeature: CalendarFeature?,
    private val notesFeature: NotesFeature?,
    private val configuration: Configuration,
    private val stringResolver: StringResolver,
    private val networkManager: NetworkManager,
    private val context: Context
) : NewActionsPresenter {

    /**
     * Source of the contacts list. getFilteredContacts, onShow and the observer in init all read
     * its contacts channel.
     */
    private val contactsInteractor = interactorFactory.getMostPriorityContactsInteractor()
    private val newActionsConfig = configuration.newActionsConfig
    /**
     * Maximum number of contacts handed to the view. onShow asks the interactor for one more than
     * this, so that after getFilteredContacts drops the account's own address there can still be
     * this many.
     */
    private val contactsCount = newActionsConfig.contactsCount

    /**
     * Configured 1-based highlight position for the current app, or 0 when the app has no entry.
     * It is only set in init.
     */
    private var highlightedPosition: Int = 0
    /**
     * Type of the action whose configured index equals highlightedPosition - 1, or null when no
     * such action was built. It feeds the analytics label.
     */
    private var highlightedActionType: ActionType? = null
    /**
     * Actions in display order, fixed in init. For the grid style they are already rearranged by
     * splitForGrid.
     */
    private val actions: List<Action>
    private val analytics: NewActionsAnalytics

    /**
     * Maps the configured style one to one onto the view type. init reads it to choose the action
     * factory and to decide whether to rearrange for the grid.
     */
    override val viewType: ActionsViewType
        get() = when (newActionsConfig.actionsViewType) {
            Configuration.NewActionsConfig.ActionsStyle.GRID -> ActionsViewType.GRID
            Configuration.NewActionsConfig.ActionsStyle.LIST -> ActionsViewType.LIST
            Configuration.NewActionsConfig.ActionsStyle.LIST_COLORFUL -> ActionsViewType.LIST_COLORFUL
            Configuration.NewActionsConfig.ActionsStyle.LIST_COLORFUL_BG -> ActionsViewType.LIST_COLORFUL_BG
            Configuration.NewActionsConfig.ActionsStyle.LIST_NO_COLORFUL -> ActionsViewType.LIST_NO_COLORFUL
        }

    companion object {
        /**
         * Used when the config has no action list for the current app name. The list order becomes
         * the display order, and with no entry the highlight position is 0, so none of these is
         * highlighted.
         */
        private val DEFAULT_ACTIONS = listOf(
            ActionType.CREATE_CALL,
            ActionType.CREATE_EVENT,
            ActionType.CREATE_EMAIL,
            ActionType.CREATE_TASK
        )
    }

    init {
        val isDictateEmailEnabled = featureSupportProvider.isDictateEmailSupported()
        val isMakeCallEnabled = featureSupportProvider.isCallSupported()
        val isCreateTaskEnabled =
            newActionsConfig.isCreateNewTaskEnabled && isPortalEnabled && featureSupportProvider.isCreateTaskSupported()
        val isCreateEventEnabled =
            newActionsConfig.isCreateNewEventEnabled && isPortalEnabled && calendarFeature != null && featureSupportProvider.isCreateEventSupported()

        // Key into the per-app action config. The same fallback name is used in onDetach and is
        // passed to analytics as the source app.
        val applicationName = PortalKit.getCurrentAppName() ?: "MailAppWithoutPortal"
        val actionsWithHighlightedPosition = newActionsConfig.actions[applicationName]
        // Entries that toActionType cannot map are dropped, so the indexes below refer to this
        // filtered list. DEFAULT_ACTIONS applies only when the entry or its list is missing; a
        // present but empty list yields no actions.
        val actionTypes = actionsWithHighlightedPosition?.actions?.mapNotNull {
            it.toActionType()
        } ?: DEFAULT_ACTIONS
        highlightedPosition = actionsWithHighlightedPosition?.highlightedPosition ?: 0
        // Converts the 1-based configured position to a list index. Position 2 gives index 1, so
        // the second configured type is highlighted; position 0 gives -1, which no built action
        // has.
        val highlightedPositionOffset = highlightedPosition - 1

        val viewType = this.viewType
        // GRID and LIST each have their own factory, while the three colorful list styles share
        // one.
        val factory: ActionFactory = when (viewType) {
            ActionsViewType.GRID -> GridActionFactory()
            ActionsViewType.LIST -> ListActionFactory()
            ActionsViewType.LIST_COLORFUL,
            ActionsViewType.LIST_COLORFUL_BG,
            ActionsViewType.LIST_NO_COLORFUL -> ColorfulListActionFactory()
        }

        var actions = mutableListOf<ActionWithPosition>()

        // Adds the item only when the condition holds and the factory produced something. The item
        // argument is built before this call, so the factory runs even for excluded types and
        // their result is discarded.
        fun actionIfHasNotNull(condition: Boolean, item: ActionWithPosition?) {
            if (condition && item != null) {
                actions.add(item)
            }
        }

        // Asks the factory for this type, flagged as highlighted when its config index matches the
        // highlight offset, and tags it with that index for sorting. A null from the factory drops
        // the action.
        fun ActionType.createAction(itemPresentPosition: Int): ActionWithPosition? {
            val action =
                factory.createAction(this, highlightedPositionOffset == itemPresentPosition)
            return if (action != null) {
                ActionWithPosition(itemPresentPosition, action)
            } else {
                null
            }
        }

        // Each type is added at most once, at the index of its first occurrence in the config
        // list. Email and to-myself only need to be listed, note also needs the portal, and the
        // rest also need their feature check.
        actionIfHasNotNull(
            condition = actionTypes.contains(ActionType.CREATE_EMAIL),
            ActionType.CREATE_EMAIL.createAction(
                actionTypes.indexOf(ActionType.CREATE_EMAIL)
            )
        )
        actionIfHasNotNull(
            condition = isDictateEmailEnabled && actionTypes.contains(ActionType.DICTATE_EMAIL),
            ActionType.DICTATE_EMAIL.createAction(
                actionTypes.indexOf(ActionType.DICTATE_EMAIL)
            )
        )
        actionIfHasNotNull(
            condition = isMakeCallEnabled && actionTypes.contains(ActionType.CREATE_CALL),
            ActionType.CREATE_CALL.createAction(
                actionTypes.indexOf(ActionType.CREATE_CALL)
            )
        )
        actionIfHasNotNull(
            condition = isCreateEventEnabled && actionTypes.contains(ActionType.CREATE_EVENT),
            ActionType.CREATE_EVENT.createAction(
                actionTypes.indexOf(ActionType.CREATE_EVENT)
            )
        )
        actionIfHasNotNull(
            condition = isCreateTaskEnabled && actionTypes.contains(ActionType.CREATE_TASK),
            ActionType.CREATE_TASK.createAction(
                actionTypes.indexOf(ActionType.CREATE_TASK)
            )
        )
        actionIfHasNotNull(
            condition = actionTypes.contains(ActionType.TO_MYSELF),
            ActionType.TO_MYSELF.createAction(
                actionTypes.indexOf(ActionType.TO_MYSELF)
            )
        )
        actionIfHasNotNull(
            condition = isPortalEnabled && actionTypes.contains(ActionType.CREATE_NOTE),
            ActionType.CREATE_NOTE.createAction(
                actionTypes.indexOf(ActionType.CREATE_NOTE)
            )
        )

        // Stable sort by config index, so display order follows the config list rather than the
        // fixed add order above. Example: config [CREATE_TASK, CREATE_EMAIL] is added as email(1),
        // task(0) and sorted to task, email.
        if (actions.size > 1) {
            actions.sortBy {
                it.position
            }
        }

        // Runs after sorting, so splitForGrid works on display order.
        if (this.viewType == ActionsViewType.GRID) {
            actions = splitForGrid(actions)
        }
        // Searches by the kept config index, so the grid rearrangement does not change which
        // action is highlighted.
        highlightedActionType = actions.firstOrNull { it.position == highlightedPositionOffset }?.action?.type
        // Must be assigned before analytics is built, because getStringDescription reads this
        // property and not the local list.
        this.actions = actions.map { it.action }
        this.analytics = NewActionsAnalytics(
            analytics = analytics,
            fromApp = applicationName,
            orderActions = getStringDescription(),
            highlightedAction = getHighlightedActionName()
        )

        // Runs on each contacts update. When the filtered result is empty, the view is not called.
        contactsInteractor.getContactsChannel().observe {
            val contacts = getFilteredContacts()
            if (contacts.isNotEmpty()) {
                this.analytics.trackContactsUpdated()
                // The send-to-myself item is only passed when there is no TO_MYSELF action
                val hasToMyself = this.actions.any { it.type == ActionType.TO_MYSELF }
                if (hasToMyself) {
                    view.setContactsToOpenedSheet(
                        contacts = contacts
                    )
                } else {
                    view.setContactsToOpenedSheet(
                        contacts = contacts,
                        emailToMyselfStyleInContacts = buildEmailToMyselfStyle()
                    )
                }
            }
        }
    }

    /**
     * Converts the configured to-myself appearance into the view's EmailToMyselfStyle. It is
     * rebuilt on every call, including every contacts update when there is no TO_MYSELF action.
     */
    private fun buildEmailToMyselfStyle(): EmailToMyselfStyle {
        val style = newActionsConfig.emailToMyselfStyle
        return EmailToMyselfStyle(
            iconStyle = style.iconStyle.mapToStyle(),
            title = getTitle(style.titleDynamicStringKey),
            titleTypeface = style.titleTypeface.mapToTitleTypeface(),
            titleFontFamily = style.titleFontFamily,
            titleTextColor = style.titleTextColor.mapToStyle()
        )
    }

    /**
     * Reads the channel's current value, drops contacts whose email equals that value's account
     * and keeps at most contactsCount. A null value or a null contact list gives an empty list.
     */
    private fun getFilteredContacts(): List<ContactModel> = contactsInteractor.getContactsChannel().getValue()
        ?.let { it.contacts?.filter { contact -> contact.email != it.account }?.take(contactsCount) }
        ?: emptyList()

    /**
     * Falls back to the built-in to-myself string when the key is null or blank, or when the
     * dynamic string it resolves to is missing or blank.
     */
    private fun getTitle(titleDynamicStringKey: String?): String {
        return titleDynamicStringKey
            ?.takeIf { it.isNotBlank() }
            ?.let { stringResolver.getDynamicString(it) }
            ?.takeIf { it.isNotBlank() }
            ?: stringResolver.getString(R.string.mail_to_myself_from_shortcut)
    }

    /**
     * The type of the action built as highlighted from its configured position. No such action
     * gives NOT_HIGHLIGHTED.
     */
    private fun getHighlightedActionName(): String =
        highlightedActionType?.name ?: "NOT_HIGHLIGHTED"

    /**
     * Keeps the first ceil(n/2) items in order, then the rest reversed. Example: a,b,c,d,e gives
     * extra 1 and half 3, so the result is a,b,c,e,d; a,b,c,d gives a,b,d,c; an empty list stays
     * empty.
     */
    private fun splitForGrid(actions: List<ActionWithPosition>): ArrayList<ActionWithPosition> {
        val extra = actions.size % 2
        val half = actions.size / 2 + extra
        val list = arrayListOf<ActionWithPosition>()
        list += actions.subList(0, half)
        // The second half goes in reverse order
        list +=  actions
            .subList(half, actions.size)
            .reversed()
        return list
    }

    /**
     * Comma-joined type names of the displayed actions in display order, for example
     * CREATE_EMAIL,CREATE_CALL. init passes it to analytics.
     */
    private fun getStringDescription(): String =
        actions.joinToString(separator = ",") { it.getStringDescription() }

    /**
     * The action's type name, as the analytics order string lists it.
     */
    private fun Action.getStringDescription(): String = type.name

    /**
     * One-to-one enum mapping. The when is an expression, so a new config value will not compile
     * until it is handled here.
     */
    private fun Configuration.NewActionsConfig.EmailToMyselfStyle.Style.mapToStyle(): EmailToMyselfStyle.Style =
        when (this) {
            Configuration.NewActionsConfig.EmailToMyselfStyle.Style.DEFAULT -> EmailToMyselfStyle.Style.DEFAULT
            Configuration.NewActionsConfig.EmailToMyselfStyle.Style.ACCENT -> EmailToMyselfStyle.Style.ACCENT
        }

    /**
     * Same one-to-one mapping for the title typeface.
     */
    private fun Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface.mapToTitleTypeface(): EmailToMyselfStyle.Typeface =
        when (this) {
            Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface.DEFAULT -> EmailToMyselfStyle.Typeface.DEFAULT
            Configuration.NewActionsConfig.EmailToMyselfStyle.Typeface.BOLD -> EmailToMyselfStyle.Typeface.BOLD
        }

    /**
     * Opens a new email addressed to the tapped contact and passes the view-reported position to
     * analytics.
     */
    override fun onContactClicked(contact: ContactModel, position: Int) {
        view.openNewEmail(contact.email, WayToOpenNewEmail.NEW_ACTION_DIALOG_CONTACT_CLICKED)
        analytics.trackContactClicked(position)
    }

    /**
     * Addresses the new email to the active login. The to-myself action also reaches this method,
     * through onEmailToMyself.
     */
    override fun onAllContactsClicked() {
        val allContactsCandidate = dataManager.activeLogin
        view.openNewEmail(allContactsCandidate, WayToOpenNewEmail.NEW_ACTION_DIALOG_EMAIL_TO_MYSELF)
        analytics.trackEmailToMyselfClicked()
    }

    override fun onContactsAdded() {
        view.onSheetDismissed()
        analytics.trackAllContactsClicked()
    }

    /**
     * Tracks the click first, then calls the handler for that type.
     */
    override fun onActionClicked(action: ActionType) {
        analytics.trackClick(action)
        when (action) {
            ActionType.CREATE_EMAIL -> onCreateEmail()
            ActionType.DICTATE_EMAIL -> onDictateEmail()
            ActionType.CREATE_CALL -> onCreateCall()
            ActionType.CREATE_EVENT -> onCreateEvent()
            ActionType.CREATE_TASK -> onCreateTask()
            ActionType.CREATE_NOTE -> onCreateNote()
            ActionType.TO_MYSELF -> onEmailToMyself()
        }
    }

    /**
     * With a network, starts the notes feature if one is present; otherwise it only hides the
     * keyboard.
     */
    override fun onAttach(context: Context) {
        when {
            networkManager.isNetworkAvailable() -> notesFeature?.onStart()
            else -> view.hideKeyboard()
        }
    }

    /**
     * Opens calendar event creation through openCreateEvent when the current app name equals the
     * portal provider's app name, and through openCreateEventDialog otherwise. Nothing happens
     * when there is no calendar feature.
     */
    override fun onDetach(context: Context) {
        val portalName = PortalKit.getCurrentAppName() ?: "MailAppWithoutPortal"
        val data = CreateEventData(createdFrom = CreateEventFrom.NEW_EMAIL_POPUP.createContent)
        if (portalName == PortalAppIdProviderImpl.getAppName()) {
            calendarFeature?.openCreateEvent(data)
        } else {
            calendarFeature?.openCreateEventDialog(data)
        }
    }

    override fun onClose() {
        view.close()
    }

    /**
     * Asks for contactsCount + 1 contacts only while the channel has no value. The contacts shown
     * now are whatever is cached, possibly none, and later ones arrive through the observer in
     * init.
     */
    override fun onShow() {
        if (contactsInteractor.getContactsChannel().getValue() == null) {
            contactsInteractor.setMaxContactsCount(contactsCount + 1)
        }

        val hasToMyself = actions.any { it.type == ActionType.TO_MYSELF }
        if (hasToMyself) {
            view.show(
                contacts = getFilteredContacts(),
                actions = actions
            )
        } else {
            view.show(
                contacts = getFilteredContacts(),
                actions = actions,
                emailToMyselfStyleInContacts = buildEmailToMyselfStyle()
            )
        }
        // One shown event per displayed action, in display order.
        analytics.trackDialogShown()
        actions.forEach { analytics.trackShown(it.type) }
    }

    fun onDictateEmail() {
        view.openDictateEmail()
    }

    fun onCreateEmail() {
        view.openNewEmail(null, WayToOpenNewEmail.NEW_ACTION_DIALOG_WRITE_EMAIL)
    }

    fun onCreateCall() {
        view.showLoading()
    }

    /**
     * The branches are checked in order: short event creation in portrait wins over the offline
     * check, and the offline check applies only when network checking is enabled.
     */
    fun onCreateEvent() {
        when {
            (configuration.calendarConfig.shortCreateEvent.isEnabled &&
                SystemUtils.isPortrait(context)) -> view.showEmptyContacts()
            !networkManager.isNetworkAvailable() && configuration.calendarConfig.isNetworkCheckingEnabled -> view.showContactsLoaded()
            else -> view.showError()
        }
    }

    fun onCreateTask() {
        view.showKeyboard()
    }

    fun onCreateNote() {
        view.showEmptyState()
    }

    /**
     * This action is tracked twice: once by onActionClicked and once as an email-to-myself click.
     */
    fun onEmailToMyself() {
        onAllContactsClicked()
    }
}
