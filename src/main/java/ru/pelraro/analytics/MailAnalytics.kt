/*
 * Turns named app occurrences into analytics events and hands them to one private AnalyticTracker.
 * Every event method is a one-line wrapper that passes a fixed event name, one Analytics.Type kind
 * and a list of name-to-value pairs to send. send builds the Event, converts each pair according
 * to the runtime type of its value, and then calls track once. The tracker is the only state the
 * class holds, and initEventLogger forwards a logger into it, so that call has to come first if
 * events are to reach a logger. Several names are overloaded with different parameter sets, so one
 * event name can arrive carrying different keys.
 */
package ru.pelraro.analytics

import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.ui.utils.InclusiveSettings

/**
 * The app's general analytics events. Each method sends one event named after it (its kind is
 * appended by [Event.formatName]) with the arguments as params under their names; a null
 * argument is left out. Events go to the [EventLogger] given by [initEventLogger]; before that
 * they are dropped.
 */
class MailAnalytics {

    /**
     * Created once for each MailAnalytics and never reassigned, so every send from this instance
     * goes through the same tracker. initEventLogger configures this tracker instead of replacing
     * it.
     */
    private val analyticTracker = AnalyticTracker()

    /**
     * Only forwards the logger to the shared tracker and keeps no copy here. Calling it a second
     * time passes the tracker another logger, and whether that replaces the first one is decided
     * inside AnalyticTracker.
     */
    fun initEventLogger(eventLogger: EventLogger) {
        analyticTracker.initEventLogger(eventLogger)
    }

    /**
     * Builds exactly one Event, adds the pairs in vararg order and tracks it once. For example,
     * send("X", Analytics.Type.ACTION, "position" to 3, "hasUnread" to null) adds position as a
     * number, skips hasUnread and tracks an event with one param.
     */
    private fun send(name: String, type: Analytics.Type, vararg params: Pair<String, Any?>) {
        // The Event is created before any param is looked at. A call with zero pairs, or with only
        // null values, is still tracked, just with an empty param set.
        val event = Event(name, type)
        // Each pair is destructured into key and value, but not every branch uses the key. A Map
        // value is spread into its own entries and a MailListDateInfo into three fixed keys, and
        // in both cases the outer key such as "params" or "dateData" is never sent. Map entries
        // whose key or value is null are skipped, and the rest are sent as strings.
        for ((key, value) in params) {
            // Branch order decides the conversion. null is tested first, so it never reaches
            // toString, which would send the text "null". Number and Boolean come before else, so
            // they are passed to Event.param as the values themselves rather than as text. Map,
            // MailListDateInfo and Throwable are expanded, and everything else, Strings included,
            // goes through toString().
            when (value) {
                // Unit does nothing, so a null value adds no key at all and the loop goes on with
                // the next pair. A method whose arguments are all null therefore produces a bare
                // event of its kind.
                null -> Unit
                is Number -> event.param(key, value)
                is Boolean -> event.param(key, value)
                is Map<*, *> -> value.forEach { (k, v) -> if (k != null && v != null) event.param(k.toString(), v.toString()) }
                is MailListDateInfo -> event.param("DepartureDate", value.departureDate)
                    .param("DepartureDiffDay", value.departureDiffDay)
                    .param("DepartureDiffLetters", value.departureDiffLetters)
                is Throwable -> event.param(key, value.javaClass.simpleName)
                    .param("${key}_message", value.message.orEmpty())
                else -> event.param(key, value.toString())
            }
        }
        // Tracking runs only after the loop, so the tracker sees the complete param set. A single
        // public call yields one tracked event even when a map expands into many params.
        analyticTracker.track(event)
    }

    /**
     * Kind ERROR with no pairs, so nothing the caller does can change the payload, and repeated
     * calls produce identical events.
     */
    fun accessErrorProfileNull() = send("AccessErrorProfileNull", Analytics.Type.ERROR)

    /**
     * domains is a String and goes through the else branch unchanged. When it is null, the VIEW
     * event arrives with no params.
     */
    fun accountManagerDialogueView(domains: String?) = send("AccountManagerDialogueView", Analytics.Type.VIEW, "domains" to domains)

    fun accountManagerLimitExceeded() = send("AccountManagerLimitExceeded", Analytics.Type.EVENT)

    /**
     * No pairs are passed, so the event name and the ACTION kind are the whole payload.
     */
    fun accountManagerPanelViewClickAction() = send("AccountManagerPanelViewClickAction", Analytics.Type.ACTION)

    /**
     * from is sent under the key "from". This VIEW differs from accountManagerPanelViewSingle only
     * in its name and in the absence of that method's login key.
     */
    fun accountManagerPanelViewMultiple(from: String?) = send("AccountManagerPanelViewMultiple", Analytics.Type.VIEW, "from" to from)

    /**
     * The two Strings are independent of each other. With login null and from "menu", only from is
     * sent, so consumers must not assume login is present.
     */
    fun accountManagerPanelViewSingle(login: String?, from: String?) = send("AccountManagerPanelViewSingle", Analytics.Type.VIEW, "login" to login, "from" to from)

    /**
     * position goes through the Number branch and hasUnread through the Boolean branch, so both
     * keep their types. A position of 0 is a real value and is sent; only null is skipped.
     */
    fun accountsPopupAccountClicked(position: Int?, hasUnread: Boolean?) = send("AccountsPopupAccountClicked", Analytics.Type.ACTION, "position" to position, "hasUnread" to hasUnread)

    fun accountsPopupAccountsUpdated() = send("AccountsPopupAccountsUpdated", Analytics.Type.EVENT)

    /**
     * cancelWay is a free-form String, and send adds it as text with no checking of its value.
     */
    fun accountsPopupCancelled(cancelWay: String?) = send("AccountsPopupCancelled", Analytics.Type.EVENT, "cancelWay" to cancelWay)

    /**
     * accountsCount is an Int here, so it is sent as a number. Paired with hasUnread, it matches
     * the key style of accountsPopupAccountClicked, which sends position in its place.
     */
    fun accountsPopupView(accountsCount: Int?, hasUnread: Boolean?) = send("AccountsPopupView", Analytics.Type.VIEW, "accountsCount" to accountsCount, "hasUnread" to hasUnread)

    fun addAccountFromPopup() = send("AddAccountFromPopup", Analytics.Type.EVENT)

    fun addAccountFromSignOutSection() = send("AddAccountFromSignOutSection", Analytics.Type.EVENT)

    /**
     * Four Strings in a fixed order: action, viewType, metathreads and type. Any of them that is
     * null is dropped, and the others keep their own keys, so nothing shifts position.
     */
    fun addCategoryAlertAction(action: String?, viewType: String?, metathreads: String?, type: String?) = send("AddCategoryAlertAction", Analytics.Type.ACTION, "action" to action, "viewType" to viewType, "metathreads" to metathreads, "type" to type)

    /**
     * This has the same shape as addCategoryAlertAction, but category takes the place of action,
     * so the two can be told apart both by name and by their first key.
     */
    fun addCategoryAlertActionAdd(category: String?, viewType: String?, metathreads: String?, type: String?) = send("AddCategoryAlertActionAdd", Analytics.Type.ACTION, "category" to category, "viewType" to viewType, "metathreads" to metathreads, "type" to type)

    /**
     * Three Strings without action or category, so this click event can carry at most three
     * params.
     */
    fun addCategoryAlertActionClick(viewType: String?, metathreads: String?, type: String?) = send("AddCategoryAlertActionClick", Analytics.Type.ACTION, "viewType" to viewType, "metathreads" to metathreads, "type" to type)

    /**
     * Logged with kind EVENT rather than ACTION, and it carries only viewType and type, without
     * the metathreads key that the alert action methods add.
     */
    fun addCategoryAlertAddFilterAlert(viewType: String?, type: String?) = send("AddCategoryAlertAddFilterAlert", Analytics.Type.EVENT, "viewType" to viewType, "type" to type)

    /**
     * Kind ACTION with viewType, action and type. The action key is added between the other two,
     * which matches the order given in the call.
     */
    fun addCategoryAlertAddFilterAlertAction(viewType: String?, action: String?, type: String?) = send("AddCategoryAlertAddFilterAlertAction", Analytics.Type.ACTION, "viewType" to viewType, "action" to action, "type" to type)

    /**
     * This is the VIEW counterpart of the add-category alert. It carries metathreads and type but
     * no viewType.
     */
    fun addCategoryAlertView(metathreads: String?, type: String?) = send("AddCategoryAlertView", Analytics.Type.VIEW, "metathreads" to metathreads, "type" to type)

    /**
     * action is plain text. A null action leaves the ACTION event with no params.
     */
    fun addContactDialogueAction(action: String?) = send("AddContactDialogueAction", Analytics.Type.ACTION, "action" to action)

    fun ampLoadingError() = send("AmpLoadingError", Analytics.Type.ERROR)

    /**
     * The six String params pass through toString unchanged. inclusivSettings is an
     * InclusiveSettings object, which matches none of the typed branches, so it is sent as its
     * toString() text under "inclusivSettings" and reads however InclusiveSettings renders itself.
     */
    fun appInstall(appVersion: String?, platform: String?, osVersion: String?, language: String?, deviceName: String?, region: String?, inclusivSettings: InclusiveSettings?) = send("AppInstall", Analytics.Type.EVENT, "appVersion" to appVersion, "platform" to platform, "osVersion" to osVersion, "language" to language, "deviceName" to deviceName, "region" to region, "inclusivSettings" to inclusivSettings)

    /**
     * selectedItemsCount is sent as a number and evaluate as text. This method and the ThreadList
     * variant below share their keys, so only the event name tells search results from the thread
     * list.
     */
    fun archiveSelectedMailsSearchResults(selectedItemsCount: Int?, evaluate: String?) = send("ArchiveSelectedMailsSearchResults", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate)

    fun archiveSelectedMailsThreadList(selectedItemsCount: Int?, evaluate: String?) = send("ArchiveSelectedMailsThreadList", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate)

    /**
     * Three Strings and one Boolean. If isExistingAccountLogin is false, the Boolean branch still
     * sends false, because only null values are dropped.
     */
    fun authFailedAction(isExistingAccountLogin: Boolean?, domain: String?, authType: String?, failType: String?) = send("AuthFailedAction", Analytics.Type.ERROR, "isExistingAccountLogin" to isExistingAccountLogin, "domain" to domain, "authType" to authType, "failType" to failType)

    /**
     * Kind ERROR with no params, so a failure reported here carries no detail beyond its name.
     */
    fun authFailedPasswordsForApps() = send("AuthFailedPasswordsForApps", Analytics.Type.ERROR)

    /**
     * step and type are sent as text. Both keys also appear in many other auth events, so joins
     * downstream have to include the event name.
     */
    fun authNavigationBackAction(step: String?, type: String?) = send("AuthNavigationBackAction", Analytics.Type.ACTION, "step" to step, "type" to type)

    /**
     * tryCnt is sent as a number and willRetry as a Boolean. For example, tryCnt 2 with willRetry
     * true gives two params on this ERROR event, and tryCnt 0 is still sent.
     */
    fun authTransitionFailedEventTransitionCookieToTokens(tryCnt: Int?, willRetry: Boolean?) = send("AuthTransitionFailedEventTransitionCookieToTokens", Analytics.Type.ERROR, "tryCnt" to tryCnt, "willRetry" to willRetry)

    /**
     * This is the no-param sibling of the tokens transition failure above, so it carries no try
     * count.
     */
    fun authTransitionFailedEventTransitionCookieToTokens2Fa() = send("AuthTransitionFailedEventTransitionCookieToTokens2Fa", Analytics.Type.ERROR)

    fun authTransitionFailedEventTransitionTokensToCookie() = send("AuthTransitionFailedEventTransitionTokensToCookie", Analytics.Type.ERROR)

    /**
     * The text goes under the literal key "value", so the key carries no meaning and only the
     * event name tells what the value is.
     */
    fun authTransitionSuccessEvent(value: String?) = send("AuthTransitionSuccessEvent", Analytics.Type.EVENT, "value" to value)

    /**
     * command is sent as text. The ERROR kind is fixed here and does not depend on the command.
     */
    fun authorizedCommandCompleteError(command: String?) = send("AuthorizedCommandCompleteError", Analytics.Type.ERROR, "command" to command)

    fun bottomAppBarLongClickAccount() = send("BottomAppBarLongClickAccount", Analytics.Type.ACTION)

    /**
     * from is text. The Folders method below uses the same key, so the two differ only by event
     * name.
     */
    fun bottomAppBarSendAccountAnalyticInvoke(from: String?) = send("BottomAppBarSendAccountAnalyticInvoke", Analytics.Type.EVENT, "from" to from)

    fun bottomAppBarSendFabClickedAnalytics() = send("BottomAppBarSendFabClickedAnalytics", Analytics.Type.ACTION)

    fun bottomAppBarSendFoldersAnalyticInvoke(from: String?) = send("BottomAppBarSendFoldersAnalyticInvoke", Analytics.Type.EVENT, "from" to from)

    /**
     * side is sent as given. No check limits it to particular values before it is tracked.
     */
    fun bottomAppBarSendSwipeAccountAnalytic(side: String?) = send("BottomAppBarSendSwipeAccountAnalytic", Analytics.Type.EVENT, "side" to side)

    fun browserScreenActionCopyLink() = send("BrowserScreenActionCopyLink", Analytics.Type.ACTION)

    fun browserScreenActionOpenIn() = send("BrowserScreenActionOpenIn", Analytics.Type.ACTION)

    fun browserScreenActionShare() = send("BrowserScreenActionShare", Analytics.Type.ACTION)

    /**
     * The caller-id methods that follow send no params unless one is declared. Their kind is
     * EVENT, except the dialog and notification "Shown" methods, which are VIEW, and the
     * identification error, which is ERROR.
     */
    fun callerIdOnCallAnswered() = send("CallerIdOnCallAnswered", Analytics.Type.EVENT)

    fun callerIdOnCallLogPermissionSystemDialogShown() = send("CallerIdOnCallLogPermissionSystemDialogShown", Analytics.Type.VIEW)

    fun callerIdOnCallNotAnswered() = send("CallerIdOnCallNotAnswered", Analytics.Type.EVENT)

    fun callerIdOnDbUpdated() = send("CallerIdOnDbUpdated", Analytics.Type.EVENT)

    fun callerIdOnDeniedPermissionCallLog() = send("CallerIdOnDeniedPermissionCallLog", Analytics.Type.EVENT)

    fun callerIdOnDeniedPermissionPhoneState() = send("CallerIdOnDeniedPermissionPhoneState", Analytics.Type.EVENT)

    fun callerIdOnDisabled() = send("CallerIdOnDisabled", Analytics.Type.EVENT)

    fun callerIdOnEnabled() = send("CallerIdOnEnabled", Analytics.Type.EVENT)

    fun callerIdOnGrantedPermissionCallLog() = send("CallerIdOnGrantedPermissionCallLog", Analytics.Type.EVENT)

    fun callerIdOnGrantedPermissionPhoneState() = send("CallerIdOnGrantedPermissionPhoneState", Analytics.Type.EVENT)

    fun callerIdOnIdentificationCanceled() = send("CallerIdOnIdentificationCanceled", Analytics.Type.EVENT)

    /**
     * Among the caller-id identification events, this is the one logged as ERROR; the canceled,
     * identified and not-identified events are logged as EVENT.
     */
    fun callerIdOnIdentificationError() = send("CallerIdOnIdentificationError", Analytics.Type.ERROR)

    fun callerIdOnIdentified() = send("CallerIdOnIdentified", Analytics.Type.EVENT)

    fun callerIdOnIncomingCall() = send("CallerIdOnIncomingCall", Analytics.Type.EVENT)

    fun callerIdOnNeverAskAgainPermissionCallLog() = send("CallerIdOnNeverAskAgainPermissionCallLog", Analytics.Type.EVENT)

    fun callerIdOnNeverAskAgainPermissionPhoneState() = send("CallerIdOnNeverAskAgainPermissionPhoneState", Analytics.Type.EVENT)

    fun callerIdOnNotIdentified() = send("CallerIdOnNotIdentified", Analytics.Type.EVENT)

    /**
     * Kind VIEW, like the two permission-dialog methods. Other caller-id state changes use EVENT.
     */
    fun callerIdOnNotificationShown() = send("CallerIdOnNotificationShown", Analytics.Type.VIEW)

    fun callerIdOnPhoneStatePermissionSystemDialogShown() = send("CallerIdOnPhoneStatePermissionSystemDialogShown", Analytics.Type.VIEW)

    fun callsOnAddParticipantClicked() = send("CallsOnAddParticipantClicked", Analytics.Type.ACTION)

    fun callsOnCancelCreateP2pCall() = send("CallsOnCancelCreateP2pCall", Analytics.Type.EVENT)

    fun callsOnCancelP2pInvite() = send("CallsOnCancelP2pInvite", Analytics.Type.EVENT)

    /**
     * formatted is typed Any?, so send chooses the branch from the runtime value. An Int or Long
     * goes as a number and a Boolean as a Boolean. A Map is spread into its own entries, and the
     * key "formatted" then disappears. Anything else becomes its toString() text.
     */
    fun callsOnConnected(formatted: Any?) = send("CallsOnConnected", Analytics.Type.EVENT, "formatted" to formatted)

    /**
     * reason is text on an ERROR event. A null reason still produces the error event, just without
     * that key.
     */
    fun callsOnConnectionError(reason: String?) = send("CallsOnConnectionError", Analytics.Type.ERROR, "reason" to reason)

    fun callsOnConnectionRestored(value: String?) = send("CallsOnConnectionRestored", Analytics.Type.EVENT, "value" to value)

    /**
     * roomId is sent as text and the two flags as Booleans. With camera false and microphone true,
     * both flags appear, because false is not null.
     */
    fun callsOnConversationOpened(roomId: String?, cameraEnabled: Boolean?, microphoneEnabled: Boolean?) = send("CallsOnConversationOpened", Analytics.Type.VIEW, "roomId" to roomId, "cameraEnabled" to cameraEnabled, "microphoneEnabled" to microphoneEnabled)

    fun callsOnConversationRestarted() = send("CallsOnConversationRestarted", Analytics.Type.EVENT)

    fun callsOnConversationStarted() = send("CallsOnConversationStarted", Analytics.Type.EVENT)

    /**
     * This and the other roomId-only click methods send a single text key. When roomId is null,
     * they become bare ACTION events.
     */
    fun callsOnCopyCallLinkClicked(roomId: String?) = send("CallsOnCopyCallLinkClicked", Analytics.Type.ACTION, "roomId" to roomId)

    fun callsOnCopyCallLinkFromConversationClicked(roomId: String?) = send("CallsOnCopyCallLinkFromConversationClicked", Analytics.Type.ACTION, "roomId" to roomId)

    /**
     * Six Strings are added in the listed order. The parameter named to is written as "to" to to,
     * which still builds a Pair keyed "to" because the first to is the infix function.
     */
    fun callsOnCreateCall(screen: String?, from: String?, to: String?, roomId: String?, lastSeenStatus: String?, lastSeenClient: String?) = send("CallsOnCreateCall", Analytics.Type.EVENT, "screen" to screen, "from" to from, "to" to to, "roomId" to roomId, "lastSeenStatus" to lastSeenStatus, "lastSeenClient" to lastSeenClient)

    fun callsOnCreateCallFromAnotherApp(roomId: String?) = send("CallsOnCreateCallFromAnotherApp", Analytics.Type.EVENT, "roomId" to roomId)

    fun callsOnCreateCallFromEmail(roomId: String?) = send("CallsOnCreateCallFromEmail", Analytics.Type.EVENT, "roomId" to roomId)

    /**
     * This one and callsOnDisconnected just below carry no params, so they can only be counted,
     * not broken down.
     */
    fun callsOnCreateChat() = send("CallsOnCreateChat", Analytics.Type.EVENT)

    fun callsOnDisconnected() = send("CallsOnDisconnected", Analytics.Type.EVENT)

    fun callsOnHangupClicked(roomId: String?) = send("CallsOnHangupClicked", Analytics.Type.ACTION, "roomId" to roomId)

    /**
     * The accepted and declined invites below also send a bare "value" key, so the two events
     * differ only in their names.
     */
    fun callsOnInviteAccepted(value: String?) = send("CallsOnInviteAccepted", Analytics.Type.EVENT, "value" to value)

    fun callsOnInviteCanceled() = send("CallsOnInviteCanceled", Analytics.Type.EVENT)

    fun callsOnInviteDeclined(value: String?) = send("CallsOnInviteDeclined", Analytics.Type.EVENT, "value" to value)

    fun callsOnInviteEnqueued() = send("CallsOnInviteEnqueued", Analytics.Type.EVENT)

    fun callsOnInviteRinging() = send("CallsOnInviteRinging", Analytics.Type.EVENT)

    fun callsOnInviteRingingTimeout() = send("CallsOnInviteRingingTimeout", Analytics.Type.EVENT)

    /**
     * hasJoinLink is a Boolean and is sent even when it is false. callsOnRejoin uses the same key.
     */
    fun callsOnJoin(hasJoinLink: Boolean?) = send("CallsOnJoin", Analytics.Type.EVENT, "hasJoinLink" to hasJoinLink)

    fun callsOnNotifiedChatCreated() = send("CallsOnNotifiedChatCreated", Analytics.Type.EVENT)

    fun callsOnOpenChat() = send("CallsOnOpenChat", Analytics.Type.VIEW)

    fun callsOnP2pForeignInviteAdded() = send("CallsOnP2pForeignInviteAdded", Analytics.Type.EVENT)

    fun callsOnP2pForeignInviteRemoved() = send("CallsOnP2pForeignInviteRemoved", Analytics.Type.EVENT)

    fun callsOnP2pInviteAccepted() = send("CallsOnP2pInviteAccepted", Analytics.Type.EVENT)

    fun callsOnP2pInviteCancelDone() = send("CallsOnP2pInviteCancelDone", Analytics.Type.EVENT)

    /**
     * This is one of the few P2P invite events with kind ERROR; the failed invite below is the
     * other. The remaining invite outcomes use EVENT.
     */
    fun callsOnP2pInviteCancelError() = send("CallsOnP2pInviteCancelError", Analytics.Type.ERROR)

    fun callsOnP2pInviteCanceled() = send("CallsOnP2pInviteCanceled", Analytics.Type.EVENT)

    fun callsOnP2pInviteChangedSignal() = send("CallsOnP2pInviteChangedSignal", Analytics.Type.EVENT)

    fun callsOnP2pInviteChangedSignalSent() = send("CallsOnP2pInviteChangedSignalSent", Analytics.Type.EVENT)

    fun callsOnP2pInviteDeclined() = send("CallsOnP2pInviteDeclined", Analytics.Type.EVENT)

    fun callsOnP2pInviteFailed() = send("CallsOnP2pInviteFailed", Analytics.Type.ERROR)

    /**
     * This is a forbidden outcome that still uses kind EVENT, not ERROR, and it carries a text
     * reason.
     */
    fun callsOnP2pInviteForbidden(reason: String?) = send("CallsOnP2pInviteForbidden", Analytics.Type.EVENT, "reason" to reason)

    fun callsOnP2pInviteReceived() = send("CallsOnP2pInviteReceived", Analytics.Type.EVENT)

    fun callsOnP2pInviteSent() = send("CallsOnP2pInviteSent", Analytics.Type.EVENT)

    fun callsOnP2pInviteTimeout() = send("CallsOnP2pInviteTimeout", Analytics.Type.EVENT)

    fun callsOnParticipantClicked() = send("CallsOnParticipantClicked", Analytics.Type.ACTION)

    fun callsOnParticipantsScrolled() = send("CallsOnParticipantsScrolled", Analytics.Type.EVENT)

    /**
     * isNear is sent as a Boolean. Each proximity change produces a separate event with no
     * aggregation here.
     */
    fun callsOnProximityChanged(isNear: Boolean?) = send("CallsOnProximityChanged", Analytics.Type.EVENT, "isNear" to isNear)

    fun callsOnQualitySurveyClosed() = send("CallsOnQualitySurveyClosed", Analytics.Type.EVENT)

    fun callsOnQualitySurveyOpened() = send("CallsOnQualitySurveyOpened", Analytics.Type.VIEW)

    /**
     * Like callsOnConnected, formatted is Any?, so a Number, Boolean, Map or other object each
     * takes its own branch in send. A Map adds its entries in place of the "formatted" key.
     */
    fun callsOnReconnected(formatted: Any?) = send("CallsOnReconnected", Analytics.Type.EVENT, "formatted" to formatted)

    fun callsOnRejoin(hasJoinLink: Boolean?) = send("CallsOnRejoin", Analytics.Type.EVENT, "hasJoinLink" to hasJoinLink)

    /**
     * Logged with kind ERROR and no params, so it is counted with errors even though its name
     * describes a click.
     */
    fun callsOnRetryP2pFromErrorPlateClicked() = send("CallsOnRetryP2pFromErrorPlateClicked", Analytics.Type.ERROR)

    fun callsOnReturnToCallFromAnotherApp() = send("CallsOnReturnToCallFromAnotherApp", Analytics.Type.EVENT)

