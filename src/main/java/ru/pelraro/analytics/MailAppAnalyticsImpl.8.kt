package ru.pelraro.analytics

/**
 * Forwards app analytics events to the analytics helpers.
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics,
) : MailAppAnalytics {
    /**
     * Each override forwards to exactly one helper. Some go to analyticsKt and others to
     * analytics, and this class adds no logic of its own. Moving an event to the other helper
     * changes which implementation reports it, so keep each pairing unless that change is
     * intended.
     */
    override fun onNewAuthorizeComposeSdkEvent(
        eventName: String,
        params: Map<String, String>,
    ) {
        analyticsKt.onNewAuthorizeComposeSdkEvent(eventName, params)
    }

    override fun onNewEmailClipboardSuggestApplied(
        suggestType: String,
        isLink: Boolean,
    ) {
        analytics.onNewEmailClipboardSuggestApplied(suggestType, isLink)
    }

    override fun onNewEmailClipboardSuggestDismissed(
        suggestType: String,
        isLink: Boolean,
        automatically: Boolean,
    ) {
        analytics.onNewEmailClipboardSuggestDismissed(suggestType, isLink, automatically)
    }

    override fun onNewEmailClipboardSuggestShown(
        suggestType: String,
        isLink: Boolean,
    ) {
        analytics.onNewEmailClipboardSuggestShown(suggestType, isLink)
    }

    override fun onNewFolderAdded(screenName: String) { analyticsKt.onNewFolderAdded(screenName) }

    /**
     * The override is spelled onNewFolderCLicked while the helper method is onNewFolderClicked.
     * Search for both spellings when renaming either one.
     */
    override fun onNewFolderCLicked(screenName: String) {
        analyticsKt.onNewFolderClicked(screenName)
    }

    override fun onNewMetaThreadsSettingsShown(metaThreadsCount: Int) {
        analytics.onNewMetaThreadsSettingsShown(metaThreadsCount)
    }

    override fun onNewVKPNSPushToken() {
        analyticsKt.onNewVKPNSPushToken()
    }

    override fun onNpcPromoSheetClickChangePass(type: String) {
        analyticsKt.onNpcPromoSheetClickChangePass(type)
    }

    override fun onNpcPromoSheetClosed(type: String) {
        analyticsKt.onNpcPromoSheetClosed(type)
    }

    override fun onNpcPromoSheetShown(type: String) { analyticsKt.onNpcPromoSheetShown(type) }

    override fun onNullWidgetClickIntent() { analytics.onNullWidgetClickIntent() }

    override fun onNullWidgetIntentTemplate() {
        analytics.onNullWidgetIntentTemplate()
    }

    override fun onOauthRequestEmailEmptyError() {
        analyticsKt.onOauthRequestEmailEmptyError()
    }

    override fun onOfficialMailClickArchive(
        isReadMailScreen: Boolean,
        messageId: String,
    ) {
        analyticsKt.onOfficialMailClickArchive(isReadMailScreen, messageId)
    }

    override fun onOfficialMailClickDelete(
        isReadMailScreen: Boolean,
        messageId: String,
    ) {
        // The helper method is spelled onOfficialMaiClickDelete, which differs from this
        // override's name. Look it up by that exact spelling.
        analyticsKt.onOfficialMaiClickDelete(isReadMailScreen, messageId)
    }

    override fun onOfficialMailClickMarkPinned(
        isReadMailScreen: Boolean,
        messageId: String,
        isPinned: Boolean,
    ) {
        // A Click-named override routes to the helper's List-named method. isPinned is passed
        // through unchanged.
        analyticsKt.onOfficialMailListMarkPinned(isReadMailScreen, messageId, isPinned)
    }

    override fun onOfficialMailClickMarkRead(
        isReadMailScreen: Boolean,
        messageId: String,
        isUnread: Boolean,
    ) {
        // isUnread is forwarded as given, not inverted. The target is the List-named method, as
        // with the pinned event above.
        analyticsKt.onOfficialMailListMarkRead(isReadMailScreen, messageId, isUnread)
    }

    override fun onOfficialMailClickSpam(
        isReadMailScreen: Boolean,
        messageId: String,
    ) {
        // The helper method is spelled onOfficialMaiClickSpam, which differs from this override's
        // name.
        analyticsKt.onOfficialMaiClickSpam(isReadMailScreen, messageId)
    }

    override fun onOfficialMailMoveToFolder(
        isReadMailScreen: Boolean,
        messageId: String,
        folderId: Long,
    ) {
        // folderId stays a Long all the way through, with no conversion here.
        analyticsKt.onOfficialMailMoveToFolder(isReadMailScreen, messageId, folderId)
    }

    override fun onOfficialMailOpen(
        isOfficial: Boolean,
        messageId: String,
    ) {
        analyticsKt.onOfficialMailOpen(isOfficial, messageId)
    }

    override fun onOfficialMailShown(
        isOfficial: Boolean,
        messageId: String,
    ) {
        analyticsKt.onOfficialMailShown(isOfficial, messageId)
    }

    override fun onOmicronPromoDialogButtonClick(
        promoName: String,
        promoType: String,
        buttonType: String,
        additionalParams: String,
    ) {
        // The helper uses a send prefix rather than on. All four arguments are Strings, so a
        // swapped order would still compile. Keep them in the order promoName, promoType,
        // buttonType, additionalParams.
        analyticsKt.sendOmicronPromoDialogButtonClick(
            promoName,
            promoType,
            buttonType,
            additionalParams,
        )
    }

    override fun onOmicronPromoDialogShown(
        promoName: String,
        promoType: String,
    ) {
        // The helper uses the send-prefixed name, as with the button click event above.
        analyticsKt.sendOmicronPromoDialogShown(promoName, promoType)
    }

    override fun onOpenMarusiaClicked(nextStage: String) {
        analytics.onOpenMarusiaClicked(nextStage)
    }

    override fun onOpenPaymentsScannerClicked(nextStage: String) {
        analytics.onOpenPaymentsScannerClicked(nextStage)
    }

    override fun onOrderPlateShown() { analytics.onOrderPlateShown() }

    override fun onParentModeratePlateAllowClicked() { analyticsKt.onParentModeratePlateAllowClicked() }

    override fun onParentModeratePlateBlockClicked() { analyticsKt.onParentModeratePlateBlockClicked() }

    override fun onParentModeratePlateShown() { analyticsKt.onParentModeratePlateShown() }

    override fun onParseCalendarWidgetTypeError() { analyticsKt.onParseCalendarWidgetTypeError() }

    override fun onPaymentsScannerInstallationCancelled(reason: String) {
        analytics.onPaymentsScannerInstallationCancelled(reason)
    }

    override fun onPendingIntentCrash(counter: Int) { analyticsKt.onPendingIntentCrash(counter) }

    override fun onPersonalDataClicked() { analyticsKt.onPersonalDataClicked() }

    override fun onPhishingPlateClickAbout() { analyticsKt.onPhishingPlateClickAbout() }

    override fun onPhishingPlateClickDelete() { analyticsKt.onPhishingPlateClickDelete() }

    override fun onPhishingPlateClickNotSpam() { analyticsKt.onPhishingPlateClickNotSpam() }

    override fun onPhishingPlateClickSpam() { analyticsKt.onPhishingPlateClickSpam() }

    override fun onPhishingPlateShown() { analyticsKt.onPhishingPlateShown() }

    override fun onPhonePermissionRequest(action: String) {
        analytics.onPhonePermissionRequest(action)
    }

    override fun onPhonePermissionResult(action: String) {
        analytics.onPhonePermissionResult(action)
    }

    override fun onPopularContactsShowed(
        expectedAmount: Int,
        actualAmount: Int,
    ) {
        // Both counts are Ints, so swapping expectedAmount and actualAmount would compile
        // unnoticed.
        analytics.onPopularContactsShowed(expectedAmount, actualAmount)
    }

    override fun onPopupFeatureIsComingDismissed() {
        analyticsKt.onPopupFeatureIsComingDismissed()
    }

    override fun onPopupFeatureIsComingShown() { analyticsKt.onPopupFeatureIsComingShown() }

    override fun onPortalChooseAppsInSettingsShown() {
        analytics.onPortalChooseAppsInSettingsShown()
    }

    override fun onPortalEnableButtonInSettingsClicked(activated: Boolean) {
        analytics.onPortalEnableButtonInSettingsClicked(activated)
    }

    override fun onPortalEnableButtonInSettingsShown() {
        analytics.onPortalEnableButtonInSettingsShown()
    }

    override fun onPortalModeActivated() { analytics.onPortalModeActivated() }

    override fun onPortalModeLeft() { analytics.onPortalModeLeft() }

    override fun onPortalModePromoDialogShown() { analytics.onPortalModePromoDialogShown() }

    override fun onPortalNotificationPreferenceClicked(appId: String) {
        analytics.onPortalNotificationPreferenceClicked(appId)
    }

    override fun onPortalNotificationPreferenceDisabled(appId: String) {
        analytics.onPortalNotificationPreferenceDisabled(appId)
    }

    override fun onPortalNotificationPreferenceEnabled(appId: String) {
        analytics.onPortalNotificationPreferenceEnabled(appId)
    }

    override fun onPortalNotificationPreferenceShown(
        appId: String,
        isActive: Boolean,
    ) {
        analytics.onPortalNotificationPreferenceShown(appId, isActive)
    }

    override fun onPortalOptionInAccountsMenuClicked(withPromoDialog: Boolean) {
        analytics.onPortalOptionInAccountsMenuClicked(withPromoDialog)
    }

    override fun onPortalPushButtonClicked(
        appId: String,
        buttonTitle: String,
        buttonPath: String,
        params: Map<String, String>,
        campaign: String?,
        email: String?,
    ) {
        // campaign and email may be null and are passed through without defaults. Only the helper
        // decides how a missing value is reported.
        analytics.onPortalPushButtonClicked(
            appId,
            buttonTitle,
            buttonPath,
            params,
            campaign,
            email,
        )
    }

    override fun onPortalPushClicked(
        appId: String,
        path: String?,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?,
    ) {
        analytics.onPortalPushClicked(appId, path, params, pushCampaign, email)
    }

    override fun onPortalPushDismissed(
        appId: String?,
        path: String?,
        params: Map<String, String>,
        campaign: String?,
        email: String?,
    ) {
        // Among the portal push events, only this one accepts a nullable appId. A null here
        // reaches the helper unchanged.
        analytics.onPortalPushDismissed(appId, path, params, campaign, email)
    }

    override fun onPortalPushShowingDenied(
        appId: String,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?,
    ) {
        // Unlike the shown, clicked and dismissed events, this one carries no path.
        analytics.onPortalPushShowingDenied(appId, params, pushCampaign, email)
    }

    override fun onPortalPushShown(
        appId: String,
        path: String?,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?,
    ) {
        analytics.onPortalPushShown(appId, path, params, pushCampaign, email)
    }

    override fun onPortalUrlHandled(url: String) {
        analytics.onPortalUrlHandled(url)
    }

    override fun onPostExecuteMailListRequest() {
        analytics.onPostExecuteMailListRequest()
    }

    override fun onPromoteDialogCancelled(featureName: String) {
        analytics.onPromoteDialogCancelled(featureName)
    }

    override fun onPromoteDialogClickOnTarget(featureName: String) {
        analytics.onPromoteDialogClickOnTarget(featureName)
    }

    override fun onPromoteDialogClickOutsideCircle(featureName: String) {
        analytics.onPromoteDialogClickOutsideCircle(featureName)
    }

    override fun onPromoteDialogGone(featureName: String) {
        analytics.onPromoteDialogGone(featureName)
    }

    override fun onPromoteDialogShown(featureName: String) {
        analytics.onPromoteDialogShown(featureName)
    }

    override fun onPullToNavigateToApp(app: String) { analytics.onPullToNavigateToApp(app) }

    override fun onPushMessageReceived(
        transport: String,
        pushEventId: String,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hasBackgroundWorkPermission: Boolean?,
    ) {
        // hasBackgroundWorkPermission can be null. It is forwarded as is, so the helper receives
        // the unknown state rather than false.
        analyticsKt.onPushMessageReceived(
            transport,
            pushEventId,
            pushId,
            host,
            hostVersionCode,
            hasBackgroundWorkPermission,
        )
    }

    override fun onPushPermissionDenied(fromButton: String) {
        // Push permission events map to send-prefixed helper methods.
        analyticsKt.sendPushPermissionDenied(fromButton)
    }

    override fun onPushPermissionGranted() { analyticsKt.sendPushPermissionGranted() }

    /**
     * The helper name reverses the word order: sendPushPermissionViewSkip.
     */
    override fun onPushPermissionSkipView() { analyticsKt.sendPushPermissionViewSkip() }

    override fun onPushRegisteredAfterTokenCheck() {
        analytics.onPushRegisteredAfterTokenCheck()
    }

    override fun onPushRegisteredCheckComplete(result: String) {
        analytics.onPushRegisteredCheckComplete(result)
    }

    override fun onQuickActionClick(action: String) {
        analyticsKt.onQuickActionClick(action)
    }

    override fun onQuickActionOptionSelected(option: String) {
        analytics.onQuickActionOptionSelected(option)
    }

    override fun onQuickActionOptionsDialogClosed() {
        analytics.onQuickActionOptionsDialogClosed()
    }

    override fun onQuickActionOptionsDialogOpened() {
        analytics.onQuickActionOptionsDialogOpened()
    }

    override fun onQuickActionShow() { analyticsKt.onQuickActionShow() }

    override fun onQuickActionsTutorialShown() {
        analytics.onQuickActionsTutorialShown()
    }

    override fun onReadMessageInCustomTabs(status: String) {
        analyticsKt.onReadMessageInCustomTabs(status)
    }

    override fun onReadMessageInCustomTabsFromPush(status: String) {
        analyticsKt.onReadMessageInCustomTabsFromPush(status)
    }

    override fun onReattachError(errorReason: String) {
        analytics.onReattachError(errorReason)
    }

    override fun onReceiptViewCollapsed(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        // All five arguments are Strings in the same order as the parameters. The compiler cannot
        // catch a swap, so keep this order matched to the helper's signature.
        analytics.onReceiptViewCollapsed(
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

    override fun onReceiptViewExpanded(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        // The arguments use the same order as the collapsed event: company, messageId, status,
        // account, placeOfShowing.
        analytics.onReceiptViewExpanded(
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

    override fun onReceiptViewFindOutMoreClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        // The arguments use the same String order as the other receipt events that take a single
        // status.
        analytics.onReceiptViewFindOutMoreClicked(
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

    override fun onReceiptViewPayButtonClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        // The arguments use the same String order as the other receipt events that take a single
        // status.
        analytics.onReceiptViewPayButtonClicked(
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

    override fun onReceiptViewPaymentStatusChanged(
        company: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String,
    ) {
        // The order here differs from the other receipt events: account comes before statusBefore
        // and statusAfter. Since every argument is a String, a misordered call would still
        // compile.
        analytics.onReceiptViewPaymentStatusChanged(
            company,
            messageId,
            account,
            statusBefore,
            statusAfter,
            placeOfShowing,
        )
    }

    override fun onReceiptViewShowPaymentReceiptClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String,
    ) {
        // form comes first here, ahead of company. The remaining arguments follow the usual
        // receipt order.
        analytics.onReceiptViewShowPaymentReceiptClicked(
            form,
            company,
            messageId,
            status,
            account,
            placeOfShowing,
        )
    }

}
