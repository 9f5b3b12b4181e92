/*
 * Declares the contract for reporting app events to analytics. Each method stands for one tracked
 * event and takes that event's attributes as strings, numbers, booleans and string maps, plus a
 * few model types from the logic and UI layers. The interface extends GoogleNativeAnalyticEvents
 * and restates several of its members as abstract overrides, so one implementing object serves
 * both the authorization SDK's Google flow and the mail app. An interface holds no state, and
 * nothing here demands a call order; callers invoke the method that matches the event. Related
 * events come in families that share a parameter list, several names are overloaded, a few
 * parameters have defaults, and one method has an empty default body.
 */
package ru.pelraro.analytics

import android.os.Bundle
import androidx.annotation.RequiresApi
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.utils.InclusiveSettings

/**
 * Because the supertype is GoogleNativeAnalyticEvents, an implementation can be handed to code
 * that expects only the Google sign-in events as well as to mail code that needs the whole set. A
 * concrete class must implement every abstract member below, whether it is inherited or declared
 * here.
 */
interface MailAppAnalytics : GoogleNativeAnalyticEvents {

    /**
     * Timing arrives twice, as a raw Int of milliseconds and as a prepared bucket string. Request
     * and response sizes arrive only as bucket strings, so callers must do any bucketing before
     * the call. The status code stays an Int, and nothing in the signature limits it to any range.
     */
    fun networkRequestAnalytic(
        portalAppId: String,
        host: String,
        path: String,
        requestContentType: String,
        responseContentType: String,
        evaluationTimeInMillis: Int,
        evaluationTimeBucket: String,
        requestSizeBucket: String,
        responseSizeBucket: String,
        httpStatusCode: Int
    )

    /**
     * Shares its exact parameter list with the background variant below. The method chosen, not a
     * flag, tells the two sessions apart. Received and transmitted sizes are passed in that order
     * as already-formatted strings.
     */
    fun sendPortalAppForegroundSessionData(
        portalAppId: String,
        rxDataSizeBucket: String,
        txDataSizeBucket: String
    )

    fun sendPortalAppBackgroundSessionData(
        portalAppId: String,
        rxDataSizeBucket: String,
        txDataSizeBucket: String
    )

    /**
     * All push ids travel in one String, so a caller holding several ids has to join them itself
     * before calling. The signature fixes no separator.
     */
    fun assertionPushRemoteException(pushIds: String)
    fun onAgreementDialogShown()
    fun onAgreementPromptDialogShown()
    fun onInstallCertificateSettingsItemClick()
    fun onInstallCertificateDialogShown()
    /**
     * The action is free-form text, unlike the three argument-less certificate events above. The
     * reported values therefore depend entirely on what each caller passes.
     */
    fun onInstallCertificateAction(action: String)