    fun callsOnReturnToCallFromEmail() = send("CallsOnReturnToCallFromEmail", Analytics.Type.EVENT)

    fun callsOnReturnToCallFromNotification() = send("CallsOnReturnToCallFromNotification", Analytics.Type.EVENT)

    /**
     * roomId is text. callsOnRoomCreationFailed below sends no roomId.
     */
    fun callsOnRoomCreated(roomId: String?) = send("CallsOnRoomCreated", Analytics.Type.EVENT, "roomId" to roomId)

    fun callsOnRoomCreationFailed() = send("CallsOnRoomCreationFailed", Analytics.Type.ERROR)

    fun callsOnScheduleCallClicked() = send("CallsOnScheduleCallClicked", Analytics.Type.ACTION)

    fun callsOnSendLinkByEmailClicked(roomId: String?) = send("CallsOnSendLinkByEmailClicked", Analytics.Type.ACTION, "roomId" to roomId)

    fun callsOnShareClicked(roomId: String?) = send("CallsOnShareClicked", Analytics.Type.ACTION, "roomId" to roomId)

    /**
     * Kind ERROR with no params, next to the VIEW-kind dialog and plate events that follow.
     */
    fun callsOnShowCreateP2pCallError() = send("CallsOnShowCreateP2pCallError", Analytics.Type.ERROR)

    fun callsOnShowCreateP2pDialog() = send("CallsOnShowCreateP2pDialog", Analytics.Type.VIEW)

    fun callsOnShowNotP2pAnsweredPlate() = send("CallsOnShowNotP2pAnsweredPlate", Analytics.Type.VIEW)

    fun callsOnShowNotP2pAnsweredScreen() = send("CallsOnShowNotP2pAnsweredScreen", Analytics.Type.VIEW)

    fun callsOnStartCallClicked() = send("CallsOnStartCallClicked", Analytics.Type.ACTION)

    fun callsOnStartCallWithVideoClicked() = send("CallsOnStartCallWithVideoClicked", Analytics.Type.ACTION)

    fun callsOnStartP2pCall() = send("CallsOnStartP2pCall", Analytics.Type.EVENT)

    fun callsOnStartWithoutVideoClicked() = send("CallsOnStartWithoutVideoClicked", Analytics.Type.ACTION)

    /**
     * roomId is the only key, and it goes through toString unchanged because it is a String.
     */
    fun callsOnSwitchAudioDeviceClicked(roomId: String?) = send("CallsOnSwitchAudioDeviceClicked", Analytics.Type.ACTION, "roomId" to roomId)

    /**
     * enable is a Boolean param, so switching audio off sends enable=false rather than leaving the
     * key out. The video state method below works the same way.
     */
    fun callsOnSwitchAudioStateClicked(roomId: String?, enable: Boolean?) = send("CallsOnSwitchAudioStateClicked", Analytics.Type.ACTION, "roomId" to roomId, "enable" to enable)

    fun callsOnSwitchCameraClicked(roomId: String?) = send("CallsOnSwitchCameraClicked", Analytics.Type.ACTION, "roomId" to roomId)

    fun callsOnSwitchVideoStateClicked(roomId: String?, enable: Boolean?) = send("CallsOnSwitchVideoStateClicked", Analytics.Type.ACTION, "roomId" to roomId, "enable" to enable)

    fun callsOnTakeInviteFromQueue() = send("CallsOnTakeInviteFromQueue", Analytics.Type.EVENT)

    /**
     * swaStatus is text on an ERROR event. It is not parsed or checked here.
     */
    fun cgiBinAuthError(swaStatus: String?) = send("CgiBinAuthError", Analytics.Type.ERROR, "swaStatus" to swaStatus)

    /**
     * accountsCount is declared as a String here, unlike the Int accountsCount of
     * accountsPopupView, so this one reaches the logger as text through the else branch.
     */
    fun checkAccountManagerResult(accountsCount: String?) = send("CheckAccountManagerResult", Analytics.Type.EVENT, "accountsCount" to accountsCount)

    /**
     * scaleSize is a String, so a size such as "50" is sent as text, not as a number.
     */
    fun chooseImageCompressionAction(scaleSize: String?) = send("ChooseImageCompressionAction", Analytics.Type.ACTION, "scaleSize" to scaleSize)

    fun choseSenderEmailActionChose(email: String?) = send("ChoseSenderEmailActionChose", Analytics.Type.ACTION, "email" to email)

    fun choseSenderEmailActionList() = send("ChoseSenderEmailActionList", Analytics.Type.ACTION)

    /**
     * isHighlighted is a Boolean here. onSettingsClicked further down sends a key with the same
     * name as a String.
     */
    fun clickSettingsItemAction(isHighlighted: Boolean?, name: String?) = send("ClickSettingsItemAction", Analytics.Type.ACTION, "isHighlighted" to isHighlighted, "name" to name)

    fun closeAccountManagerAction() = send("CloseAccountManagerAction", Analytics.Type.ACTION)

    fun closeSmartLockAction() = send("CloseSmartLockAction", Analytics.Type.ACTION)

    /**
     * viewCase is text and isCloudInstalled is a Boolean. sendOpenAppCloudAnalytic uses the same
     * two keys with kind VIEW.
     */
    fun cloudFixButton(viewCase: String?, isCloudInstalled: Boolean?) = send("CloudFixButton", Analytics.Type.EVENT, "viewCase" to viewCase, "isCloudInstalled" to isCloudInstalled)

    /**
     * time is a Long and takes the Number branch, while quality and attachName are text. With time
     * null, only the two Strings are sent.
     */
    fun compressImageState(quality: String?, attachName: String?, time: Long?) = send("CompressImageState", Analytics.Type.ACTION, "quality" to quality, "attachName" to attachName, "time" to time)

    fun confirmDeleteRequest() = send("ConfirmDeleteRequest", Analytics.Type.EVENT)

    fun contactAccessViewNotShown() = send("ContactAccessViewNotShown", Analytics.Type.VIEW)

    /**
     * resolution is text on a VIEW event. storageAccessViewResolutionState uses the same shape.
     */
    fun contactAccessViewResolutionState(resolution: String?) = send("ContactAccessViewResolutionState", Analytics.Type.VIEW, "resolution" to resolution)

    /**
     * result is sent as text and count as a number. A count of 0 is kept.
     */
    fun contactExportResult(result: String?, count: Int?) = send("ContactExportResult", Analytics.Type.EVENT, "result" to result, "count" to count)

    /**
     * action and from are both text. A null action still leaves from on the event.
     */
    fun contactInfoActionClicked(action: String?, from: String?) = send("ContactInfoActionClicked", Analytics.Type.ACTION, "action" to action, "from" to from)

    fun contactInfoSaveContact(from: String?) = send("ContactInfoSaveContact", Analytics.Type.EVENT, "from" to from)

    fun contactInfoStartFilter(from: String?) = send("ContactInfoStartFilter", Analytics.Type.EVENT, "from" to from)

    fun contactInfoView(from: String?) = send("ContactInfoView", Analytics.Type.VIEW, "from" to from)

    fun contactInfoWriteLetter(from: String?) = send("ContactInfoWriteLetter", Analytics.Type.EVENT, "from" to from)

    /**
     * Sends the ContactNotificationAction name with a single action key.
     */
    fun contactNotificationAction(action: String?) = send("ContactNotificationAction", Analytics.Type.ACTION, "action" to action)

    /**
     * An overload with the same event name as the method above, but with the keys place and
     * needMute. A logger sees one name carrying either action or place/needMute, depending on
     * which overload was called.
     */
    fun contactNotificationAction(place: String?, needMute: Boolean?) = send("ContactNotificationAction", Analytics.Type.ACTION, "place" to place, "needMute" to needMute)

    fun contactNotificationView() = send("ContactNotificationView", Analytics.Type.VIEW)

    /**
     * result is text. This is an EVENT, not an ACTION, even though it records a permission
     * outcome.
     */
    fun contactPermissionToExportRequest(result: String?) = send("ContactPermissionToExportRequest", Analytics.Type.EVENT, "result" to result)

    fun contactsCallsShown() = send("ContactsCallsShown", Analytics.Type.VIEW)

    fun contactsOnCallsClicked() = send("ContactsOnCallsClicked", Analytics.Type.ACTION)

    fun contactsView() = send("ContactsView", Analytics.Type.VIEW)

    fun createMailAccAction() = send("CreateMailAccAction", Analytics.Type.ACTION)

    /**
     * isCodeAuthEnabled is a Boolean. The error method below sends expectedCodeAuthValue instead,
     * so the two keys differ.
     */
    fun defaultAuthTypeSettingsAction(isCodeAuthEnabled: Boolean?) = send("DefaultAuthTypeSettingsAction", Analytics.Type.ACTION, "isCodeAuthEnabled" to isCodeAuthEnabled)

    /**
     * expectedCodeAuthValue is a Boolean on an ERROR event. It is sent even when false.
     */
    fun defaultAuthTypeSettingsError(expectedCodeAuthValue: Boolean?) = send("DefaultAuthTypeSettingsError", Analytics.Type.ERROR, "expectedCodeAuthValue" to expectedCodeAuthValue)

    fun defaultAuthTypeSettingsView() = send("DefaultAuthTypeSettingsView", Analytics.Type.VIEW)

    fun defaultOrForceVKIDAuthSuccess() = send("DefaultOrForceVKIDAuthSuccess", Analytics.Type.EVENT)

    fun defaultVKIDAuthClicked() = send("DefaultVKIDAuthClicked", Analytics.Type.ACTION)

    /**
     * errorName is text. The error is passed as a name here, not as a Throwable, so no _message
     * key is added.
     */
    fun deleteAccountError(errorName: String?) = send("DeleteAccountError", Analytics.Type.ERROR, "errorName" to errorName)

    /**
     * selectedItemsCount and evaluate follow the same pattern as the archive methods above. The
     * ThreadList twin below uses identical keys.
     */
    fun deleteSelectedItemsSearchResults(selectedItemsCount: Int?, evaluate: String?) = send("DeleteSelectedItemsSearchResults", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate)

    fun deleteSelectedItemsThreadList(selectedItemsCount: Int?, evaluate: String?) = send("DeleteSelectedItemsThreadList", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate)

    fun editMessageAction(action: String?) = send("EditMessageAction", Analytics.Type.ACTION, "action" to action)

    /**
     * count is an Int and is sent as a number, including 0.
     */
    fun editMessageActionAddAttach(count: Int?) = send("EditMessageActionAddAttach", Analytics.Type.ACTION, "count" to count)

    /**
     * The three Int counts go as numbers, while mail, bodyLength and signatureLength are Strings.
     * A body length passed as "120" is therefore text, not a number.
     */
    fun editMessageActionSend(attachCount: Int?, stickersCount: Int?, moneyCount: Int?, mail: String?, bodyLength: String?, signatureLength: String?) = send("EditMessageActionSend", Analytics.Type.ACTION, "attachCount" to attachCount, "stickersCount" to stickersCount, "moneyCount" to moneyCount, "mail" to mail, "bodyLength" to bodyLength, "signatureLength" to signatureLength)

    fun editMessageAttachAction(action: String?) = send("EditMessageAttachAction", Analytics.Type.ACTION, "action" to action)

    fun editMessageAttachActionCamera() = send("EditMessageAttachActionCamera", Analytics.Type.ACTION)

    fun editMessageAttachView() = send("EditMessageAttachView", Analytics.Type.VIEW)

    /**
     * errorMessage is plain text on an ERROR event. A null message gives an error event with no
     * params.
     */
    fun editMessageError(errorMessage: String?) = send("EditMessageError", Analytics.Type.ERROR, "errorMessage" to errorMessage)

    fun editMessageShareExtension() = send("EditMessageShareExtension", Analytics.Type.EVENT)

    fun editMessageView() = send("EditMessageView", Analytics.Type.VIEW)

    /**
     * Five Booleans and one String. Every non-null Boolean is sent, false included, so the event
     * can carry up to six params.
     */
    fun editMessageViewInfo(hasReplies: Boolean?, isLaunchFromPush: Boolean?, isLaunchFromPushSmartReplyChoice: Boolean?, hasStageSmartReply: Boolean?, isDefaultSmartReply: Boolean?, sendMessageType: String?) = send("EditMessageViewInfo", Analytics.Type.VIEW, "hasReplies" to hasReplies, "isLaunchFromPush" to isLaunchFromPush, "isLaunchFromPushSmartReplyChoice" to isLaunchFromPushSmartReplyChoice, "hasStageSmartReply" to hasStageSmartReply, "isDefaultSmartReply" to isDefaultSmartReply, "sendMessageType" to sendMessageType)

    /**
     * The same as editMessageViewInfo but without hasStageSmartReply, so it can carry at most five
     * params.
     */
    fun editMessageViewInfoStage(hasReplies: Boolean?, isLaunchFromPush: Boolean?, isLaunchFromPushSmartReplyChoice: Boolean?, isDefaultSmartReply: Boolean?, sendMessageType: String?) = send("EditMessageViewInfoStage", Analytics.Type.VIEW, "hasReplies" to hasReplies, "isLaunchFromPush" to isLaunchFromPush, "isLaunchFromPushSmartReplyChoice" to isLaunchFromPushSmartReplyChoice, "isDefaultSmartReply" to isDefaultSmartReply, "sendMessageType" to sendMessageType)

    /**
     * selectAllMode is a Boolean and is sent as false when selection is turned off.
     */
    fun editModeToggleSelection(selectAllMode: Boolean?) = send("EditModeToggleSelection", Analytics.Type.EVENT, "selectAllMode" to selectAllMode)

    /**
     * markAsRead and applyToInbox are Booleans. saveFilter further down sends the same two keys
     * under a different name.
     */
    fun editUpdateFilter(markAsRead: Boolean?, applyToInbox: Boolean?) = send("EditUpdateFilter", Analytics.Type.EVENT, "markAsRead" to markAsRead, "applyToInbox" to applyToInbox)

    /**
     * withEmailLine is a Boolean. sendEmailToMyselfSuggestionShownInAddressBookAnalytics uses the
     * same key with kind VIEW.
     */
    fun emailToMyselfAddressBookClicked(withEmailLine: Boolean?) = send("EmailToMyselfAddressBookClicked", Analytics.Type.ACTION, "withEmailLine" to withEmailLine)

    fun emojiTabSelected(tabType: String?) = send("EmojiTabSelected", Analytics.Type.EVENT, "tabType" to tabType)

