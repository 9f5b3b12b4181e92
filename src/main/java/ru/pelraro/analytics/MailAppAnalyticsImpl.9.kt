package ru.pelraro.analytics

// Forwards app analytics events to the wrapped analytics objects.
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Each override forwards to exactly one of the two wrapped objects, either `analyticsKt` or
     * `analytics`, and never to both. The arguments pass through unchanged, except in
     * onStartMailSearch. position and page are both Int, so their order is not checked by the
     * compiler.
     */
    override fun onShowMail(position: Int, page: Int, query: String) {
        analyticsKt.onShowMail(position, page, query)
    }

    override fun onShowSearchInput(from: String) {
        analyticsKt.onShowSearchInput(from)
    }

    override fun onStartSearch(query: String, isNewSearch: Boolean, source: String) {
        analyticsKt.onStartSearch(query, isNewSearch, source)
    }

    /**
     * countOnPage and page are both Int. Swapping them at a call site compiles and reports the
     * wrong values.
     */
    override fun onShowResult(countOnPage: Int, page: Int, query: String) {
        analyticsKt.onShowResult(countOnPage, page, query)
    }

    override fun onShowSuggest(from: String, count: Int, q: String) {
        analyticsKt.onShowSuggest(from, count, q)
    }

    override fun onShowHistory(count: Int) {
        analyticsKt.onShowHistory(count)
    }

    override fun onShowHistoryItem(
            from: String,
            source: String,
            p: Int,
            q: String
    ) {
        analyticsKt.onShowHistoryItem(from, source, p, q)
    }

    override fun onShowFilter(active: String) {
        analyticsKt.onShowFilter(active)
    }

    override fun onShowAutologinSnack(accountsCount: Int, email: String) {
        analyticsKt.onShowAutologinSnack(accountsCount, email)
    }

    override fun onSubscriptionsPromoShown() {
        analyticsKt.onSubscriptionsPromoShown()
    }

    override fun onSubscriptionsPromoAgreeClicked() {
        analyticsKt.onSubscriptionsPromoAgreeClicked()
    }

    override fun onSubscriptionsPromoCancel() {
        analyticsKt.onSubscriptionsPromoCancel()
    }

    /**
     * account may be null and is forwarded without a fallback.
     */
    override fun onShowAttach(messageId: String, account: String?) {
        analyticsKt.onShowAttach(messageId, account)
    }

    override fun onRestorePasswordOpened(isLoginPresent: Boolean) {
        analyticsKt.onRestorePasswordOpened(isLoginPresent)
    }

    override fun onRestorePasswordClosed(result: String) {
        analyticsKt.onRestorePasswordClosed(result)
    }

    override fun onMessageSenderDefiner(accountProvider: AccountProvider, senderHostDefined: Boolean) {
        analyticsKt.onMessageSenderDefiner(accountProvider, senderHostDefined)
    }

    override fun onSetUpNetworkAnalyticsIntentCreation() {
        analyticsKt.onSetUpNetworkAnalyticsIntentCreation()
    }

    /**
     * The swipe events go to `analytics` under send* names, so the override name and the target
     * name differ. Renaming one does not rename the other.
     */
    override fun onRightSwipeStart() {
        analytics.sendRightQuickActionStart()
    }

    override fun onRightSwipeAction(action: String) {
        analytics.sendRightQuickAction(action)
    }

    override fun onShowSwipeQuickActionViewWithTutorial() {
        analytics.onShowSwipeQuickActionViewWithTutorial()
    }

    override fun onDisabledStickerButtonClicked() {
        analyticsKt.onDisabledStickerButtonClicked();
    }

    override fun onLongTapOnPaper() {
        analyticsKt.onLongTapOnPaper();
    }

    override fun onOpenSelector(point: Int) {
        analyticsKt.onOpenSelector(point);
    }

    override fun onLoadVideoInOpenSelector(videoType: String) {
        analyticsKt.onLoadVideoInOpenSelector(videoType);
    }

    /**
     * success is an Int rather than a Boolean and is forwarded without conversion.
     */
    override fun onUpdateTabBarButton(buttonId: String, success: Int) {
        analyticsKt.onUpdateTabBarButton(buttonId, success)
    }

    override fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean) {
        analyticsKt.onShowOneTapSignin(from, oneTapEnabled)
    }

    override fun onStartEmailAuthBySocial(bindType: String) {
        analyticsKt.onStartEmailAuthBySocial(bindType)
    }

    override fun onStartVkBindInSettings() {
        analyticsKt.onStartVkBindInSettings()
    }

    /**
     * The target is `sendVkIdBindSuccess`, not a same-named method. email and from keep their
     * order.
     */
    override fun onSuccessVkBind(email: String, from: String) {
        analyticsKt.sendVkIdBindSuccess(email, from)
    }

    override fun onSuccessVkBindInSettings() {
        analyticsKt.onSuccessVkBindInSettings()
    }

    override fun onTimeOutFailVkBindInSettings() {
        analyticsKt.onTimeOutFailVkBindInSettings()
    }

    override fun onShowVkBindInSettings(isPersonal: Boolean) {
        analyticsKt.onShowVkBindInSettings(isPersonal)
    }

    override fun onShowCachedData(code: Int) {
        analyticsKt.onShowCachedData(code)
    }

    override fun onSendersHintShown() {
        analyticsKt.onSendersHintShown()
    }

    override fun onSendersHintClicked() {
        analyticsKt.onSendersHintClicked()
    }

    /**
     * from_key is forwarded as-is to `sendSwitchCachedDataFromKey`, so the parameter name differs
     * from the target method name.
     */
    override fun onCachedDataSwitchAnalytics(from_key: String) {
        analyticsKt.sendSwitchCachedDataFromKey(from_key)
    }

    override fun onPromoScreenShown() {
        analyticsKt.onPromoScreenShown()
    }

    override fun onPromoScreenLoginSkipped() {
        analyticsKt.onPromoScreenLoginSkipped()
    }

    override fun onPromoScreenAuthorized() {
        analyticsKt.onPromoScreenAuthorized()
    }

    override fun onShowErrorState(cacheShown: Boolean) {
        analyticsKt.onShowErrorState(cacheShown)
    }

    override fun onChooseExternal() {
        analyticsKt.onChooseExternal()
    }

    override fun onChooseODKL() {
        analyticsKt.onChooseODKL()
    }

    override fun onCloseManageAccounts(extendedPromo: Boolean) {
        analyticsKt.onCloseManageAccounts(extendedPromo)
    }

    override fun onODKLNoAppDialogShown() {
        analyticsKt.onODKLNoAppDialogShown()
    }

    /**
     * The five search filter events go to `analytics` with only the queryId. They do not pass
     * through the `analyticsKt` search calls.
     */
    override fun onSearchFilterAll(queryId: String) {
        analytics.onSearchFilterAll(queryId)
    }

    override fun onSearchFilterFrom(queryId: String) {
        analytics.onSearchFilterFrom(queryId)
    }

    override fun onSearchFilterTo(queryId: String) {
        analytics.onSearchFilterTo(queryId)
    }

    override fun onSearchFilterSubject(queryId: String) {
        analytics.onSearchFilterSubject(queryId)
    }

    override fun onSearchFilterMore(queryId: String) {
        analytics.onSearchFilterMore(queryId)
    }

    override fun onRegisterWithVKC() {
        analytics.onRegisterWithVKC()
    }

    override fun onRegisteredAfterAppUpgrade(result: String) {
        analytics.onRegisteredAfterAppUpgrade(result)
    }

    override fun onShowCloudAttachFile(extension: String, fileSize: Long) {
        analyticsKt.onShowCloudAttachFile(extension, fileSize)
    }

    override fun onSaveFileToCloud() {
        analyticsKt.onSaveFileToCloud()
    }

    /**
     * isHighlighted is a nullable String, not a Boolean. Null is forwarded as-is.
     */
    override fun onSettingsClicked(isHighlighted: String?) {
        analytics.onSettingsClicked(isHighlighted)
    }

    override fun onShareAppsClick() {
        analytics.onShareAppsClick()
    }

    override fun onPerformAutoSupply() {
        analyticsKt.onPerformAutoSupply()
    }

    override fun onAutoSupplyStatus(status: String) {
        analyticsKt.onAutoSupplyStatus(status)
    }

    /**
     * The override and its target have different names. The target is `sendShowPushPermission`.
     */
    override fun onShowPushPermissionView() {
        analyticsKt.sendShowPushPermission()
    }

    override fun onShowQuickAnswerItem(p: Int, type: String) {
        analyticsKt.onShowQuickAnswerItem(p, type)
    }

    override fun onShowHiddenImagesButtonClicked() {
        analyticsKt.onShowHiddenImagesButtonClicked()
    }

    /**
     * This forwards to the same `analytics.onTaxiPlateMapOpened` call as onTaxiPlateMapOpened,
     * with the same arguments. Whatever receives the event cannot tell which of the two entry
     * points fired it.
     */
    override fun onOpenMapFromTaxiPushRedesign(days: String, time: String) {
        analytics.onTaxiPlateMapOpened(days, time)
    }

    /**
     * The target is `sendCompactModeSettingsStateChanged`, so the prefix changes from "on" to
     * "send".
     */
    override fun onCompactModeSettingsStateChanged(state: Boolean) {
        analyticsKt.sendCompactModeSettingsStateChanged(state)
    }

    /**
     * The target is `showDisableChildModePlate`, without the "on" or "send" prefix.
     */
    override fun onShowDisableChildModePlate(reason: String) {
        analyticsKt.showDisableChildModePlate(reason)
    }

    override fun onChildModeTransitionToSettings() {
        analyticsKt.sendChildModeTransitionToSettings()
    }

    /**
     * The target spells "Childbox" with a lower-case b, unlike this override. The same holds for
     * the success variant below.
     */
    override fun onSetChildboxPasswordCancel() {
        analyticsKt.setChildboxPasswordCancel()
    }

    override fun onSetChildBoxPasswordSuccess() {
        analyticsKt.setChildboxPasswordSuccess()
    }

    override fun onDeactivateChildModeSubmit() {
        analyticsKt.sendDeactivateChildModeSubmit()
    }

    override fun onSearchRequestStatus(status: String, statusCode: Int) {
        analyticsKt.onSearchRequestStatus(status, statusCode)
    }

    /**
     * The target is `showEsiaButton`, without the "on" prefix that the click and bind events keep.
     */
    override fun onShowEsiaButton(screen: String) {
        analyticsKt.showEsiaButton(screen)
    }

    override fun onClickEsiaButton() {
        analyticsKt.onClickEsiaButton()
    }

    override fun onSuccessEsiaBind() {
        analyticsKt.onSuccessEsiaBind()
    }

    /**
     * This event goes to `analytics` as `forceVKIDAuthSuccess`. The close-screen event for the
     * same flow goes to `analyticsKt` instead.
     */
    override fun onSuccessForceVKIDAuth() {
        analytics.forceVKIDAuthSuccess()
    }

    override fun onIconThemeSuggestionDialogShown() {
        analyticsKt.onIconThemeSuggestionDialogShown()
    }

    override fun onIconThemeSuggestionDialogAccepted() {
        analyticsKt.onIconThemeSuggestionDialogAccepted()
    }

    override fun onIconThemeSuggestionDialogCancelled() {
        analyticsKt.onIconThemeSuggestionDialogCancelled()
    }

    override fun onShowGoToSpamDialog() {
        analyticsKt.sendShowGoToSpamDialog()
    }

    override fun onShowPhonePermissionRequestView() {
        analytics.onShowPhonePermissionRequestView()
    }

    override fun onShowClearSpamPlate() {
        analyticsKt.sendShowClearSpamPlate()
    }

    override fun onShowChildTooltip() {
        analyticsKt.sendShowChildTooltip()
    }

    override fun onClosedChildTooltip() {
        analyticsKt.sendClosedChildTooltip()
    }

    override fun onSignupPrepareError() {
        analytics.onSignupPrepareError()
    }

    override fun onSupportButtonClick() {
        analytics.onSupportButtonClick()
    }

    /**
     * from may be null. It is passed through without a default.
     */
    override fun onFocusSearchString(from: String?) {
        analyticsKt.sendFocusSearchString(from)
    }

    /**
     * The literal "mail" goes in third position, so querySource and category each move one place
     * to the right in the forwarded call. Any parameter added here must keep that shift, or the
     * values land in the wrong slots.
     */
    override fun onStartMailSearch(
        queryId: String,
        searchText: String,
        querySource: String,
        category: String,
        isNewSearch: Boolean
    ) {
        // The search is always reported as a mail search.
        analyticsKt.onStartMailSearch(
            queryId,
            searchText,
            "mail",
            querySource,
            category,
            isNewSearch
        )
    }

    override fun onChangeEmailPreferences(selectedButton: String) {
        analyticsKt.onChangeEmailPreferences(selectedButton)
    }

    override fun onCloseForceVKIDScreen() {
        analyticsKt.onCloseForceVKIDScreen()
    }

    override fun onClickOnAccessPolicyDeleteButton() {
        analyticsKt.onClickOnAccessPolicyDeleteButton()
    }

    override fun onDeleteAccessPolicy() {
        analyticsKt.onDeleteAccessPolicy()
    }

    override fun onStartWebAuthNAuthorization() {
        analyticsKt.sendStartWebAuthNAuthorization()
    }

    override fun onSuccessWebAuthNAuthorization() {
        analyticsKt.sendSuccessWebAuthNAuthorization()
    }

    /**
     * The HMS and FCM variants take identical argument lists but go to separate target methods.
     * The transport is identified by which method is called, not by a parameter.
     */
    override fun onSecondTransportHMSPushReceived(
        latencyMs: Long,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hostBackgroundPermission: Boolean
    ) {
        analyticsKt.onSecondTransportHMSPushReceived(
            latencyMs, pushId, host, hostVersionCode, hostBackgroundPermission
        )
    }

    override fun onSecondTransportFCMPushReceived(
        latencyMs: Long,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hostBackgroundPermission: Boolean
    ) {
        analyticsKt.onSecondTransportFCMPushReceived(
            latencyMs, pushId, host, hostVersionCode, hostBackgroundPermission
        )
    }

    /**
     * The target is `sendRemoveEmojiSettingsStateChanged`, so the prefix changes from "on" to
     * "send".
     */
    override fun onRemoveEmojiSettingsStateChanged(isEnabled: Boolean) {
        analyticsKt.sendRemoveEmojiSettingsStateChanged(isEnabled)
    }

    override fun onThemeSelected(theme: String) {
        analytics.onThemeSelected(theme)
    }

    /**
     * Only userAction is nullable here. The other five arguments are non-null Strings apart from
     * timeout.
     */
    override fun onLoginActionShowInfo(uid: String, email: String, reason: String, timeout: Int, action: String, userAction: String?) {
        analyticsKt.onLoginActionShowInfo(uid, email, reason, timeout, action, userAction)
    }

    /**
     * timeStamp and tryCount are forwarded unchanged. No retry counting happens in this class.
     */
    override fun onRetrySendPong(pushTokenHash: String?, campaignId: String?, account: String?, timeStamp: Long, status: String, tryCount: Int) {
        analyticsKt.onRetrySendPong(pushTokenHash, campaignId, account, timeStamp, status, tryCount)
    }

    /**
     * The nullable arguments are forwarded unchanged, including null. hResult stays last, matching
     * the target's signature.
     */
    override fun onLoginActionShowError(errorCode: String?, uid: String, email: String?, error: String?, status: String, reason: String?, userAction: String?, hResult: Int) {
        analyticsKt.onLoginActionShowError(errorCode, uid, email, error, status, reason, userAction, hResult)
    }

    override fun onLoginActionHideError() {
        analyticsKt.onLoginActionHideError()
    }

    override fun onLoginActionClosePermanently(uid: String, email: String, reason: String?, userAction: String?) {
        analyticsKt.onLoginActionClosePermanently(uid, email, reason, userAction)
    }

    override fun onLoginActionClose(uid: String, email: String, reason: String?, userAction: String?) {
        analyticsKt.onLoginActionClose(uid, email, reason, userAction)
    }

    override fun onShowHiddenImagesPlateShown() {
        analyticsKt.onShowHiddenImagesPlateShown()
    }

    override fun onShowHiddenImagesPlateClose() {
        analyticsKt.onShowHiddenImagesPlateClose()
    }

    override fun onShowSnackbar(text: String?, from: String) {
        analyticsKt.onShowSnackbar(text, from)
    }

    /**
     * All six arguments are nullable Strings forwarded by position. Swapping any two still
     * compiles, so the order must be kept by hand. A null is passed through unchanged.
     */
    override fun onCold(firstActivityName: String?, firstActivityScreen: String?, firstActivityIntent: String?, callerPackage: String?, opt_firebase_campaign: String?, opt_appsflyer_id: String?) {
        analyticsKt.onCold(firstActivityName, firstActivityScreen, firstActivityIntent, callerPackage, opt_firebase_campaign, opt_appsflyer_id)
    }

    override fun onShowOrderDetails(isOnlyShop: Boolean) {
        analytics.onShowOrderDetails(isOnlyShop)
    }

    override fun onShowOrderItemDetails(hasDetails: Boolean) {
        analytics.onShowOrderItemDetails(hasDetails)
    }

    override fun onDebtGroupDetected(groupId: String?) {
        analyticsKt.onDebtGroupDetected(groupId)
    }

    /**
     * countOnDevice may be null, and null is forwarded as-is rather than replaced by zero.
     */
    override fun onDebtGroupSenderSet(countOnDevice: Int?, certainGroupId: String?, sourceUrl: String?) {
        analyticsKt.onDebtGroupSenderSet(countOnDevice, certainGroupId, sourceUrl)
    }

    override fun onTaxiPlateShown(days: String, time: String, city: String, account: String) {
        analytics.onTaxiPlateShown(days, time, city, account)
    }

    override fun onTaxiPlateMapOpened(days: String, time: String) {
        analytics.onTaxiPlateMapOpened(days, time)
    }

    override fun onTaxiPlateMarketOpened(days: String, time: String) {
        analytics.onTaxiPlateMarketOpened(days, time)
    }

    override fun onTaxiPlateTaxiRequested(days: String, time: String) {
        analytics.onTaxiPlateTaxiRequested(days, time)
    }

    override fun onTaxiPlateButtonShown(days: String, time: String) {
        analytics.onTaxiPlateButtonShown(days, time)
    }

    override fun onClickedJumpPane(relatedEmailsCount: Int) {
        analyticsKt.onClickedJumpPane(relatedEmailsCount)
    }

    override fun onBtnUnavailableOnHold() {
        analyticsKt.onBtnUnavailableOnHold()
    }

    override fun onBtnAvailableOnHold() {
        analyticsKt.onBtnAvailableOnHold()
    }

    /**
     * company, provider and placeOfShowing are all Strings passed by position. The same
     * three-String prefix is repeated in the other redesigned payment plate events below.
     */
    override fun onRedesignedPaymentPlateMapClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateMapClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlateRefreshStatusClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateRefreshStatusClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlateShowReceiptClicked(company: String, provider: String, placeOfShowing: String) {
        analytics.onRedesignedPaymentPlateShowReceiptClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlatePayButtonClicked(company: String, provider: String, placeOfShowing: String, hasMap: Boolean, hasDiscount: Boolean) {
        analytics.onRedesignedPaymentPlatePayButtonClicked(company, provider, placeOfShowing, hasMap, hasDiscount)
    }

    /**
     * photosCount and photoIndex are both Int, so swapping them compiles. Their order here must
     * match the target's.
     */
    override fun onRedesignedPaymentPlatePhotoClicked(company: String, provider: String, placeOfShowing: String, photosCount: Int, photoIndex: Int) {
        analytics.onRedesignedPaymentPlatePhotoClicked(company, provider, placeOfShowing, photosCount, photoIndex)
    }

    /**
     * The arguments are forwarded by position. The three String fields, the two Booleans and the
     * three Int counts (chipsCount, keyValuePairsCount, photosCount) share types, so swapping
     * within a group compiles without complaint.
     */
    override fun onRedesignedPaymentPlateShown(company: String, provider: String, status: String, placeOfShowing: String, hasMap: Boolean, chipsCount: Int, keyValuePairsCount: Int, photosCount: Int, hasDiscount: Boolean) {
        analytics.onRedesignedPaymentPlateShown(company, provider, status, placeOfShowing, hasMap, chipsCount, keyValuePairsCount, photosCount, hasDiscount)
    }

    override fun onReceiptViewShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onReceiptViewShown(company, messageId, status, account, placeOfShowing)
    }

    /**
     * All six parameters are Strings passed by position, and form comes first. The same order is
     * used by onReceiptViewUpdatePaymentStatusClicked.
     */
    override fun onReceiptViewShowReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onReceiptViewShowReceiptClicked(form, company, messageId, status, account, placeOfShowing)
    }

    override fun onReceiptViewUpdatePaymentStatusClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onReceiptViewUpdatePaymentStatusClicked(form, company, messageId, status, account, placeOfShowing)
    }

    override fun onClickedJugglerPromoButton(screenType: String) {
        analyticsKt.onClickedJugglerPromoButton(screenType);
    }

    override fun onClickedJugglerInstallButton(installFrom: String) {
        analyticsKt.onClickedJugglerInstallButton(installFrom);
    }

    override fun onAddedJugglerPermission() {
        analyticsKt.onAddedJugglerPermission();
    }

    override fun onAddedFreezPermission(flow: String) {
        analyticsKt.onAddedFreezPermission(flow);
    }

    override fun onClickedJugglerPermissionHere() {
        analyticsKt.onClickedJugglerPermissionHere();
    }

    override fun onActionMoveToFolder() {
        analyticsKt.onActionMoveToFolder()
    }

    override fun onOpenOldThemeSelector() {
        analyticsKt.onOpenOldThemeSelector();
    }

    override fun onDeleteMessageFromConversation(folderName: String, countParam: Int) {
        analyticsKt.onDeleteMessageFromConversation(folderName, countParam);
    }
    override fun onDeleteItemsFromThebestsender(countParam: Int, sender: String) {
        analyticsKt.onDeleteItemsFromThebestsender(countParam, sender);
    }
    override fun onPushMultiAccount() {
        analyticsKt.onPushMultiAccount();
    }

    override fun onNewTemplateModalShown() {
        analyticsKt.onNewTemplateModalShown();
    }

    /**
     * The three nullable Strings are forwarded by position, so their order must match the target.
     */
    override fun onLogoutFromNotLastProfile(email: String?, logout: String?, from: String?, hasPasswordEncryption: Boolean) {
        analyticsKt.onLogoutFromNotLastProfile(email, logout, from, hasPasswordEncryption);
    }

    override fun onClickTokenExpDialogAuth() {
        analyticsKt.onClickTokenExpDialogAuth();
    }

    override fun onClickNotLastProfileLogoutButton() {
        analyticsKt.onClickNotLastProfileLogoutButton();
    }

    override fun onSuccessMigrateFromMpop(params: Map<String, String>) {
        analyticsKt.onSuccessMigrateFromMpop(params);
    }

    override fun onNewSessionStarted() {
        analyticsKt.onNewSessionStarted();
    }

    override fun onDeleteExtendedPolicy(button: String, hasBlockImagePolicy: Boolean) {
        analyticsKt.onDeleteExtendedPolicy(button, hasBlockImagePolicy);
    }

    override fun onReminderPushSkipped() {
        analyticsKt.onReminderPushSkipped();
    }

    override fun onCreateNewLabelButtonClicked(folderId: String, folderName: String?) {
        analyticsKt.onCreateNewLabelButtonClicked(folderId, folderName);
    }

    override fun onReplyMessageInCustomTabs(status: String) {
        analyticsKt.onReplyMessageInCustomTabs(status);
    }

    override fun onMoveToFolderFromRetroPlate(mailsCount: Int, folder: String) {
        analyticsKt.onMoveToFolderFromRetroPlate(mailsCount, folder);
    }

    override fun onClearStorageAutoclean(run: Boolean) {
        analyticsKt.onClearStorageAutoclean(run)
    }

    override fun onEnableNotificationsSkip() {
        analyticsKt.onEnableNotificationsSkip()
    }

    override fun onEnableNotificationsSettings() {
        analyticsKt.onEnableNotificationsSettings()
    }

    override fun onEnableNotificationsEnable() {
        analyticsKt.onEnableNotificationsEnable()
    }

    override fun onSummarizeRateClick(summarizeRate: String) {
        analyticsKt.onSummarizeRateClick(summarizeRate)
    }

    override fun onSummarizeClicked() {
        analyticsKt.onSummarizeClicked()
    }

    override fun onSummarizeButtonShown() {
        analyticsKt.onSummarizeButtonShown()
    }

    override fun onSummarizeClosedByCross() {
        analyticsKt.onSummarizeClosedByCross()
    }

    override fun onSelectActionAll(count: Int) {
        analyticsKt.onSelectActionAll(count)
    }

    override fun onSelectActionCancel(count: Int) {
        analyticsKt.onSelectActionCancel(count)
    }

    override fun onSelectActionClick(count: Int, action: String) {
        analyticsKt.onSelectActionClick(count, action)
    }

    override fun onRegFilledVkIdData() {
        analyticsKt.onRegFilledVkIdData()
    }

    override fun onCreateNewMailInCustomTabs(accountName: String) {
        analyticsKt.onCreateNewMailInCustomTabs(accountName)
    }

    /**
     * countBucket arrives already computed alongside count. This method does not derive one from
     * the other.
     */
    override fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadArchiveSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadFilterApplied(filter: String) {
        analytics.onToMyselfMetaThreadFilterApplied(filter)
    }
}