    /**
     * Both config-error events take the same three strings in the same order. Since all three are
     * String, swapping reason and actionTaken compiles without complaint, so named arguments are
     * the safer way to call them.
     */
    fun sendConfigPatternSyntaxError(fieldName: String, reason: String, actionTaken: String)
    fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String)
    /**
     * Sizes and the largest key come in as strings, which leaves any measuring and formatting to
     * the caller. The activity variant below adds an Int fragment count and the largest fragment
     * with its size.
     */
    fun sendFragmentAnalytic(
        name: String,
        activityName: String,
        size: String,
        maxKey: String,
        maxSize: String
    )

    fun sendActivityAnalytic(
        name: String,
        size: String,
        maxKey: String,
        maxSize: String,
        fragmentsSize: Int,
        maxFragment: String,
        maxFragmentSize: String
    )

    fun authNavigationBackAction(step: String, type: String)
    /**
     * isExistingAccountLogin is the only Boolean here. domain, authType and failType are strings
     * chosen by the caller, and none of them may be null.
     */
    fun authFailedAction(
        isExistingAccountLogin: Boolean,
        domain: String,
        authType: String,
        failType: String
    )
    /**
     * isRestore and moreThanOne are Strings rather than Booleans, so callers pass
     * already-formatted values. from and email are the only nullable arguments. The same
     * String-typed pair reappears in the restore events further down, such as
     * sendAnalyticRestoreShown.
     */
    fun authDoneAction(
        isExistingAccountLogin: Boolean,
        restoreType: String,
        isRestore: String,
        moreThanOne: String,
        from: String?,
        domain: String,
        authType: String,
        bindType: String,
        email: String?,
        cgiBinType: String,
        tokenType: String
    )
    fun contactExportStarted()
    /**
     * Two counts are reported together, so an implementation can compare what was asked for with
     * what was shown. The types do not require actualAmount to be at most expectedAmount.
     */
    fun onPopularContactsShowed(expectedAmount: Int, actualAmount: Int)
    fun contactPermissionToExportRequest(result: String)
    fun contactExportAttemptionResult(result: String, count: Int)
    fun onContactExportTurnedOn()
    fun onContactExportTurnedOff()
    fun onContactExportForced()
    fun sendNewMailPushReceived(category: String, hasAttachments: Boolean, isReminderPush: Boolean)
    fun onNewFolderCLicked(screenName: String)
    fun onNewFolderAdded(screenName: String)
    fun leelooDesignPromoView()
    fun addAccountFromSignOutSection()
    fun addAccountFromPopup()
    fun accountsPopupAccountsUpdated()
    /**
     * position is a plain Int, and the signature fixes no base or range for it. hasUnread travels
     * with it, so one event records both the slot and its unread state.
     */
    fun accountsPopupAccountClicked(position: Int, hasUnread: Boolean)
    fun newEmailPopupContactClicked(position: Int)
    fun onFolderClick(folderName: String)
    fun onSetUpNetworkAnalyticsIntentCreation()
    fun onNewEmailClipboardSuggestApplied(suggestType: String, isLink: Boolean)
    /**
     * Dismissal carries an extra automatically flag that the shown and applied events lack. That
     * flag separates a dismissal by the user from one made without user action.
     */
    fun onNewEmailClipboardSuggestDismissed(suggestType: String, isLink: Boolean, automatically: Boolean)
    fun onNewEmailClipboardSuggestShown(suggestType: String, isLink: Boolean)
    fun newEmailPopupContactsUpdated()
    fun newEmailPopupCreateEvent()
    fun newEmailPopupCreateTask()
    fun newEmailPopupEmailToMyselfClicked()
    fun newEmailPopupEmailToMyselfFunnelEvent()
    fun newEmailPopupWriteEmailClicked()
    /**
     * Records the popup together with its contact count and whether the email-to-myself entry was
     * enabled. The other newEmailPopup events around it take no arguments.
     */
    fun newEmailPopupView(contactCount: Int, emailToMyselfEnabled: Boolean)
    fun newEmailPopupCreateCall()
    /**
     * way may be null, and so may cancelWay in the accounts popup event below. Implementations
     * have to cope with a missing value.
     */
    fun newEmailPopupCancelled(way: String?)
    fun accountsPopupCancelled(cancelWay: String?)
    fun outdateSendingConfirmationView()
    fun outdateSendingConfirmationAction(action: String)
    /**
     * Every parameter may be null, including the events map. time and deviceAge are strings, so an
     * implementation cannot assume any field was filled in or is numeric.
     */
    fun networkCommandAnalytics(
        eventName: String?,
        requestName: String?,
        time: String?,
        networkClass: String?,
        deviceAge: String?,
        events: Map<String, String>?
    )
    fun searchEvent(event: String?, type: String?)
    fun contactsOnCallsClicked()

    fun sendOnDisclaimerClickAnalyticEvent()
    fun sendOpenDisclaimerDialogViewAnalyticEvent()

    fun sendBannerTrackingRedirectFailedAnalytics()
    fun sendCovidClickAnalytics()
    fun sendFinesClickAnalytics()
    /**
     * The shown event and the click event take the same pair of unpaid-bill strings, both
     * formatted by the caller.
     */
    fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String)
    fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String)
    fun onSupportButtonClick()
    fun onSendersHintClicked()
    fun onSendersHintShown()
    fun sendFeedbackAnalytics()
    /**
     * Overloaded with the three-argument metaThreadToolbarView further down, which adds a nullable
     * folderId. A call with two arguments resolves here.
     */
    fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?)
    fun onDeletedMessages()
    fun onClearSpamActionFinished()
    fun sendMarkSpamAnalytics()
    fun sendMarkNoSpamAnalytics()
    /**
     * trashType is the only attribute of the move and is passed as text. The same trashType string
     * appears in the meta-thread, common-list and quick-action move-to-bin events.
     */
    fun sendMoveToBinAnalytics(trashType: String)
    fun sendArchiveAnalytics()
    /**
     * Durations in these startup and database events are already Strings, so any unit or rounding
     * is decided by the caller.
     */
    fun sendOnApplicationCreated(time: String)
    fun sendDBUpdateDurationAnalytics(time: String, resultName: String)
    /**
     * These Google events restate members of GoogleNativeAnalyticEvents as abstract overrides. In
     * Kotlin that forces every implementation of this interface to supply them, even where the
     * parent interface gave them a body.
     */
    override fun googleResolutionResultSuccess()
    override fun googleNoResolutionShowErrorDialog()
    override fun googleAuthClosed()
    override fun googleResultCancelled()
    override fun googleSignInSuccess()
    override fun googleErrorDialogClosed()
    override fun googleSignInError(statusDescription: String)
    override fun googleSignInRequiredResolution()
    override fun googleSwitchToWebView(errorType: String)
    /**
     * The generic entry event takes the activity class name. The per-activity variants, such as
     * sendOnEnteredInMailPortalActivity, take a second time string instead.
     */
    fun sendOnEnteredInActivity(time: String, activityClassName: String)
    fun sendOnEnteredInMailPortalActivity(time: String, timeSec: String)
    fun sendOnStopMailPortalActivity()
    fun sendOnStopSlideStackActivity()
    fun sendOnHelpClickedAnalytics(screenName: String)
    /**
     * The duration is a String labelled as milliseconds. Nothing here converts it, so the caller
     * decides the text.
     */
    fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String)
    fun sendEmailWithPlateHasBeenOpened(account: String?, name: String?, messageId: String?)
    fun sendMessageListUpdateAnalytics()
    fun onGeneratePasswordSuccess()
    /**
     * Error details arrive as a ready-made key/value map. Each caller, not this signature, decides
     * which keys are reported.
     */
    fun sendMessageErrorAnalytics(params : Map<String, String>)
    fun sendMessageListGetMoreAnalytics()
    fun sendLinkHasBeenReplacedAnalytics(name: String)
    /**
     * Another restated member of GoogleNativeAnalyticEvents, declared apart from the group above.
     * Its place in the interface does not matter to Kotlin; it is still an abstract override that
     * implementations must supply.
     */
    override fun openGoogleAuth()
    fun sendSystemGoogleAccountPermissionState(state: String)
    fun sendThreadsUpdateAnalytics()
    fun sendUnsubscribeAnalytics()
    fun sendThreadsGetMoreAnalytics()
    fun sendPushRegisterSuccessAnalytics()
    fun sendPushUnregisterSuccessAnalytics()
    /**
     * The failure events take the Exception itself rather than a message, so the implementation
     * receives the whole exception object.
     */
    fun sendPushRegisterFailAnalytics(ex: Exception)
    fun sendPushUnregisterFailAnalytics(ex: Exception)
    /**
     * Two flags describe one delete push: whether the message needed deleting, and whether the
     * attempt succeeded. Together they give four combinations.
     */
    fun onDeletePushReceived(isNeedDeleteMsg: Boolean, isSuccess: Boolean)
    fun onClickPushMessageReceivedAnalytics(pushMessageType: String)
    /**
     * actionName may be null here and in the quick-action event below, so the implementation must
     * handle a missing action name.
     */
    fun sendEditModeAnalyticEvent(actionName: String?)
    fun sendQuickActionAnalyticEvent(actionName: String?)
    fun onSignupPrepareError()
    fun onSuccessEsiaBind()
    fun onClickEsiaButton(screen: String)
    fun onShowEsiaButton(screen: String)
    fun onLoginAndSecurityClicked()
    fun sendShrinkMissedStarts(missedStartsShrink: Int, workerState: String)
    fun onPersonalDataClicked()
    fun onSuccessForceVKIDAuth()
    fun onForceVKIDAuthClicked()
    fun onDefaultVKIDAuthClicked()
    fun onAfterVkRegOpened()
    fun onVKIDAuthCancel(screen: String)
    fun onUseLegacyTokenType()
    /**
     * The Moneta events share six Strings in one order: company, provider, messageId, status,
     * account, placeOfShowing. All six are String, so swapping two of them compiles silently;
     * named arguments avoid that.
     */
    fun onMonetaViewPayButtonClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onMonetaViewUpdatePaymentStatusClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onMonetaViewShowPaymentReceiptClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onMonetaViewCollapsed(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onMonetaViewExpanded(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    /**
     * The status-change event drops the single status. It takes statusBefore and statusAfter
     * instead, placed after account, giving seven Strings rather than six.
     */
    fun onMonetaViewPaymentStatusChanged(
        company: String,
        provider: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    )

    fun onMonetaViewShown(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onMonetaViewPaymentCenterOpened(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )
    /**
     * The WebAuthN events take no arguments, except the redirect failure, which carries the error
     * as text.
     */
    fun onWebAuthNItemClicked()
    fun onWebAuthNItemShown()
    fun onWebAuthNAuthNAuthorizationClosed()
    fun onSuccessWebAuthNAuthorization()
    fun onFailedRedirectWebAuthNAuthorization(error: String)
    fun onStartWebAuthNAuthorization()
    fun onWebAuthNPromoShownInSettings()
    fun onWebAuthNPromoInSettingsButtonClicked()

    /**
     * The fines family copies the Moneta shape but puts fineSkin where provider sits. Both
     * families take six Strings, so fines and Moneta calls cannot reuse argument lists without
     * checking that slot.
     */
    fun onFinesViewUpdateStatusClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onFinesViewShowPhotosClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onFinesViewFindOutMoreClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onFinesViewCollapsed(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onFinesViewExpanded(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    /**
     * Each multi-account promo event carries only isEmailPromo. That one flag separates the two
     * promo kinds across the shown, try, circle, background and dismissed events.
     */
    fun onMultiAccPromoTryClicked(isEmailPromo: Boolean)
    fun onMultiAccPromoShown(isEmailPromo: Boolean)
    fun onMultiAccPromoCircleClicked(isEmailPromo: Boolean)
    fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean)
    fun onMultiAccPromoDismissed(isEmailPromo: Boolean)

    /**
     * The survey events keep surveyId as a Long and questionId as an Int, but the argument order
     * shifts. project comes second in the promo, shown and closed events and last in the clicked
     * and submitted ones. value is an Int in surveyClicked but a String in surveyAnswerSubmitted
     * and surveyTextAnswerSubmitted.
     */
    fun surveyPromoShowed(surveyId: Long, project: String)
    fun surveyPromoClicked(surveyId: Long, project: String)
    fun surveyShowed(surveyId: Long, project: String, questionType: String, questionId: Int)
    fun surveyClosed(surveyId: Long, project: String, questionType: String, questionId: Int)
    fun surveyClicked(surveyId: Long, questionType: String, questionId: Int, value: Int, project: String)
    fun surveyAnswerSubmitted(surveyId: Long, questionType: String, questionId: Int, value: String, project: String)
    fun surveyEmptyQuestions()
    fun surveyTextAnswerSubmitted(surveyId: Long, questionId: Int, value: String, project: String)
    fun surveysLastAnswersBadResult()
    fun surveyParsingError()

    /**
     * The chip, key/value pair and photo counts are Ints, and the map and discount flags are
     * Booleans. The shown event thus records the plate's layout alongside company, provider,
     * status and place.
     */
    fun onRedesignedPaymentPlateShown(
        company: String,
        provider: String,
        status: String,
        placeOfShowing: String,
        hasMap: Boolean,
        chipsCount: Int,
        keyValuePairsCount: Int,
        photosCount: Int,
        hasDiscount: Boolean
    )

    fun onRedesignedPaymentPlateMapClicked(company: String, provider: String, placeOfShowing: String)

    fun onRedesignedPaymentPlateRefreshStatusClicked(
        company: String, provider: String, placeOfShowing: String
    )

    /**
     * Both photosCount and photoIndex are passed, so the clicked position can be read against the
     * total. The signature fixes no index base.
     */
    fun onRedesignedPaymentPlatePhotoClicked(
        company: String,
        provider: String,
        placeOfShowing: String,
        photosCount: Int,
        photoIndex: Int
    )

    fun onRedesignedPaymentPlateShowReceiptClicked(
        company: String, provider: String, placeOfShowing: String
    )

    fun onRedesignedPaymentPlatePayButtonClicked(
        company: String,
        provider: String,
        placeOfShowing: String,
        hasMap: Boolean,
        hasDiscount: Boolean
    )

    fun onCalendarWidgetUninstalled(type: String)
    fun onCalendarWidgetInstalled(type: String)
    fun sendPromotePushReceived(type: String)
    fun sendPromotePushOpened(type: String)
    fun openSettingsAction(isHighlighted: Boolean)
    fun showUnknownError()
    fun restoreByCodeActionClick()
    /**
     * The error text and an Int status travel together; the status is whatever number the caller
     * has.
     */
    fun onLoadSmartReplyError(error: String, status: Int)
    fun createMailAccActionClick(step: String, isEmailFilled: Boolean)
    /**
     * isCloudInstalled is a nullable Boolean, so it has three states: true, false and null. The
     * later cloudFixButton takes the same flag as a non-null Boolean.
     */
    fun sendOpenAppCloudAnalytic(viewCase: String, isCloudInstalled: Boolean?)
    /**
     * The four notification toggles share one Boolean, firstUsage. Whether the app or the system
     * setting changed, and in which direction, is encoded in the method chosen.
     */
    fun sendAppNotificationsEnableEvent(firstUsage: Boolean)
    fun sendSystemNotificationsEnableEvent(firstUsage: Boolean)
    fun sendAppNotificationsDisableEvent(firstUsage: Boolean)
    fun sendSystemNotificationsDisableEvent(firstUsage: Boolean)
    fun onShowPhonePermissionRequestView()
    fun onPhonePermissionRequest(action: String)
    fun onPhonePermissionResult(action: String)
    /**
     * Five Booleans in a row. A positional call can mix them up without a compile error, so named
     * arguments keep each permission on its own flag.
     */
    fun sendPermissionsAnalytic(
        fileSystemPermissionGranted: Boolean,
        readPhotoPermissionGranted: Boolean,
        readVideoPermissionGranted: Boolean,
        cameraPermissionGranted: Boolean,
        microphonePermissionGranted: Boolean
    )

    fun sendLawInfoShown()
    fun moreTabShown(count: Int)

    /**
     * Every parameter of the add-category alert events may be null, and the order differs between
     * them. action leads in addCategoryAlertAction, viewType leads in the click and filter events,
     * and category leads in addCategoryAlertActionAdd.
     */
    fun addCategoryAlertView(metathreads: String?, type: String?)
    fun addCategoryAlertActionClick(viewType: String?, metathreads: String?, type: String?)
    fun addCategoryAlertAction(action: String?, viewType: String?, metathreads: String?, type: String?)
    fun addCategoryAlertActionAdd(category: String?, viewType: String?, metathreads: String?, type: String?)
    fun addCategoryAlertAddFilterAlert(viewType: String?, type: String?)
    fun addCategoryAlertAddFilterAlertAction(viewType: String?, action: String?, type: String?)
    fun sendAddressBookLocalStateAnalytics(size: String)
    fun sendAddressBookSystemStateAnalytics(size: String)
    fun onPushPermissionGranted()
    fun onPushPermissionDenied(fromButton: String)
    fun onShowPushPermissionView()
    /**
     * retryCount is the only number; the tag, the notification and the error message are all
     * strings.
     */
    fun sendNotifyOnPushFailedAnalytics(
        tag: String,
        notification: String,
        errorMessage: String,
        retryCount: Int
    )

    fun onShowVkBindInSettings(isPersonal: Boolean)
    fun onStartEmailAuthBySocial(bindType: String)
    fun onSuccessVkBind(email: String, from: String)
    fun onFailVkBindInSettings()
    /**
     * email may be null in the error event and the close-by-user event, but not in
     * onSuccessVkBind, so the success path has to supply an address.
     */
    fun onErrorVkBind(email: String?, from: String, errorType: String)
    fun onTimeOutFailVkBindInSettings()
    fun onCloseByUserVkBind(email: String?)
    fun onLimitFailVkBindInSettings()
    fun onSuccessVkBindInSettings()
    fun onStartVkBindInSettings()
    fun onMetaThreadOpened(folderId: Long)
    fun onVkBindFromPushError()
    fun processNextButtonClicked()
    fun onRegisteredAfterAppUpgrade(result: String)
    fun onPostExecuteMailListRequest()
    fun sendDeleteAnalytics()
    fun onShowClearSpamPlate()
    /**
     * days and time are strings here and in the taxi plate button, map, market and request events
     * further down. Those later events drop city and account.
     */
    fun onTaxiPlateShown(
        days: String,
        time: String,
        city: String,
        account: String
    )

    /**
     * The definitely-spam dialog events are keyed only by dialogTag. Passing the same tag to the
     * show, ok, cancel and click-outside events ties them to one dialog.
     */
    fun showDefinitelySpamShowEvent(dialogTag: String)
    fun showDefinitelySpamOkAction(dialogTag: String)
    fun showDefinitelySpamCancelAction(dialogTag: String)
    fun showDefinitelySpamClickOutsideAction(dialogTag: String)
    /**
     * These new-actions events share three Strings in one order: fromApp, orderActions,
     * highlightedAction. The simpler events below take only from, and onNewActionsContactClicked
     * takes an Int position before from.
     */
    fun onNewActionsCreateCallShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateCallClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateEmailShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateEmailClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateEventClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateEventShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateNoteClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsEmailToMyselfShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsEmailToMyselfClickedFromActions(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateTaskShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateTaskClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsDialogShown(from: String)
    fun onNewActionsEmailToMyselfClicked(from: String)
    fun onNewActionsAllContactsClicked(from: String)
    fun onNewActionsContactsUpdated()
    fun onNewActionsContactClicked(position: Int, from: String)
    /**
     * All three selection events carry the number of selected items; only the click event adds the
     * action name.
     */
    fun onSelectActionAll(count: Int)
    fun onSelectActionClick(count: Int, action: String)
    fun onSelectActionCancel(count: Int)
    fun onPopupFeatureIsComingShown()
    fun onPopupFeatureIsComingDismissed()
    fun onNewActionsDictateEmailShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsDictateEmailClicked(fromApp: String, orderActions: String, highlightedAction: String)

    /**
     * Calendar widget events are keyed by a String type. onUpdateEventsDelayedCalendarWidget also
     * passes an Int delay, with no unit fixed by the signature.
     */
    fun onUpdateEventsDelayedCalendarWidget(type: String, delay: Int)
    fun onUpdateEventsCalendarWidget(type: String)
    fun onUpdateEventsRequestedCalendarWidget(type: String)
    fun onClickBirthdayCalendarWidget(birthdayItemType: String, action: String)
    fun onCalendarWidgetPromoShown(type: String)
    fun onCalendarWidgetPromoClicked(type: String)
    fun onBirthdaysDisabledCalendarWidget(type: String)
    fun sendBirthdaysCountCalendarWidget(type: String, count: Int)
    fun onSummarizeClicked()
    fun logTrackPurchaseResult(id: String, result: Boolean)
    fun sendPartnershipFirstLaunch(partnership: String)
    /**
     * The shown event and the clicked event take the same pair: a Boolean and the Int counter
     * value.
     */
    fun sendVkCounterShownAnalytics(isShown: Boolean, messageCounterValue: Int)
    fun sendVkCounterClickedAnalytics(isShown: Boolean, messageCounterValue: Int)
    /**
     * Every mrSdkAuth event names the caller package. The two Status variants add a status string
     * after it.
     */
    fun mrSdkAuthView(callerPackageName: String)
    fun mrSdkAuthGetAccount(callerPackageName: String)
    fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String)
    fun mrSdkAuthLoginQuiet(callerPackageName: String)
    fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String)
    fun onChildRegStateShow(isFirstShown: Boolean)
    fun onChooseParentEmail(isFirstOpen: Boolean, parentEmail: String, accountsCount: Int)
    fun onClickAboutChildReg()
    fun onClickBindAnotherChildTab()
    fun onClickLoginChildTab()
    fun onChildNoParentStateShow()
    /**
     * The argument order here is from, p, source, q, while onShowHistoryItem further down takes
     * from, source, p, q. The compiler catches a swap of p and source because p is an Int, but not
     * a swap among from, source and q.
     */
    fun onClickHistoryItem(from: String, p: Int, source: String, q: String)
    fun sendSharingRequestEmail()
    fun sendSharingRequestSms()
    fun sendPushAnalytics(type: String)
    /**
     * Three overloads share this name, and the compiler picks one from argument count and types.
     * ("a", "b", "c") resolves here, and so does (null, null, null), because null cannot fill a
     * Boolean. ("a", true, "s", "f") resolves to the next line, and ("a", true, "s") to the one
     * after it.
     */
    fun metaThreadToolbarAction(action: String?, screen: String?, folderId: String?)
    fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean, screen: String?, folderId: String?)
    fun metaThreadToolbarAction(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?
    )
    
    fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?, folderId: String?)
    fun requestMakeCall()
    /**
     * error is text and isReminderPush is a flag, the same flag that sendNewMailPushReceived
     * carries.
     */
    fun sendPushReceivedButNotShow(error: String, isReminderPush: Boolean)
    fun sendAppSize(appSize: String)

    /**
     * Timestamps and durations are Longs, and the types fix no unit. sessionSavedByTimer and
     * appMode describe how the session was recorded.
     */
    fun sendApplicationTimeSpent(
        startTimestamp: Long,
        physicalDuration: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        appMode: String,
        sessionSavedByTimer: Boolean
    )

    /**
     * Compared with sendApplicationTimeSpent, this adds pageName and applicationStartTimestamp and
     * has no physicalDuration. A scope can therefore be matched to its application session through
     * that start timestamp.
     */
    fun sendScopeTimeSpent(
        pageName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        appMode: String,
        sessionSavedByTimer: Boolean
    )

    /**
     * The calendar push events share eventUid, type and subtype. The show event adds a map of
     * actions, and the action click and action error events put action and metaData first.
     */
    fun sendCalendarPushShow(eventUid: String, type: String, subtype: String, actions: Map<String, String>)
    fun sendCalendarPushClicked(eventUid: String, type: String, subtype: String)
    fun sendCalendarPushActionClicked(action: String, metaData: String, eventUid: String, type: String, subtype: String)
    fun sendCalendarPushActionError(action: String, metaData: String, eventUid: String, type: String, subtype: String)
    fun sentCalendarPushSnoozeError()
    fun sendCalendarPushClickedError(errorMessage: String)
    fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String?)
    /**
     * MailListDateInfo is a model from the folders interactor. It is passed as a whole object here
     * and in many list events below, so the implementation chooses which of its values to report.
     */
    fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean, metaThreadFolder: String, dateData: MailListDateInfo)
    fun sendSmartReplyPushAnalytics(stage: String, isDefaultReplies: Boolean)
    /**
     * Twelve arguments: eleven Booleans and one String, soundEnabledFromApp, in the sixth slot. A
     * positional call that shifts one flag by a place still compiles, so naming the arguments is
     * advisable.
     */
    fun sendNotificationSettingAnalytics(
        enabledApp: Boolean,
        enabledSystem: Boolean,
        enabledCommon: Boolean,
        firstUsage: Boolean,
        soundEnabledFromSystem: Boolean,
        soundEnabledFromApp: String,
        soundEnabled: Boolean,
        enabledFilterSender: Boolean,
        enabledFilterMessagesInFolders: Boolean,
        enabledFilterSocial: Boolean,
        enabledFilterNewsletter: Boolean,
        mailAppNotificationEnabled: Boolean
    )

    fun settingsView(
        archive: Boolean,
        isPinEnabled: Boolean,
        isFingerPrintEnabled: Boolean
    )

    /**
     * Four Longs in a fixed order: application rx, application tx, api rx, api tx.
     */
    fun sendSessionTraffic(applicationTrafficRx: Long, applicationTrafficTx: Long, apiTrafficRx: Long, apiTrafficTx: Long)
    fun sendUserAppReport()
    fun sendLibVerifyAnalytic()

    fun sendInstallInfoAnalytic(packageName: String)
    /**
     * Overloads sendPushAnalytics(type), declared further up: one String resolves to that version,
     * six arguments to this one. hasSmartReplies is a String while the two smart-reply flags after
     * it are Booleans. sendNotificationSwipedInfo has the same shape.
     */
    fun sendPushAnalytics(
        hasSmartReplies: String,
        hasStageSmartReplies: Boolean,
        isDefaultSmartReplies: Boolean,
        pushType: String,
        category: String,
        isReminder: Boolean
    )

    fun partnerBuildEvent(current: String, first: String)

    fun onAppearanceClicked()

    /**
     * The background and user session events take the same twelve arguments. Eleven Strings cover
     * errors, crashes and traffic, followed by an Int crash reason, named lastCrashReasonId here
     * and lastCrashReasonStringId in the user variant.
     */
    fun sendBackgroundSessionEventAnalytics(
        errorsCount: String,
        appCrashes: String,
        apiRX: String,
        apiTX: String,
        apiTXsend: String,
        adSlotRX: String,
        adSlotTX: String,
        adLinkRX: String,
        adLinkTX: String,
        appTrafficRx: String,
        appTrafficTx: String,
        lastCrashReasonId: Int
    )

    fun sendUserSessionEventAnalytics(
        errorsCount: String,
        appCrashes: String,
        apiRX: String,
        apiTX: String,
        apiTXsend: String,
        adSlotRX: String,
        adSlotTX: String,
        adLinkRX: String,
        adLinkTX: String,
        appTrafficRx: String,
        appTrafficTx: String,
        lastCrashReasonStringId: Int
    )
    /**
     * The list preview events carry count, messageId, folderId and account. The events opened from
     * inside a mail, below, keep only messageId and account.
     */
    fun onAttachPreviewsShown(
        count: Int,
        messageId: String,
        folderId: Long,
        account: String
    )

    fun onAttachPreviewFromListClicked(
        count: Int,
        messageId: String,
        folderId: Long,
        account: String
    )
    fun onAttachPreviewFromListLongClicked(
        count: Int,
        messageId: String,
        folderId: Long,
        account: String
    )

    fun onAttachPreviewFromMailClicked(messageId: String, account: String)
    fun onAttachPreviewFromMailLongClicked(messageId: String, account: String)
    fun pinEnterActionFailed()
    fun pinEnterResultFailed()
    fun pinEnterResultSuccess()
    /**
     * The migrate-from-mpop events take their data as prepared String maps, so each caller decides
     * which keys appear.
     */
    fun onSuccessMigrateFromMpop(params: Map<String, String>)
    fun onErrorMigrateFromMpop(params: Map<String, String>)
    fun sendDebugAnalyticsMigrateFromMpop(params: Map<String, String>)
    fun onCleanMasterClicked()
    fun onCleanMasterLoading()

    /**
     * quality and attachName are strings, and time is a Long with no unit fixed by the signature.
     */
    fun compressImageState(
        quality: String,
        attachName: String,
        time: Long
    )
    /**
     * Quota size and free space are Longs. The shown event adds hasPermission, and the clicked
     * event adds a button name.
     */
    fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean)
    fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String)
    fun onCloudQuotaMenuItemShowed(item: String)
    fun onCloudQuotaMenuItemClicked(item: String)
    /**
     * The cloud attachment events describe a file by its extension and a Long size.
     */
    fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long)
    fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long)
    fun onShowCloudAttachFile(extension: String, fileSize: Long)
    fun onSaveFileToCloud()
    fun onCloudQuotaMenuOpened()
    fun onCloudQuotaMenuClicked()
    fun onMobilesViewRefillButtonClicked(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    )
    fun onMobilesViewShown(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    )
    /**
     * isCloudInstalled cannot be null here, unlike in sendOpenAppCloudAnalytic. A caller holding
     * an unknown state has to pick a value before this call.
     */
    fun cloudFixButton(viewCase: String?, isCloudInstalled: Boolean)
    fun onCloudSettingsClicked()
    /**
     * ContactType is nested in the MailAppAnalyticsImpl class, so this interface depends on that
     * implementation's type. Renaming or moving ContactType changes this contract too.
     */
    fun onContactInAddressbookClicked(position: Int, type: MailAppAnalyticsImpl.ContactType)
    fun onContactInAddressbookPhoned(position: Int, type: MailAppAnalyticsImpl.ContactType)

    fun onWidgetCreatePendingIntentSecurityException(where: String)
    fun onAttachThumbnailLoadedFromNetwork(location : String)
    /**
     * The trusted and official mail events mirror each other one for one. Open and shown take a
     * flag plus messageId. The action events take isReadMailScreen first and add folderId,
     * isUnread or isPinned where relevant.
     */
    fun onTrustedMailOpen(isImportant: Boolean, messageId: String)
    fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long)
    fun onTrustedMailClickArchive(isReadMailScreen: Boolean, messageId: String)
    fun onTrustedMailClickDelete(isReadMailScreen: Boolean, messageId: String)
    fun onTrustedMailClickSpam(isReadMailScreen: Boolean, messageId: String)
    fun onTrustedMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean)
    fun onTrustedMailClickMarkPinned(isReadMailScreen: Boolean, messageId: String, isPinned: Boolean)
    fun onTrustedMailShown(isImportant: Boolean, messageId: String)
    fun onOfficialMailOpen(isOfficial: Boolean, messageId: String)
    fun onOfficialMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long)
    fun onOfficialMailClickArchive(isReadMailScreen: Boolean, messageId: String)
    fun onOfficialMailClickDelete(isReadMailScreen: Boolean, messageId: String)
    fun onOfficialMailClickSpam(isReadMailScreen: Boolean, messageId: String)
    fun onOfficialMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean)
    fun onOfficialMailClickMarkPinned(isReadMailScreen: Boolean, messageId: String, isPinned: Boolean)
    fun onOfficialMailShown(isOfficial: Boolean, messageId: String)
    /**
     * transport may be null; type and domain may not.
     */
    fun onAuthCommandCompletedError(type: String, domain: String, transport: String?)

    fun onVkStatEventNotificationSuccess(event: String)
    fun onVkStatEventNotificationFail(event: String)
    fun onBindEmailRequestTimeOut()
    fun onGetSocialAccountsRequestTimeOutFail()
    fun onOauthRequestEmailEmptyError()

    fun onLoadAttachActionFailed()
    fun onLoadMessageContentActionFailed()
    fun onLoadEmptySmartReply()
    fun onLoadMailMessageContentError(code: String)

    fun onMigrationMenuItemClicked(type: String)
    fun onAccountDrawerExpanded()
    fun onUserDataRefreshed()

    /**
     * Every omicron promo event passes promoName and promoType. The button click adds buttonType
     * and additionalParams, and the close event puts fromBtn first and ends with additionalParams.
     */
    fun onOmicronPromoDialogShown(promoName: String,
                                  promoType: String)

    fun onOmicronPromoDialogButtonClick(promoName: String,
                                        promoType: String,
                                        buttonType: String,
                                        additionalParams: String)

    fun onCloseOmicronPromoDialog(fromBtn: String,
                                  promoName: String,
                                  promoType: String,
                                  additionalParams: String)

    fun onTrustedUrlClicked(urlType: String)
    fun onFolderDeleted()
    fun onFolderAdded()
    fun onFolderRenamed()

    fun onRegFilledVkIdData()
    @Deprecated("Deprecated")
    fun onMetaThreadsOptionStateChanged(action: String?)
    fun onVkIdButtonShown(fromScreen: String)

    fun onExternalAccountMigrationEvent(eventName: String, params: Map<String, String>?)

    @Deprecated("Deprecated")
    fun onToMyselfOptionStateChanged(action: String?)

    /**
     * hasBackgroundWorkPermission is a nullable Boolean, so an unknown permission state can be
     * reported as null. hostVersionCode is an Int.
     */
    fun onPushMessageReceived(transport: String,
                              pushEventId: String,
                              pushId: String,
                              host: String,
                              hostVersionCode: Int,
                              hasBackgroundWorkPermission: Boolean?)

    fun onNpcPromoSheetShown(type: String)
    fun onNpcPromoSheetClosed(type: String)
    fun onNpcPromoSheetClickChangePass(type: String)

    /**
     * The pong retry and open-URL work events share a nullable token hash, campaign and account,
     * plus a Long timestamp. The retry event adds status and tryCount; the open-URL events add a
     * flag about storing the URL.
     */
    fun onRetrySendPong(pushTokenHash: String?,
                        campaignId: String?,
                        account: String?,
                        timeStamp: Long,
                        status: String,
                        tryCount: Int)

    fun sendingOpenUrlWorkStarted(pushTokenHash: String?,
                                  campaignId: String?,
                                  account: String?,
                                  timeStamp: Long,
                                  savedUrlInDB: Boolean)

    fun sendingOpenUrlWorkPlanned(pushTokenHash: String?,
                                  campaignId: String?,
                                  account: String?,
                                  timeStamp: Long,
                                  saveUrlInDB: Boolean)

    fun onPushRegisteredCheckComplete(result: String)
    /**
     * The bind promo result and click events take isPersonalButton as a String, while the shown
     * event takes isPersonalized as a Boolean.
     */
    fun onVKIDBindPromoShown(type: String, isPersonalized: Boolean)
    fun onVKIDBindPromoErrorBind(isPersonalButton: String)
    fun onVKIDBindPromoSuccessBind(isPersonalButton: String)
    fun onVKIDBindFromDeeplinkWasShown(email: String?, isPersonalized: Boolean)
    fun onVKIDBindPromoButtonClick(isPersonalButton: String)
    fun onVKIDBindPromoClosed()

    fun sendUserStartSearch(tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String)
    /**
     * Extends the start-search shape: it puts result first and adds a nullable folderId after
     * folder. Every other field matches sendUserStartSearch.
     */
    fun sendMailboxSearchResultAnalytics(
        result: Boolean,
        tab: String,
        unread: Boolean,
        attach: Boolean,
        date: String,
        folder: Boolean,
        folderId: String?,
        category: String
    )
    fun sendLoginDomainSuggested()
    fun sendLoginEditStarted()

    fun prefetchBodySmartReplyEvent(smartReply: Boolean)

    /**
     * The smart-reply sent events come in pairs. The Stage variants take from or beenViewed plus
     * isDefault, and the plain variants add hasStageReply between those two.
     */
    fun smartReplySentStageAction(from: String?, isDefault: Boolean)

    fun sentWithoutSmartReplyStageAction(beenViewed: Boolean, isDefault: Boolean)

    fun smartReplySentWithEditStageAction(from: String?, isDefault: Boolean)

    fun smartReplySentAction(from: String?, hasStageReply: Boolean, isDefault: Boolean)

    fun sentWithoutSmartReplyAction(beenViewed: Boolean, hasStageReply: Boolean, isDefault: Boolean)

    fun smartReplySentWithEditAction(from: String?, hasStageReply: Boolean, isDefault: Boolean)

    fun smartReplyPushClickTypeEdit(isDefault: Boolean)

    fun smartReplyPushClickStageTypeEdit(isDefault: Boolean)

    fun smartReplyPushActionClickTypeEdit(hasStageSmartReply: Boolean, isDefault: Boolean)

    fun smartReplyPushAction(hasStageSmartReplies: Boolean, isDefault: Boolean)

    fun setInternetRuFromDeeplink()

    fun onMarusiaPromoDismissed()

    fun onMarusiaInstalled()

    fun onMarusiaPromoShown()

    fun onMarusiaPromoConfirmClicked()

    fun onNullWidgetIntentTemplate()

    fun onNullWidgetClickIntent()

    fun onRightSwipeStart()

    fun onRightSwipeAction(action: String)

    @RequiresApi
    fun onInactivePortalNotificationPreferenceClicked(appId: String)

    /**
     * The portal notification preference events are keyed by appId; only the shown event adds
     * isActive.
     */
    fun onPortalNotificationPreferenceShown(appId: String, isActive: Boolean)

    fun onPortalNotificationPreferenceClicked(appId: String)

    fun onPortalNotificationPreferenceEnabled(appId: String)

    fun onPortalNotificationPreferenceDisabled(appId: String)

    /**
     * The schedule-send events take nullable delay and tabName strings. The ok event carries both,
     * while the cancel and action events carry only the tab.
     */
    fun scheduleSendSuccess(delay: String?)

    fun scheduleSendError()

    fun scheduleSendAction(tabName: String?)

    fun scheduleSendActionOk(delay: String?, tabName: String?)

    fun scheduleSendActionCancel(tabName: String?)

    /**
     * Reports two Int counts, running work first and scheduled work second.
     */
    fun onWorkManagerLimitExceeded(runningWork: Int, scheduledWork: Int)

    fun onQuickActionShow()
    fun onQuickActionClick(action: String)
    fun onQuickActionOptionSelected(option: String)
    fun onQuickActionOptionsDialogOpened()
    fun onQuickActionOptionsDialogClosed()

    fun onSearchRequestStatus(status: String, statusCode: Int)

    fun editModeToggleSelection(selectAllMode: Boolean)

    fun pinnedFolderClicked()

    /**
     * Default arguments declared here apply to every implementation, because Kotlin forbids an
     * override from declaring its own defaults. So workerError("Sync", null),
     * workerSuccess("Sync") and workerStarted("Sync") all pass useSupervisorJob = false.
     */
    fun workerError(workerName: String, error: String?, useSupervisorJob: Boolean = false)

    fun workerSuccess(workerName: String, useSupervisorJob: Boolean = false)

    fun workerStarted(workerName: String, useSupervisorJob: Boolean = false)

    /**
     * The promote dialog events are keyed by featureName alone, so that name links the shown,
     * gone, cancelled and click events.
     */
    fun onPromoteDialogGone(featureName: String)

    fun onPromoteDialogCancelled(featureName: String)

    fun onPromoteDialogShown(featureName: String)

    fun onPromoteDialogClickOutsideCircle(featureName: String)

    fun onPromoteDialogClickOnTarget(featureName: String)

    fun onNewVKPNSPushToken()

    fun onUserChangeSubscription()

    fun onDrawerHeaderClick()

    fun onInAppReview(status: String)

    /**
     * The label events identify the mail by folderId and messageId. onLabelRemoved(5L, "x", "m")
     * reports from = "message" through its default, while onLabelAdded has no default and always
     * needs from.
     */
    fun onLabelRemovedSnackbarShown(folderId: Long, labels: String, messageId: String)
    fun onLabelRemovedCancel(folderId: Long, labels: String, messageId: String)
    fun onLabelRemoved(folderId: Long, label: String, messageId: String, from: String = "message")
    fun onLabelAdded(folderId: Long, label: String, messageId: String, from: String)
    fun onAddLabelClick(folderId: Long, messageId: String)
    fun onDeleteAllLabelsClick(folderId: Long, labels: String, messageId: String, from: String)
    /**
     * changeStatus is the only flag of the change-label click.
     */
    fun onChangeLabelClick(folderId: Long, messageId: String, changeStatus: Boolean)

    fun sendEmailToMyselfDropDownSuggestAnalytics(emailForced: Boolean)
    fun sendEmailToMyselfSuggestionShownAnalytics()
    fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine: Boolean)
    fun mailToMyselfActionSend()

    fun emailToMyselfAddressBookClicked(withEmailLine: Boolean)
    fun imageClickedAnalytic()

    /**
     * index is an Int with no base fixed. The flow event takes a nullable flow string.
     */
    fun sendDomainClickedAnalytics(index: Int)
    fun sendDomainSuggestionFlowAnalytics(flow: String?)
    fun sendAnalyticTokenAbsentEvent(type: String)

    /**
     * The consent dialog events are keyed by screen. The error events take nullable error text,
     * and the network one adds a non-null errorType.
     */
    fun sendConsentDialogNotShown(screen: String)
    fun sendConsentDialogTryShow(screen: String)
    fun sendConsentDialogShown(screen: String)
    fun sendConsentDialogShownError(error: String?)
    fun sendConsentDialogNetworkError(error: String?, errorType: String)
    fun sendConsentDialogClosed(screen: String)
    fun sendConsentInitError()

    fun processError(value: String)
    fun settingsAbout()
    fun settingsBccAction(action: String?)
    fun settingsFiltersError(errorClassName: String)
    fun settingsFiltersView()
    fun settingsFoldersError(errorClassName: String)
    fun settingsFoldersView()
    fun settingsImapSentEvent(domain: String?, newValue: String?)
    fun settingsNameAvatarAction(action: String?)
    fun settingsNameAvatarError(errorDescription: String?, domain: String?)
    fun settingsNameAvatarView()
    fun settingsSignatureView()
    fun settingsFAQAction()
    fun settingsHelpAction()
    /**
     * userOptOutAction is overloaded: a no-argument form, and a two-argument form with nullable
     * domain and action. userOptOutAction() resolves to this one.
     */
    fun userOptOutAction()
    fun userOptOutView()
    fun userOptOutAction(domain: String?, action: String?)

    fun oneTimeCodeActionClick()

    fun smsLibverifyAction()

    fun signOutAction()

    fun signOutActionFromPopup()

    fun permissionsRequiredView()

    fun permissionsRequiredActionEnabled()

    fun phoneNumberView()
    fun phoneNumberAction(action: String?)
    fun phoneNumberError(errorName: String?)

    /**
     * Each search filter event carries only queryId, like onSearchFilterAll further down.
     */
    fun onSearchFilterSubject(queryId: String)
    fun onSearchFilterFrom(queryId: String)
    fun onSearchFilterTo(queryId: String)
    fun onSearchFilterMore(queryId: String)

    fun onClickDisableChildModePlate(reason: String)
    fun onShowDisableChildModePlate(reason: String)

    fun onShowGoToSpamDialog()
    fun onClickGoToSpamDialog()
    fun onCancelGoToSpamDialog()

    fun onClickBack(from: String)
    /**
     * The time is passed as a String, like the other startup timings in this interface.
     */
    fun setUpConfigurationRepositoryTime(time: String)
    fun localConfigurationLoadError()
    fun updateCredentialsAnalytics(domain: String)

    fun onShowAutologinSnack(accountsCount: Int, email: String)
    /**
     * Nineteen arguments, and viewerType is the only nullable one. The three emoji counts are
     * Ints, and dateData is the MailListDateInfo model. Many neighbouring parameters share the
     * String or Boolean type, so named arguments protect against shifted positions.
     */
    fun onMessageShowed(
        isLaunchFromPush: Boolean,
        isCurrentHeaderRead: Boolean,
        trustedUrlName: String,
        currentMailIdOrEmpty: String,
        currentAccount: String,
        mailFolderCategory: String,
        mailCategory: String,
        currentMessageCategory: String,
        isAMP: Boolean,
        folderId: Long,
        labels: String,
        dateData: MailListDateInfo,
        hasAttachments: Boolean,
        isPriorityLetter: Boolean,
        isReadedLetter: Boolean,
        viewerType: String?,
        emojisInSenderHidden: Int,
        emojisInSubjectHidden: Int,
        emojisInSnippetHidden: Int
    )
    fun messageViewScrollEvent()
    fun ampLoadingError()
    fun onClosedWithoutAction(metaThreadFolder: String)

    fun logShrinkDeclined()
    fun sendClickShortcut(appUniqueId: String, shortcutAnalyticType: String)
    fun sendAddAccountFail(from: String, installationSource: String, manufacturer: String, processCount: Int)
    /**
     * Unlike authDoneAction, email here cannot be null, and the existence flag is a real Boolean
     * next to an Int total.
     */
    fun sendAuthDoneAnalytics(
        domain: String,
        source: String,
        isExists: Boolean,
        total: Int,
        accountType: String,
        bindType: String,
        email: String,
        migrationFrom: String
    )

    fun mrsdkAuthOAuthWebview()
    fun mrsdkAuthSilentCode()

    fun sendPushPayActionClickedAnalytics(skin: String)
    fun sendPushWithPayActionAnalytics(skin: String)
    fun onEmptyAttachOpened(mailId: String?, attachName: String?, attachExtension: String?)
    fun onDeepFastReplyClicked(brandName: String)
    fun logSwitchToImap(currentTimeMillis: Long, isLogin: Boolean)
    fun onEditModeTutorialSlideShown()
    fun onEditModeTutorialListShown()
    fun confirmDeleteRequest()
    fun settingsAdsAction(newValue: String)
    fun logFailedSanitizeUrl(page: String)
    fun logArchivationFailed(errorCode: String)

    fun onAnimatedEmptyStateShown(folder: String, filter: String?)

    fun onClickParentChoiceBind()
    fun onClickParentChoiceBindAnother()
    fun onAntivirusSettingClicked()
    fun onAutologinAddAccountClick()
    fun onChangePasswordCancel()
    fun onChangePasswordSuccess(openedFrom: String?)
    fun onClickQuickAnswerItem(type: String, p: Int)
    /**
     * folderId is a nullable Long in the note-bubble click and shown events, so a letter without a
     * known folder can still be reported.
     */
    fun onCreateNoteFromMailBubbleClicked(letterId: String, folderId: Long?)
    fun onCreateNoteFromMailBubbleError(errorCode: Int)
    fun onCreateNoteFromMailBubbleShown(letterId: String, folderId: Long?)
    fun onFilterDeleted()
    fun onGeneratePasswordButtonClicked()
    fun onGeneratePasswordButtonShown()
    fun onGeneratePasswordFail()
    fun onInformationClicked()
    fun onInternalApiUrlHandled(url: String?)

    fun onAddDocumentsLoading()
    fun onAlarmPendingIntentCreation()
    fun onAuthFailedOnParentChoice(action: String)
    fun onBackgroundPermissionInternalApiUrlHandled()
    fun onBackgroundPermissionPromoActivityNotFoundError()
    fun onBackgroundPermissionPromoContinueClicked()
    fun onBackgroundPermissionPromoShown()
    fun onChildRegPromoActionClicked(variant: String)
    fun onChildRegPromoCancel(variant: String)
    fun onChildRegPromoShown(variant: String)
    fun onContactsSearchIconClicked(where: String)
    fun onContactsSearchIconShown(where: String)
    fun onDeleteAccountView()

    /**
     * The fast-reply events come in pairs, one plain and one InThread, and each pair has identical
     * parameters. stage and isDefault appear throughout. The shown events start with an Int count
     * of visible replies, and the send events add hasUsedSmartReply.
     */
    fun onFastReplyCleanInput(stage: Boolean, isDefault: Boolean)
    fun onFastReplyCleanInputInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyCloseEdit(stage: Boolean, isDefault: Boolean)
    fun onFastReplyCloseEditInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClicked(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedEdit(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedEditInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedSend(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedSendInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyOpenFullScreenEdit(stage: Boolean, isDefault: Boolean)
    fun onFastReplyOpenFullScreenEditInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyScrollDetected(stage: Boolean, isDefault: Boolean)
    fun onFastReplyScrollDetectedInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplySendClicked(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean)
    fun onFastReplySendClickedInThread(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean)
    fun onFastReplyShown(repliesVisible: Int, stage: Boolean, isDefault: Boolean)
    fun onFastReplyShownInThread(repliesVisible: Int, stage: Boolean, isDefault: Boolean)
    fun onFastReplyToggleToCarousel(stage: Boolean, isDefault: Boolean)
    fun onFastReplyToggleToCarouselInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyToggleToEdit(stage: Boolean, isDefault: Boolean)
    fun onFastReplyToggleToEditInThread(stage: Boolean, isDefault: Boolean)
    fun fullSummarizeShown()

    /**
     * Three flags describe the state in which the mail view could not render, and more than one
     * may be true at once.
     */
    fun onMailViewNotReadyForRendering(
        isNotAdded: Boolean,
        webViewNull: Boolean,
        contentNull: Boolean
    )

    fun onMailboxSettingsClicked()

    fun marusiaAuthError(reason: String)

    fun onMarusiaReadMailBubbleClicked(isTranslationNeeded: Boolean)

    fun onMarusiaReadMailBubbleShown(isTranslationNeeded: Boolean)

    fun onMetaThreadCollapsed(folderId: Long)

    fun onMetaThreadDisabled(folderId: Long)

    fun onMetaThreadEnabled(folderId: Long)
    fun onMetaThreadFolderSelected(folderId: Long)
    fun onMetaThreadFolderShown()
    fun onMetaThreadQaClosedWithoutAction()
    fun onMetaThreadQaDeleteAction(trashType: String)
    fun onMetaThreadQaMarkAction()
    fun onMetaThreadQaShowAction()
    /**
     * Both the setting name and its state are strings, so the set of states is whatever callers
     * pass.
     */
    fun onMetaThreadSettingStatus(
        name: String,
        state: String
    )

    fun onMetaThreadShowInFoldersListOnlyDisabled(folderId: Long)
    fun onMetaThreadShowInFoldersListOnlyEnabled(folderId: Long)
    fun onMetaThreadShown(folderId: Long)
    fun onMetaThreadToMyselfEnabledFromPromoPlate()
    fun onMetaThreadsPromoCloseIconClicked()

    fun onMetaThreadsPromoThanksClicked()

    fun onMiniappClicked()

    fun onNewMetaThreadsSettingsShown(metaThreadsCount: Int)

    fun onOrderPlateShown()

    fun onPendingIntentCrash(counter: Int)

    /**
     * paramsFromDeepLink is a non-null map, while campaign and email may be null.
     */
    fun onPortalPushButtonClicked(
        appId: String,
        buttonTitle: String,
        buttonPath: String,
        paramsFromDeepLink: Map<String, String>,
        campaign: String?,
        email: String?
    )

    fun onPortalUrlHandled(url: String)

    /**
     * The first three receipt events, starting here, begin with form. The rest share company,
     * messageId, status, account, placeOfShowing. The status-change event swaps status for
     * statusBefore and statusAfter.
     */
    fun onReceiptViewUpdatePaymentStatusClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onReceiptViewShowPaymentReceiptClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onReceiptViewShowReceiptClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onReceiptViewPayButtonClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onReceiptViewExpanded(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onReceiptViewPaymentStatusChanged(
        company: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    )

    fun onReceiptViewCollapsed(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onReceiptViewShown(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onReceiptViewFindOutMoreClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    /**
     * These fines events complete the family begun earlier, with the same six-String order:
     * company, fineSkin, messageId, status, account, placeOfShowing. The exception is the status
     * change, which places statusBefore and statusAfter after account.
     */
    fun onFinesViewPayButtonClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onFinesViewPaymentStatusChanged(
        company: String,
        fineSkin: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    )

    fun onFinesViewCheckFinesClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onFinesViewShowPaymentReceiptClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onFinesViewShown(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onRegisterWithVKC()

    fun onReplyMessageInCustomTabs(status: String)
    /**
     * The order here is hasStageSmartReply, beenViewed, isDefault, while
     * sentWithoutSmartReplyAction takes beenViewed, hasStageReply, isDefault. All three are
     * Booleans, so a swap compiles silently.
     */
    fun replyWithoutSmartReply(hasStageSmartReply: Boolean, beenViewed: Boolean, isDefault: Boolean)
    fun onRestorePasswordClosed(result: String)
    fun onRestorePasswordOpened(isLoginPresent: Boolean)

    fun onSearchFilterAll(queryId: String)
    fun onShareAppsClick()

    fun onShowFilter(active: String)
    fun onShowHiddenImagesButtonClicked()
    fun onShowHiddenImagesPlateClose()
    fun onShowHiddenImagesPlateShown()

    fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean)

    fun onShowOrderDetails(isOnlyShop: Boolean)

    fun onShowOrderItemDetails(hasDetails: Boolean)

    /**
     * countOnPage and page are both Ints and come first. The suggest event below starts with from
     * instead and puts count before q.
     */
    fun onShowResult(countOnPage: Int, page: Int, query: String)
    fun onShowSearchInput(from: String)

    fun onShowSuggest(from: String, count: Int, q: String)
    fun onTaxiPlateButtonShown(days: String, time: String)
    fun onTaxiPlateMapOpened(days: String, time: String)
    fun onTaxiPlateMarketOpened(days: String, time: String)
    fun onTaxiPlateTaxiRequested(days: String, time: String)
    fun onShowSnackbar(text: String?, from: String)
    fun onSubscriptionsPromoAgreeClicked()
    fun onSubscriptionsPromoCancel()
    fun onSubscriptionsPromoShown()
    fun onToMyselfMetaThreadFilterApplied(filter: String)
    /**
     * The to-myself bulk events pass count. Only archive, spam, no-spam, move and move-to-bin add
     * countBucket, and move-to-bin also adds trashType. The saving-preference event takes an
     * action instead.
     */
    fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String)
    fun onToMyselfMetaThreadFlagMails(count: Int)
    fun onToMyselfMetaThreadMarkMailsRead(count: Int)
    fun onToMyselfMetaThreadMarkMailsUnread(count: Int)
    fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String)
    fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String)
    fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String)
    fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, countBucket: String, trashType: String)
    fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String)
    fun onToMyselfMetaThreadUnflagMails(count: Int)

    fun unsubscribeDeletePromoAction()

    /**
     * Thirty-three arguments. areNotificationsEnabled, isAdvertisingEnabled, isMetathreadsEnabled
     * and isToMyselfMetaThreadEnabled are Strings despite their names. appStandbyBucketInfo is the
     * only nullable one, and the rest mix Booleans, maps, a list and InclusiveSettings. With so
     * many Booleans in a row, calls should name their arguments.
     */
    fun sendAppLaunchStat(orientation: String,
                          accountsCount: Int,
                          accountsDomain: String,
                          isThreadsEnabled: Boolean,
                          areNotificationsEnabled: String,
                          isAdvertisingEnabled: String,
                          isMetathreadsEnabled: String,
                          isToMyselfMetaThreadEnabled: String,
                          isReadPhoneStatePermissionGranted: Boolean,
                          isReadContactsPermissionGranted: Boolean,
                          isBackgroundPermissionGranted: Boolean,
                          isLocationPermissionGranted: Boolean,
                          design: String,
                          nightTheme: String,
                          isPortalWidgetInstalled: Boolean,
                          isContactsExportEnabled: Boolean,
                          isCallerIdentificationEnabled: Boolean,
                          isPortalEnabled: Boolean,
                          isPINEnabled: Boolean,
                          isAvatarEnabled: Boolean,
                          isSnippetEnabled: Boolean,
                          accountsFromAccountManager: Map<String, String>,
                          isBaseCalendarWidgetInstalled: Boolean,
                          isCurrentDayWidgetInstalled: Boolean,
                          inclusiveSettings: InclusiveSettings,
                          lastSessionEventsCount: Int,
                          appStandbyBucketInfo: Map<String, String>?,
                          isBeta: Boolean,
                          webViewVersion: Map<String, String>,
                          shortcutTypes : List<String>,
                          isFromVkApp: Boolean,
                          isNewInstall: Boolean,
                          isAppUpdate: Boolean
    )

    fun sendPrivacyPolicyPermissionState(state: String)

    /**
     * The clicker dialog action carries the domain, the chosen action and the dont-ask-again
     * state. A skip is reported per account type.
     */
    fun clickerWarningDialogAction(domain: String, action: String, dontAskAgainState: Boolean)
    fun clickerWarningDialogShown(domain: String)
    fun clickerSkippedForAccountType(accountType: String)

    /**
     * Takes the NavigatorPendingAction object itself, so the implementation decides which parts of
     * it to report.
     */
    fun logClickerEvent(result: NavigatorPendingAction)

    fun adRequestDuration(durationBucket: String)
    fun onAdRequestOnMailList(requestReason: String)

    /**
     * dateData is the MailListDateInfo model, passed after three strings.
     */
    fun onMailHeaderViewHolderClick(
        mailItemClickName: String,
        currentFolderStatisticName: String,
        evaluate: String,
        dateData: MailListDateInfo
    )

    /**
     * The mail search events are keyed by queryId, with an Int position for results.
     * onMailSearchNotInitialized takes two durations as strings.
     */
    fun onMailSearchIconShown(where: String)
    fun onMailSearchIconClicked(where: String)
    fun onMailSearchInitializationError()
    fun onMailSearchNotInitialized(requestDuration: String, initDuration: String)
    fun onMailSearchResultShown(queryId: String, position: Int)
    fun onMailSearchResultClicked(queryId: String, position: Int)
    fun onMailSearchEmptyResult(queryId: String)

    fun sendMessageSentAnalytics(params: Map<String, String>)
    fun sendMessageDraftSaved()

    fun onMailOriginalButtonClicked(letterId: String, account: String)
    fun onMailTranslateButtonClicked(letterId: String, account: String)
    fun onMailTranslateSectionStatus(status: String, letterId: String, account: String)
    fun onTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String)
    fun onTranslationSectionClose(closingWindowItem: String, letterId: String, account: String)
    fun onTranslationCloseDialogShown(letterId: String, account: String)
    fun onMailTranslateError(code: String)
    fun onMailTranslateSuccess(fromLang: String, toLang: String)

    /**
     * Both the Bundle and the NewMailParameters may be null. isOnSaveInstance tells the two
     * capture points apart.
     */
    fun newMailBundleAnalyze(args: Bundle?, isOnSaveInstance: Boolean, newMailParams: NewMailParameters?)

    /**
     * The two counts are the keys before cleanup and the keys deleted. The types do not force
     * keysDeleted to be at most keysBeforeCleanUp.
     */
    fun onMailFetchedPushesPreferencesCleanUp(keysBeforeCleanUp: Int, keysDeleted: Int)

    fun bottomAppBarSendSwipeAccountAnalytic(side: String)

    fun bottomAppBarLongClickAccount()

    fun bottomAppBarSendFoldersAnalyticInvoke(from: String)

    fun bottomAppBarSendAccountAnalyticInvoke(from: String)

    fun bottomAppBarSendFabClickedAnalytics()

    fun onXmailMigrationPromoShown(from: String)
    fun onXmailMigrationPromoCancel(from: String)
    fun onXmailMigrationPromoButtonClicked(buttonType: String, from: String)

    fun messageViewRead(duration: String?)
    fun messageViewEvent(hasHtmlThumbnail: Boolean)

    fun messageViewSquashButtonClicked(isExpanded: Boolean)

    /**
     * The smart-reply message-view events come in two forms. Some take stage and isDefault; the
     * Stage-suffixed ones take only isDefault.
     */
    fun messageViewMessageWithSmartReplyOpened(stage: Boolean, isDefault: Boolean)
    fun messageViewMessageWithSmartReplyOpenedStage(isDefault: Boolean)
    fun messageViewSmartReplyClicked(stage: Boolean, isDefault: Boolean)
    fun messageViewSmartReplyClickedStage(isDefault: Boolean)
    fun messageViewSmartReplyShownStageView(isDefault: Boolean)
    fun messageViewSmartReplyShownView(stage: Boolean, isDefault: Boolean)

    fun notificationFilterStateChanged(isMuted: Boolean)

    /**
     * The common-list bulk events share count, isMetaThread as a String, countBucket, dateData,
     * two Int priority counts and folderId. Move adds fromFolder and move-to-bin adds trashType,
     * both after countBucket. Mark-and-unselect drops countBucket and starts with action.
     */
    fun onCommonListMoveToBinSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        trashType: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun onCommonListArchiveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun onCommonListDeleteSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun onCommonListMarkSpamSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun onCommonListMoveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        fromFolder: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )


    fun onCommonListMarkNoSpamSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun onCommonListMarkMailsAndUnselect(
        action: String,
        count: Int,
        isMetaThread: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun onUnauthorized()

    fun accessErrorProfileNull()
    fun accountChanged()
    fun accountsPopupView(accountsCount: Int, hasUnread: Boolean)
    fun addContactDialogueAction(action: String?)
    /**
     * The install details arrive as six Strings plus InclusiveSettings, the same settings type
     * that sendAppLaunchStat takes.
     */
    fun appInstall(
        appVersion: String,
        platform: String,
        osVersion: String,
        language: String,
        deviceName: String,
        region: String,
        inclusivSettings: InclusiveSettings
    )

    /**
     * Bulk actions come in triplets. The MessageList form takes metaThreadFolder, evaluate,
     * dateData, the priority counts and folderId. The SearchResults and ThreadList forms keep only
     * the count and evaluate, plus fromFolder or trashType where the action needs it.
     */
    fun archiveSelectedMailsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun archiveSelectedMailsSearchResults(selectedItemsCount: Int, evaluate: String)
    fun archiveSelectedMailsThreadList(selectedItemsCount: Int, evaluate: String)
    fun attachScreenBackClick()
    fun attachScreenBurgerClick()
    fun attachStatusPlateClicked(screenType: String, status: String)
    fun attachStatusPlateShowed(screenType: String, status: String)
    fun browserScreenActionCopyLink()
    fun browserScreenActionOpenIn()
    fun browserScreenActionShare()
    fun chooseImageCompressionAction(scaleSize: String)
    fun choseSenderEmailActionChose(email: String?)
    fun choseSenderEmailActionList()
    fun clickSettingsItemAction(isHighlighted: Boolean, name: String?)
    fun contactAccessViewNotShown()
    fun contactAccessViewResolutionState(resolution: String?)
    fun contactInfoActionClicked(action: String, from: String)
    fun contactInfoSaveContact(from: String)
    fun contactInfoStartFilter(from: String)
    fun contactInfoView(from: String)
    fun contactInfoWriteLetter(from: String)
    fun contactNotificationAction(action: String?)
    fun contactNotificationAction(place: String?, needMute: Boolean)
    fun contactNotificationView()
    fun contactsCallsShown()
    fun contactsView()
    fun createEventFromEmailCheckboxError()
    fun createEventFromEmailCheckboxStateChange(state: Boolean)
    fun defaultAuthTypeSettingsAction(isCodeAuthEnabled: Boolean)
    fun defaultAuthTypeSettingsError(expectedCodeAuthValue: Boolean)
    fun defaultAuthTypeSettingsView()
    fun deleteAccountError(errorName: String)

    fun deleteSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun deleteSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)
    fun deleteSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)
    fun editMessageAction(action: String?)
    fun editMessageActionAddAttach(count: Int)
    /**
     * Three Int counts come first, then mail, bodyLength and signatureLength as nullable Strings,
     * and a smart-reply flag last.
     */
    fun editMessageActionSend(
        attachCount: Int,
        stickersCount: Int,
        moneyCount: Int,
        mail: String?,
        bodyLength: String?,
        signatureLength: String?,
        isFromSmartReply: Boolean
    )

    fun editMessageAttachAction(action: String?)
    fun editMessageAttachActionCamera()
    fun editMessageAttachView()
    fun editMessageError(errorMessage: String?)
    fun editMessageShareExtension()
    fun editMessageView()
    fun editMessageViewInfo(
        hasReplies: Boolean,
        isLaunchFromPush: Boolean,
        isLaunchFromPushSmartReplyChoice: Boolean,
        hasStageSmartReply: Boolean,
        isDefaultSmartReply: Boolean,
        sendMessageType: String
    )

    fun editUpdateFilter(markAsRead: Boolean, applyToInbox: Boolean)
    fun emojiTabSelected(tabType: String?)
    fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String)
    fun exitOrAddAccountDialogShown()
    fun experimentSimpleSignin(isExperiment: Boolean)
    fun feedbackActionSend()
    fun finesURLIdSigView()
    fun folderListActionAppClick(appName: String, position: Int, slot: Int)
    fun folderListActionAppView(position: Int)
    fun folderListNewAccountClick()
    fun folderPassRequiredError()
    fun folderSelectDialogAction(folder: String)
    fun getVkAuthRequest(status: String)
    fun inMailPromoAction(action: String?)
    fun inMailPromoMenuOpenAction(action: String?)
    fun inMailPromoView(res: String?)
    fun invalidJsonOmicronPromoPlate(promoName: String, promoType: String, exception: String)
    fun invalidUrlFromOmicronPromoPlate(promoName: String, promoType: String)

    /**
     * letterReminderAction is overloaded by argument count only. Four nullable Strings resolve
     * here and seven resolve to the next one. Because every parameter may be null,
     * letterReminderAction(null, null, null, null) still compiles and picks this version.
     */
    fun letterReminderAction(
        action: String?,
        place: String?,
        currentTime: String?,
        currentDayOfWeek: String?
    )

    fun letterReminderAction(
        action: String?,
        state: String?,
        place: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    )

    /**
     * letterReminderDialogAction also splits by count. Three Strings reach this version, whose
     * first parameter is item, and four reach the next one, which starts with currentTime. The
     * named argument item exists only here.
     */
    fun letterReminderDialogAction(item: String?, currentTime: String?, currentDayOfWeek: String?)

    fun letterReminderDialogAction(
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    )

    fun letterReminderView(
        state: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    )

    fun licenseAgreement(action: String)
    fun licenseAgreementAccept(contact: String, relId: String, name: String)
    fun licenseAgreementPrompt(action: String)
    fun licenseAgreementSettingsAction(action: String?)
    fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String)
    fun logAddRegistrationClick()
    fun logAuthCmdSucceed(status: String)
    fun logCodeExchangeResult(result: String)
    fun logDisablingEditMode(reason: String, folderIdForAnalytics: String)
    fun logEnablingEditMode(reason: String, folderIdForAnalytics: String)
    fun logFeesUrl(action: String)
    fun logFreeSpaceInfo(params: Map<String, String>)
    fun logGeoUrlOpened(type: String)
    fun logHeaderCookieAbsent()
    fun logImapMessagesLoaded(currentTimeMillis: Long, diff: Long, isOk: Boolean)
    fun logMailClick()
    fun logMessageContentUpdate(account: String, folderId: Long, messageId: String)
    fun logNewRegistrationClick()
    fun logNonRedirectStatus(status: Int)
    /**
     * attachSizeMb is a String while timesRequested and timeDownloaded are Ints, and folderId is a
     * Long.
     */
    fun logParticularError(
        isAllAttachesPrefetched: String,
        folderId: Long,
        attachExtension: String,
        attachSizeMb: String,
        timesRequested: Int,
        timeDownloaded: Int,
        errorMessage: String
    )

    fun logSendingErrorAnalytics(reason: String)
    fun logSentSuccessfullyAnalytics()
    fun logSettingsSendResponseState(isOk: Boolean)
    fun logStartSendingAnalytics(reason: String)
    fun logStorageInfo(params: Map<String, String>)
    fun logStorageInfoOther(params: Map<String, String>)
    fun loginActionImmediateCodeAuth()
    fun loginActionMissclick(step: String)
    fun loginActionOAuthLogin(type: String)
    /**
     * login may be null. The two flags, wasPasswordError and withEmail, come first.
     */
    fun loginActionRestorePassword(wasPasswordError: Boolean, withEmail: Boolean, step: String, login: String?)
    /**
     * Overloaded: (step, from, login) resolves here and (step, isLocked, from, login) resolves to
     * the next line. loginActionSignIn("s", null, null) picks this one, because no Boolean is
     * passed.
     */
    fun loginActionSignIn(step: String, from: String?, login: String?)
    fun loginActionSignIn(step: String, isLocked: Boolean, from: String?, login: String?)
    fun loginError(error: String, step: String)
    fun loginMyComAction(action: String)
    fun loginMyComErrorInvalidCode()
    fun loginMyComView()
    fun loginRequiredError()
    fun logoListClick(service: String)
    fun mailAppWidgetSetCounterError(counter: Int)

    fun markMailsAndUnselectMessageList(
        metaThreadFolder: String,
        nameForLogger: String,
        count: Int,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun markMailsAndUnselectSearchResults(nameForLogger: String, count: Int)
    fun markMailsAndUnselectThreadList(nameForLogger: String, count: Int)

    fun markNoSpamSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun markNoSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)
    fun markNoSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)

    fun markSpamSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun markSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)
    fun markSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)

    /**
     * messageAction is overloaded. Five arguments with a non-null account resolve here. Seven
     * arguments, with thread, a nullable messageId and a nullable account, resolve to the next
     * one.
     */
    fun messageAction(
        action: String,
        account: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun messageAction(
        action: String,
        thread: Boolean,
        messageId: String?,
        account: String?,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun messageAttachAction(action: String?)
    fun messageAttachView(mimeType: String?, type: String?)
    fun messageClickAction(action: String, messageId: String?, folderId: Long)
    fun messageInThreadAction(
        messageId: String,
        action: String,
        account: String,
        dateData: MailListDateInfo,
        folderId: Long
    )

    /**
     * time is a Long with no unit fixed, and account and messageId may be null.
     */
    fun messageLeave(
        account: String?,
        messageId: String?,
        time: Long,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun messageListAction(action: String?)
    fun messageListAvatarsState(state: String?)
    /**
     * Month and year arrive as separate Ints. The other grouping view events carry only the folder
     * id and name.
     */
    fun messageListGroupingMonthView(folderId: Long, folderName: String, month: Int, year: Int)
    fun messageListGroupingOlderWeekView(folderId: Long, folderName: String)
    fun messageListGroupingOthersView(folderId: Long, folderName: String)
    fun messageListGroupingState(state: String)
    fun messageListGroupingTodayView(folderId: Long, folderName: String)
    fun messageListGroupingWeekView(folderId: Long, folderName: String)
    fun messageListGroupingYesterdayView(folderId: Long, folderName: String)

    /**
     * The panel action 1, action 2, skip and view events share six arguments, with a nullable
     * name, id and location. The first and second action events below take three non-null values.
     */
    fun messageListPanelAction1(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    )

    fun messageListPanelAction2(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    )

    fun messageListPanelActionSkip(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    )

    fun messageListPanelFirstAction(panelName: String, location: String, isLeelooEnabled: Boolean)
    fun messageListPanelSecondAction(panelName: String, location: String, isLeelooEnabled: Boolean)

    fun messageListPanelView(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    )

    /**
     * isPriorityLetter may be null here but not in the move-to-bin variant below, which also adds
     * trashType.
     */
    fun messageListQuickAction(
        action: String?,
        isThreadsEnabled: Boolean,
        folder: String?,
        isMetaThreadFolder: String?,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean?
    )

    fun messageListQuickActionMoveToBin(
        isThreadsEnabled: Boolean,
        folder: String?,
        isMetaThreadFolder: String?,
        trashType: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean
    )

    fun messageListSelectFilter(filter: String?, dateData: MailListDateInfo)
    fun messageListSnippetsState(state: String?)
    fun messageListState(avatars: Boolean, snippets: Boolean)
    fun messageListUndoAction(action: String)
    fun messageListView(isFromPush: Boolean, folderName: String?)
    fun messageListViewWithThread(isFromPush: Boolean, isThreadEnabled: Boolean, folderName: String?)
    fun messageOptionMenuView()

    fun messagePageChange(
        pageChangeMethod: String,
        messageId: String,
        account: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    /**
     * The map itself may be null, so a call with no parameters at all is valid.
     */
    fun messageSendEnqueue(params: Map<String, String>?)
    fun messageUndoAction(action: String)

    /**
     * Two toolbar variants that add a nullable countBucket; the second also puts folderId before
     * it.
     */
    fun metaThreadToolbarActionWithCountBucket(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        countBucket: String?
    )

    fun metaThreadToolbarActionWithFolder(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        folderId: String?,
        countBucket: String?
    )

    fun mobileAdsInitializationResult(state: String, description: String)
    fun moneyTransferCompose(action: String, messageType: String)
    fun moneyTransferComposeParsing(success: String?, messageType: String?)
    fun moneyTransferWebFormAction(action: String?, messageType: String?)
    fun moneyTransferWebFormClosed(hasResult: Boolean, messageType: String?)
    /**
     * Unlike the declarations around it, this one has an empty body. Implementations need not
     * override it, and a call to an unoverridden version reports nothing.
     */
    fun moneyTransferWebFormOpen(type: String?) {}
    fun moreTabCallsShown()
    fun moreTabCleanMasterShown()
    fun moreTabMiniAppsCatalogShown(authorizedInVkConnect: Boolean)
    fun moreTabOnCallsClicked()
    fun moreTabOnCleanMasterClicked()
    fun moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect: Boolean)
    fun moreTabOnPaymentsClicked()
    fun moreTabPaymentsShown()

    fun moveSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        fromFolder: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun moveSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String, fromFolder: String)
    fun moveSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String, fromFolder: String)

    fun moveToBinSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        trashType: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    )

    fun moveToBinSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String, trashType: String)
    fun moveToBinSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String, trashType: String)
    fun moveToFolderCancelled()
    fun multiSelectTutorialAction(actionName: String)
    fun noMoreLibverifyRoutes()
    fun notificationPromoPlateShown()
    fun notificationsAction(action: String?)
    fun notificationsDoNotDisturbAction(state: String?)
    fun notificationsDoNotDisturbView()
    fun notificationsState(enable: Boolean)

    /**
     * The abandoned-cart events share five Strings: company, messageId, status, account,
     * placeOfShowing. The status change replaces status with statusBefore and statusAfter after
     * account.
     */
    fun onAbandonedCartBuyButtonClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onAbandonedCartCollapsed(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onAbandonedCartExpanded(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onAbandonedCartFindOutMoreClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onAbandonedCartPaymentStatusChanged(
        company: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    )

    fun onAbandonedCartShowOrderClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onAbandonedCartShowPaymentReceiptClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onAbandonedCartShown(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onAbandonedCartUpdateStatusClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    )

    fun onAccountDrawerAvatarClick(accountState: String)
    fun onAccountDrawerOpened()

    /**
     * Three Int counters followed by four Booleans that cover name errors and the suggested email.
     */
    fun onAccountRegistered(
        localErrorsCount: Int,
        serverErrorsCount: Int,
        nextButtonClicksCount: Int,
        hasNameErrors: Boolean,
        hasSecondNameErrors: Boolean,
        suggestedEmailClicked: Boolean,
        suggestedEmailUsed: Boolean
    )

    fun onAccountSelectViewByClickAddPhonePref()
    fun onAccountSelectViewByClickManageSubscriptionPref()
    fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String?)
    fun onAddressBookBirthdayClick(action: String)
    fun onAddressBookBirthdayError(code: Int)
    fun onAddressBookBirthdayView(count: Int)
    fun onCalendarAnswerInvite(type: String, answer: String)
    fun onCalendarCreateEventClick(type: String)
    fun onCalendarCreateNewEvent(from: String)
    fun onCalendarFailedCreateNewEvent(from: String)
    fun onCalendarICSPlateParseError(error: String)
    fun onCalendarJoinCallClick(type: String)
    fun onCalendarMoreEventsClick(type: String)
    fun onCalendarMoreInvitationsClick(type: String)
    fun onCalendarOpenEvent(type: String, index: Int, size: Int)
    fun onCalendarPushDismissed(eventUid: String, type: String, subtype: String)
    fun onCalendarRetryLoadDataClick(type: String)
    fun onCalendarSignInClick(type: String)
    fun onCalendarWidgetClick(type: String)
    fun onCalendarWidgetError(type: String, code: Int)
    /**
     * type is an Int here, while the other calendar widget events take it as a String. The two
     * Booleans say which widgets are installed.
     */
    fun onCalendarWidgetSetUpError(
        type: Int,
        isAgendaCalendarWidgetInstalled: Boolean,
        isCurrentDayWidgetInstalled: Boolean
    )

    fun onCalendarWidgetSettingsOpen(type: String)
    fun onCantShowCreateChildMail()

    /**
     * reallyHasCategory is the only Boolean. The clicked event puts clickValue ahead of the
     * categories.
     */
    fun onCategoryFeedbackPlateClicked(
        clickValue: String,
        category: String,
        categoryAntispam: String,
        reallyHasCategory: Boolean
    )

    fun onCategoryFeedbackPlateRequestError(code: String)
    fun onCategoryFeedbackPlateRequestSuccess()
    fun onCategoryFeedbackPlateShown(category: String, categoryAntispam: String, reallyHasCategory: Boolean)
    fun onClearBinActionFinished()
    fun onClearSpamPlateClick()
    fun onClickChildTooltipCreate()
    fun onClickFilter(from: String, to: String)
    fun onClickFilterMore(to: String, crossButton: Boolean)
    fun onClickMail(position: Int, page: Int)
    fun onClickSearchInput(from: String)
    fun onCloudClicked()
    fun onContactsAccessRequest(action: String)
    fun onCopyEmailToClipboard()
    fun onCurrentFilterChanged(filter: String, folderId: Long)
    fun onFoldersBecomeVisible(advertisingEnabled: Boolean, currentFolderName: String?, bannersCount: Int)
    fun onHideSwipeQuickActionViewWithTutorial()
    fun onKasperskyLogoClick(from: String)
    fun onKasperskyLogoShown(from: String)
    fun onKasperskyPromoDismissed(promoType: String)
    fun onKasperskyPromoEnabledClicked(promoType: String)
    fun onKasperskyPromoShown(promoType: String)
    fun onLudwigScreenSdkEvent(eventName: String, params: Map<String, String>?)
    fun onMailListFinesMapClicked()
    fun onMailListFinesMapOpeningError()
    /**
     * These pay and close events carry the same five Strings in different orders. Here it is
     * messageId, skin, merchant, status, account; in onMailsListCloseButtonClicked and
     * onMailsListPayButtonClicked, account comes first. All five are Strings, so a wrong order
     * compiles.
     */
    fun onMailListFinesPayButtonClicked(
        messageId: String,
        skin: String,
        merchant: String,
        status: String,
        account: String
    )

    fun onMailTranslateMenuOptionClicked()
    fun onMailViewAppendScriptsFinishedWithContentNull()
    fun onMailViewSettingContentNull()

    fun onMailsListCloseButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    )

    fun onMailsListPayButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    )

    fun onManageSubscriptionsClicked(screenName: String)
    fun onMarusiaInstallingCancelled(reason: String)
    fun onMenuOpenedStatistics(isMenuButtonHighlighted: Boolean)
    /**
     * Deprecated at warning level like the other deprecated members, but still abstract, so
     * implementations must still provide it.
     */
    @Deprecated("Deprecated")
    fun onMetaThreadsOptionShown()
    fun onMetaThreadsPromoSettingsOpened()
    fun onMetaThreadsPromoShown()
    fun onMetaThreadsPromoSwipedOut()

    fun onMobilesViewCollapsed(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    )

    fun onMobilesViewExpanded(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    )

    fun onNewAuthorizeComposeSdkEvent(eventName: String, params: Map<String, String>)
    fun onOpenMarusiaClicked(nextStage: String)
    fun onOpenPaymentsScannerClicked(nextStage: String)
    fun onParentModeratePlateAllowClicked()
    fun onParentModeratePlateBlockClicked()
    fun onParentModeratePlateShown()
    fun onParseCalendarWidgetTypeError()
    fun onPaymentsScannerInstallationCancelled(reason: String)
    fun onPhishingPlateClickAbout()
    fun onPhishingPlateClickDelete()
    fun onPhishingPlateClickNotSpam()
    fun onPhishingPlateClickSpam()
    fun onPhishingPlateShown()
    fun onPortalChooseAppsInSettingsShown()
    fun onPortalEnableButtonInSettingsClicked(activated: Boolean)
    fun onPortalEnableButtonInSettingsShown()
    fun onPortalModeActivated()
    fun onPortalModeLeft()
    fun onPortalModePromoDialogShown()
    fun onPortalOptionInAccountsMenuClicked(withPromoDialog: Boolean)

    /**
     * appId may be null only in the dismissed event. The showing-denied event has no path, and all
     * four events take a non-null paramsFromDeepLink map.
     */
    fun onPortalPushClicked(
        appId: String,
        path: String?,
        paramsFromDeepLink: Map<String, String>,
        campaign: String?,
        email: String?
    )

    fun onPortalPushDismissed(
        appId: String?,
        path: String?,
        paramsFromDeepLink: Map<String, String>,
        campaign: String?,
        email: String?
    )

    fun onPortalPushShowingDenied(
        appId: String,
        paramsFromDeepLink: Map<String, String>,
        campaign: String?,
        email: String?
    )

    fun onPortalPushShown(
        appId: String,
        path: String?,
        paramsFromDeepLink: Map<String, String>,
        campaign: String?,
        email: String?
    )

    fun onPullToNavigateToApp(app: String)
    fun onPushPermissionSkipView()
    fun onPushRegisteredAfterTokenCheck()
    fun onQuickActionsTutorialShown()
    fun onReadMessageInCustomTabs(status: String)
    fun onReadMessageInCustomTabsFromPush(status: String)
    fun onReattachError(errorReason: String)
    fun onReminderPushSkipped()
    fun onRemoveEmojiSettingsStateChanged(isEnabled: Boolean)

    /**
     * The FCM and HMS second-transport events take identical parameters, so only the method name
     * tells which transport delivered the push. latencyMs is a Long.
     */
    fun onSecondTransportFCMPushReceived(
        latencyMs: Long,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hostBackgroundPermission: Boolean
    )

    fun onSecondTransportHMSPushReceived(
        latencyMs: Long,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hostBackgroundPermission: Boolean
    )

    fun onSetChildBoxPasswordSuccess()
    fun onSetChildboxPasswordCancel()
    fun onSettingsClicked(isHighlighted: String?)
    fun onShowAttach(messageId: String, account: String?)
    fun onShowCachedData(code: Int)
    fun onShowChildTooltip()
    fun onShowErrorState(cacheShown: Boolean)
    fun onShowHistory(count: Int)
    /**
     * The order here is from, source, p, q; onClickHistoryItem uses a different order.
     */
    fun onShowHistoryItem(from: String, source: String, p: Int, q: String)
    fun onShowMail(position: Int, page: Int, query: String)
    fun onShowQuickAnswerItem(p: Int, type: String)
    fun onShowSwipeQuickActionViewWithTutorial()

    fun onStartMailSearch(
        queryId: String,
        searchText: String,
        querySource: String,
        category: String,
        isNewSearch: Boolean
    )

    fun onStartSearch(query: String, isNewSearch: Boolean, source: String)
    fun onSummarizeButtonShown()
    fun onSummarizeClosedByCross()
    fun onSummarizeRateClick(summarizeRate: String)
    fun onThemeSelected(theme: String)
    fun onUniversalLinkOpen(host: String)
    fun onUniversalLinkOpenError(url: String)
    fun onUnsubscribeSpamDialogClickSpam(mailsToSpamCount: Int, sendersToSpamCount: Int)

    /**
     * Four Int counts: mails and senders to unsubscribe, then mails and senders to spam.
     */
    fun onUnsubscribeSpamDialogClickUnsubscribe(
        mailsToUnsubCount: Int,
        sendersToUnsubCount: Int,
        mailsToSpamCount: Int,
        sendersToSpamCount: Int
    )

    fun onUnsubscribeSpamDialogClosed(mailsCount: Int, sendersCount: Int)
    fun onUnsubscribeSpamDialogShown()
    fun onUserSetPinCode()
    fun onVideocallsInMenuClicked()
    fun onVideocallsSurveyClosed()
    fun onVideocallsSurveyOpened()
    fun onVkClicked()
    fun onVkFixMakeLogoutIfRefreshTokenBreak()
    fun onVkcLoginFromDefaultReg()
    fun onVkpnsHostSdkEvent(eventName: String, params: Map<String, String>)
    fun onVkpnsNotCriticalErrorDetected(host: String, hostVersionCode: Int)
    fun onWebAuthNPromoButtonClicked()
    fun onWebAuthNPromoClosed()
    fun onWebAuthNPromoShown()
    fun onWidgetDeleted(type: String)
    fun operationConfirmDialogCancel(eventName: String?)
    fun operationConfirmDialogConfirm(eventName: String?)
    fun operationConfirmDialogShow(eventName: String?)
    fun operationConfirmDialogToggleCheckBox(eventName: String?)
    fun passAuthView(serviceType: String, step: String)
    fun permissionReqInstrAction(action: String?)
    /**
     * Three Ints: the unread count, the account position and the number of accounts.
     */
    fun portalWidgetAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int)
    fun portalWidgetMailToMyselfClicked()
    fun portalWidgetNetworkRequestError()
    fun portalWidgetNetworkRequestSuccess()
    fun portalWidgetNewEmailClicked()
    fun portalWidgetOpenCurrencies()
    fun portalWidgetOpenSearch()
    fun portalWidgetOpenWeather()
    fun portalWidgetRemoved()
    fun portalWidgetRetryButtonClicked()
    fun portalWidgetSignInClicked()
    fun portalWidgetUpdate(installedCount: Int, updatedCount: Int)
    /**
     * The package name may be null in every profile-share event, and only the ok event adds a
     * size.
     */
    fun profileShareErrorInternal(packageName: String?, message: String?)
    fun profileShareErrorInvalidCertificate(packageName: String?)
    fun profileShareErrorUnknownPackage(packageName: String?)
    fun profileShareNoProfiles(packageName: String?)
    fun profileShareOk(callerPackageName: String?, size: Int)

    /**
     * action, hasSmartReplies, pushType and category are nullable Strings here, while
     * sendPushAnalytics takes non-null ones.
     */
    fun pushAction(
        action: String?,
        hasSmartReplies: String?,
        hasStageSmartReplies: Boolean,
        pushType: String?,
        category: String?,
        isDefault: Boolean
    )

    fun qrWebLoginChooseAccountClosed(step: String)
    fun qrWebLoginChooseAccountSelected(step: String)
    fun qrWebLoginChooseAccountShown(step: String)
    fun qrWebLoginConfirmCancel(step: String)
    fun qrWebLoginConfirmClosed(step: String)
    fun qrWebLoginConfirmOk(step: String)
    fun qrWebLoginConfirmShown(step: String)
    fun qrWebLoginExpiredTokenError()
    fun qrWebLoginFeatureDisabled()
    fun qrWebLoginNoAccountsPopupLearnMoreClicked()
    fun qrWebLoginNoAccountsPopupShown()
    fun qrWebLoginRequestError(error: String)
    fun qrWebLoginSuccess(step: String)

    /**
     * The quick-action thread events share threadsEnabled, metaThreadFolder, dateData,
     * isPriorityLetter and folderId. The mark event adds nameForLogger and move-to-bin adds
     * trashType, both right after metaThreadFolder.
     */
    fun quickActionArchive(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun quickActionDeleteThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun quickActionMarkNoSpamThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun quickActionMarkSpamThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun quickActionMarkThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        nameForLogger: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun quickActionMoveThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun quickActionMoveToBinThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        trashType: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    )

    fun rateAppResult(result: String)
    fun rateAppView()
    fun regShareEmailChooserShown()
    fun regShareSmsChooserShown()
    fun registrationCaptchaViewTypeRecapthca(flow: String)
    fun registrationMycom()
    fun registrationResultError(regForm: String)
    fun registrationResultSuccess(regForm: String)
    /**
     * reportShrinkFail is overloaded: one String resolves here, and two resolve to the next line,
     * which adds classFailed.
     */
    fun reportShrinkFail(result: String)
    fun reportShrinkFail(result: String, classFailed: String)
    fun reportShrinkRescheduled()
    fun reportShrinkRestart()
    fun reportShrinkStart()
    fun reportShrinkSuccess()
    fun requestDeleteAccount()
    fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean)
    fun saveStateToFile(type: String, size: String)
    fun searchActionToggleAdvancedSearch()
    fun searchMailsFromContact(from: String)
    fun searchMailsFromContactWithAttachment(from: String)
    fun searchRecentAction()
    fun searchRecentView()

    /**
     * Has the same parameter list as searchUserStartSearchAction below, so only the method name
     * separates a result click from a search start.
     */
    fun searchResultListClickAction(
        tab: String?,
        unread: Boolean,
        attach: Boolean,
        date: String?,
        folder: Boolean,
        category: String?
    )

    /**
     * fromFolder defaults to an empty String, and that default is fixed here for all
     * implementations. searchResultsListQuickAction("a", true) passes it.
     */
    fun searchResultsListQuickAction(action: String?, isThreadsEnabled: Boolean, fromFolder: String = "")

    fun searchUserStartSearchAction(
        tab: String?,
        unread: Boolean,
        attach: Boolean,
        date: String?,
        folder: Boolean,
        category: String?
    )

    fun searchView()
    fun securityAction()
    fun securityError(error: String?)
    fun securityView()
    fun sendAccountSecuritySelectAccount(action: String?)
    fun sendAccountSecurityView(action: String?)
    /**
     * The app-update events pair a ruleName String with a Long counter, so every report carries
     * the same two values whichever step it records.
     */
    fun sendAnalyticAppUpdateDialogShown(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticAppUpdateSuccess()
    fun sendAnalyticBackgroundReinstallApp(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticClickReinstallApp(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnCancelAppUpdate(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnClickAppUpdateButton(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnClickByImage()
    fun sendAnalyticOnInstallationAppFailure(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnInstallationAppSuccess(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnNewVersionDownloaded(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnNotNowAppUpdate(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnShownScreen()
    fun sendAnalyticPushTokenEvent(status: String)
    /**
     * The restore events take isRestore and moreThanOne as Strings, matching authDoneAction. The
     * shown and scheduled events put an extra time string first.
     */
    fun sendAnalyticRestoreDeclined(restoreType: String, isRestore: String, moreThanOne: String)
    fun sendAnalyticRestoreShown(timePassed: String, restoreType: String, isRestore: String, moreThanOne: String)
    fun sendAnalyticStartAuthScreen()
    fun sendAnalyticStartRegScreen()
    fun sendAnalyticStartReinstallApp(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAppendingQueryParamsHandledAnalytics(name: String)
    fun sendBadStateExceptionAccountManager()
    fun sendCancelAnalytic(type: String, action: String, isFromSnackbar: Boolean)
    fun sendConnectionSamplings(samplings: Map<String, String>)
    fun sendDarkThemeAnalytic(action: String?)
    fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String)
    fun sendLogoutUserOnAccountManagerBadState()
    fun sendMessageListEventAnalytics(event: String)

    /**
     * Takes the same six parameters as the six-argument sendPushAnalytics overload, in the same
     * order.
     */
    fun sendNotificationSwipedInfo(
        hasSmartReplies: String,
        hasStageSmartReplies: Boolean,
        isDefaultSmartReplies: Boolean,
        pushType: String,
        category: String,
        isReminder: Boolean
    )

    fun sendOnDrawerExpanded(bannersCount: Int, counter: String)
    fun sendOnDrawerOpened(bannersCount: Int, counter: String)
    fun sendOnEmailToMyselfClickedAnalytics(isEmailVisible: Boolean, isAlwaysWithEmail: Boolean)
    fun sendOnEnteredInLoginActivity(time: String, timeSec: String)
    fun sendOnEnteredInReadActivity(time: String, timeSec: String)
    fun sendOnEnteredInSlideStackActivity(time: String, timeSec: String)
    fun sendParsePushMessageError(data: Map<String, String>, error: String)

    /**
     * Every payment plate field may be null.
     */
    fun sendPaymentPlateAnalytics(
        account: String?,
        skin: String?,
        merchant: String?,
        messageId: String?,
        status: String?
    )

    fun sendPermissionsInstructionFakeClick()
    fun sendPortalAppNotificationsState(appId: String, state: String, enabledTagIds: String)
    fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String)
    fun sendPrefetchSmartReplyAnalyticsResult(retryCounter: String, status: String)
    fun sendPromotePortalOnClickCalendarItem(withPromoDialog: Boolean)
    fun sendPromotePortalOnClickTodoItem(withPromoDialog: Boolean)
    fun sendRenderMessageTime(time: String)
    fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String)
    fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String)
    fun sendStartSending(type: String)
    fun sendStartedMissedWorker()
    /**
     * The statement plate events take daysInWork, messageId and title as Strings. The more-clicked
     * event adds action, and the parse error takes messageId and a cause code.
     */
    fun sendStatementStatusesPlateEllipsisClicked(daysInWork: String, messageId: String, title: String)
    fun sendStatementStatusesPlateHelpClicked(daysInWork: String, messageId: String, title: String)
    fun sendStatementStatusesPlateMoreClicked(daysInWork: String, messageId: String, title: String, action: String)
    fun sendStatementStatusesPlateOpen()
    fun sendStatementStatusesPlateOpenClicked(daysInWork: String, messageId: String, title: String)
    fun sendStatementStatusesPlateParseError(messageId: String, causeCode: String)
    fun sendStatementStatusesPlateShown(daysInWork: String, messageId: String, title: String)
    fun sendThemeEnabled(themeEnabled: Boolean)
    fun sendViewedMessagesCountAnalytic(event: String)
    fun settingsItemWasChosen(item: String)
    fun sharingProviderAction()
    fun showAddContactDialog()
    fun showAvatarSourceDialog()
    fun showImagesBtnPressed(preferenceState: String?)
    fun showImagesBtnVisible(preferenceState: String?)
    fun smileInsertEvent()
    fun socialLinksView(type: String?)
    /**
     * Two more restated Google members. Like the others, every implementation of this interface
     * must supply them.
     */
    override fun startGoogleResolution()
    override fun startGoogleSignInActivity()
    fun stickerInsertEvent(from: String?, packName: String?)
    fun storageAccessNotShown()
    fun storageAccessViewResolutionState(resolution: String?)
    fun summarizeError()
    fun summarizeNetworkError()
    fun threadEditLogAction(action: String, place: String)
    fun threadMessagesView(isLaunchFromPush: Boolean)
    fun threadsCheckboxState(state: Boolean)
    fun toggleMailDarkMode(enableMailDarkTheme: Boolean, userDarkThemeSetting: String?)
    fun trackInstalledAppsAnalytic(params: Map<String, String>)
    fun unsubscribeDeletePromoResult(code: String)
    fun viewIsNull(view: String)
    fun webViewCreatingError()
    fun webViewCreatingErrorToastShowed()
    fun webViewInflateError()
    fun webViewMessageRenderStarted()
    fun webViewUpdateDialogCancelled()
    fun webViewUpdateDialogNegativeButtonClicked()
    fun webViewUpdateDialogNeutralButtonClicked()
    fun webViewUpdateDialogPositiveButtonClicked()
    fun webViewUpdateDialogShowed()
    fun webviewInterfaceError(params: Map<String, String>)
    fun webviewInterfaceLog(params: Map<String, String>)
    fun welcomeView()

    /**
     * reactionType and senderAccount may be null, and isSendingError records whether sending
     * failed.
     */
    fun onReactionSent(folderId: Long, reactionType: String?, messageId: String, isSendingError: Boolean, senderAccount: String?)
    fun onReplyMessageClicked(folderId: Long, messageId: String?)
    fun onNoDkimRecord(senderDomain: String, messageId: String, currentAccountEmail: String, folderId: Long, privateDomains: String)
    /**
     * AccountProvider has no import here, so Kotlin resolves it from this package or from the
     * default imports.
     */
    fun onMessageSenderDefiner(accountProvider: AccountProvider, senderHostDefined: Boolean)
    fun onDisabledStickerButtonClicked()
    fun onLongTapOnPaper()
    fun onOpenSelector(point: Int)
    fun onLoadVideoInOpenSelector(videoType: String)
    fun onUpdateTabBarButton(buttonId: String, success: Int)
    fun onCachedDataSwitchAnalytics(from_key: String)
    fun onPromoScreenShown()
    fun onPromoScreenLoginSkipped()
    fun onPromoScreenAuthorized()
    fun onChooseExternal()
    fun onChooseODKL()
    fun onCloseManageAccounts(extendedPromo: Boolean)
    fun onODKLNoAppDialogShown()
    fun onPerformAutoSupply()
    fun onAutoSupplyStatus(status: String)
    fun onOpenMapFromTaxiPushRedesign(days: String, time: String)
    fun onCompactModeSettingsStateChanged(state: Boolean)
    fun onChildModeTransitionToSettings()
    fun onDeactivateChildModeSubmit()
    /**
     * Overloads onClickEsiaButton(screen), declared earlier; a call with no argument resolves
     * here.
     */
    fun onClickEsiaButton()
    fun onIconThemeSuggestionDialogShown()
    fun onIconThemeSuggestionDialogAccepted()
    fun onIconThemeSuggestionDialogCancelled()
    fun onClosedChildTooltip()
    fun onFocusSearchString(from: String?)
    fun onChangeEmailPreferences(selectedButton: String)
    fun onCloseForceVKIDScreen()
    fun onClickOnAccessPolicyDeleteButton()
    fun onDeleteAccessPolicy()
    /**
     * timeout is an Int, and userAction may be null.
     */
    fun onLoginActionShowInfo(uid: String, email: String, reason: String, timeout: Int, action: String, userAction: String?)
    /**
     * Eight arguments. errorCode, email, error, reason and userAction may be null, uid and status
     * may not, and hResult is an Int.
     */
    fun onLoginActionShowError(errorCode: String?, uid: String, email: String?, error: String?, status: String, reason: String?, userAction: String?, hResult: Int)
    fun onLoginActionHideError()
    fun onLoginActionClosePermanently(uid: String, email: String, reason: String?, userAction: String?)
    fun onLoginActionClose(uid: String, email: String, reason: String?, userAction: String?)
    /**
     * All six arguments are nullable Strings, so any part of the cold-start context may be
     * missing.
     */
    fun onCold(firstActivityName: String?, firstActivityScreen: String?, firstActivityIntent: String?, callerPackage: String?, opt_firebase_campaign: String?, opt_appsflyer_id: String?)
    fun onDebtGroupDetected(groupId: String?)
    /**
     * All three arguments may be null, including countOnDevice, an Int.
     */
    fun onDebtGroupSenderSet(countOnDevice: Int?, certainGroupId: String?, sourceUrl: String?)
    fun onClickedJumpPane(relatedEmailsCount: Int)
    fun onBtnUnavailableOnHold()
    fun onBtnAvailableOnHold()
    fun onClickedJugglerPromoButton(screenType: String)
    fun onClickedJugglerInstallButton(installFrom: String)
    fun onAddedJugglerPermission()
    fun onAddedFreezPermission(flow: String)
    fun onClickedJugglerPermissionHere()
    fun onActionMoveToFolder()
    fun onOpenOldThemeSelector()
    fun onDeleteMessageFromConversation(folderName: String, countParam: Int)
    fun onDeleteItemsFromThebestsender(countParam: Int, sender: String)
    fun onPushMultiAccount()
    fun onNewTemplateModalShown()
    /**
     * email, logout and from may be null; the password-encryption flag may not.
     */
    fun onLogoutFromNotLastProfile(email: String?, logout: String?, from: String?, hasPasswordEncryption: Boolean)
    fun onClickTokenExpDialogAuth()
    fun onClickNotLastProfileLogoutButton()
    fun onNewSessionStarted()
    fun onDeleteExtendedPolicy(button: String, hasBlockImagePolicy: Boolean)
    fun onCreateNewLabelButtonClicked(folderId: String, folderName: String?)
    fun onMoveToFolderFromRetroPlate(mailsCount: Int, folder: String)
    fun onClearStorageAutoclean(run: Boolean)
    fun onEnableNotificationsSkip()
    fun onEnableNotificationsSettings()
    fun onEnableNotificationsEnable()
    fun onCreateNewMailInCustomTabs(accountName: String)
}