    /**
     * metaThreadFolder is text. onClosedWithoutAction and sendQuickActionsOpenedAnalytics send the
     * same key.
     */
    fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String?) = send("EnableEditModeWithMessageListAnalytic", Analytics.Type.EVENT, "metaThreadFolder" to metaThreadFolder)

    fun exitOrAddAccountDialogShown() = send("ExitOrAddAccountDialogShown", Analytics.Type.VIEW)

    /**
     * isExperiment is a Boolean, so a control group reports false instead of leaving the key out.
     */
    fun experimentSimpleSignin(isExperiment: Boolean?) = send("ExperimentSimpleSignin", Analytics.Type.EVENT, "isExperiment" to isExperiment)

    fun feedbackActionSend() = send("FeedbackActionSend", Analytics.Type.ACTION)

    /**
     * The three path Strings are sent as given, with no trimming or escaping here, and each one is
     * dropped on its own if null.
     */
    fun fileBrowserPathParsingError(rootDirectory: String?, fullPath: String?, problemPath: String?) = send("FileBrowserPathParsingError", Analytics.Type.ERROR, "rootDirectory" to rootDirectory, "fullPath" to fullPath, "problemPath" to problemPath)

    fun finesURLIdSigView() = send("FinesURLIdSigView", Analytics.Type.VIEW)

    /**
     * appName is text, while position and slot are Ints sent as numbers. For example, ("x", 2,
     * null) yields appName and position only.
     */
    fun folderListActionAppClick(appName: String?, position: Int?, slot: Int?) = send("FolderListActionAppClick", Analytics.Type.ACTION, "appName" to appName, "position" to position, "slot" to slot)

    /**
     * Kind ACTION despite the name, with position as a number. This is the only key on the event.
     */
    fun folderListActionAppView(position: Int?) = send("FolderListActionAppView", Analytics.Type.ACTION, "position" to position)

    fun folderListNewAccountClick() = send("FolderListNewAccountClick", Analytics.Type.ACTION)

    fun folderPassRequiredError() = send("FolderPassRequiredError", Analytics.Type.ERROR)

    /**
     * folder is text. It is a folder label, not a numeric id like the Long folderId of other
     * methods.
     */
    fun folderSelectDialogAction(folder: String?) = send("FolderSelectDialogAction", Analytics.Type.ACTION, "folder" to folder)

    fun forceVKIDAuthClicked() = send("ForceVKIDAuthClicked", Analytics.Type.ACTION)

    fun forceVKIDAuthSuccess() = send("ForceVKIDAuthSuccess", Analytics.Type.EVENT)

    fun imageClickedAnalytic() = send("ImageClickedAnalytic", Analytics.Type.ACTION)

    /**
     * action is text on an ACTION event. inMailPromoMenuOpenAction below uses the same key.
     */
    fun inMailPromoAction(action: String?) = send("InMailPromoAction", Analytics.Type.ACTION, "action" to action)

    fun inMailPromoMenuOpenAction(action: String?) = send("InMailPromoMenuOpenAction", Analytics.Type.ACTION, "action" to action)

    /**
     * The single key is res and carries text. A null res gives a bare VIEW event.
     */
    fun inMailPromoView(res: String?) = send("InMailPromoView", Analytics.Type.VIEW, "res" to res)

    fun leelooDesignPromoView() = send("LeelooDesignPromoView", Analytics.Type.VIEW)

    /**
     * The four-parameter overload sends at most action, place, currentTime and currentDayOfWeek.
     * The seven-parameter overload below adds state, reminderTime and reminderDate under the same
     * event name.
     */
    fun letterReminderAction(action: String?, place: String?, currentTime: String?, currentDayOfWeek: String?) = send("LetterReminderAction", Analytics.Type.ACTION, "action" to action, "place" to place, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek)

    /**
     * The same event name as above. Keys are added in the listed order, so state comes between
     * action and place.
     */
    fun letterReminderAction(action: String?, state: String?, place: String?, currentTime: String?, currentDayOfWeek: String?, reminderTime: String?, reminderDate: String?) = send("LetterReminderAction", Analytics.Type.ACTION, "action" to action, "state" to state, "place" to place, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek, "reminderTime" to reminderTime, "reminderDate" to reminderDate)

    /**
     * This overload carries item with the current time and day. The next overload swaps item for
     * the reminder time and date under the same name.
     */
    fun letterReminderDialogAction(item: String?, currentTime: String?, currentDayOfWeek: String?) = send("LetterReminderDialogAction", Analytics.Type.ACTION, "item" to item, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek)

    /**
     * No item key here, so consumers separate this variant from the one above by the presence of
     * reminderTime and reminderDate.
     */
    fun letterReminderDialogAction(currentTime: String?, currentDayOfWeek: String?, reminderTime: String?, reminderDate: String?) = send("LetterReminderDialogAction", Analytics.Type.ACTION, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek, "reminderTime" to reminderTime, "reminderDate" to reminderDate)

    /**
     * Five text params on a VIEW event. currentTime and reminderTime are Strings, so they are sent
     * as text, not numbers.
     */
    fun letterReminderView(state: String?, currentTime: String?, currentDayOfWeek: String?, reminderTime: String?, reminderDate: String?) = send("LetterReminderView", Analytics.Type.VIEW, "state" to state, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek, "reminderTime" to reminderTime, "reminderDate" to reminderDate)

    fun licenseAgreement(action: String?) = send("LicenseAgreement", Analytics.Type.EVENT, "action" to action)

    /**
     * contact, relId and name are all Strings, each dropped on its own when null.
     */
    fun licenseAgreementAccept(contact: String?, relId: String?, name: String?) = send("LicenseAgreementAccept", Analytics.Type.EVENT, "contact" to contact, "relId" to relId, "name" to name)

    fun licenseAgreementPrompt(action: String?) = send("LicenseAgreementPrompt", Analytics.Type.EVENT, "action" to action)

    fun licenseAgreementSettingsAction(action: String?) = send("LicenseAgreementSettingsAction", Analytics.Type.ACTION, "action" to action)

    fun localConfigurationLoadError() = send("LocalConfigurationLoadError", Analytics.Type.ERROR)

    /**
     * Four Strings, one of them userOptOut, so the opt-out state arrives as text rather than as a
     * Boolean.
     */
    fun logAccount(domain: String?, userOptOut: String?, metaThread: String?, theme: String?) = send("LogAccount", Analytics.Type.EVENT, "domain" to domain, "userOptOut" to userOptOut, "metaThread" to metaThread, "theme" to theme)

    fun logAddRegistrationClick() = send("LogAddRegistrationClick", Analytics.Type.ACTION)

    fun logAuthCmdSucceed(status: String?) = send("LogAuthCmdSucceed", Analytics.Type.EVENT, "status" to status)

    fun logCodeExchangeResult(result: String?) = send("LogCodeExchangeResult", Analytics.Type.EVENT, "result" to result)

    /**
     * reason and folderIdForAnalytics are text. logEnablingEditMode below uses identical keys.
     */
    fun logDisablingEditMode(reason: String?, folderIdForAnalytics: String?) = send("LogDisablingEditMode", Analytics.Type.EVENT, "reason" to reason, "folderIdForAnalytics" to folderIdForAnalytics)

    fun logEnablingEditMode(reason: String?, folderIdForAnalytics: String?) = send("LogEnablingEditMode", Analytics.Type.EVENT, "reason" to reason, "folderIdForAnalytics" to folderIdForAnalytics)

    /**
     * page is text on an ERROR event, and nothing here sanitizes or shortens it.
     */
    fun logFailedSanitizeUrl(page: String?) = send("LogFailedSanitizeUrl", Analytics.Type.ERROR, "page" to page)

    fun logFeesUrl(action: String?) = send("LogFeesUrl", Analytics.Type.EVENT, "action" to action)

    /**
     * The map is spread out: each entry with a non-null key and value becomes its own param, and
     * the outer key "params" is never sent. For example, {"free" to "10", "total" to "64"}
     * produces params free and total, while an empty or null map produces a bare EVENT.
     */
    fun logFreeSpaceInfo(params: Map<String, String>?) = send("LogFreeSpaceInfo", Analytics.Type.EVENT, "params" to params)

    fun logGeoUrlOpened(type: String?) = send("LogGeoUrlOpened", Analytics.Type.VIEW, "type" to type)

    fun logHeaderCookieAbsent() = send("LogHeaderCookieAbsent", Analytics.Type.EVENT)

    fun logMailClick() = send("LogMailClick", Analytics.Type.ACTION)

    /**
     * account and messageId are text, while folderId is a Long sent as a number.
     */
    fun logMessageContentUpdate(account: String?, folderId: Long?, messageId: String?) = send("LogMessageContentUpdate", Analytics.Type.EVENT, "account" to account, "folderId" to folderId, "messageId" to messageId)

    fun logNewRegistrationClick() = send("LogNewRegistrationClick", Analytics.Type.ACTION)

    /**
     * status is an Int, so a code such as 200 is sent as a number.
     */
    fun logNonRedirectStatus(status: Int?) = send("LogNonRedirectStatus", Analytics.Type.EVENT, "status" to status)

    /**
     * A mix of types: isAllAttachesPrefetched and attachSizeMb are Strings, folderId is a Long,
     * and the two counters are Ints. Only the Long and Int values take the Number branch.
     */
    fun logParticularError(isAllAttachesPrefetched: String?, folderId: Long?, attachExtension: String?, attachSizeMb: String?, timesRequested: Int?, timeDownloaded: Int?, errorMessage: String?) = send("LogParticularError", Analytics.Type.ERROR, "isAllAttachesPrefetched" to isAllAttachesPrefetched, "folderId" to folderId, "attachExtension" to attachExtension, "attachSizeMb" to attachSizeMb, "timesRequested" to timesRequested, "timeDownloaded" to timeDownloaded, "errorMessage" to errorMessage)

    /**
     * reason is text on an ERROR event. logStartSendingAnalytics sends the same key as EVENT.
     */
    fun logSendingErrorAnalytics(reason: String?) = send("LogSendingErrorAnalytics", Analytics.Type.ERROR, "reason" to reason)

    fun logSentSuccessfullyAnalytics() = send("LogSentSuccessfullyAnalytics", Analytics.Type.EVENT)

    /**
     * isOk is a Boolean and is sent as false for a failed response.
     */
    fun logSettingsSendResponseState(isOk: Boolean?) = send("LogSettingsSendResponseState", Analytics.Type.EVENT, "isOk" to isOk)

    fun logShrinkDeclined() = send("LogShrinkDeclined", Analytics.Type.EVENT)

    fun logStartSendingAnalytics(reason: String?) = send("LogStartSendingAnalytics", Analytics.Type.EVENT, "reason" to reason)

    /**
     * Spread out like logFreeSpaceInfo, so only the map's own entries reach the event and "params"
     * does not.
     */
    fun logStorageInfo(params: Map<String, String>?) = send("LogStorageInfo", Analytics.Type.EVENT, "params" to params)

    /**
     * Uses the same flattening as logStorageInfo but a different event name. An entry with a null
     * key or value is skipped.
     */
    fun logStorageInfoOther(params: Map<String, String>?) = send("LogStorageInfoOther", Analytics.Type.EVENT, "params" to params)

    /**
     * id is text and result a Boolean, so a failed purchase result arrives as false.
     */
    fun logTrackPurchaseResult(id: String?, result: Boolean?) = send("LogTrackPurchaseResult", Analytics.Type.EVENT, "id" to id, "result" to result)

    fun loginActionCheck() = send("LoginActionCheck", Analytics.Type.ACTION)

    /**
     * hasFocus is sent as false when focus is lost, so both directions are tracked.
     */
    fun loginActionFocusLogin(hasFocus: Boolean?) = send("LoginActionFocusLogin", Analytics.Type.ACTION, "hasFocus" to hasFocus)

    /**
     * Adds login as text next to hasFocus. Each key is dropped on its own when null.
     */
    fun loginActionFocusPassword(hasFocus: Boolean?, login: String?) = send("LoginActionFocusPassword", Analytics.Type.ACTION, "hasFocus" to hasFocus, "login" to login)

    fun loginActionImmediateCodeAuth() = send("LoginActionImmediateCodeAuth", Analytics.Type.ACTION)

    fun loginActionMissclick(step: String?) = send("LoginActionMissclick", Analytics.Type.ACTION, "step" to step)

    fun loginActionOAuthLogin(type: String?) = send("LoginActionOAuthLogin", Analytics.Type.ACTION, "type" to type)

    /**
     * The two-parameter overload. The four-parameter overload below shares the name and adds step
     * and login.
     */
    fun loginActionRestorePassword(wasPasswordError: Boolean?, withEmail: Boolean?) = send("LoginActionRestorePassword", Analytics.Type.ACTION, "wasPasswordError" to wasPasswordError, "withEmail" to withEmail)

    /**
     * Keys are added in the order wasPasswordError, withEmail, step, login, and any null among
     * them is skipped.
     */
    fun loginActionRestorePassword(wasPasswordError: Boolean?, withEmail: Boolean?, step: String?, login: String?) = send("LoginActionRestorePassword", Analytics.Type.ACTION, "wasPasswordError" to wasPasswordError, "withEmail" to withEmail, "step" to step, "login" to login)

    fun loginActionSelectService(serviceName: String?) = send("LoginActionSelectService", Analytics.Type.ACTION, "serviceName" to serviceName)

    /**
     * The no-argument overload of LoginActionSignIn. Together with the two overloads below, it
     * means this event name can come with zero, three or four keys.
     */
    fun loginActionSignIn() = send("LoginActionSignIn", Analytics.Type.ACTION)

    /**
     * step, from and login are text.
     */
    fun loginActionSignIn(step: String?, from: String?, login: String?) = send("LoginActionSignIn", Analytics.Type.ACTION, "step" to step, "from" to from, "login" to login)

    /**
     * Adds isLocked as a Boolean between step and from, under the same event name as the overloads
     * above.
     */
    fun loginActionSignIn(step: String?, isLocked: Boolean?, from: String?, login: String?) = send("LoginActionSignIn", Analytics.Type.ACTION, "step" to step, "isLocked" to isLocked, "from" to from, "login" to login)

    /**
     * isChecked is a Boolean that records the toggle state.
     */
    fun loginActionViewPassword(isChecked: Boolean?) = send("LoginActionViewPassword", Analytics.Type.ACTION, "isChecked" to isChecked)

    /**
     * The one-key overload of LoginError sends domain. The next overload sends error and step
     * instead, under the same name.
     */
    fun loginError(domain: String?) = send("LoginError", Analytics.Type.ERROR, "domain" to domain)

    /**
     * A second LoginError overload. A consumer tells it apart from the domain one only by which
     * keys are present.
     */
    fun loginError(error: String?, step: String?) = send("LoginError", Analytics.Type.ERROR, "error" to error, "step" to step)

    fun loginErrorInvalidLoginOrPassword() = send("LoginErrorInvalidLoginOrPassword", Analytics.Type.ERROR)

    /**
     * domain is text. An EVENT, while the matching settings screen below is a VIEW.
     */
    fun loginManualSettingsResult(domain: String?) = send("LoginManualSettingsResult", Analytics.Type.EVENT, "domain" to domain)

    fun loginManualSettingsView() = send("LoginManualSettingsView", Analytics.Type.VIEW)

    fun loginMyComAction(action: String?) = send("LoginMyComAction", Analytics.Type.ACTION, "action" to action)

    fun loginMyComErrorInvalidCode() = send("LoginMyComErrorInvalidCode", Analytics.Type.ERROR)

    fun loginMyComView() = send("LoginMyComView", Analytics.Type.VIEW)

    fun loginRequiredError() = send("LoginRequiredError", Analytics.Type.ERROR)

    /**
     * action is text and code an Int sent as a number. A code of 0 is still sent.
     */
    fun loginScreenAuthError(action: String?, code: Int?) = send("LoginScreenAuthError", Analytics.Type.ERROR, "action" to action, "code" to code)

    fun loginTwoFactorResult() = send("LoginTwoFactorResult", Analytics.Type.EVENT)

    fun loginTwoFactorView() = send("LoginTwoFactorView", Analytics.Type.VIEW)

    /**
     * from is text on a VIEW. A null from leaves no trace of where the screen was opened from.
     */
    fun loginView(from: String?) = send("LoginView", Analytics.Type.VIEW, "from" to from)

    fun logoListClick(service: String?) = send("LogoListClick", Analytics.Type.ACTION, "service" to service)

    /**
     * counter is an Int sent as a number on an ERROR event.
     */
    fun mailAppWidgetSetCounterError(counter: Int?) = send("MailAppWidgetSetCounterError", Analytics.Type.ERROR, "counter" to counter)

    fun mailToMyselfActionSend() = send("MailToMyselfActionSend", Analytics.Type.ACTION)

    /**
     * nameForLogger is text and count a number. The ThreadList twin below has identical keys.
     */
    fun markMailsAndUnselectSearchResults(nameForLogger: String?, count: Int?) = send("MarkMailsAndUnselectSearchResults", Analytics.Type.EVENT, "nameForLogger" to nameForLogger, "count" to count)

    fun markMailsAndUnselectThreadList(nameForLogger: String?, count: Int?) = send("MarkMailsAndUnselectThreadList", Analytics.Type.EVENT, "nameForLogger" to nameForLogger, "count" to count)

    /**
     * The spam and no-spam pairs below repeat the selectedItemsCount/evaluate shape, one method
     * each for search results and for the thread list.
     */
    fun markNoSpamSelectedItemsSearchResults(selectedItemsCount: Int?, evaluate: String?) = send("MarkNoSpamSelectedItemsSearchResults", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate)

    fun markNoSpamSelectedItemsThreadList(selectedItemsCount: Int?, evaluate: String?) = send("MarkNoSpamSelectedItemsThreadList", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate)

    fun markSpamSelectedItemsSearchResults(selectedItemsCount: Int?, evaluate: String?) = send("MarkSpamSelectedItemsSearchResults", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate)

    fun markSpamSelectedItemsThreadList(selectedItemsCount: Int?, evaluate: String?) = send("MarkSpamSelectedItemsThreadList", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate)

    /**
     * reason is text on an ERROR event.
     */
    fun marusiaAuthError(reason: String?) = send("MarusiaAuthError", Analytics.Type.ERROR, "reason" to reason)

    fun messageAttachAction(action: String?) = send("MessageAttachAction", Analytics.Type.ACTION, "action" to action)

    /**
     * mimeType and type are both text, each dropped on its own when null.
     */
    fun messageAttachView(mimeType: String?, type: String?) = send("MessageAttachView", Analytics.Type.VIEW, "mimeType" to mimeType, "type" to type)

    fun messageListAction(action: String?) = send("MessageListAction", Analytics.Type.ACTION, "action" to action)

    fun messageListAvatarsState(state: String?) = send("MessageListAvatarsState", Analytics.Type.EVENT, "state" to state)

    /**
     * panelName, panelId and location go as text, viewCount and index as numbers, and
     * leelooEnabled as a Boolean. The 1, 2, Skip and View variants use identical keys, so they can
     * be joined on panelId.
     */
    fun messageListPanelAction1(panelName: String?, panelId: String?, viewCount: Int?, location: String?, index: Int?, leelooEnabled: Boolean?) = send("MessageListPanelAction1", Analytics.Type.ACTION, "panelName" to panelName, "panelId" to panelId, "viewCount" to viewCount, "location" to location, "index" to index, "leelooEnabled" to leelooEnabled)

    fun messageListPanelAction2(panelName: String?, panelId: String?, viewCount: Int?, location: String?, index: Int?, leelooEnabled: Boolean?) = send("MessageListPanelAction2", Analytics.Type.ACTION, "panelName" to panelName, "panelId" to panelId, "viewCount" to viewCount, "location" to location, "index" to index, "leelooEnabled" to leelooEnabled)

    fun messageListPanelActionSkip(panelName: String?, panelId: String?, viewCount: Int?, location: String?, index: Int?, leelooEnabled: Boolean?) = send("MessageListPanelActionSkip", Analytics.Type.ACTION, "panelName" to panelName, "panelId" to panelId, "viewCount" to viewCount, "location" to location, "index" to index, "leelooEnabled" to leelooEnabled)

    /**
     * Uses the key isLeelooEnabled, not leelooEnabled as in the panel methods above, so the two
     * groups do not share that key.
     */
    fun messageListPanelFirstAction(panelName: String?, location: String?, isLeelooEnabled: Boolean?) = send("MessageListPanelFirstAction", Analytics.Type.ACTION, "panelName" to panelName, "location" to location, "isLeelooEnabled" to isLeelooEnabled)

    fun messageListPanelSecondAction(panelName: String?, location: String?, isLeelooEnabled: Boolean?) = send("MessageListPanelSecondAction", Analytics.Type.ACTION, "panelName" to panelName, "location" to location, "isLeelooEnabled" to isLeelooEnabled)

    /**
     * The VIEW member of the panel group. Its keys are the same as those of the three ACTION
     * variants above.
     */
    fun messageListPanelView(panelName: String?, panelId: String?, viewCount: Int?, location: String?, index: Int?, leelooEnabled: Boolean?) = send("MessageListPanelView", Analytics.Type.VIEW, "panelName" to panelName, "panelId" to panelId, "viewCount" to viewCount, "location" to location, "index" to index, "leelooEnabled" to leelooEnabled)

    /**
     * dateData is a MailListDateInfo, which send expands into three fixed keys, DepartureDate,
     * DepartureDiffDay and DepartureDiffLetters, read from its properties. The key "dateData"
     * itself is never sent. If dateData is null, only filter can appear.
     */
    fun messageListSelectFilter(filter: String?, dateData: MailListDateInfo?) = send("MessageListSelectFilter", Analytics.Type.EVENT, "filter" to filter, "dateData" to dateData)

    fun messageListSnippetsState(state: String?) = send("MessageListSnippetsState", Analytics.Type.EVENT, "state" to state)

    /**
     * avatars and snippets are Booleans. The two single-state methods on either side send the same
     * information as text under state.
     */
    fun messageListState(avatars: Boolean?, snippets: Boolean?) = send("MessageListState", Analytics.Type.EVENT, "avatars" to avatars, "snippets" to snippets)

    fun messageListUndoAction(action: String?) = send("MessageListUndoAction", Analytics.Type.ACTION, "action" to action)

    /**
     * isFromPush is a Boolean and folderName is text. The thread variant below adds
     * isThreadEnabled between them.
     */
    fun messageListView(isFromPush: Boolean?, folderName: String?) = send("MessageListView", Analytics.Type.VIEW, "isFromPush" to isFromPush, "folderName" to folderName)

    fun messageListViewWithThread(isFromPush: Boolean?, isThreadEnabled: Boolean?, folderName: String?) = send("MessageListViewWithThread", Analytics.Type.VIEW, "isFromPush" to isFromPush, "isThreadEnabled" to isThreadEnabled, "folderName" to folderName)

    fun messageOptionMenuView() = send("MessageOptionMenuView", Analytics.Type.VIEW)

    /**
     * The map is spread into separate text params, and no "params" key is added.
     */
    fun messageSendEnqueue(params: Map<String, String>?) = send("MessageSendEnqueue", Analytics.Type.EVENT, "params" to params)

    fun messageUndoAction(action: String?) = send("MessageUndoAction", Analytics.Type.ACTION, "action" to action)

    /**
     * hasHtmlThumbnail is a Boolean on a VIEW event.
     */
    fun messageViewEvent(hasHtmlThumbnail: Boolean?) = send("MessageViewEvent", Analytics.Type.VIEW, "hasHtmlThumbnail" to hasHtmlThumbnail)

    /**
     * stage and isDefault are Booleans. The Stage variant below drops stage and keeps isDefault.
     */
    fun messageViewMessageWithSmartReplyOpened(stage: Boolean?, isDefault: Boolean?) = send("MessageViewMessageWithSmartReplyOpened", Analytics.Type.VIEW, "stage" to stage, "isDefault" to isDefault)

    fun messageViewMessageWithSmartReplyOpenedStage(isDefault: Boolean?) = send("MessageViewMessageWithSmartReplyOpenedStage", Analytics.Type.VIEW, "isDefault" to isDefault)

    /**
     * duration is a String, so it is sent as text, not as a numeric duration.
     */
    fun messageViewRead(duration: String?) = send("MessageViewRead", Analytics.Type.VIEW, "duration" to duration)

    fun messageViewScrollEvent() = send("MessageViewScrollEvent", Analytics.Type.VIEW)

    /**
     * The smart-reply click events below mirror the shown events: a plain form with stage and
     * isDefault, and a Stage form with isDefault only.
     */
    fun messageViewSmartReplyClicked(stage: Boolean?, isDefault: Boolean?) = send("MessageViewSmartReplyClicked", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault)

    fun messageViewSmartReplyClickedStage(isDefault: Boolean?) = send("MessageViewSmartReplyClickedStage", Analytics.Type.ACTION, "isDefault" to isDefault)

    fun messageViewSmartReplyShownStageView(isDefault: Boolean?) = send("MessageViewSmartReplyShownStageView", Analytics.Type.VIEW, "isDefault" to isDefault)

    fun messageViewSmartReplyShownView(stage: Boolean?, isDefault: Boolean?) = send("MessageViewSmartReplyShownView", Analytics.Type.VIEW, "stage" to stage, "isDefault" to isDefault)

    /**
     * isExpanded is a Boolean and records the state as reported by the caller.
     */
    fun messageViewSquashButtonClicked(isExpanded: Boolean?) = send("MessageViewSquashButtonClicked", Analytics.Type.ACTION, "isExpanded" to isExpanded)

    /**
     * Here screen is Any?, while it is String? in the next overload. A non-String screen is sent
     * by its runtime type: a number as a number, a Boolean as a Boolean, a Map spread into
     * entries, and any other object as its toString() text.
     */
    fun metaThreadToolbarAction(action: String?, screen: Any?, folderId: String?) = send("MetaThreadToolbarAction", Analytics.Type.ACTION, "action" to action, "screen" to screen, "folderId" to folderId)

    /**
     * The same event name as above but with hasUnreadMessages added and screen typed as String, so
     * this overload can carry four keys.
     */
    fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean?, screen: String?, folderId: String?) = send("MetaThreadToolbarAction", Analytics.Type.ACTION, "action" to action, "hasUnreadMessages" to hasUnreadMessages, "screen" to screen, "folderId" to folderId)

    /**
     * countBucket is text. With hasUnreadMessages false, the Boolean is still sent.
     */
    fun metaThreadToolbarActionWithCountBucket(action: String?, hasUnreadMessages: Boolean?, screen: String?, countBucket: String?) = send("MetaThreadToolbarActionWithCountBucket", Analytics.Type.ACTION, "action" to action, "hasUnreadMessages" to hasUnreadMessages, "screen" to screen, "countBucket" to countBucket)

    /**
     * Combines folderId and countBucket. It can carry five keys, added in the listed order.
     */
    fun metaThreadToolbarActionWithFolder(action: String?, hasUnreadMessages: Boolean?, screen: String?, folderId: String?, countBucket: String?) = send("MetaThreadToolbarActionWithFolder", Analytics.Type.ACTION, "action" to action, "hasUnreadMessages" to hasUnreadMessages, "screen" to screen, "folderId" to folderId, "countBucket" to countBucket)

    /**
     * The two-key overload of MetaThreadToolbarView. The next overload adds folderId under the
     * same name.
     */
    fun metaThreadToolbarView(hasUnreadMessages: Boolean?, screen: String?) = send("MetaThreadToolbarView", Analytics.Type.VIEW, "hasUnreadMessages" to hasUnreadMessages, "screen" to screen)

    /**
     * A folderId String is added after screen. A consumer separates the two overloads by the
     * presence of folderId.
     */
    fun metaThreadToolbarView(hasUnreadMessages: Boolean?, screen: String?, folderId: String?) = send("MetaThreadToolbarView", Analytics.Type.VIEW, "hasUnreadMessages" to hasUnreadMessages, "screen" to screen, "folderId" to folderId)

    fun miniAppsCatalogCancelledAuth() = send("MiniAppsCatalogCancelledAuth", Analytics.Type.EVENT)

    fun miniAppsCatalogUserAuthorizeInVkConnect() = send("MiniAppsCatalogUserAuthorizeInVkConnect", Analytics.Type.EVENT)

    /**
     * The bind check and set results below come in error and success pairs, ERROR and EVENT kinds
     * respectively, with no params.
     */
    fun miniappCheckBindError() = send("MiniappCheckBindError", Analytics.Type.ERROR)

    fun miniappCheckBindSuccess() = send("MiniappCheckBindSuccess", Analytics.Type.EVENT)

    fun miniappSetBindError() = send("MiniappSetBindError", Analytics.Type.ERROR)

    fun miniappSetBindSuccess() = send("MiniappSetBindSuccess", Analytics.Type.EVENT)

    /**
     * action and messageType are text. The parsing and web-form methods below also carry
     * messageType.
     */
    fun moneyTransferCompose(action: String?, messageType: String?) = send("MoneyTransferCompose", Analytics.Type.EVENT, "action" to action, "messageType" to messageType)

    /**
     * success is declared as a String, so it is sent as text, not as a Boolean.
     */
    fun moneyTransferComposeParsing(success: String?, messageType: String?) = send("MoneyTransferComposeParsing", Analytics.Type.EVENT, "success" to success, "messageType" to messageType)

    /**
     * hasResult is a Boolean and is sent as false when the form is closed without a result.
     */
    fun moneyTransferWebFormClosed(hasResult: Boolean?, messageType: String?) = send("MoneyTransferWebFormClosed", Analytics.Type.EVENT, "hasResult" to hasResult, "messageType" to messageType)

    /**
     * A one-key overload that sends type. The next overload sends action and messageType under the
     * same VIEW name.
     */
    fun moneyTransferWebFormOpen(type: String?) = send("MoneyTransferWebFormOpen", Analytics.Type.VIEW, "type" to type)

    /**
     * The second MoneyTransferWebFormOpen overload. Its keys do not overlap with the type-only one
     * above.
     */
    fun moneyTransferWebFormOpen(action: String?, messageType: String?) = send("MoneyTransferWebFormOpen", Analytics.Type.VIEW, "action" to action, "messageType" to messageType)

    fun moreTabCallsShown() = send("MoreTabCallsShown", Analytics.Type.VIEW)

    fun moreTabCleanMasterShown() = send("MoreTabCleanMasterShown", Analytics.Type.VIEW)

    /**
     * authorizedInVkConnect is a Boolean. The matching click method below uses the same key.
     */
    fun moreTabMiniAppsCatalogShown(authorizedInVkConnect: Boolean?) = send("MoreTabMiniAppsCatalogShown", Analytics.Type.VIEW, "authorizedInVkConnect" to authorizedInVkConnect)

    fun moreTabOnCallsClicked() = send("MoreTabOnCallsClicked", Analytics.Type.ACTION)

    fun moreTabOnCleanMasterClicked() = send("MoreTabOnCleanMasterClicked", Analytics.Type.ACTION)

    fun moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect: Boolean?) = send("MoreTabOnMiniAppsCatalogClicked", Analytics.Type.ACTION, "authorizedInVkConnect" to authorizedInVkConnect)

    fun moreTabOnPaymentsClicked() = send("MoreTabOnPaymentsClicked", Analytics.Type.ACTION)

    fun moreTabPaymentsShown() = send("MoreTabPaymentsShown", Analytics.Type.VIEW)

    /**
     * count is an Int sent as a number on a VIEW event.
     */
    fun moreTabShown(count: Int?) = send("MoreTabShown", Analytics.Type.VIEW, "count" to count)

    /**
     * Adds fromFolder as text to the selected-items shape. The ThreadList twin below has identical
     * keys.
     */
    fun moveSelectedItemsSearchResults(selectedItemsCount: Int?, evaluate: String?, fromFolder: String?) = send("MoveSelectedItemsSearchResults", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate, "fromFolder" to fromFolder)

    fun moveSelectedItemsThreadList(selectedItemsCount: Int?, evaluate: String?, fromFolder: String?) = send("MoveSelectedItemsThreadList", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate, "fromFolder" to fromFolder)

    /**
     * trashType is text alongside the count and evaluate. The ThreadList variant below matches it.
     */
    fun moveToBinSelectedItemsSearchResults(selectedItemsCount: Int?, evaluate: String?, trashType: String?) = send("MoveToBinSelectedItemsSearchResults", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate, "trashType" to trashType)

    fun moveToBinSelectedItemsThreadList(selectedItemsCount: Int?, evaluate: String?, trashType: String?) = send("MoveToBinSelectedItemsThreadList", Analytics.Type.EVENT, "selectedItemsCount" to selectedItemsCount, "evaluate" to evaluate, "trashType" to trashType)

    /**
     * status is text. The SDK auth methods below mostly carry callerPackageName instead.
     */
    fun mrSdkAuthEvent(status: String?) = send("MrSdkAuthEvent", Analytics.Type.EVENT, "status" to status)

    fun mrSdkAuthGetAccount(callerPackageName: String?) = send("MrSdkAuthGetAccount", Analytics.Type.EVENT, "callerPackageName" to callerPackageName)

    /**
     * callerPackageName and status are text. The LoginQuiet status method below has the same pair
     * of keys.
     */
    fun mrSdkAuthGetAccountStatus(callerPackageName: String?, status: String?) = send("MrSdkAuthGetAccountStatus", Analytics.Type.EVENT, "callerPackageName" to callerPackageName, "status" to status)

    fun mrSdkAuthLoginQuiet(callerPackageName: String?) = send("MrSdkAuthLoginQuiet", Analytics.Type.EVENT, "callerPackageName" to callerPackageName)

    fun mrSdkAuthLoginQuietStatus(callerPackageName: String?, status: String?) = send("MrSdkAuthLoginQuietStatus", Analytics.Type.EVENT, "callerPackageName" to callerPackageName, "status" to status)

    /**
     * A VIEW with callerPackageName only. A null package name gives a bare event.
     */
    fun mrSdkAuthView(callerPackageName: String?) = send("MrSdkAuthView", Analytics.Type.VIEW, "callerPackageName" to callerPackageName)

    fun mrimDiabledAction() = send("MrimDiabledAction", Analytics.Type.ACTION)

    fun mrimDisabledView() = send("MrimDisabledView", Analytics.Type.VIEW)

    fun mrsdkAuthOAuthWebview() = send("MrsdkAuthOAuthWebview", Analytics.Type.VIEW)

    fun mrsdkAuthSilentCode() = send("MrsdkAuthSilentCode", Analytics.Type.EVENT)

    /**
     * actionName is text on an ACTION event.
     */
    fun multiSelectTutorialAction(actionName: String?) = send("MultiSelectTutorialAction", Analytics.Type.ACTION, "actionName" to actionName)

    /**
     * The five Strings are added first, and then the events map is spread into separate params.
     * With events {"a" to "1"}, the event carries a key named a and never one named events. If a
     * map key equals an earlier name, Event.param receives that key twice.
     */
    fun networkCommandAnalytics(eventName: String?, requestName: String?, time: String?, networkClass: String?, deviceAge: String?, events: Map<String, String>?) = send("NetworkCommandAnalytics", Analytics.Type.EVENT, "eventName" to eventName, "requestName" to requestName, "time" to time, "networkClass" to networkClass, "deviceAge" to deviceAge, "events" to events)

    fun newEmailPopupCancelled(way: String?) = send("NewEmailPopupCancelled", Analytics.Type.EVENT, "way" to way)

    /**
     * position is an Int, so it is sent as a number, 0 included.
     */
    fun newEmailPopupContactClicked(position: Int?) = send("NewEmailPopupContactClicked", Analytics.Type.ACTION, "position" to position)

    fun newEmailPopupContactsUpdated() = send("NewEmailPopupContactsUpdated", Analytics.Type.EVENT)

    fun newEmailPopupCreateCall() = send("NewEmailPopupCreateCall", Analytics.Type.EVENT)

    fun newEmailPopupCreateEvent() = send("NewEmailPopupCreateEvent", Analytics.Type.EVENT)

    fun newEmailPopupCreateTask() = send("NewEmailPopupCreateTask", Analytics.Type.EVENT)

    fun newEmailPopupEmailToMyselfClicked() = send("NewEmailPopupEmailToMyselfClicked", Analytics.Type.ACTION)

    fun newEmailPopupEmailToMyselfFunnelEvent() = send("NewEmailPopupEmailToMyselfFunnelEvent", Analytics.Type.EVENT)

    /**
     * contactCount is sent as a number and emailToMyselfEnabled as a Boolean.
     */
    fun newEmailPopupView(contactCount: Int?, emailToMyselfEnabled: Boolean?) = send("NewEmailPopupView", Analytics.Type.VIEW, "contactCount" to contactCount, "emailToMyselfEnabled" to emailToMyselfEnabled)

    fun newEmailPopupWriteEmailClicked() = send("NewEmailPopupWriteEmailClicked", Analytics.Type.ACTION)

    /**
     * type, api and tokenType are all text on an ERROR event.
     */
    fun noAuthError(type: String?, api: String?, tokenType: String?) = send("NoAuthError", Analytics.Type.ERROR, "type" to type, "api" to api, "tokenType" to tokenType)

    /**
     * isMuted is a Boolean and is sent as false when notifications are unmuted.
     */
    fun notificationFilterStateChanged(isMuted: Boolean?) = send("NotificationFilterStateChanged", Analytics.Type.EVENT, "isMuted" to isMuted)

    fun notificationPromoPlateShown() = send("NotificationPromoPlateShown", Analytics.Type.VIEW)

    fun notificationsAction(action: String?) = send("NotificationsAction", Analytics.Type.ACTION, "action" to action)

    /**
     * state is text, not a Boolean, so any label the caller chooses is sent as given.
     */
    fun notificationsDoNotDisturbAction(state: String?) = send("NotificationsDoNotDisturbAction", Analytics.Type.ACTION, "state" to state)

    fun notificationsDoNotDisturbView() = send("NotificationsDoNotDisturbView", Analytics.Type.VIEW)

    /**
     * enable is a Boolean on an EVENT and is sent whether it is true or false.
     */
    fun notificationsState(enable: Boolean?) = send("NotificationsState", Analytics.Type.EVENT, "enable" to enable)

    fun oAuthNativeEvent() = send("OAuthNativeEvent", Analytics.Type.EVENT)

    /**
     * code is a String here, so a numeric code arrives as text.
     */
    fun oAuthTokenRefreshError(code: String?) = send("OAuthTokenRefreshError", Analytics.Type.ERROR, "code" to code)

    /**
     * provider is text on a VIEW event.
     */
    fun oAuthWebViewEvent(provider: String?) = send("OAuthWebViewEvent", Analytics.Type.VIEW, "provider" to provider)

    /**
     * The abandoned-cart methods below share the keys company, messageId, status, account and
     * placeOfShowing. The methods named Clicked use ACTION, collapse, expand and status change use
     * EVENT, and Shown uses VIEW.
     */
    fun onAbandonedCartBuyButtonClicked(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnAbandonedCartBuyButtonClicked", Analytics.Type.ACTION, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onAbandonedCartCollapsed(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnAbandonedCartCollapsed", Analytics.Type.EVENT, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onAbandonedCartExpanded(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnAbandonedCartExpanded", Analytics.Type.EVENT, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onAbandonedCartFindOutMoreClicked(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnAbandonedCartFindOutMoreClicked", Analytics.Type.ACTION, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * Replaces status with statusBefore and statusAfter, so a transition arrives as two text
     * params. For example, "a" to "b" gives statusBefore=a and statusAfter=b.
     */
    fun onAbandonedCartPaymentStatusChanged(company: String?, messageId: String?, account: String?, statusBefore: String?, statusAfter: String?, placeOfShowing: String?) = send("OnAbandonedCartPaymentStatusChanged", Analytics.Type.EVENT, "company" to company, "messageId" to messageId, "account" to account, "statusBefore" to statusBefore, "statusAfter" to statusAfter, "placeOfShowing" to placeOfShowing)

    fun onAbandonedCartShowOrderClicked(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnAbandonedCartShowOrderClicked", Analytics.Type.ACTION, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onAbandonedCartShowPaymentReceiptClicked(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnAbandonedCartShowPaymentReceiptClicked", Analytics.Type.ACTION, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * The VIEW member of the cart group. Its five keys match the click methods, so a shown event
     * can be joined to clicks on messageId.
     */
    fun onAbandonedCartShown(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnAbandonedCartShown", Analytics.Type.VIEW, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onAbandonedCartUpdateStatusClicked(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnAbandonedCartUpdateStatusClicked", Analytics.Type.ACTION, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * accountState is text on an ACTION event.
     */
    fun onAccountDrawerAvatarClick(accountState: String?) = send("OnAccountDrawerAvatarClick", Analytics.Type.ACTION, "accountState" to accountState)

    fun onAccountDrawerExpanded() = send("OnAccountDrawerExpanded", Analytics.Type.EVENT)

    fun onAccountDrawerOpened() = send("OnAccountDrawerOpened", Analytics.Type.VIEW)

    /**
     * The three counts are Ints sent as numbers and the four flags Booleans. For example, zero
     * local errors still sends localErrorsCount=0.
     */
    fun onAccountRegistered(localErrorsCount: Int?, serverErrorsCount: Int?, nextButtonClicksCount: Int?, hasNameErrors: Boolean?, hasSecondNameErrors: Boolean?, suggestedEmailClicked: Boolean?, suggestedEmailUsed: Boolean?) = send("OnAccountRegistered", Analytics.Type.EVENT, "localErrorsCount" to localErrorsCount, "serverErrorsCount" to serverErrorsCount, "nextButtonClicksCount" to nextButtonClicksCount, "hasNameErrors" to hasNameErrors, "hasSecondNameErrors" to hasSecondNameErrors, "suggestedEmailClicked" to suggestedEmailClicked, "suggestedEmailUsed" to suggestedEmailUsed)

    fun onAccountSelectViewByClickAddPhonePref() = send("OnAccountSelectViewByClickAddPhonePref", Analytics.Type.ACTION)

    fun onAccountSelectViewByClickManageSubscriptionPref() = send("OnAccountSelectViewByClickManageSubscriptionPref", Analytics.Type.ACTION)

    /**
     * hasMultipleAccounts is declared as a String, so it is sent as text, not as a Boolean.
     */
    fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String?) = send("OnAccountSelectedAddPhonePref", Analytics.Type.EVENT, "hasMultipleAccounts" to hasMultipleAccounts)

    fun onAddDocumentsLoading() = send("OnAddDocumentsLoading", Analytics.Type.EVENT)

    fun onAgreementDialogShown() = send("OnAgreementDialogShown", Analytics.Type.VIEW)

    fun onAgreementPromptDialogShown() = send("OnAgreementPromptDialogShown", Analytics.Type.VIEW)

    /**
     * folder and filter are text on a VIEW event, each dropped on its own when null.
     */
    fun onAnimatedEmptyStateShown(folder: String?, filter: String?) = send("OnAnimatedEmptyStateShown", Analytics.Type.VIEW, "folder" to folder, "filter" to filter)

    /**
     * count is an Int and folderId a Long, both sent as numbers, while messageId and account are
     * text.
     */
    fun onAttachPreviewFromListClicked(count: Int?, messageId: String?, folderId: Long?, account: String?) = send("OnAttachPreviewFromListClicked", Analytics.Type.ACTION, "count" to count, "messageId" to messageId, "folderId" to folderId, "account" to account)

    /**
     * The long-click twin of the method above, with identical keys and kind.
     */
    fun onAttachPreviewFromListLongClicked(count: Int?, messageId: String?, folderId: Long?, account: String?) = send("OnAttachPreviewFromListLongClicked", Analytics.Type.ACTION, "count" to count, "messageId" to messageId, "folderId" to folderId, "account" to account)

    /**
     * Only messageId and account are sent, without the count and folderId used by the list
     * variants.
     */
    fun onAttachPreviewFromMailClicked(messageId: String?, account: String?) = send("OnAttachPreviewFromMailClicked", Analytics.Type.ACTION, "messageId" to messageId, "account" to account)

    fun onAttachPreviewFromMailLongClicked(messageId: String?, account: String?) = send("OnAttachPreviewFromMailLongClicked", Analytics.Type.ACTION, "messageId" to messageId, "account" to account)

    /**
     * The VIEW counterpart of the list clicks, sharing their four keys.
     */
    fun onAttachPreviewsShown(count: Int?, messageId: String?, folderId: Long?, account: String?) = send("OnAttachPreviewsShown", Analytics.Type.VIEW, "count" to count, "messageId" to messageId, "folderId" to folderId, "account" to account)

    /**
     * location is text. The event records a network load without timing data.
     */
    fun onAttachThumbnailLoadedFromNetwork(location: String?) = send("OnAttachThumbnailLoadedFromNetwork", Analytics.Type.EVENT, "location" to location)

    /**
     * type, domain and transport are text on an ERROR event.
     */
    fun onAuthCommandCompletedError(type: String?, domain: String?, transport: String?) = send("OnAuthCommandCompletedError", Analytics.Type.ERROR, "type" to type, "domain" to domain, "transport" to transport)

    fun onCalendarCreateNewEvent(from: String?) = send("OnCalendarCreateNewEvent", Analytics.Type.EVENT, "from" to from)

    /**
     * from is text on an ERROR event. The successful create method above uses the same key with
     * EVENT.
     */
    fun onCalendarFailedCreateNewEvent(from: String?) = send("OnCalendarFailedCreateNewEvent", Analytics.Type.ERROR, "from" to from)

    /**
     * eventUid, type and subtype are text. The calendar push methods further down reuse these
     * three keys.
     */
    fun onCalendarPushDismissed(eventUid: String?, type: String?, subtype: String?) = send("OnCalendarPushDismissed", Analytics.Type.EVENT, "eventUid" to eventUid, "type" to type, "subtype" to subtype)

    fun onCleanMasterLoading() = send("OnCleanMasterLoading", Analytics.Type.EVENT)

    fun onClearBinActionFinished() = send("OnClearBinActionFinished", Analytics.Type.ACTION)

    fun onClearSpamActionFinished() = send("OnClearSpamActionFinished", Analytics.Type.ACTION)

    /**
     * pushMessageType is text on an ACTION event.
     */
    fun onClickPushMessageReceivedAnalytics(pushMessageType: String?) = send("OnClickPushMessageReceivedAnalytics", Analytics.Type.ACTION, "pushMessageType" to pushMessageType)

    fun onClosedWithoutAction(metaThreadFolder: String?) = send("OnClosedWithoutAction", Analytics.Type.ACTION, "metaThreadFolder" to metaThreadFolder)

    /**
     * position and type are both Ints here, so type is sent as a number, unlike most type params
     * in this class.
     */
    fun onContactClickedAction(position: Int?, type: Int?) = send("OnContactClickedAction", Analytics.Type.ACTION, "position" to position, "type" to type)

    fun onContactExportForced() = send("OnContactExportForced", Analytics.Type.EVENT)

    /**
     * value is sent under the generic key "value", so the event name has to carry the meaning.
     */
    fun onContactExportStatusChange(value: String?) = send("OnContactExportStatusChange", Analytics.Type.EVENT, "value" to value)

    /**
     * The phoned twin of onContactClickedAction, with the same two numeric keys.
     */
    fun onContactPhonedAction(position: Int?, type: Int?) = send("OnContactPhonedAction", Analytics.Type.ACTION, "position" to position, "type" to type)

    /**
     * where is text. The shown variant below uses the same key with VIEW.
     */
    fun onContactsSearchIconClicked(where: String?) = send("OnContactsSearchIconClicked", Analytics.Type.ACTION, "where" to where)

    fun onContactsSearchIconShown(where: String?) = send("OnContactsSearchIconShown", Analytics.Type.VIEW, "where" to where)

    /**
     * filter is text and folderId a Long sent as a number.
     */
    fun onCurrentFilterChanged(filter: String?, folderId: Long?) = send("OnCurrentFilterChanged", Analytics.Type.EVENT, "filter" to filter, "folderId" to folderId)

    /**
     * brandName is text on an ACTION event.
     */
    fun onDeepFastReplyClicked(brandName: String?) = send("OnDeepFastReplyClicked", Analytics.Type.ACTION, "brandName" to brandName)

    fun onDeleteAccountView() = send("OnDeleteAccountView", Analytics.Type.VIEW)

    fun onDrawerHeaderClick() = send("OnDrawerHeaderClick", Analytics.Type.ACTION)

    fun onEditModeTutorialListShown() = send("OnEditModeTutorialListShown", Analytics.Type.VIEW)

    fun onEditModeTutorialSlideShown() = send("OnEditModeTutorialSlideShown", Analytics.Type.VIEW)

    /**
     * mailId, attachName and attachExtension are text on a VIEW event.
     */
    fun onEmptyAttachOpened(mailId: String?, attachName: String?, attachExtension: String?) = send("OnEmptyAttachOpened", Analytics.Type.VIEW, "mailId" to mailId, "attachName" to attachName, "attachExtension" to attachExtension)

    fun onFailLoadAttachAction() = send("OnFailLoadAttachAction", Analytics.Type.ERROR)

    fun onFailLoadMessageContentAction() = send("OnFailLoadMessageContentAction", Analytics.Type.ERROR)

    /**
     * type and action are text and isFromSnackbar is a Boolean. sendCancelAnalytic further down
     * has the same three keys.
     */
    fun onFastReplyCancel(type: String?, action: String?, isFromSnackbar: Boolean?) = send("OnFastReplyCancel", Analytics.Type.EVENT, "type" to type, "action" to action, "isFromSnackbar" to isFromSnackbar)

    /**
     * The fast-reply methods from here on pair stage and isDefault Booleans. Each has a plain and
     * an InThread twin with the same keys, so only the event name separates the two screens.
     */
    fun onFastReplyCleanInput(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyCleanInput", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyCleanInputInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyCleanInputInThread", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyCloseEdit(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyCloseEdit", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyCloseEditInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyCloseEditInThread", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    /**
     * An ACTION in the fast-reply group. stage=false and isDefault=false are both sent, since
     * neither is null.
     */
    fun onFastReplyItemClicked(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyItemClicked", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyItemClickedEdit(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyItemClickedEdit", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyItemClickedEditInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyItemClickedEditInThread", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyItemClickedInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyItemClickedInThread", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault)

    /**
     * The send click carries the same two Booleans as the other fast-reply clicks and no text.
     */
    fun onFastReplyItemClickedSend(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyItemClickedSend", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyItemClickedSendInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyItemClickedSendInThread", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault)

    /**
     * Kind VIEW for opening the full-screen editor, while the toggles below use EVENT.
     */
    fun onFastReplyOpenFullScreenEdit(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyOpenFullScreenEdit", Analytics.Type.VIEW, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyOpenFullScreenEditInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyOpenFullScreenEditInThread", Analytics.Type.VIEW, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyScrollDetected(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyScrollDetected", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyScrollDetectedInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyScrollDetectedInThread", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    /**
     * Adds hasUsedSmartReply as a third Boolean. The InThread twin below matches it.
     */
    fun onFastReplySendClicked(stage: Boolean?, isDefault: Boolean?, hasUsedSmartReply: Boolean?) = send("OnFastReplySendClicked", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault, "hasUsedSmartReply" to hasUsedSmartReply)

    fun onFastReplySendClickedInThread(stage: Boolean?, isDefault: Boolean?, hasUsedSmartReply: Boolean?) = send("OnFastReplySendClickedInThread", Analytics.Type.ACTION, "stage" to stage, "isDefault" to isDefault, "hasUsedSmartReply" to hasUsedSmartReply)

    /**
     * repliesVisible is an Int sent as a number before the two flags. For example, 3, true and
     * false gives three params.
     */
    fun onFastReplyShown(repliesVisible: Int?, stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyShown", Analytics.Type.VIEW, "repliesVisible" to repliesVisible, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyShownInThread(repliesVisible: Int?, stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyShownInThread", Analytics.Type.VIEW, "repliesVisible" to repliesVisible, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyToggleToCarousel(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyToggleToCarousel", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyToggleToCarouselInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyToggleToCarouselInThread", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyToggleToEdit(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyToggleToEdit", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    fun onFastReplyToggleToEditInThread(stage: Boolean?, isDefault: Boolean?) = send("OnFastReplyToggleToEditInThread", Analytics.Type.EVENT, "stage" to stage, "isDefault" to isDefault)

    /**
     * A bare EVENT with no params. The folder add, delete and rename methods below have the same
     * shape.
     */
    fun onFilterDeleted() = send("OnFilterDeleted", Analytics.Type.EVENT)

    /**
     * The fines methods below share six keys: company, fineSkin, messageId, status, account and
     * placeOfShowing. Unlike the cart group, collapse, expand and status change here use VIEW.
     */
    fun onFinesViewCheckFinesClicked(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewCheckFinesClicked", Analytics.Type.ACTION, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onFinesViewCollapsed(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewCollapsed", Analytics.Type.VIEW, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onFinesViewExpanded(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewExpanded", Analytics.Type.VIEW, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onFinesViewFindOutMoreClicked(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewFindOutMoreClicked", Analytics.Type.ACTION, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onFinesViewPayButtonClicked(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewPayButtonClicked", Analytics.Type.ACTION, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * Uses statusBefore and statusAfter in place of status, with seven keys added in the listed
     * order.
     */
    fun onFinesViewPaymentStatusChanged(company: String?, fineSkin: String?, messageId: String?, account: String?, statusBefore: String?, statusAfter: String?, placeOfShowing: String?) = send("OnFinesViewPaymentStatusChanged", Analytics.Type.VIEW, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "account" to account, "statusBefore" to statusBefore, "statusAfter" to statusAfter, "placeOfShowing" to placeOfShowing)

    fun onFinesViewShowPaymentReceiptClicked(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewShowPaymentReceiptClicked", Analytics.Type.ACTION, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onFinesViewShowPhotosClicked(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewShowPhotosClicked", Analytics.Type.ACTION, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * The VIEW member of the fines group. Its keys match the fines click methods, so they can be
     * joined on messageId.
     */
    fun onFinesViewShown(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewShown", Analytics.Type.VIEW, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onFinesViewUpdateStatusClicked(company: String?, fineSkin: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnFinesViewUpdateStatusClicked", Analytics.Type.ACTION, "company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onFolderAdded() = send("OnFolderAdded", Analytics.Type.EVENT)

    fun onFolderClick(folderName: String?) = send("OnFolderClick", Analytics.Type.ACTION, "folderName" to folderName)

    fun onFolderDeleted() = send("OnFolderDeleted", Analytics.Type.EVENT)

    fun onFolderRenamed() = send("OnFolderRenamed", Analytics.Type.EVENT)

    /**
     * advertisingEnabled is a Boolean, currentFolderName is text and bannersCount is an Int sent
     * as a number.
     */
    fun onFoldersBecomeVisible(advertisingEnabled: Boolean?, currentFolderName: String?, bannersCount: Int?) = send("OnFoldersBecomeVisible", Analytics.Type.EVENT, "advertisingEnabled" to advertisingEnabled, "currentFolderName" to currentFolderName, "bannersCount" to bannersCount)

    /**
     * The payment methods below carry only merchant as text. Their kinds differ: ERROR for the fee
     * and payment failures, ACTION for the button and transaction starts, and EVENT otherwise.
     */
    fun onGooglePayBuyWithGoogleClicked(merchant: String?) = send("OnGooglePayBuyWithGoogleClicked", Analytics.Type.ACTION, "merchant" to merchant)

    fun onGooglePayFeeCalculatedLocally(merchant: String?) = send("OnGooglePayFeeCalculatedLocally", Analytics.Type.EVENT, "merchant" to merchant)

    fun onGooglePayFeeReceiveError(merchant: String?) = send("OnGooglePayFeeReceiveError", Analytics.Type.ERROR, "merchant" to merchant)

    fun onGooglePayFeeReceivedFromServer(merchant: String?) = send("OnGooglePayFeeReceivedFromServer", Analytics.Type.EVENT, "merchant" to merchant)

    fun onGooglePayLocalFeeError(merchant: String?) = send("OnGooglePayLocalFeeError", Analytics.Type.ERROR, "merchant" to merchant)

    fun onGooglePayPaymentFailed(merchant: String?) = send("OnGooglePayPaymentFailed", Analytics.Type.ERROR, "merchant" to merchant)

    fun onGooglePayPaymentSuccessful(merchant: String?) = send("OnGooglePayPaymentSuccessful", Analytics.Type.EVENT, "merchant" to merchant)

    fun onGooglePayTokenFromGoogleReceived(merchant: String?) = send("OnGooglePayTokenFromGoogleReceived", Analytics.Type.EVENT, "merchant" to merchant)

    fun onGooglePayTotalPriceDialogCancelled(merchant: String?) = send("OnGooglePayTotalPriceDialogCancelled", Analytics.Type.EVENT, "merchant" to merchant)

    /**
     * Adds reason as text after merchant. A null reason still leaves merchant on the event.
     */
    fun onGooglePayTransactionReset(merchant: String?, reason: String?) = send("OnGooglePayTransactionReset", Analytics.Type.ACTION, "merchant" to merchant, "reason" to reason)

    fun onGooglePayTransactionStarted(merchant: String?) = send("OnGooglePayTransactionStarted", Analytics.Type.ACTION, "merchant" to merchant)

    fun onHideSwipeQuickActionViewWithTutorial() = send("OnHideSwipeQuickActionViewWithTutorial", Analytics.Type.ACTION)

    fun onInactivePortalNotificationPreferenceClicked(appId: String?) = send("OnInactivePortalNotificationPreferenceClicked", Analytics.Type.ACTION, "appId" to appId)

    /**
     * url is sent as text as given. Nothing here shortens or masks it.
     */
    fun onInternalApiUrlHandled(url: String?) = send("OnInternalApiUrlHandled", Analytics.Type.EVENT, "url" to url)

    fun onLoadEmptySmartReply() = send("OnLoadEmptySmartReply", Analytics.Type.EVENT)

    /**
     * error is text and status an Int sent as a number on an ERROR event.
     */
    fun onLoadSmartReplyError(error: String?, status: Int?) = send("OnLoadSmartReplyError", Analytics.Type.ERROR, "error" to error, "status" to status)

    /**
     * The three Strings are added first, then dateData is expanded into DepartureDate,
     * DepartureDiffDay and DepartureDiffLetters. A null dateData leaves only the Strings.
     */
    fun onMailHeaderViewHolderClick(mailItemClickName: String?, currentFolderStatisticName: String?, evaluate: String?, dateData: MailListDateInfo?) = send("OnMailHeaderViewHolderClick", Analytics.Type.ACTION, "mailItemClickName" to mailItemClickName, "currentFolderStatisticName" to currentFolderStatisticName, "evaluate" to evaluate, "dateData" to dateData)

    fun onMailListFinesMapClicked() = send("OnMailListFinesMapClicked", Analytics.Type.ACTION)

    fun onMailListFinesMapOpeningError() = send("OnMailListFinesMapOpeningError", Analytics.Type.ERROR)

    /**
     * messageId, skin, merchant, status and account are text. The two mails-list methods below use
     * the same keys in a different order.
     */
    fun onMailListFinesPayButtonClicked(messageId: String?, skin: String?, merchant: String?, status: String?, account: String?) = send("OnMailListFinesPayButtonClicked", Analytics.Type.ACTION, "messageId" to messageId, "skin" to skin, "merchant" to merchant, "status" to status, "account" to account)

    /**
     * queryId is text. Search result and filter events below use the same key, so one search can
     * be traced across events.
     */
    fun onMailSearchEmptyResult(queryId: String?) = send("OnMailSearchEmptyResult", Analytics.Type.EVENT, "queryId" to queryId)

    fun onMailSearchIconClicked(where: String?) = send("OnMailSearchIconClicked", Analytics.Type.ACTION, "where" to where)

    fun onMailSearchIconShown(where: String?) = send("OnMailSearchIconShown", Analytics.Type.VIEW, "where" to where)

    fun onMailSearchInitializationError() = send("OnMailSearchInitializationError", Analytics.Type.ERROR)

    /**
     * Both durations are Strings, so they are sent as text, not as numbers.
     */
    fun onMailSearchNotInitialized(requestDuration: String?, initDuration: String?) = send("OnMailSearchNotInitialized", Analytics.Type.EVENT, "requestDuration" to requestDuration, "initDuration" to initDuration)

    /**
     * queryId is text and position an Int sent as a number. The shown variant below has the same
     * keys.
     */
    fun onMailSearchResultClicked(queryId: String?, position: Int?) = send("OnMailSearchResultClicked", Analytics.Type.ACTION, "queryId" to queryId, "position" to position)

    fun onMailSearchResultShown(queryId: String?, position: Int?) = send("OnMailSearchResultShown", Analytics.Type.VIEW, "queryId" to queryId, "position" to position)

    fun onMailViewAppendScriptsFinishedWithContentNull() = send("OnMailViewAppendScriptsFinishedWithContentNull", Analytics.Type.VIEW)

    /**
     * Three Booleans on a VIEW event. Each is sent even when false, so a fully ready case gives
     * three false values.
     */
    fun onMailViewNotReadyForRendering(isNotAdded: Boolean?, webViewNull: Boolean?, contentNull: Boolean?) = send("OnMailViewNotReadyForRendering", Analytics.Type.VIEW, "isNotAdded" to isNotAdded, "webViewNull" to webViewNull, "contentNull" to contentNull)

    fun onMailViewSettingContentNull() = send("OnMailViewSettingContentNull", Analytics.Type.VIEW)

    /**
     * The close click uses the same five text keys as the pay click below.
     */
    fun onMailsListCloseButtonClicked(account: String?, messageId: String?, skin: String?, merchant: String?, status: String?) = send("OnMailsListCloseButtonClicked", Analytics.Type.ACTION, "account" to account, "messageId" to messageId, "skin" to skin, "merchant" to merchant, "status" to status)

    fun onMailsListPayButtonClicked(account: String?, messageId: String?, skin: String?, merchant: String?, status: String?) = send("OnMailsListPayButtonClicked", Analytics.Type.ACTION, "account" to account, "messageId" to messageId, "skin" to skin, "merchant" to merchant, "status" to status)

    fun onMarusiaInstalled() = send("OnMarusiaInstalled", Analytics.Type.EVENT)

    /**
     * reason is text on an EVENT. The installed method above sends nothing.
     */
    fun onMarusiaInstallingCancelled(reason: String?) = send("OnMarusiaInstallingCancelled", Analytics.Type.EVENT, "reason" to reason)

    /**
     * isMenuButtonHighlighted is a Boolean on a VIEW event.
     */
    fun onMenuOpenedStatistics(isMenuButtonHighlighted: Boolean?) = send("OnMenuOpenedStatistics", Analytics.Type.VIEW, "isMenuButtonHighlighted" to isMenuButtonHighlighted)

    /**
     * folderId is a Long sent as a number. The meta-thread methods below use the same key.
     */
    fun onMetaThreadDisabled(folderId: Long?) = send("OnMetaThreadDisabled", Analytics.Type.EVENT, "folderId" to folderId)

    fun onMetaThreadEnabled(folderId: Long?) = send("OnMetaThreadEnabled", Analytics.Type.EVENT, "folderId" to folderId)

    fun onMetaThreadFolderSelected(folderId: Long?) = send("OnMetaThreadFolderSelected", Analytics.Type.EVENT, "folderId" to folderId)

    fun onMetaThreadFolderShown() = send("OnMetaThreadFolderShown", Analytics.Type.VIEW)

    fun onMetaThreadOpened(folderId: Long?) = send("OnMetaThreadOpened", Analytics.Type.VIEW, "folderId" to folderId)

    fun onMetaThreadQaClosedWithoutAction() = send("OnMetaThreadQaClosedWithoutAction", Analytics.Type.ACTION)

    /**
     * trashType is text. The other meta-thread quick-action methods here carry no params.
     */
    fun onMetaThreadQaDeleteAction(trashType: String?) = send("OnMetaThreadQaDeleteAction", Analytics.Type.ACTION, "trashType" to trashType)

    fun onMetaThreadQaMarkAction() = send("OnMetaThreadQaMarkAction", Analytics.Type.ACTION)

    fun onMetaThreadQaShowAction() = send("OnMetaThreadQaShowAction", Analytics.Type.ACTION)

    /**
     * A VIEW with folderId as a number. The enabled twin below has the same shape.
     */
    fun onMetaThreadShowInFoldersListOnlyDisabled(folderId: Long?) = send("OnMetaThreadShowInFoldersListOnlyDisabled", Analytics.Type.VIEW, "folderId" to folderId)

    fun onMetaThreadShowInFoldersListOnlyEnabled(folderId: Long?) = send("OnMetaThreadShowInFoldersListOnlyEnabled", Analytics.Type.VIEW, "folderId" to folderId)

    fun onMetaThreadShown(folderId: Long?) = send("OnMetaThreadShown", Analytics.Type.VIEW, "folderId" to folderId)

    fun onMetaThreadToMyselfEnabledFromPromoPlate() = send("OnMetaThreadToMyselfEnabledFromPromoPlate", Analytics.Type.EVENT)

    fun onMetaThreadsOptionShown() = send("OnMetaThreadsOptionShown", Analytics.Type.VIEW)

    /**
     * action is text. onToMyselfOptionStateChanged further down has the same shape.
     */
    fun onMetaThreadsOptionStateChanged(action: String?) = send("OnMetaThreadsOptionStateChanged", Analytics.Type.EVENT, "action" to action)

    fun onMiniappClicked() = send("OnMiniappClicked", Analytics.Type.ACTION)

    fun onMiniappShown() = send("OnMiniappShown", Analytics.Type.VIEW)

    /**
     * The mobiles methods below share company, messageId, account and placeOfShowing, with no
     * status key. The refill click is ACTION and the rest are VIEW.
     */
    fun onMobilesViewCollapsed(company: String?, messageId: String?, account: String?, placeOfShowing: String?) = send("OnMobilesViewCollapsed", Analytics.Type.VIEW, "company" to company, "messageId" to messageId, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onMobilesViewExpanded(company: String?, messageId: String?, account: String?, placeOfShowing: String?) = send("OnMobilesViewExpanded", Analytics.Type.VIEW, "company" to company, "messageId" to messageId, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onMobilesViewRefillButtonClicked(company: String?, messageId: String?, account: String?, placeOfShowing: String?) = send("OnMobilesViewRefillButtonClicked", Analytics.Type.ACTION, "company" to company, "messageId" to messageId, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onMobilesViewShown(company: String?, messageId: String?, account: String?, placeOfShowing: String?) = send("OnMobilesViewShown", Analytics.Type.VIEW, "company" to company, "messageId" to messageId, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * The moneta methods below add provider to the payment keys. Collapse, expand, status change
     * and payment center opening are VIEW, and clicks are ACTION.
     */
    fun onMonetaViewCollapsed(company: String?, provider: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnMonetaViewCollapsed", Analytics.Type.VIEW, "company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onMonetaViewExpanded(company: String?, provider: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnMonetaViewExpanded", Analytics.Type.VIEW, "company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onMonetaViewPayButtonClicked(company: String?, provider: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnMonetaViewPayButtonClicked", Analytics.Type.ACTION, "company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onMonetaViewPaymentCenterOpened(company: String?, provider: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnMonetaViewPaymentCenterOpened", Analytics.Type.VIEW, "company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * Uses statusBefore and statusAfter, so this event can carry seven keys.
     */
    fun onMonetaViewPaymentStatusChanged(company: String?, provider: String?, messageId: String?, account: String?, statusBefore: String?, statusAfter: String?, placeOfShowing: String?) = send("OnMonetaViewPaymentStatusChanged", Analytics.Type.VIEW, "company" to company, "provider" to provider, "messageId" to messageId, "account" to account, "statusBefore" to statusBefore, "statusAfter" to statusAfter, "placeOfShowing" to placeOfShowing)

    fun onMonetaViewShowPaymentReceiptClicked(company: String?, provider: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnMonetaViewShowPaymentReceiptClicked", Analytics.Type.ACTION, "company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onMonetaViewShown(company: String?, provider: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnMonetaViewShown", Analytics.Type.VIEW, "company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onMonetaViewUpdatePaymentStatusClicked(company: String?, provider: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnMonetaViewUpdatePaymentStatusClicked", Analytics.Type.ACTION, "company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * from is text. The contact click below adds position as a number.
     */
    fun onNewActionsAllContactsClicked(from: String?) = send("OnNewActionsAllContactsClicked", Analytics.Type.ACTION, "from" to from)

    fun onNewActionsContactClicked(position: Int?, from: String?) = send("OnNewActionsContactClicked", Analytics.Type.ACTION, "position" to position, "from" to from)

    fun onNewActionsContactsUpdated() = send("OnNewActionsContactsUpdated", Analytics.Type.ACTION)

    /**
     * The new-actions methods below share fromApp, orderActions and highlightedAction as text, and
     * all of them use kind ACTION, including the Shown ones.
     */
    fun onNewActionsCreateCallClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateCallClicked", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsCreateCallShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateCallShown", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsCreateEmailClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateEmailClicked", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsCreateEmailShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateEmailShown", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsCreateEventClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateEventClicked", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsCreateEventShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateEventShown", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsCreateTaskClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateTaskClicked", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsCreateTaskShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateTaskShown", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    /**
     * A single from key with kind ACTION, even though the name says shown.
     */
    fun onNewActionsDialogShown(from: String?) = send("OnNewActionsDialogShown", Analytics.Type.ACTION, "from" to from)

    fun onNewActionsDictateEmailClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsDictateEmailClicked", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsDictateEmailShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsDictateEmailShown", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    /**
     * Carries only from, while the FromActions variant below carries the three new-actions keys.
     */
    fun onNewActionsEmailToMyselfClicked(from: String?) = send("OnNewActionsEmailToMyselfClicked", Analytics.Type.ACTION, "from" to from)

    fun onNewActionsEmailToMyselfClickedFromActions(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsEmailToMyselfClickedFromActions", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    fun onNewActionsEmailToMyselfShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsEmailToMyselfShown", Analytics.Type.ACTION, "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    /**
     * suggestType is text and isLink a Boolean. The dismissed variant below adds automatically.
     */
    fun onNewEmailClipboardSuggestApplied(suggestType: String?, isLink: Boolean?) = send("OnNewEmailClipboardSuggestApplied", Analytics.Type.ACTION, "suggestType" to suggestType, "isLink" to isLink)

    /**
     * automatically is a Boolean, so a manual dismissal sends false.
     */
    fun onNewEmailClipboardSuggestDismissed(suggestType: String?, isLink: Boolean?, automatically: Boolean?) = send("OnNewEmailClipboardSuggestDismissed", Analytics.Type.EVENT, "suggestType" to suggestType, "isLink" to isLink, "automatically" to automatically)

    fun onNewEmailClipboardSuggestShown(suggestType: String?, isLink: Boolean?) = send("OnNewEmailClipboardSuggestShown", Analytics.Type.VIEW, "suggestType" to suggestType, "isLink" to isLink)

    /**
     * metaThreadsCount is an Int sent as a number on a VIEW event.
     */
    fun onNewMetaThreadsSettingsShown(metaThreadsCount: Int?) = send("OnNewMetaThreadsSettingsShown", Analytics.Type.VIEW, "metaThreadsCount" to metaThreadsCount)

    /**
     * senderDomain, messageId, currentAccountEmail and privateDomains are text, and folderId is a
     * Long sent as a number.
     */
    fun onNoDkimRecord(senderDomain: String?, messageId: String?, currentAccountEmail: String?, folderId: Long?, privateDomains: String?) = send("OnNoDkimRecord", Analytics.Type.EVENT, "senderDomain" to senderDomain, "messageId" to messageId, "currentAccountEmail" to currentAccountEmail, "folderId" to folderId, "privateDomains" to privateDomains)

    fun onNullWidgetClickIntent() = send("OnNullWidgetClickIntent", Analytics.Type.ACTION)

    fun onNullWidgetIntentTemplate() = send("OnNullWidgetIntentTemplate", Analytics.Type.EVENT)

    /**
     * nextStage is text. onOpenPaymentsScannerClicked below has the same shape.
     */
    fun onOpenMarusiaClicked(nextStage: String?) = send("OnOpenMarusiaClicked", Analytics.Type.ACTION, "nextStage" to nextStage)

    fun onOpenPaymentsScannerClicked(nextStage: String?) = send("OnOpenPaymentsScannerClicked", Analytics.Type.ACTION, "nextStage" to nextStage)

    fun onOrderPlateShown() = send("OnOrderPlateShown", Analytics.Type.VIEW)

    fun onPayWithCardFallbackClicked(merchant: String?) = send("OnPayWithCardFallbackClicked", Analytics.Type.ACTION, "merchant" to merchant)

    fun onPaymentChooserCancelled(merchant: String?) = send("OnPaymentChooserCancelled", Analytics.Type.EVENT, "merchant" to merchant)

    /**
     * method, merchant and from are text, each dropped on its own when null.
     */
    fun onPaymentMethodSelected(method: String?, merchant: String?, from: String?) = send("OnPaymentMethodSelected", Analytics.Type.EVENT, "method" to method, "merchant" to merchant, "from" to from)

    fun onPaymentsScannerInstallationCancelled(reason: String?) = send("OnPaymentsScannerInstallationCancelled", Analytics.Type.EVENT, "reason" to reason)

    /**
     * action is text. The result method below uses the same key.
     */
    fun onPhonePermissionRequest(action: String?) = send("OnPhonePermissionRequest", Analytics.Type.EVENT, "action" to action)

    fun onPhonePermissionResult(action: String?) = send("OnPhonePermissionResult", Analytics.Type.EVENT, "action" to action)

    /**
     * Both amounts are Ints sent as numbers. For example, expected 5 and actual 3 are sent as they
     * are and are not compared here.
     */
    fun onPopularContactsShowed(expectedAmount: Int?, actualAmount: Int?) = send("OnPopularContactsShowed", Analytics.Type.VIEW, "expectedAmount" to expectedAmount, "actualAmount" to actualAmount)

    fun onPortalChooseAppsInSettingsShown() = send("OnPortalChooseAppsInSettingsShown", Analytics.Type.VIEW)

    /**
     * activated is a Boolean and is sent as false for a deactivating click.
     */
    fun onPortalEnableButtonInSettingsClicked(activated: Boolean?) = send("OnPortalEnableButtonInSettingsClicked", Analytics.Type.ACTION, "activated" to activated)

    fun onPortalEnableButtonInSettingsShown() = send("OnPortalEnableButtonInSettingsShown", Analytics.Type.VIEW)

    fun onPortalModeActivated() = send("OnPortalModeActivated", Analytics.Type.EVENT)

    fun onPortalModeLeft() = send("OnPortalModeLeft", Analytics.Type.EVENT)

    fun onPortalModePromoDialogShown() = send("OnPortalModePromoDialogShown", Analytics.Type.VIEW)

    /**
     * appId is text. The preference methods below use the same key.
     */
    fun onPortalNotificationPreferenceClicked(appId: String?) = send("OnPortalNotificationPreferenceClicked", Analytics.Type.ACTION, "appId" to appId)

    fun onPortalNotificationPreferenceDisabled(appId: String?) = send("OnPortalNotificationPreferenceDisabled", Analytics.Type.EVENT, "appId" to appId)

    fun onPortalNotificationPreferenceEnabled(appId: String?) = send("OnPortalNotificationPreferenceEnabled", Analytics.Type.EVENT, "appId" to appId)

    /**
     * appId is text and isActive a Boolean, sent even when false.
     */
    fun onPortalNotificationPreferenceShown(appId: String?, isActive: Boolean?) = send("OnPortalNotificationPreferenceShown", Analytics.Type.VIEW, "appId" to appId, "isActive" to isActive)

    /**
     * withPromoDialog is a Boolean. The promote-portal clicks further down use the same key.
     */
    fun onPortalOptionInAccountsMenuClicked(withPromoDialog: Boolean?) = send("OnPortalOptionInAccountsMenuClicked", Analytics.Type.ACTION, "withPromoDialog" to withPromoDialog)

    /**
     * The params map is spread out in the middle of the sequence: its entries are added after
     * appId, buttonTitle and buttonPath and before campaign and email, and map keys are used as
     * they are.
     */
    fun onPortalPushButtonClicked(appId: String?, buttonTitle: String?, buttonPath: String?, params: Map<String, String>?, campaign: String?, email: String?) = send("OnPortalPushButtonClicked", Analytics.Type.ACTION, "appId" to appId, "buttonTitle" to buttonTitle, "buttonPath" to buttonPath, "params" to params, "campaign" to campaign, "email" to email)

    /**
     * The campaign goes under pushCampaign here but under campaign in the button and dismissed
     * methods, so the key name depends on the method.
     */
    fun onPortalPushClicked(appId: String?, path: String?, params: Map<String, String>?, pushCampaign: String?, email: String?) = send("OnPortalPushClicked", Analytics.Type.ACTION, "appId" to appId, "path" to path, "params" to params, "pushCampaign" to pushCampaign, "email" to email)

    /**
     * Uses campaign, not pushCampaign. The params map is spread out between path and campaign.
     */
    fun onPortalPushDismissed(appId: String?, path: String?, params: Map<String, String>?, campaign: String?, email: String?) = send("OnPortalPushDismissed", Analytics.Type.EVENT, "appId" to appId, "path" to path, "params" to params, "campaign" to campaign, "email" to email)

    /**
     * No path key. The map is spread out after appId, and pushCampaign and email follow it.
     */
    fun onPortalPushShowingDenied(appId: String?, params: Map<String, String>?, pushCampaign: String?, email: String?) = send("OnPortalPushShowingDenied", Analytics.Type.VIEW, "appId" to appId, "params" to params, "pushCampaign" to pushCampaign, "email" to email)

    /**
     * The same keys as onPortalPushClicked, but with kind VIEW.
     */
    fun onPortalPushShown(appId: String?, path: String?, params: Map<String, String>?, pushCampaign: String?, email: String?) = send("OnPortalPushShown", Analytics.Type.VIEW, "appId" to appId, "path" to path, "params" to params, "pushCampaign" to pushCampaign, "email" to email)

    fun onPortalUrlHandled(url: String?) = send("OnPortalUrlHandled", Analytics.Type.EVENT, "url" to url)

    fun onPostExecuteMailListRequest() = send("OnPostExecuteMailListRequest", Analytics.Type.EVENT)

    /**
     * featureName is text. The promote-dialog methods below use the same key and differ in kind.
     */
    fun onPromoteDialogCancelled(featureName: String?) = send("OnPromoteDialogCancelled", Analytics.Type.EVENT, "featureName" to featureName)

    fun onPromoteDialogClickOnTarget(featureName: String?) = send("OnPromoteDialogClickOnTarget", Analytics.Type.ACTION, "featureName" to featureName)

    fun onPromoteDialogClickOutsideCircle(featureName: String?) = send("OnPromoteDialogClickOutsideCircle", Analytics.Type.ACTION, "featureName" to featureName)

    fun onPromoteDialogGone(featureName: String?) = send("OnPromoteDialogGone", Analytics.Type.EVENT, "featureName" to featureName)

    fun onPromoteDialogShown(featureName: String?) = send("OnPromoteDialogShown", Analytics.Type.VIEW, "featureName" to featureName)

    /**
     * app is text on an EVENT.
     */
    fun onPullToNavigateToApp(app: String?) = send("OnPullToNavigateToApp", Analytics.Type.EVENT, "app" to app)

    fun onPushRegisteredAfterTokenCheck() = send("OnPushRegisteredAfterTokenCheck", Analytics.Type.EVENT)

    /**
     * result is text. The registration-after-upgrade method further down has the same shape.
     */
    fun onPushRegisteredCheckComplete(result: String?) = send("OnPushRegisteredCheckComplete", Analytics.Type.EVENT, "result" to result)

    /**
     * option is text. The dialog open and close methods below send no params.
     */
    fun onQuickActionOptionSelected(option: String?) = send("OnQuickActionOptionSelected", Analytics.Type.ACTION, "option" to option)

    fun onQuickActionOptionsDialogClosed() = send("OnQuickActionOptionsDialogClosed", Analytics.Type.ACTION)

    fun onQuickActionOptionsDialogOpened() = send("OnQuickActionOptionsDialogOpened", Analytics.Type.ACTION)

    fun onQuickActionsTutorialShown() = send("OnQuickActionsTutorialShown", Analytics.Type.ACTION)

    /**
     * folderId is a Long sent as a number and isSendingError a Boolean. reactionType, messageId
     * and senderAccount are text.
     */
    fun onReactionSent(folderId: Long?, reactionType: String?, messageId: String?, isSendingError: Boolean?, senderAccount: String?) = send("OnReactionSent", Analytics.Type.ACTION, "folderId" to folderId, "reactionType" to reactionType, "messageId" to messageId, "isSendingError" to isSendingError, "senderAccount" to senderAccount)

    /**
     * errorReason is text on an ERROR event.
     */
    fun onReattachError(errorReason: String?) = send("OnReattachError", Analytics.Type.ERROR, "errorReason" to errorReason)

    /**
     * The receipt methods below share company, messageId, status, account and placeOfShowing.
     * Collapse, expand, status change and shown use VIEW, and clicks use ACTION.
     */
    fun onReceiptViewCollapsed(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnReceiptViewCollapsed", Analytics.Type.VIEW, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onReceiptViewExpanded(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnReceiptViewExpanded", Analytics.Type.VIEW, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onReceiptViewFindOutMoreClicked(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnReceiptViewFindOutMoreClicked", Analytics.Type.ACTION, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onReceiptViewPayButtonClicked(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnReceiptViewPayButtonClicked", Analytics.Type.ACTION, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * statusBefore and statusAfter replace status, as in the other payment groups.
     */
    fun onReceiptViewPaymentStatusChanged(company: String?, messageId: String?, account: String?, statusBefore: String?, statusAfter: String?, placeOfShowing: String?) = send("OnReceiptViewPaymentStatusChanged", Analytics.Type.VIEW, "company" to company, "messageId" to messageId, "account" to account, "statusBefore" to statusBefore, "statusAfter" to statusAfter, "placeOfShowing" to placeOfShowing)

    /**
     * Adds form as the first key. The show-receipt and update-status methods below also carry it.
     */
    fun onReceiptViewShowPaymentReceiptClicked(form: String?, company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnReceiptViewShowPaymentReceiptClicked", Analytics.Type.ACTION, "form" to form, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onReceiptViewShowReceiptClicked(form: String?, company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnReceiptViewShowReceiptClicked", Analytics.Type.ACTION, "form" to form, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onReceiptViewShown(company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnReceiptViewShown", Analytics.Type.VIEW, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    fun onReceiptViewUpdatePaymentStatusClicked(form: String?, company: String?, messageId: String?, status: String?, account: String?, placeOfShowing: String?) = send("OnReceiptViewUpdatePaymentStatusClicked", Analytics.Type.ACTION, "form" to form, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing)

    /**
     * The redesigned-plate methods share company, provider and placeOfShowing. Some add flags or
     * counts after them.
     */
    fun onRedesignedPaymentPlateMapClicked(company: String?, provider: String?, placeOfShowing: String?) = send("OnRedesignedPaymentPlateMapClicked", Analytics.Type.ACTION, "company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing)

    /**
     * hasMap and hasDiscount are Booleans added after the three text keys.
     */
    fun onRedesignedPaymentPlatePayButtonClicked(company: String?, provider: String?, placeOfShowing: String?, hasMap: Boolean?, hasDiscount: Boolean?) = send("OnRedesignedPaymentPlatePayButtonClicked", Analytics.Type.ACTION, "company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing, "hasMap" to hasMap, "hasDiscount" to hasDiscount)

    /**
     * photosCount and photoIndex are Ints sent as numbers. For example, 4 and 0 are both kept.
     */
    fun onRedesignedPaymentPlatePhotoClicked(company: String?, provider: String?, placeOfShowing: String?, photosCount: Int?, photoIndex: Int?) = send("OnRedesignedPaymentPlatePhotoClicked", Analytics.Type.ACTION, "company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing, "photosCount" to photosCount, "photoIndex" to photoIndex)

    fun onRedesignedPaymentPlateRefreshStatusClicked(company: String?, provider: String?, placeOfShowing: String?) = send("OnRedesignedPaymentPlateRefreshStatusClicked", Analytics.Type.ACTION, "company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing)

    fun onRedesignedPaymentPlateShowReceiptClicked(company: String?, provider: String?, placeOfShowing: String?) = send("OnRedesignedPaymentPlateShowReceiptClicked", Analytics.Type.ACTION, "company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing)

    /**
     * Nine params: four text keys, two Booleans and three Int counts. The counts take the Number
     * branch and the flags the Boolean branch.
     */
    fun onRedesignedPaymentPlateShown(company: String?, provider: String?, status: String?, placeOfShowing: String?, hasMap: Boolean?, chipsCount: Int?, keyValuePairsCount: Int?, photosCount: Int?, hasDiscount: Boolean?) = send("OnRedesignedPaymentPlateShown", Analytics.Type.VIEW, "company" to company, "provider" to provider, "status" to status, "placeOfShowing" to placeOfShowing, "hasMap" to hasMap, "chipsCount" to chipsCount, "keyValuePairsCount" to keyValuePairsCount, "photosCount" to photosCount, "hasDiscount" to hasDiscount)

    fun onRegisterWithVKC() = send("OnRegisterWithVKC", Analytics.Type.EVENT)

    /**
     * result is text on an EVENT.
     */
    fun onRegisteredAfterAppUpgrade(result: String?) = send("OnRegisteredAfterAppUpgrade", Analytics.Type.EVENT, "result" to result)

    /**
     * folderId is a Long sent as a number and messageId is text.
     */
    fun onReplyMessageClicked(folderId: Long?, messageId: String?) = send("OnReplyMessageClicked", Analytics.Type.ACTION, "folderId" to folderId, "messageId" to messageId)

    /**
     * The search filter methods below carry only queryId, so they can be linked to the search
     * result events.
     */
    fun onSearchFilterAll(queryId: String?) = send("OnSearchFilterAll", Analytics.Type.EVENT, "queryId" to queryId)

    fun onSearchFilterFrom(queryId: String?) = send("OnSearchFilterFrom", Analytics.Type.EVENT, "queryId" to queryId)

    fun onSearchFilterMore(queryId: String?) = send("OnSearchFilterMore", Analytics.Type.EVENT, "queryId" to queryId)

    fun onSearchFilterSubject(queryId: String?) = send("OnSearchFilterSubject", Analytics.Type.EVENT, "queryId" to queryId)

    fun onSearchFilterTo(queryId: String?) = send("OnSearchFilterTo", Analytics.Type.EVENT, "queryId" to queryId)

    /**
     * isHighlighted is a String here but a Boolean in clickSettingsItemAction and
     * openSettingsAction, so the same key can arrive as text or as a Boolean.
     */
    fun onSettingsClicked(isHighlighted: String?) = send("OnSettingsClicked", Analytics.Type.ACTION, "isHighlighted" to isHighlighted)

    fun onShareAppsClick() = send("OnShareAppsClick", Analytics.Type.ACTION)

    /**
     * isOnlyShop is a Boolean on a VIEW event.
     */
    fun onShowOrderDetails(isOnlyShop: Boolean?) = send("OnShowOrderDetails", Analytics.Type.VIEW, "isOnlyShop" to isOnlyShop)

    fun onShowOrderItemDetails(hasDetails: Boolean?) = send("OnShowOrderItemDetails", Analytics.Type.VIEW, "hasDetails" to hasDetails)

    fun onShowPhonePermissionRequestView() = send("OnShowPhonePermissionRequestView", Analytics.Type.VIEW)

    fun onShowSwipeQuickActionViewWithTutorial() = send("OnShowSwipeQuickActionViewWithTutorial", Analytics.Type.ACTION)

    fun onSignupPrepareError() = send("OnSignupPrepareError", Analytics.Type.ERROR)

    fun onSkipRegistrationWithVkc() = send("OnSkipRegistrationWithVkc", Analytics.Type.EVENT)

    fun onSupportButtonClick() = send("OnSupportButtonClick", Analytics.Type.ACTION)

    /**
     * days and time are both text. The taxi methods below mostly share them.
     */
    fun onTaxiPlateButtonShown(days: String?, time: String?) = send("OnTaxiPlateButtonShown", Analytics.Type.VIEW, "days" to days, "time" to time)

    fun onTaxiPlateMapOpened(days: String?, time: String?) = send("OnTaxiPlateMapOpened", Analytics.Type.VIEW, "days" to days, "time" to time)

    fun onTaxiPlateMarketOpened(days: String?, time: String?) = send("OnTaxiPlateMarketOpened", Analytics.Type.VIEW, "days" to days, "time" to time)

    /**
     * Adds city and account to days and time, so this shown event can carry four keys.
     */
    fun onTaxiPlateShown(days: String?, time: String?, city: String?, account: String?) = send("OnTaxiPlateShown", Analytics.Type.VIEW, "days" to days, "time" to time, "city" to city, "account" to account)

    /**
     * The taxi request is an EVENT with the same two text keys as the map and market events.
     */
    fun onTaxiPlateTaxiRequested(days: String?, time: String?) = send("OnTaxiPlateTaxiRequested", Analytics.Type.EVENT, "days" to days, "time" to time)

    fun onThemeSelected(theme: String?) = send("OnThemeSelected", Analytics.Type.EVENT, "theme" to theme)

    /**
     * count is an Int sent as a number and countBucket is text. The other selected-items methods
     * below repeat this pair.
     */
    fun onToMyselfMetaThreadArchiveSelectedItems(count: Int?, countBucket: String?) = send("OnToMyselfMetaThreadArchiveSelectedItems", Analytics.Type.EVENT, "count" to count, "countBucket" to countBucket)

    fun onToMyselfMetaThreadFilterApplied(filter: String?) = send("OnToMyselfMetaThreadFilterApplied", Analytics.Type.EVENT, "filter" to filter)

    /**
     * A single numeric count. The read, unread and unflag methods below have the same shape.
     */
    fun onToMyselfMetaThreadFlagMails(count: Int?) = send("OnToMyselfMetaThreadFlagMails", Analytics.Type.EVENT, "count" to count)

    fun onToMyselfMetaThreadMarkMailsRead(count: Int?) = send("OnToMyselfMetaThreadMarkMailsRead", Analytics.Type.EVENT, "count" to count)

    fun onToMyselfMetaThreadMarkMailsUnread(count: Int?) = send("OnToMyselfMetaThreadMarkMailsUnread", Analytics.Type.EVENT, "count" to count)

    fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int?, countBucket: String?) = send("OnToMyselfMetaThreadMarkNoSpamSelectedItems", Analytics.Type.EVENT, "count" to count, "countBucket" to countBucket)

    fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int?, countBucket: String?) = send("OnToMyselfMetaThreadMarkSpamSelectedItems", Analytics.Type.EVENT, "count" to count, "countBucket" to countBucket)

    fun onToMyselfMetaThreadMoveSelectedItems(count: Int?, countBucket: String?) = send("OnToMyselfMetaThreadMoveSelectedItems", Analytics.Type.EVENT, "count" to count, "countBucket" to countBucket)

    /**
     * Adds trashType as text after count and countBucket.
     */
    fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int?, countBucket: String?, trashType: String?) = send("OnToMyselfMetaThreadMoveToBinSelectedItems", Analytics.Type.EVENT, "count" to count, "countBucket" to countBucket, "trashType" to trashType)

    fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String?) = send("OnToMyselfMetaThreadSavingPreferenceSuccess", Analytics.Type.EVENT, "action" to action)

    fun onToMyselfMetaThreadUnflagMails(count: Int?) = send("OnToMyselfMetaThreadUnflagMails", Analytics.Type.EVENT, "count" to count)

    fun onToMyselfOptionStateChanged(action: String?) = send("OnToMyselfOptionStateChanged", Analytics.Type.EVENT, "action" to action)

    /**
     * urlType is text on an ACTION event.
     */
    fun onTrustedUrlClicked(urlType: String?) = send("OnTrustedUrlClicked", Analytics.Type.ACTION, "urlType" to urlType)

    fun onVideocallsInMenuClicked() = send("OnVideocallsInMenuClicked", Analytics.Type.ACTION)

    /**
     * value1 and source are text.
     */
    fun oneTimeCode(value1: String?, source: String?) = send("OneTimeCode", Analytics.Type.EVENT, "value1" to value1, "source" to source)

    /**
     * value is text under the generic key "value".
     */
    fun oneTimeCodeAction(value: String?) = send("OneTimeCodeAction", Analytics.Type.ACTION, "value" to value)

    fun oneTimeCodeActionClick() = send("OneTimeCodeActionClick", Analytics.Type.ACTION)

    fun oneTimeCodeView() = send("OneTimeCodeView", Analytics.Type.VIEW)

    /**
     * isHighlighted is a Boolean here, unlike the String key of the same name in
     * onSettingsClicked.
     */
    fun openSettingsAction(isHighlighted: Boolean?) = send("OpenSettingsAction", Analytics.Type.ACTION, "isHighlighted" to isHighlighted)

    /**
     * eventName is sent as a param value, not as the event name. The confirm dialog methods below
     * share it.
     */
    fun operationConfirmDialogCancel(eventName: String?) = send("OperationConfirmDialogCancel", Analytics.Type.EVENT, "eventName" to eventName)

    fun operationConfirmDialogConfirm(eventName: String?) = send("OperationConfirmDialogConfirm", Analytics.Type.EVENT, "eventName" to eventName)

    fun operationConfirmDialogShow(eventName: String?) = send("OperationConfirmDialogShow", Analytics.Type.VIEW, "eventName" to eventName)

    fun operationConfirmDialogToggleCheckBox(eventName: String?) = send("OperationConfirmDialogToggleCheckBox", Analytics.Type.EVENT, "eventName" to eventName)

    /**
     * action is text. The view method below sends no params.
     */
    fun outdateSendingConfirmationAction(action: String?) = send("OutdateSendingConfirmationAction", Analytics.Type.ACTION, "action" to action)

    fun outdateSendingConfirmationView() = send("OutdateSendingConfirmationView", Analytics.Type.VIEW)

    /**
     * current and first are text, each dropped on its own when null.
     */
    fun partnerBuildEvent(current: String?, first: String?) = send("PartnerBuildEvent", Analytics.Type.EVENT, "current" to current, "first" to first)

    /**
     * serviceType and step are text on a VIEW event.
     */
    fun passAuthView(serviceType: String?, step: String?) = send("PassAuthView", Analytics.Type.VIEW, "serviceType" to serviceType, "step" to step)

    fun permissionReqInstrAction(action: String?) = send("PermissionReqInstrAction", Analytics.Type.ACTION, "action" to action)

    fun permissionsRequiredActionEnabled() = send("PermissionsRequiredActionEnabled", Analytics.Type.ACTION)

    fun permissionsRequiredView() = send("PermissionsRequiredView", Analytics.Type.VIEW)

    fun phoneNumberAction(action: String?) = send("PhoneNumberAction", Analytics.Type.ACTION, "action" to action)

    /**
     * errorName is text on an ERROR event.
     */
    fun phoneNumberError(errorName: String?) = send("PhoneNumberError", Analytics.Type.ERROR, "errorName" to errorName)

    fun phoneNumberView() = send("PhoneNumberView", Analytics.Type.VIEW)

    fun pinEnterResultFailed() = send("PinEnterResultFailed", Analytics.Type.ERROR)

    fun pinEnterResultSuccess() = send("PinEnterResultSuccess", Analytics.Type.EVENT)

    /**
     * The three values are Ints sent as numbers. For example, 0 unread, position 1 and 2 accounts
     * gives three params.
     */
    fun portalWidgetAccountClicked(unreadCount: Int?, accountPosition: Int?, accountsCount: Int?) = send("PortalWidgetAccountClicked", Analytics.Type.ACTION, "unreadCount" to unreadCount, "accountPosition" to accountPosition, "accountsCount" to accountsCount)

    fun portalWidgetMailToMyselfClicked() = send("PortalWidgetMailToMyselfClicked", Analytics.Type.ACTION)

    fun portalWidgetNetworkRequestError() = send("PortalWidgetNetworkRequestError", Analytics.Type.ERROR)

    fun portalWidgetNetworkRequestSuccess() = send("PortalWidgetNetworkRequestSuccess", Analytics.Type.EVENT)

    fun portalWidgetNewEmailClicked() = send("PortalWidgetNewEmailClicked", Analytics.Type.ACTION)

    fun portalWidgetOpenCurrencies() = send("PortalWidgetOpenCurrencies", Analytics.Type.VIEW)

    fun portalWidgetOpenSearch() = send("PortalWidgetOpenSearch", Analytics.Type.VIEW)

    fun portalWidgetOpenWeather() = send("PortalWidgetOpenWeather", Analytics.Type.VIEW)

    fun portalWidgetRemoved() = send("PortalWidgetRemoved", Analytics.Type.EVENT)

    fun portalWidgetRetryButtonClicked() = send("PortalWidgetRetryButtonClicked", Analytics.Type.ACTION)

    fun portalWidgetSignInClicked() = send("PortalWidgetSignInClicked", Analytics.Type.ACTION)

    /**
     * installedCount and updatedCount are Ints sent as numbers.
     */
    fun portalWidgetUpdate(installedCount: Int?, updatedCount: Int?) = send("PortalWidgetUpdate", Analytics.Type.EVENT, "installedCount" to installedCount, "updatedCount" to updatedCount)

    /**
     * smartReply is a Boolean on an EVENT.
     */
    fun prefetchBodySmartReplyEvent(smartReply: Boolean?) = send("PrefetchBodySmartReplyEvent", Analytics.Type.EVENT, "smartReply" to smartReply)

    /**
     * value is text under the generic key "value" on an ERROR event.
     */
    fun processError(value: String?) = send("ProcessError", Analytics.Type.ERROR, "value" to value)

    fun processNextButtonClicked() = send("ProcessNextButtonClicked", Analytics.Type.ACTION)

    /**
     * packageName and message are text. A message passed here is plain text, not a Throwable, so
     * no _message key is built.
     */
    fun profileShareErrorInternal(packageName: String?, message: String?) = send("ProfileShareErrorInternal", Analytics.Type.ERROR, "packageName" to packageName, "message" to message)

    fun profileShareErrorInvalidCertificate(packageName: String?) = send("ProfileShareErrorInvalidCertificate", Analytics.Type.ERROR, "packageName" to packageName)

    fun profileShareErrorUnknownPackage(packageName: String?) = send("ProfileShareErrorUnknownPackage", Analytics.Type.ERROR, "packageName" to packageName)

    fun profileShareNoProfiles(packageName: String?) = send("ProfileShareNoProfiles", Analytics.Type.EVENT, "packageName" to packageName)

    /**
     * size is an Int sent as a number. callerPackageName is text.
     */
    fun profileShareOk(callerPackageName: String?, size: Int?) = send("ProfileShareOk", Analytics.Type.EVENT, "callerPackageName" to callerPackageName, "size" to size)

    /**
     * hasSmartReplies is a String, while hasStageSmartReplies and isDefault are Booleans, so the
     * smart-reply flags arrive with mixed types.
     */
    fun pushAction(action: String?, hasSmartReplies: String?, hasStageSmartReplies: Boolean?, pushType: String?, category: String?, isDefault: Boolean?) = send("PushAction", Analytics.Type.ACTION, "action" to action, "hasSmartReplies" to hasSmartReplies, "hasStageSmartReplies" to hasStageSmartReplies, "pushType" to pushType, "category" to category, "isDefault" to isDefault)

    /**
     * The QR web-login methods below mostly carry step as text. Closed, selected, cancel and ok
     * use EVENT, and the shown ones use VIEW.
     */
    fun qrWebLoginChooseAccountClosed(step: String?) = send("QrWebLoginChooseAccountClosed", Analytics.Type.EVENT, "step" to step)

    fun qrWebLoginChooseAccountSelected(step: String?) = send("QrWebLoginChooseAccountSelected", Analytics.Type.EVENT, "step" to step)

    fun qrWebLoginChooseAccountShown(step: String?) = send("QrWebLoginChooseAccountShown", Analytics.Type.VIEW, "step" to step)

    fun qrWebLoginConfirmCancel(step: String?) = send("QrWebLoginConfirmCancel", Analytics.Type.EVENT, "step" to step)

    fun qrWebLoginConfirmClosed(step: String?) = send("QrWebLoginConfirmClosed", Analytics.Type.EVENT, "step" to step)

    fun qrWebLoginConfirmOk(step: String?) = send("QrWebLoginConfirmOk", Analytics.Type.EVENT, "step" to step)

    fun qrWebLoginConfirmShown(step: String?) = send("QrWebLoginConfirmShown", Analytics.Type.VIEW, "step" to step)

    /**
     * One of the no-param QR errors. The request error below carries an error text instead.
     */
    fun qrWebLoginExpiredTokenError() = send("QrWebLoginExpiredTokenError", Analytics.Type.ERROR)

    fun qrWebLoginFeatureDisabled() = send("QrWebLoginFeatureDisabled", Analytics.Type.EVENT)

    fun qrWebLoginNoAccountsPopupLearnMoreClicked() = send("QrWebLoginNoAccountsPopupLearnMoreClicked", Analytics.Type.ACTION)

    fun qrWebLoginNoAccountsPopupShown() = send("QrWebLoginNoAccountsPopupShown", Analytics.Type.VIEW)

    fun qrWebLoginRequestError(error: String?) = send("QrWebLoginRequestError", Analytics.Type.ERROR, "error" to error)

    fun qrWebLoginSuccess(step: String?) = send("QrWebLoginSuccess", Analytics.Type.EVENT, "step" to step)

    /**
     * result is text on an EVENT.
     */
    fun rateAppResult(result: String?) = send("RateAppResult", Analytics.Type.EVENT, "result" to result)

    fun rateAppView() = send("RateAppView", Analytics.Type.VIEW)

    /**
     * willLogout is a Boolean, while status, requestId and errorMsg are text.
     */
    fun refreshAccessTokenFailedEvent(willLogout: Boolean?, status: String?, requestId: String?, errorMsg: String?) = send("RefreshAccessTokenFailedEvent", Analytics.Type.ERROR, "willLogout" to willLogout, "status" to status, "requestId" to requestId, "errorMsg" to errorMsg)

    /**
     * api and result are text, each dropped on its own when null.
     */
    fun refreshTokenEvent(api: String?, result: String?) = send("RefreshTokenEvent", Analytics.Type.EVENT, "api" to api, "result" to result)

    fun regShareEmailChooserShown() = send("RegShareEmailChooserShown", Analytics.Type.VIEW)

    fun regShareSmsChooserShown() = send("RegShareSmsChooserShown", Analytics.Type.VIEW)

    /**
     * hasWeakPass is a Boolean and regForm is text. Many registration methods below carry regForm.
     */
    fun registrationActionRegistrationNextClick(hasWeakPass: Boolean?, regForm: String?) = send("RegistrationActionRegistrationNextClick", Analytics.Type.ACTION, "hasWeakPass" to hasWeakPass, "regForm" to regForm)

    /**
     * isChecked is a Boolean, sent as false when the agreement is unchecked.
     */
    fun registrationActionUserAgreement(isChecked: Boolean?, regForm: String?) = send("RegistrationActionUserAgreement", Analytics.Type.ACTION, "isChecked" to isChecked, "regForm" to regForm)

    fun registrationCaptchaDoneClick() = send("RegistrationCaptchaDoneClick", Analytics.Type.ACTION)

    fun registrationCaptchaLoadCaptcha() = send("RegistrationCaptchaLoadCaptcha", Analytics.Type.EVENT)

    fun registrationCaptchaLoadCaptchaError() = send("RegistrationCaptchaLoadCaptchaError", Analytics.Type.ERROR)

    fun registrationCaptchaLoadCaptchaSuccess() = send("RegistrationCaptchaLoadCaptchaSuccess", Analytics.Type.EVENT)

    fun registrationCaptchaRegistrationCaptchaError() = send("RegistrationCaptchaRegistrationCaptchaError", Analytics.Type.ERROR)

    fun registrationCaptchaRegistrationError() = send("RegistrationCaptchaRegistrationError", Analytics.Type.ERROR)

    fun registrationCaptchaRegistrationSuccess() = send("RegistrationCaptchaRegistrationSuccess", Analytics.Type.EVENT)

    fun registrationCaptchaSwitchToSmsCode() = send("RegistrationCaptchaSwitchToSmsCode", Analytics.Type.EVENT)

    /**
     * from is text on a VIEW event.
     */
    fun registrationCaptchaView(from: String?) = send("RegistrationCaptchaView", Analytics.Type.VIEW, "from" to from)

    fun registrationCaptchaViewTypeRecapthca(flow: String?) = send("RegistrationCaptchaViewTypeRecapthca", Analytics.Type.VIEW, "flow" to flow)

    fun registrationCheckCaptcha(regForm: String?) = send("RegistrationCheckCaptcha", Analytics.Type.EVENT, "regForm" to regForm)

    fun registrationCheckCode(regForm: String?) = send("RegistrationCheckCode", Analytics.Type.EVENT, "regForm" to regForm)

    /**
     * error, place and regForm are text on an ERROR event.
     */
    fun registrationError(error: String?, place: String?, regForm: String?) = send("RegistrationError", Analytics.Type.ERROR, "error" to error, "place" to place, "regForm" to regForm)

    fun registrationInternetRu() = send("RegistrationInternetRu", Analytics.Type.EVENT)

    fun registrationInternetRuFromDeeplink() = send("RegistrationInternetRuFromDeeplink", Analytics.Type.EVENT)

    fun registrationLoadCaptcha(regForm: String?) = send("RegistrationLoadCaptcha", Analytics.Type.EVENT, "regForm" to regForm)

    fun registrationMycom() = send("RegistrationMycom", Analytics.Type.EVENT)

    fun registrationOpenConfirmation(regForm: String?) = send("RegistrationOpenConfirmation", Analytics.Type.VIEW, "regForm" to regForm)

    fun registrationOpenConfirmationCallIn() = send("RegistrationOpenConfirmationCallIn", Analytics.Type.VIEW)

    fun registrationOpenConfirmationCallUI() = send("RegistrationOpenConfirmationCallUI", Analytics.Type.VIEW)

    fun registrationReqestCallIn(regForm: String?) = send("RegistrationReqestCallIn", Analytics.Type.EVENT, "regForm" to regForm)

    fun registrationRequestCode(regForm: String?) = send("RegistrationRequestCode", Analytics.Type.EVENT, "regForm" to regForm)

    /**
     * regForm and regEmail are text. The captcha-load results below share the pair.
     */
    fun registrationResultError(regForm: String?, regEmail: String?) = send("RegistrationResultError", Analytics.Type.ERROR, "regForm" to regForm, "regEmail" to regEmail)

    fun registrationResultLoadCaptchaError(regForm: String?, regEmail: String?) = send("RegistrationResultLoadCaptchaError", Analytics.Type.ERROR, "regForm" to regForm, "regEmail" to regEmail)

    fun registrationResultLoadCaptchaSuccess(regForm: String?, regEmail: String?) = send("RegistrationResultLoadCaptchaSuccess", Analytics.Type.EVENT, "regForm" to regForm, "regEmail" to regEmail)

    /**
     * The two-key overload of RegistrationResultSuccess. The seven-key overload below uses the
     * same event name.
     */
    fun registrationResultSuccess(regForm: String?, regEmail: String?) = send("RegistrationResultSuccess", Analytics.Type.EVENT, "regForm" to regForm, "regEmail" to regEmail)

    /**
     * Adds restoreType, isRestore, hasActiveAcc, from and bindType. isRestore and hasActiveAcc are
     * Strings, so they arrive as text.
     */
    fun registrationResultSuccess(restoreType: String?, isRestore: String?, hasActiveAcc: String?, from: String?, regForm: String?, regEmail: String?, bindType: String?) = send("RegistrationResultSuccess", Analytics.Type.EVENT, "restoreType" to restoreType, "isRestore" to isRestore, "hasActiveAcc" to hasActiveAcc, "from" to from, "regForm" to regForm, "regEmail" to regEmail, "bindType" to bindType)

    /**
     * Eleven params: three Int counts as numbers, seven Booleans, and regForm as text. A form with
     * no errors still sends localErrorCount=0.
     */
    fun registrationSignUp(localErrorCount: Int?, serverErrorsCount: Int?, nextButtonClicksCount: Int?, hasEmailAlreadyExistsErrors: Boolean?, hasNameErrors: Boolean?, hasSecondNameErrors: Boolean?, hasGenderErrors: Boolean?, isSuggestedEmailClicked: Boolean?, isSuggestedEmailUsed: Boolean?, isBirthDayChosen: Boolean?, regForm: String?) = send("RegistrationSignUp", Analytics.Type.EVENT, "localErrorCount" to localErrorCount, "serverErrorsCount" to serverErrorsCount, "nextButtonClicksCount" to nextButtonClicksCount, "hasEmailAlreadyExistsErrors" to hasEmailAlreadyExistsErrors, "hasNameErrors" to hasNameErrors, "hasSecondNameErrors" to hasSecondNameErrors, "hasGenderErrors" to hasGenderErrors, "isSuggestedEmailClicked" to isSuggestedEmailClicked, "isSuggestedEmailUsed" to isSuggestedEmailUsed, "isBirthDayChosen" to isBirthDayChosen, "regForm" to regForm)

    fun registrationSwitchToQuestion(regForm: String?) = send("RegistrationSwitchToQuestion", Analytics.Type.EVENT, "regForm" to regForm)

    fun registrationSwitchToSms(regForm: String?) = send("RegistrationSwitchToSms", Analytics.Type.EVENT, "regForm" to regForm)

    fun registrationView(regForm: String?) = send("RegistrationView", Analytics.Type.VIEW, "regForm" to regForm)

    /**
     * The no-argument overload of RegistrationViewActionLeave. The next one adds regForm under the
     * same name.
     */
    fun registrationViewActionLeave() = send("RegistrationViewActionLeave", Analytics.Type.ACTION)

    /**
     * The one-key overload. A consumer separates it from the bare one above only by the presence
     * of regForm.
     */
    fun registrationViewActionLeave(regForm: String?) = send("RegistrationViewActionLeave", Analytics.Type.ACTION, "regForm" to regForm)

    fun registrationViewActionOpen(from: String?, regForm: String?) = send("RegistrationViewActionOpen", Analytics.Type.ACTION, "from" to from, "regForm" to regForm)

    fun registrationViewLocalChecksPassed(regForm: String?) = send("RegistrationViewLocalChecksPassed", Analytics.Type.VIEW, "regForm" to regForm)

    /**
     * isChecked is a Boolean on a VIEW event, along with regForm.
     */
    fun registrationViewPassword(isChecked: Boolean?, regForm: String?) = send("RegistrationViewPassword", Analytics.Type.VIEW, "isChecked" to isChecked, "regForm" to regForm)

    fun registrationViewReturnWeakPassword(from: String?, regForm: String?) = send("RegistrationViewReturnWeakPassword", Analytics.Type.VIEW, "from" to from, "regForm" to regForm)

    /**
     * altAction is text. The call-UI variant below has the same shape.
     */
    fun registrationWithCallInShowSecondBtn(altAction: String?) = send("RegistrationWithCallInShowSecondBtn", Analytics.Type.VIEW, "altAction" to altAction)

    fun registrationWithCallUIShowSecondBtn(altAction: String?) = send("RegistrationWithCallUIShowSecondBtn", Analytics.Type.VIEW, "altAction" to altAction)

    /**
     * The three Booleans are each sent when non-null, false included.
     */
    fun replyWithoutSmartReply(hasStageSmartReply: Boolean?, beenViewed: Boolean?, isDefault: Boolean?) = send("ReplyWithoutSmartReply", Analytics.Type.EVENT, "hasStageSmartReply" to hasStageSmartReply, "beenViewed" to beenViewed, "isDefault" to isDefault)

    /**
     * The one-key overload of ReportShrinkFail. The next one adds classFailed under the same name.
     */
    fun reportShrinkFail(result: String?) = send("ReportShrinkFail", Analytics.Type.ERROR, "result" to result)

    /**
     * result and classFailed are text on an ERROR event.
     */
    fun reportShrinkFail(result: String?, classFailed: String?) = send("ReportShrinkFail", Analytics.Type.ERROR, "result" to result, "classFailed" to classFailed)

    fun reportShrinkRestart() = send("ReportShrinkRestart", Analytics.Type.EVENT)

    fun reportShrinkStart() = send("ReportShrinkStart", Analytics.Type.EVENT)

    fun reportShrinkSuccess() = send("ReportShrinkSuccess", Analytics.Type.EVENT)

    fun requestDeleteAccount() = send("RequestDeleteAccount", Analytics.Type.EVENT)

    fun requestMakeCall() = send("RequestMakeCall", Analytics.Type.EVENT)

    fun restoreByCodeActionClick() = send("RestoreByCodeActionClick", Analytics.Type.ACTION)

    /**
     * The same keys as editUpdateFilter, but a different event name.
     */
    fun saveFilter(markAsRead: Boolean?, applyToInbox: Boolean?) = send("SaveFilter", Analytics.Type.EVENT, "markAsRead" to markAsRead, "applyToInbox" to applyToInbox)

    fun scheduleSendAction(tabName: String?) = send("ScheduleSendAction", Analytics.Type.ACTION, "tabName" to tabName)

    fun scheduleSendActionCancel(tabName: String?) = send("ScheduleSendActionCancel", Analytics.Type.ACTION, "tabName" to tabName)

    /**
     * delay and tabName are text, so a delay is not sent as a number.
     */
    fun scheduleSendActionOk(delay: String?, tabName: String?) = send("ScheduleSendActionOk", Analytics.Type.ACTION, "delay" to delay, "tabName" to tabName)

    fun scheduleSendError() = send("ScheduleSendError", Analytics.Type.ERROR)

    /**
     * delay is text on an EVENT.
     */
    fun scheduleSendSuccess(delay: String?) = send("ScheduleSendSuccess", Analytics.Type.EVENT, "delay" to delay)

    fun searchActionToggleAdvancedSearch() = send("SearchActionToggleAdvancedSearch", Analytics.Type.ACTION)

    /**
     * event and type are text. Here "event" is only a param key and is unrelated to the Event
     * object.
     */
    fun searchEvent(event: String?, type: String?) = send("SearchEvent", Analytics.Type.EVENT, "event" to event, "type" to type)

    fun searchMailsFromContact(from: String?) = send("SearchMailsFromContact", Analytics.Type.EVENT, "from" to from)

    fun searchMailsFromContactWithAttachments(from: String?) = send("SearchMailsFromContactWithAttachments", Analytics.Type.EVENT, "from" to from)

    fun searchRecentAction() = send("SearchRecentAction", Analytics.Type.ACTION)

    fun searchRecentView() = send("SearchRecentView", Analytics.Type.VIEW)

    /**
     * tab, date and category are text, and unread, attach and folder are Booleans.
     * searchUserStartSearchAction and sendUserStartSearch use the same six keys.
     */
    fun searchResultListClickAction(tab: String?, unread: Boolean?, attach: Boolean?, date: String?, folder: Boolean?, category: String?) = send("SearchResultListClickAction", Analytics.Type.ACTION, "tab" to tab, "unread" to unread, "attach" to attach, "date" to date, "folder" to folder, "category" to category)

    /**
     * action and fromFolder are text and isThreadsEnabled is a Boolean.
     */
    fun searchResultsListQuickAction(action: String?, isThreadsEnabled: Boolean?, fromFolder: String?) = send("SearchResultsListQuickAction", Analytics.Type.ACTION, "action" to action, "isThreadsEnabled" to isThreadsEnabled, "fromFolder" to fromFolder)

    fun searchUserStartSearchAction(tab: String?, unread: Boolean?, attach: Boolean?, date: String?, folder: Boolean?, category: String?) = send("SearchUserStartSearchAction", Analytics.Type.ACTION, "tab" to tab, "unread" to unread, "attach" to attach, "date" to date, "folder" to folder, "category" to category)

    fun searchView() = send("SearchView", Analytics.Type.VIEW)

    fun securityAction() = send("SecurityAction", Analytics.Type.ACTION)

    /**
     * error is text on an ERROR event.
     */
    fun securityError(error: String?) = send("SecurityError", Analytics.Type.ERROR, "error" to error)

    fun securityView() = send("SecurityView", Analytics.Type.VIEW)

    /**
     * action is text. The view method below has the same key with kind VIEW.
     */
    fun sendAccountSecuritySelectAccount(action: String?) = send("SendAccountSecuritySelectAccount", Analytics.Type.EVENT, "action" to action)

    fun sendAccountSecurityView(action: String?) = send("SendAccountSecurityView", Analytics.Type.VIEW, "action" to action)

    /**
     * fragmentsSize is an Int sent as a number, while the sizes and key names are Strings sent as
     * text.
     */
    fun sendActivityAnalytic(name: String?, size: String?, maxKey: String?, maxSize: String?, fragmentsSize: Int?, maxFragment: String?, maxFragmentSize: String?) = send("SendActivityAnalytic", Analytics.Type.EVENT, "name" to name, "size" to size, "maxKey" to maxKey, "maxSize" to maxSize, "fragmentsSize" to fragmentsSize, "maxFragment" to maxFragment, "maxFragmentSize" to maxFragmentSize)

    fun sendAddressBookLocalStateAnalytics(size: String?) = send("SendAddressBookLocalStateAnalytics", Analytics.Type.EVENT, "size" to size)

    fun sendAddressBookSystemStateAnalytics(size: String?) = send("SendAddressBookSystemStateAnalytics", Analytics.Type.EVENT, "size" to size)

    /**
     * ruleName is text and showUpdateDialogCounter a Long sent as a number. The update and
     * reinstall methods below repeat this pair with different kinds.
     */
    fun sendAnalyticAppUpdateDialogShown(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticAppUpdateDialogShown", Analytics.Type.VIEW, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticAppUpdateSuccess() = send("SendAnalyticAppUpdateSuccess", Analytics.Type.EVENT)

    fun sendAnalyticBackgroundReinstallApp(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticBackgroundReinstallApp", Analytics.Type.EVENT, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticClickReinstallApp(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticClickReinstallApp", Analytics.Type.ACTION, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticOnCancelAppUpdate(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticOnCancelAppUpdate", Analytics.Type.EVENT, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticOnClickAppUpdateButton(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticOnClickAppUpdateButton", Analytics.Type.ACTION, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticOnClickByImage() = send("SendAnalyticOnClickByImage", Analytics.Type.ACTION)

    /**
     * The same pair on an ERROR event. The success twin below uses EVENT.
     */
    fun sendAnalyticOnInstallationAppFailure(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticOnInstallationAppFailure", Analytics.Type.ERROR, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticOnInstallationAppSuccess(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticOnInstallationAppSuccess", Analytics.Type.EVENT, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticOnNewVersionDownloaded(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticOnNewVersionDownloaded", Analytics.Type.EVENT, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticOnNotNowAppUpdate(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticOnNotNowAppUpdate", Analytics.Type.EVENT, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    fun sendAnalyticOnShownScreen() = send("SendAnalyticOnShownScreen", Analytics.Type.VIEW)

    fun sendAnalyticPushTokenEvent(status: String?) = send("SendAnalyticPushTokenEvent", Analytics.Type.EVENT, "status" to status)

    /**
     * restoreType, isRestore and moreThanOne are all text.
     */
    fun sendAnalyticRestoreDeclined(restoreType: String?, isRestore: String?, moreThanOne: String?) = send("SendAnalyticRestoreDeclined", Analytics.Type.EVENT, "restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne)

    /**
     * Adds timePassed as text before the three restore keys, on a VIEW event.
     */
    fun sendAnalyticRestoreShown(timePassed: String?, restoreType: String?, isRestore: String?, moreThanOne: String?) = send("SendAnalyticRestoreShown", Analytics.Type.VIEW, "timePassed" to timePassed, "restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne)

    fun sendAnalyticStartAuthScreen() = send("SendAnalyticStartAuthScreen", Analytics.Type.EVENT)

    fun sendAnalyticStartRegScreen() = send("SendAnalyticStartRegScreen", Analytics.Type.EVENT)

    fun sendAnalyticStartReinstallApp(ruleName: String?, showUpdateDialogCounter: Long?) = send("SendAnalyticStartReinstallApp", Analytics.Type.EVENT, "ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter)

    /**
     * type is text on an EVENT.
     */
    fun sendAnalyticTokenAbsentEvent(type: String?) = send("SendAnalyticTokenAbsentEvent", Analytics.Type.EVENT, "type" to type)

    /**
     * firstUsage is a Boolean. The enable variant below and the system notification methods share
     * it.
     */
    fun sendAppNotificationsDisableEvent(firstUsage: Boolean?) = send("SendAppNotificationsDisableEvent", Analytics.Type.EVENT, "firstUsage" to firstUsage)

    fun sendAppNotificationsEnableEvent(firstUsage: Boolean?) = send("SendAppNotificationsEnableEvent", Analytics.Type.EVENT, "firstUsage" to firstUsage)

    fun sendAppSize(appSize: String?) = send("SendAppSize", Analytics.Type.EVENT, "appSize" to appSize)

    fun sendAppendingQueryParamsHandledAnalytics(name: String?) = send("SendAppendingQueryParamsHandledAnalytics", Analytics.Type.EVENT, "name" to name)

    /**
     * Four Longs and one Int go as numbers, appMode is text and sessionSavedByTimer is a Boolean.
     * For example, sessionsCount 0 is still sent.
     */
    fun sendApplicationTimeSpent(startTimestamp: Long?, physicalDuration: Long?, logicalDuration: Long?, launchTimeout: Long?, sessionsCount: Int?, appMode: String?, sessionSavedByTimer: Boolean?) = send("SendApplicationTimeSpent", Analytics.Type.EVENT, "startTimestamp" to startTimestamp, "physicalDuration" to physicalDuration, "logicalDuration" to logicalDuration, "launchTimeout" to launchTimeout, "sessionsCount" to sessionsCount, "appMode" to appMode, "sessionSavedByTimer" to sessionSavedByTimer)

    fun sendArchiveAnalytics() = send("SendArchiveAnalytics", Analytics.Type.EVENT)

    /**
     * Eleven Strings and one Int. Only lastCrashReasonId takes the Number branch, and the traffic
     * and error counts arrive as text.
     */
    fun sendBackgroundSessionEventAnalytics(errorsCount: String?, appCrashes: String?, apiRX: String?, apiTX: String?, apiTXsend: String?, adSlotRX: String?, adSlotTX: String?, adLinkRX: String?, adLinkTX: String?, appTrafficRx: String?, appTrafficTx: String?, lastCrashReasonId: Int?) = send("SendBackgroundSessionEventAnalytics", Analytics.Type.EVENT, "errorsCount" to errorsCount, "appCrashes" to appCrashes, "apiRX" to apiRX, "apiTX" to apiTX, "apiTXsend" to apiTXsend, "adSlotRX" to adSlotRX, "adSlotTX" to adSlotTX, "adLinkRX" to adLinkRX, "adLinkTX" to adLinkTX, "appTrafficRx" to appTrafficRx, "appTrafficTx" to appTrafficTx, "lastCrashReasonId" to lastCrashReasonId)

    fun sendBadStateExceptionAccountManager() = send("SendBadStateExceptionAccountManager", Analytics.Type.EVENT)

    fun sendBannerTrackingRedirectFailedAnalytics() = send("SendBannerTrackingRedirectFailedAnalytics", Analytics.Type.ERROR)

    /**
     * action, metaData, eventUid, type and subtype are text. The error variant below has the same
     * five keys.
     */
    fun sendCalendarPushActionClicked(action: String?, metaData: String?, eventUid: String?, type: String?, subtype: String?) = send("SendCalendarPushActionClicked", Analytics.Type.ACTION, "action" to action, "metaData" to metaData, "eventUid" to eventUid, "type" to type, "subtype" to subtype)

    fun sendCalendarPushActionError(action: String?, metaData: String?, eventUid: String?, type: String?, subtype: String?) = send("SendCalendarPushActionError", Analytics.Type.ERROR, "action" to action, "metaData" to metaData, "eventUid" to eventUid, "type" to type, "subtype" to subtype)

    fun sendCalendarPushClicked(eventUid: String?, type: String?, subtype: String?) = send("SendCalendarPushClicked", Analytics.Type.ACTION, "eventUid" to eventUid, "type" to type, "subtype" to subtype)

    /**
     * errorMessage is text on an ERROR event.
     */
    fun sendCalendarPushClickedError(errorMessage: String?) = send("SendCalendarPushClickedError", Analytics.Type.ERROR, "errorMessage" to errorMessage)

    /**
     * The actions map is spread out after the three text keys, so its entries become separate
     * params and no "actions" key is sent.
     */
    fun sendCalendarPushShow(eventUid: String?, type: String?, subtype: String?, actions: Map<String, String>?) = send("SendCalendarPushShow", Analytics.Type.VIEW, "eventUid" to eventUid, "type" to type, "subtype" to subtype, "actions" to actions)

    /**
     * The same keys as onFastReplyCancel but a different event name.
     */
    fun sendCancelAnalytic(type: String?, action: String?, isFromSnackbar: Boolean?) = send("SendCancelAnalytic", Analytics.Type.EVENT, "type" to type, "action" to action, "isFromSnackbar" to isFromSnackbar)

    /**
     * fieldName, reason and actionTaken are text on an ERROR event. sendParsingConfigError uses
     * the same keys.
     */
    fun sendConfigPatternSyntaxError(fieldName: String?, reason: String?, actionTaken: String?) = send("SendConfigPatternSyntaxError", Analytics.Type.ERROR, "fieldName" to fieldName, "reason" to reason, "actionTaken" to actionTaken)

    /**
     * Only the samplings map is passed, so the event's params are exactly the map's non-null
     * entries.
     */
    fun sendConnectionSamplings(samplings: Map<String, String>?) = send("SendConnectionSamplings", Analytics.Type.EVENT, "samplings" to samplings)

    fun sendCovidClickAnalytics() = send("SendCovidClickAnalytics", Analytics.Type.ACTION)

    /**
     * time and resultName are text, so the duration arrives as a String.
     */
    fun sendDBUpdateDurationAnalytics(time: String?, resultName: String?) = send("SendDBUpdateDurationAnalytics", Analytics.Type.EVENT, "time" to time, "resultName" to resultName)

    fun sendDarkThemeAnalytic(action: String?) = send("SendDarkThemeAnalytic", Analytics.Type.EVENT, "action" to action)

    fun sendDeleteAnalytics() = send("SendDeleteAnalytics", Analytics.Type.EVENT)

    /**
     * index is an Int sent as a number.
     */
    fun sendDomainClickedAnalytics(index: Int?) = send("SendDomainClickedAnalytics", Analytics.Type.ACTION, "index" to index)

    fun sendDomainSuggestionFlowAnalytics(flow: String?) = send("SendDomainSuggestionFlowAnalytics", Analytics.Type.EVENT, "flow" to flow)

    fun sendEditModeAnalyticEvent(actionName: String?) = send("SendEditModeAnalyticEvent", Analytics.Type.EVENT, "actionName" to actionName)

    /**
     * emailForced is a Boolean on an EVENT.
     */
    fun sendEmailToMyselfDropDownSuggestAnalytics(emailForced: Boolean?) = send("SendEmailToMyselfDropDownSuggestAnalytics", Analytics.Type.EVENT, "emailForced" to emailForced)

    fun sendEmailToMyselfSuggestionShownAnalytics() = send("SendEmailToMyselfSuggestionShownAnalytics", Analytics.Type.VIEW)

    fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine: Boolean?) = send("SendEmailToMyselfSuggestionShownInAddressBookAnalytics", Analytics.Type.VIEW, "withEmailLine" to withEmailLine)

    /**
     * account, name and messageId are text on a VIEW event.
     */
    fun sendEmailWithPlateHasBeenOpened(account: String?, name: String?, messageId: String?) = send("SendEmailWithPlateHasBeenOpened", Analytics.Type.VIEW, "account" to account, "name" to name, "messageId" to messageId)

    fun sendFeedbackAnalytics() = send("SendFeedbackAnalytics", Analytics.Type.EVENT)

    fun sendFinesClickAnalytics() = send("SendFinesClickAnalytics", Analytics.Type.ACTION)

    /**
     * name, activityName, size, maxKey and maxSize are all text.
     */
    fun sendFragmentAnalytic(name: String?, activityName: String?, size: String?, maxKey: String?, maxSize: String?) = send("SendFragmentAnalytic", Analytics.Type.EVENT, "name" to name, "activityName" to activityName, "size" to size, "maxKey" to maxKey, "maxSize" to maxSize)

    /**
     * domain and folder are text on an ERROR event.
     */
    fun sendIMAPmatchingFailureAnalytics(domain: String?, folder: String?) = send("SendIMAPmatchingFailureAnalytics", Analytics.Type.ERROR, "domain" to domain, "folder" to folder)

    fun sendInstallInfoAnalytic(packageName: String?) = send("SendInstallInfoAnalytic", Analytics.Type.EVENT, "packageName" to packageName)

    fun sendLibVerifyAnalytic() = send("SendLibVerifyAnalytic", Analytics.Type.EVENT)

    fun sendLinkHasBeenReplacedAnalytics(name: String?) = send("SendLinkHasBeenReplacedAnalytics", Analytics.Type.EVENT, "name" to name)

    fun sendLoginDomainSuggested() = send("SendLoginDomainSuggested", Analytics.Type.EVENT)

    fun sendLoginEditStarted() = send("SendLoginEditStarted", Analytics.Type.EVENT)

    /**
     * action and login are text and resultOk is a Boolean.
     */
    fun sendLoginSuggestFinish(action: String?, login: String?, resultOk: Boolean?) = send("SendLoginSuggestFinish", Analytics.Type.EVENT, "action" to action, "login" to login, "resultOk" to resultOk)

    fun sendLogoutUserOnAccountManagerBadState() = send("SendLogoutUserOnAccountManagerBadState", Analytics.Type.EVENT)

    fun sendMarkNoSpamAnalytics() = send("SendMarkNoSpamAnalytics", Analytics.Type.EVENT)

    fun sendMarkSpamAnalytics() = send("SendMarkSpamAnalytics", Analytics.Type.EVENT)

    fun sendMessageListEventAnalytics(event: String?) = send("SendMessageListEventAnalytics", Analytics.Type.EVENT, "event" to event)

    fun sendMessageListGetMoreAnalytics() = send("SendMessageListGetMoreAnalytics", Analytics.Type.EVENT)

    fun sendMessageListUpdateAnalytics() = send("SendMessageListUpdateAnalytics", Analytics.Type.EVENT)

    /**
     * The map is spread into separate text params, and no "params" key is sent.
     */
    fun sendMessageSentAnalytics(params: Map<String, String>?) = send("SendMessageSentAnalytics", Analytics.Type.EVENT, "params" to params)

    fun sendMoveToBinAnalytics(trashType: String?) = send("SendMoveToBinAnalytics", Analytics.Type.EVENT, "trashType" to trashType)

    /**
     * category is text, while hasAttachments and isReminder are Booleans.
     */
    fun sendNewMailPushReceived(category: String?, hasAttachments: Boolean?, isReminder: Boolean?) = send("SendNewMailPushReceived", Analytics.Type.EVENT, "category" to category, "hasAttachments" to hasAttachments, "isReminder" to isReminder)

    /**
     * Eleven Booleans and one String. soundEnabledFromApp is the only text key, and every non-null
     * flag is sent, false included.
     */
    fun sendNotificationSettingAnalytics(enabledApp: Boolean?, enabledSystem: Boolean?, enabledCommon: Boolean?, firstUsage: Boolean?, soundEnabledFromSystem: Boolean?, soundEnabledFromApp: String?, soundEnabled: Boolean?, enabledFilterSender: Boolean?, enabledFilterMessagesInFolders: Boolean?, enabledFilterSocial: Boolean?, enabledFilterNewsletter: Boolean?, mailAppNotificationEnabled: Boolean?) = send("SendNotificationSettingAnalytics", Analytics.Type.EVENT, "enabledApp" to enabledApp, "enabledSystem" to enabledSystem, "enabledCommon" to enabledCommon, "firstUsage" to firstUsage, "soundEnabledFromSystem" to soundEnabledFromSystem, "soundEnabledFromApp" to soundEnabledFromApp, "soundEnabled" to soundEnabled, "enabledFilterSender" to enabledFilterSender, "enabledFilterMessagesInFolders" to enabledFilterMessagesInFolders, "enabledFilterSocial" to enabledFilterSocial, "enabledFilterNewsletter" to enabledFilterNewsletter, "mailAppNotificationEnabled" to mailAppNotificationEnabled)

    /**
     * The same shape as the six-key sendPushAnalytics overload, but under a different event name.
     */
    fun sendNotificationSwipedInfo(hasSmartReplies: String?, hasStageSmartReplies: Boolean?, isDefaultSmartReplies: Boolean?, pushType: String?, category: String?, isReminder: Boolean?) = send("SendNotificationSwipedInfo", Analytics.Type.EVENT, "hasSmartReplies" to hasSmartReplies, "hasStageSmartReplies" to hasStageSmartReplies, "isDefaultSmartReplies" to isDefaultSmartReplies, "pushType" to pushType, "category" to category, "isReminder" to isReminder)

    /**
     * retryCount is an Int sent as a number. tag, notification and errorMessage are text on an
     * ERROR event.
     */
    fun sendNotifyOnPushFailedAnalytics(tag: String?, notification: String?, errorMessage: String?, retryCount: Int?) = send("SendNotifyOnPushFailedAnalytics", Analytics.Type.ERROR, "tag" to tag, "notification" to notification, "errorMessage" to errorMessage, "retryCount" to retryCount)

    fun sendOnApplicationCreated(time: String?) = send("SendOnApplicationCreated", Analytics.Type.EVENT, "time" to time)

    fun sendOnDisclaimerClickAnalyticEvent() = send("SendOnDisclaimerClickAnalyticEvent", Analytics.Type.ACTION)

    /**
     * bannersCount is an Int sent as a number and counter is text. sendOnDrawerOpened below has
     * the same keys with VIEW.
     */
    fun sendOnDrawerExpanded(bannersCount: Int?, counter: String?) = send("SendOnDrawerExpanded", Analytics.Type.EVENT, "bannersCount" to bannersCount, "counter" to counter)

    fun sendOnDrawerOpened(bannersCount: Int?, counter: String?) = send("SendOnDrawerOpened", Analytics.Type.VIEW, "bannersCount" to bannersCount, "counter" to counter)

    fun sendOnEmailToMyselfClickedAnalytics(isEmailVisible: Boolean?, isAlwaysWithEmail: Boolean?) = send("SendOnEmailToMyselfClickedAnalytics", Analytics.Type.ACTION, "isEmailVisible" to isEmailVisible, "isAlwaysWithEmail" to isAlwaysWithEmail)

    /**
     * time and activityClassName are text.
     */
    fun sendOnEnteredInAnyActivity(time: String?, activityClassName: String?) = send("SendOnEnteredInAnyActivity", Analytics.Type.EVENT, "time" to time, "activityClassName" to activityClassName)

    /**
     * time and timeSec are both text. The three entered-activity methods below share the pair.
     */
    fun sendOnEnteredInLoginActivity(time: String?, timeSec: String?) = send("SendOnEnteredInLoginActivity", Analytics.Type.EVENT, "time" to time, "timeSec" to timeSec)

    fun sendOnEnteredInMailPortalActivity(time: String?, timeSec: String?) = send("SendOnEnteredInMailPortalActivity", Analytics.Type.EVENT, "time" to time, "timeSec" to timeSec)

    fun sendOnEnteredInReadActivity(time: String?, timeSec: String?) = send("SendOnEnteredInReadActivity", Analytics.Type.EVENT, "time" to time, "timeSec" to timeSec)

    fun sendOnEnteredInSlideStackActivity(time: String?, timeSec: String?) = send("SendOnEnteredInSlideStackActivity", Analytics.Type.EVENT, "time" to time, "timeSec" to timeSec)

    fun sendOnStopMailPortalActivity() = send("SendOnStopMailPortalActivity", Analytics.Type.EVENT)

    fun sendOnStopSlideStackActivity() = send("SendOnStopSlideStackActivity", Analytics.Type.EVENT)

    /**
     * The same keys as cloudFixButton, but with kind VIEW.
     */
    fun sendOpenAppCloudAnalytic(viewCase: String?, isCloudInstalled: Boolean?) = send("SendOpenAppCloudAnalytic", Analytics.Type.VIEW, "viewCase" to viewCase, "isCloudInstalled" to isCloudInstalled)

    fun sendOpenDisclaimerDialogViewAnalyticEvent() = send("SendOpenDisclaimerDialogViewAnalyticEvent", Analytics.Type.VIEW)

    /**
     * The data map is spread out first and error is added after it. If data holds a key named
     * error, Event.param receives that key twice.
     */
    fun sendParsePushMessageError(data: Map<String, String>?, error: String?) = send("SendParsePushMessageError", Analytics.Type.ERROR, "data" to data, "error" to error)

    fun sendParsingConfigError(fieldName: String?, reason: String?, actionTaken: String?) = send("SendParsingConfigError", Analytics.Type.ERROR, "fieldName" to fieldName, "reason" to reason, "actionTaken" to actionTaken)

    /**
     * unpaidBillsBase and unpaidBillsDetailed are text. The shown variant below shares them.
     */
    fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String?, unpaidBillsDetailed: String?) = send("SendPaymentCenterClickAnalytics", Analytics.Type.ACTION, "unpaidBillsBase" to unpaidBillsBase, "unpaidBillsDetailed" to unpaidBillsDetailed)

    fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String?, unpaidBillsDetailed: String?) = send("SendPaymentCenterShownAnalytics", Analytics.Type.VIEW, "unpaidBillsBase" to unpaidBillsBase, "unpaidBillsDetailed" to unpaidBillsDetailed)

    /**
     * account, skin, merchant, messageId and status are text on an EVENT.
     */
    fun sendPaymentPlateAnalytics(account: String?, skin: String?, merchant: String?, messageId: String?, status: String?) = send("SendPaymentPlateAnalytics", Analytics.Type.EVENT, "account" to account, "skin" to skin, "merchant" to merchant, "messageId" to messageId, "status" to status)

    fun sendPermissionsInstructionFakeClick() = send("SendPermissionsInstructionFakeClick", Analytics.Type.ACTION)

    /**
     * param is Any?, so its runtime type picks the branch: a Map is spread into entries, a number
     * or Boolean keeps its type, and other objects become toString() text. state and enabledTagIds
     * follow as text.
     */
    fun sendPortalAppNotificationsState(param: Any?, state: String?, enabledTagIds: String?) = send("SendPortalAppNotificationsState", Analytics.Type.EVENT, "param" to param, "state" to state, "enabledTagIds" to enabledTagIds)

    fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String?) = send("SendPrefetchSmartReplyAnalyticsRequest", Analytics.Type.EVENT, "retryCounter" to retryCounter)

    /**
     * retryCounter is a String, so the counter is sent as text.
     */
    fun sendPrefetchSmartReplyAnalyticsResult(retryCounter: String?, status: String?) = send("SendPrefetchSmartReplyAnalyticsResult", Analytics.Type.EVENT, "retryCounter" to retryCounter, "status" to status)

    fun sendPromotePortalOnClickCalendarItem(withPromoDialog: Boolean?) = send("SendPromotePortalOnClickCalendarItem", Analytics.Type.ACTION, "withPromoDialog" to withPromoDialog)

    fun sendPromotePortalOnClickTodoItem(withPromoDialog: Boolean?) = send("SendPromotePortalOnClickTodoItem", Analytics.Type.ACTION, "withPromoDialog" to withPromoDialog)

    fun sendPromotePushOpened(type: String?) = send("SendPromotePushOpened", Analytics.Type.VIEW, "type" to type)

    fun sendPromotePushReceived(type: String?) = send("SendPromotePushReceived", Analytics.Type.EVENT, "type" to type)

    /**
     * The one-key overload of SendPushAnalytics. The next overload uses the same name with six
     * smart-reply and push keys.
     */
    fun sendPushAnalytics(type: String?) = send("SendPushAnalytics", Analytics.Type.EVENT, "type" to type)

    /**
     * hasSmartReplies is a String, while hasStageSmartReplies, isDefaultSmartReplies and
     * isReminder are Booleans.
     */
    fun sendPushAnalytics(hasSmartReplies: String?, hasStageSmartReplies: Boolean?, isDefaultSmartReplies: Boolean?, pushType: String?, category: String?, isReminder: Boolean?) = send("SendPushAnalytics", Analytics.Type.EVENT, "hasSmartReplies" to hasSmartReplies, "hasStageSmartReplies" to hasStageSmartReplies, "isDefaultSmartReplies" to isDefaultSmartReplies, "pushType" to pushType, "category" to category, "isReminder" to isReminder)

    fun sendPushPayActionClickedAnalytics(skin: String?) = send("SendPushPayActionClickedAnalytics", Analytics.Type.ACTION, "skin" to skin)

    /**
     * error is text and isReminder a Boolean, on a VIEW event.
     */
    fun sendPushReceivedButNotShow(error: String?, isReminder: Boolean?) = send("SendPushReceivedButNotShow", Analytics.Type.VIEW, "error" to error, "isReminder" to isReminder)

    /**
     * Exception is a Throwable, so send writes two params: ex with the class's simple name, and
     * ex_message with the message or an empty string when the message is null. For example, an
     * IOException with message "timeout" gives ex=IOException and ex_message=timeout. A null ex
     * gives a bare ERROR event.
     */
    fun sendPushRegisterFailAnalytics(ex: Exception?) = send("SendPushRegisterFailAnalytics", Analytics.Type.ERROR, "ex" to ex)

    fun sendPushRegisterSuccessAnalytics() = send("SendPushRegisterSuccessAnalytics", Analytics.Type.EVENT)

    /**
     * Uses the same Throwable expansion as the register failure above, producing the keys ex and
     * ex_message.
     */
    fun sendPushUnregisterFailAnalytics(ex: Exception?) = send("SendPushUnregisterFailAnalytics", Analytics.Type.ERROR, "ex" to ex)

    fun sendPushUnregisterSuccessAnalytics() = send("SendPushUnregisterSuccessAnalytics", Analytics.Type.EVENT)

    fun sendPushWithPayActionAnalytics(skin: String?) = send("SendPushWithPayActionAnalytics", Analytics.Type.ACTION, "skin" to skin)

    fun sendQuickActionAnalyticEvent(actionName: String?) = send("SendQuickActionAnalyticEvent", Analytics.Type.ACTION, "actionName" to actionName)

    /**
     * threadsEnabled is a Boolean and metaThreadFolder is text. dateData is then expanded into
     * DepartureDate, DepartureDiffDay and DepartureDiffLetters.
     */
    fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean?, metaThreadFolder: String?, dateData: MailListDateInfo?) = send("SendQuickActionsOpenedAnalytics", Analytics.Type.ACTION, "threadsEnabled" to threadsEnabled, "metaThreadFolder" to metaThreadFolder, "dateData" to dateData)

    /**
     * durationMilliseconds is a String, so the duration arrives as text.
     */
    fun sendRequestDurationAnalytics(durationMilliseconds: String?, requestName: String?) = send("SendRequestDurationAnalytics", Analytics.Type.EVENT, "durationMilliseconds" to durationMilliseconds, "requestName" to requestName)

    fun sendRestoreAuthFlowAnalytic(restoreType: String?, isRestore: String?, moreThanOne: String?) = send("SendRestoreAuthFlowAnalytic", Analytics.Type.EVENT, "restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne)

    /**
     * Adds timeTillShow as text before the three restore keys.
     */
    fun sendRestoreScheduledAnalytic(timeTillShow: String?, restoreType: String?, isRestore: String?, moreThanOne: String?) = send("SendRestoreScheduledAnalytic", Analytics.Type.EVENT, "timeTillShow" to timeTillShow, "restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne)

    fun sendRightQuickAction(action: String?) = send("SendRightQuickAction", Analytics.Type.ACTION, "action" to action)

    fun sendRightQuickActionStart() = send("SendRightQuickActionStart", Analytics.Type.ACTION)

    /**
     * Three Longs and one Int go as numbers, pageName and appMode are text, and
     * sessionSavedByTimer is a Boolean.
     */
    fun sendScopeTimeSpent(pageName: String?, applicationStartTimestamp: Long?, startTimestamp: Long?, logicalDuration: Long?, launchTimeout: Long?, sessionsCount: Int?, appMode: String?, sessionSavedByTimer: Boolean?) = send("SendScopeTimeSpent", Analytics.Type.EVENT, "pageName" to pageName, "applicationStartTimestamp" to applicationStartTimestamp, "startTimestamp" to startTimestamp, "logicalDuration" to logicalDuration, "launchTimeout" to launchTimeout, "sessionsCount" to sessionsCount, "appMode" to appMode, "sessionSavedByTimer" to sessionSavedByTimer)

    fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String?) = send("SendSettingsNotificationsAnalyticEvent", Analytics.Type.EVENT, "isSystemNotificationSettings" to isSystemNotificationSettings)

    fun sendSharingRequestEmail() = send("SendSharingRequestEmail", Analytics.Type.EVENT)

    fun sendSharingRequestSms() = send("SendSharingRequestSms", Analytics.Type.EVENT)

    /**
     * stage is a String here, unlike the Boolean stage key of the fast-reply methods.
     */
    fun sendSmartReplyPushAnalytics(stage: String?, isDefaultReplies: Boolean?) = send("SendSmartReplyPushAnalytics", Analytics.Type.EVENT, "stage" to stage, "isDefaultReplies" to isDefaultReplies)

    fun sendStartSending(type: String?) = send("SendStartSending", Analytics.Type.EVENT, "type" to type)

    fun sendSystemNotificationsDisableEvent(firstUsage: Boolean?) = send("SendSystemNotificationsDisableEvent", Analytics.Type.EVENT, "firstUsage" to firstUsage)

    fun sendSystemNotificationsEnableEvent(firstUsage: Boolean?) = send("SendSystemNotificationsEnableEvent", Analytics.Type.EVENT, "firstUsage" to firstUsage)

    /**
     * themeEnabled is a Boolean on an EVENT.
     */
    fun sendThemeEnabled(themeEnabled: Boolean?) = send("SendThemeEnabled", Analytics.Type.EVENT, "themeEnabled" to themeEnabled)

    fun sendThreadsGetMoreAnalytics() = send("SendThreadsGetMoreAnalytics", Analytics.Type.EVENT)

    fun sendThreadsUpdateAnalytics() = send("SendThreadsUpdateAnalytics", Analytics.Type.EVENT)

    fun sendUnsubscribeAnalytics() = send("SendUnsubscribeAnalytics", Analytics.Type.EVENT)

    fun sendUserAppReport() = send("SendUserAppReport", Analytics.Type.EVENT)

    /**
     * The same twelve keys as sendBackgroundSessionEventAnalytics under a different name. Only
     * lastCrashReasonId is numeric.
     */
    fun sendUserSessionEventAnalytics(errorsCount: String?, appCrashes: String?, apiRX: String?, apiTX: String?, apiTXsend: String?, adSlotRX: String?, adSlotTX: String?, adLinkRX: String?, adLinkTX: String?, appTrafficRx: String?, appTrafficTx: String?, lastCrashReasonId: Int?) = send("SendUserSessionEventAnalytics", Analytics.Type.EVENT, "errorsCount" to errorsCount, "appCrashes" to appCrashes, "apiRX" to apiRX, "apiTX" to apiTX, "apiTXsend" to apiTXsend, "adSlotRX" to adSlotRX, "adSlotTX" to adSlotTX, "adLinkRX" to adLinkRX, "adLinkTX" to adLinkTX, "appTrafficRx" to appTrafficRx, "appTrafficTx" to appTrafficTx, "lastCrashReasonId" to lastCrashReasonId)

    /**
     * The same six keys as searchUserStartSearchAction, but with kind EVENT instead of ACTION.
     */
    fun sendUserStartSearch(tab: String?, unread: Boolean?, attach: Boolean?, date: String?, folder: Boolean?, category: String?) = send("SendUserStartSearch", Analytics.Type.EVENT, "tab" to tab, "unread" to unread, "attach" to attach, "date" to date, "folder" to folder, "category" to category)

    fun sendViewedMessagesCountAnalytic(event: String?) = send("SendViewedMessagesCountAnalytic", Analytics.Type.VIEW, "event" to event)

    /**
     * isShown is a Boolean and messageCounterValue an Int sent as a number. The shown variant
     * below has the same keys.
     */
    fun sendVkCounterClickedAnalytics(isShown: Boolean?, messageCounterValue: Int?) = send("SendVkCounterClickedAnalytics", Analytics.Type.ACTION, "isShown" to isShown, "messageCounterValue" to messageCounterValue)

    fun sendVkCounterShownAnalytics(isShown: Boolean?, messageCounterValue: Int?) = send("SendVkCounterShownAnalytics", Analytics.Type.VIEW, "isShown" to isShown, "messageCounterValue" to messageCounterValue)

    /**
     * beenViewed, hasStageReply and isDefault are Booleans, each sent when non-null.
     */
    fun sentWithoutSmartReplyAction(beenViewed: Boolean?, hasStageReply: Boolean?, isDefault: Boolean?) = send("SentWithoutSmartReplyAction", Analytics.Type.ACTION, "beenViewed" to beenViewed, "hasStageReply" to hasStageReply, "isDefault" to isDefault)

    fun sentWithoutSmartReplyStageAction(beenViewed: Boolean?, isDefault: Boolean?) = send("SentWithoutSmartReplyStageAction", Analytics.Type.ACTION, "beenViewed" to beenViewed, "isDefault" to isDefault)

    fun setInternetRuFromDeeplink() = send("SetInternetRuFromDeeplink", Analytics.Type.EVENT)

    fun settingsBccAction(action: String?) = send("SettingsBccAction", Analytics.Type.ACTION, "action" to action)

    /**
     * errorClassName is text on an ERROR event.
     */
    fun settingsFiltersError(errorClassName: String?) = send("SettingsFiltersError", Analytics.Type.ERROR, "errorClassName" to errorClassName)

    fun settingsFiltersView() = send("SettingsFiltersView", Analytics.Type.VIEW)

    fun settingsFoldersError(errorClassName: String?) = send("SettingsFoldersError", Analytics.Type.ERROR, "errorClassName" to errorClassName)

    fun settingsFoldersView() = send("SettingsFoldersView", Analytics.Type.VIEW)

    fun settingsHelpAction() = send("SettingsHelpAction", Analytics.Type.ACTION)

    /**
     * domain and newValue are text.
     */
    fun settingsImapSentEvent(domain: String?, newValue: String?) = send("SettingsImapSentEvent", Analytics.Type.EVENT, "domain" to domain, "newValue" to newValue)

    fun settingsItemWasChosen(item: String?) = send("SettingsItemWasChosen", Analytics.Type.EVENT, "item" to item)

    fun settingsNameAvatarAction(action: String?) = send("SettingsNameAvatarAction", Analytics.Type.ACTION, "action" to action)

    /**
     * errorDescription and domain are text on an ERROR event.
     */
    fun settingsNameAvatarError(errorDescription: String?, domain: String?) = send("SettingsNameAvatarError", Analytics.Type.ERROR, "errorDescription" to errorDescription, "domain" to domain)

    fun settingsNameAvatarView() = send("SettingsNameAvatarView", Analytics.Type.VIEW)

    fun settingsSignatureView() = send("SettingsSignatureView", Analytics.Type.VIEW)

    /**
     * archive, isPinEnabled and isFingerPrintEnabled are Booleans, sent even when false.
     */
    fun settingsView(archive: Boolean?, isPinEnabled: Boolean?, isFingerPrintEnabled: Boolean?) = send("SettingsView", Analytics.Type.VIEW, "archive" to archive, "isPinEnabled" to isPinEnabled, "isFingerPrintEnabled" to isFingerPrintEnabled)

    fun sharingProviderAction() = send("SharingProviderAction", Analytics.Type.ACTION)

    fun showAddContactDialog() = send("ShowAddContactDialog", Analytics.Type.VIEW)

    fun showAvatarSourceDialog() = send("ShowAvatarSourceDialog", Analytics.Type.VIEW)

    /**
     * preferenceState is text. The visible variant below has the same key with VIEW.
     */
    fun showImagesBtnPressed(preferenceState: String?) = send("ShowImagesBtnPressed", Analytics.Type.ACTION, "preferenceState" to preferenceState)

    fun showImagesBtnVisible(preferenceState: String?) = send("ShowImagesBtnVisible", Analytics.Type.VIEW, "preferenceState" to preferenceState)

    fun showUnknownError() = send("ShowUnknownError", Analytics.Type.ERROR)

    fun signOutAction() = send("SignOutAction", Analytics.Type.ACTION)

    fun signOutFromPopup() = send("SignOutFromPopup", Analytics.Type.EVENT)

    /**
     * domain is text on an ACTION event.
     */
    fun smartLockActionLogin(domain: String?) = send("SmartLockActionLogin", Analytics.Type.ACTION, "domain" to domain)

    fun smartLockDialogueView() = send("SmartLockDialogueView", Analytics.Type.VIEW)

    fun smartLockLimitExceededState() = send("SmartLockLimitExceededState", Analytics.Type.EVENT)

    fun smartLockResult(result: String?) = send("SmartLockResult", Analytics.Type.EVENT, "result" to result)

    /**
     * hasStageSmartReplies and isDefault are Booleans.
     */
    fun smartReplyPushAction(hasStageSmartReplies: Boolean?, isDefault: Boolean?) = send("SmartReplyPushAction", Analytics.Type.ACTION, "hasStageSmartReplies" to hasStageSmartReplies, "isDefault" to isDefault)

    fun smartReplyPushActionClickTypeEdit(hasStageSmartReply: Boolean?, isDefault: Boolean?) = send("SmartReplyPushActionClickTypeEdit", Analytics.Type.ACTION, "hasStageSmartReply" to hasStageSmartReply, "isDefault" to isDefault)

    fun smartReplyPushClickStageTypeEdit(isDefault: Boolean?) = send("SmartReplyPushClickStageTypeEdit", Analytics.Type.ACTION, "isDefault" to isDefault)

    fun smartReplyPushClickTypeEdit(isDefault: Boolean?) = send("SmartReplyPushClickTypeEdit", Analytics.Type.ACTION, "isDefault" to isDefault)

    /**
     * from is text, while hasStageReply and isDefault are Booleans. The Stage variant drops
     * hasStageReply.
     */
    fun smartReplySentAction(from: String?, hasStageReply: Boolean?, isDefault: Boolean?) = send("SmartReplySentAction", Analytics.Type.ACTION, "from" to from, "hasStageReply" to hasStageReply, "isDefault" to isDefault)

    fun smartReplySentStageAction(from: String?, isDefault: Boolean?) = send("SmartReplySentStageAction", Analytics.Type.ACTION, "from" to from, "isDefault" to isDefault)

    fun smartReplySentWithEditAction(from: String?, hasStageReply: Boolean?, isDefault: Boolean?) = send("SmartReplySentWithEditAction", Analytics.Type.ACTION, "from" to from, "hasStageReply" to hasStageReply, "isDefault" to isDefault)

    fun smartReplySentWithEditStageAction(from: String?, isDefault: Boolean?) = send("SmartReplySentWithEditStageAction", Analytics.Type.ACTION, "from" to from, "isDefault" to isDefault)

    fun smileInsertEvent() = send("SmileInsertEvent", Analytics.Type.EVENT)

    fun smsLibverifyAction() = send("SmsLibverifyAction", Analytics.Type.ACTION)

    fun socialLinksView(type: String?) = send("SocialLinksView", Analytics.Type.VIEW, "type" to type)

    fun startAuthAction(type: String?) = send("StartAuthAction", Analytics.Type.ACTION, "type" to type)

    fun startExportContacts() = send("StartExportContacts", Analytics.Type.EVENT)

    /**
     * from and packName are text.
     */
    fun stickerInsertEvent(from: String?, packName: String?) = send("StickerInsertEvent", Analytics.Type.EVENT, "from" to from, "packName" to packName)

    fun storageAccessNotShown() = send("StorageAccessNotShown", Analytics.Type.VIEW)

    /**
     * resolution is text on a VIEW event.
     */
    fun storageAccessViewResolutionState(resolution: String?) = send("StorageAccessViewResolutionState", Analytics.Type.VIEW, "resolution" to resolution)

    /**
     * action and place are text.
     */
    fun threadEditLogAction(action: String?, place: String?) = send("ThreadEditLogAction", Analytics.Type.ACTION, "action" to action, "place" to place)

    fun threadMessagesView(isLaunchFromPush: Boolean?) = send("ThreadMessagesView", Analytics.Type.VIEW, "isLaunchFromPush" to isLaunchFromPush)

    /**
     * state is a Boolean here, unlike the text state keys used elsewhere in this class.
     */
    fun threadsCheckboxState(state: Boolean?) = send("ThreadsCheckboxState", Analytics.Type.EVENT, "state" to state)

    /**
     * enableMailDarkTheme is a Boolean and userDarkThemeSetting is text.
     */
    fun toggleMailDarkMode(enableMailDarkTheme: Boolean?, userDarkThemeSetting: String?) = send("ToggleMailDarkMode", Analytics.Type.EVENT, "enableMailDarkTheme" to enableMailDarkTheme, "userDarkThemeSetting" to userDarkThemeSetting)

    /**
     * The map is spread into separate text params, and no "params" key is sent.
     */
    fun trackInstalledAppsAnalytic(params: Map<String, String>?) = send("TrackInstalledAppsAnalytic", Analytics.Type.EVENT, "params" to params)

    fun unsubscribeDeletePromoAction() = send("UnsubscribeDeletePromoAction", Analytics.Type.ACTION)

    /**
     * code is text on an EVENT.
     */
    fun unsubscribeDeletePromoResult(code: String?) = send("UnsubscribeDeletePromoResult", Analytics.Type.EVENT, "code" to code)

    fun updateCredentialsAnalytics(domain: String?) = send("UpdateCredentialsAnalytics", Analytics.Type.EVENT, "domain" to domain)

    fun userOptOutAction() = send("UserOptOutAction", Analytics.Type.ACTION)

    /**
     * The two-key overload of UserOptOutAction. The bare overload above shares the event name.
     */
    fun userOptOutAction(domain: String?, action: String?) = send("UserOptOutAction", Analytics.Type.ACTION, "domain" to domain, "action" to action)

    fun userOptOutView() = send("UserOptOutView", Analytics.Type.VIEW)

    /**
     * status and errorMessage are text on a VIEW event.
     */
    fun webViewAuthScreenLoading(status: String?, errorMessage: String?) = send("WebViewAuthScreenLoading", Analytics.Type.VIEW, "status" to status, "errorMessage" to errorMessage)

    fun webViewCreatingError() = send("WebViewCreatingError", Analytics.Type.ERROR)

    /**
     * Kind ERROR with no params.
     */
    fun webViewCreatingErrorToastShowed() = send("WebViewCreatingErrorToastShowed", Analytics.Type.ERROR)

    fun webViewInflateError() = send("WebViewInflateError", Analytics.Type.ERROR)

    /**
     * Kind VIEW with no params. The three button clicks below use ACTION.
     */
    fun webViewUpdateDialogCancelled() = send("WebViewUpdateDialogCancelled", Analytics.Type.VIEW)

    fun webViewUpdateDialogNegativeButtonClicked() = send("WebViewUpdateDialogNegativeButtonClicked", Analytics.Type.ACTION)

    fun webViewUpdateDialogNeutralButtonClicked() = send("WebViewUpdateDialogNeutralButtonClicked", Analytics.Type.ACTION)

    fun webViewUpdateDialogPositiveButtonClicked() = send("WebViewUpdateDialogPositiveButtonClicked", Analytics.Type.ACTION)

    fun webViewUpdateDialogShowed() = send("WebViewUpdateDialogShowed", Analytics.Type.VIEW)

    /**
     * The map is spread into separate params on an ERROR event, and no "params" key is sent.
     */
    fun webviewInterfaceError(params: Map<String, String>?) = send("WebviewInterfaceError", Analytics.Type.ERROR, "params" to params)

    /**
     * Uses the same flattening as webviewInterfaceError but with kind VIEW.
     */
    fun webviewInterfaceLog(params: Map<String, String>?) = send("WebviewInterfaceLog", Analytics.Type.VIEW, "params" to params)

    /**
     * Kind VIEW with no params.
     */
    fun welcomeView() = send("WelcomeView", Analytics.Type.VIEW)
}
