package ru.pelraro.analytics

// Forwards analytics calls from the MailAppAnalytics interface to the MailAnalytics and
// MailAnalyticsKt helpers.
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * The class keeps no state of its own. Each call is forwarded synchronously to exactly one of
     * the two helpers, and nothing is caught, so an exception from a helper reaches the caller.
     * The interface name drops its Calendar prefix here: onCalendarOpenEvent reports through
     * onOpenEvent, with index and size passed unchanged.
     */
    override fun onCalendarOpenEvent(type: String, index: Int, size: Int) {
        analyticsKt.onOpenEvent(type, index, size)
    }

    override fun onCalendarCreateNewEvent(from: String) {
        analytics.onCalendarCreateNewEvent(from)
    }

    override fun onCalendarFailedCreateNewEvent(from: String) {
        analytics.onCalendarFailedCreateNewEvent(from)
    }

    override fun onCalendarMoreEventsClick(type: String) {
        analyticsKt.onMoreEventsClick(type)
    }

    override fun onCalendarJoinCallClick(type: String) {
        analyticsKt.onJoinCallClick(type)
    }

    override fun onCalendarPushDismissed(eventUid: String, type: String, subtype: String) {
        analytics.onCalendarPushDismissed(eventUid, type, subtype)
    }

    override fun onCalendarAnswerInvite(type: String, answer: String) {
        analyticsKt.onAnswerInvite(type, answer)
    }

    override fun onCalendarMoreInvitationsClick(type: String) {
        analyticsKt.onMoreInvitationsClick(type)
    }

    override fun onCalendarSignInClick(type: String) {
        analyticsKt.onSignInClick(type)
    }

    override fun onCalendarRetryLoadDataClick(type: String) {
        analyticsKt.onRetryLoadDataClick(type)
    }

    override fun onCalendarCreateEventClick(type: String) {
        analyticsKt.onCreateEventClick(type)
    }

    override fun onCalendarICSPlateParseError(error: String) {
        analyticsKt.onCalendarICSPlateParseError(error)
    }

    override fun onCalendarWidgetInstalled(type: String) {
        analyticsKt.onWidgetInstalled(type)
    }

    override fun onCalendarWidgetUninstalled(type: String) {
        analyticsKt.onWidgetUninstalled(type)
    }

    override fun onCalendarWidgetClick(type: String) {
        analyticsKt.onWidgetClick(type)
    }

    /**
     * The widget error is reported through the helper's generic onLoadError, not a widget-specific
     * method. The Int code is passed through without mapping.
     */
    override fun onCalendarWidgetError(type: String, code: Int) {
        analyticsKt.onLoadError(type, code)
    }

    override fun onCalendarWidgetSettingsOpen(type: String) {
        analyticsKt.onCalendarWidgetSettingsOpen(type)
    }

    override fun onCalendarWidgetPromoShown(type: String) {
        analyticsKt.onCalendarWidgetPromoShown(type)
    }

    override fun onCalendarWidgetPromoClicked(type: String) {
        analyticsKt.onCalendarWidgetPromoClicked(type)
    }

    override fun onAddressBookBirthdayView(count: Int) {
        analyticsKt.onAddressBookBirthdayView(count)
    }

    /**
     * The helper method here carries no "on" prefix, unlike the other address book forwards.
     */
    override fun onAddressBookBirthdayError(code: Int) {
        analyticsKt.addressBookBirthdayError(code)
    }

    override fun onAddressBookBirthdayClick(action: String) {
        analyticsKt.onAddressBookBirthdayClick(action)
    }

    /**
     * Calls without arguments send only the event itself, with no parameters added by this class.
     */
    override fun onAgreementDialogShown() {
        analytics.onAgreementDialogShown()
    }

    override fun onAgreementPromptDialogShown() {
        analytics.onAgreementPromptDialogShown()
    }

    /**
     * filter may be null and is forwarded as null. The helper, not this class, decides how a
     * missing filter is recorded.
     */
    override fun onAnimatedEmptyStateShown(folder: String, filter: String?) {
        analytics.onAnimatedEmptyStateShown(folder, filter)
    }

    override fun onChangeLabelClick(folderId: Long, messageId: String, changeStatus: Boolean) {
        analyticsKt.onAddLabelClick(folderId, messageId)
    }

    override fun onAddLabelClick(folderId: Long, messageId: String) {
        analyticsKt.onAddLabelClick(folderId, messageId)
    }

    override fun onBackgroundPermissionPromoShown() {
        analyticsKt.onBackgroundPermissionPromoShown()
    }

    override fun onBackgroundPermissionPromoContinueClicked() {
        analyticsKt.onBackgroundPermissionPromoContinueClicked()
    }

    override fun onBackgroundPermissionPromoActivityNotFoundError() {
        analyticsKt.onBackgroundPermissionPromoActivityNotFoundError()
    }

    override fun onBackgroundPermissionInternalApiUrlHandled() {
        analyticsKt.onBackgroundPermissionInternalApiUrlHandled()
    }

    override fun onAttachPreviewsShown(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewsShown(count, messageId, folderId, account)
    }

    override fun onAttachPreviewFromListClicked(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewFromListClicked(count, messageId, folderId, account)
    }

    override fun onAttachPreviewFromListLongClicked(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewFromListLongClicked(count, messageId, folderId, account)
    }

    override fun onAttachPreviewFromMailClicked(messageId: String, account: String) {
        analytics.onAttachPreviewFromMailClicked(messageId, account)
    }

    override fun onAttachPreviewFromMailLongClicked(messageId: String, account: String) {
        analytics.onAttachPreviewFromMailLongClicked(messageId, account)
    }

    override fun onAttachThumbnailLoadedFromNetwork(location: String) {
        analytics.onAttachThumbnailLoadedFromNetwork(location)
    }

    /**
     * These five String arguments are passed positionally in the same order as the target method.
     * Reordering either side still compiles but sends values under the wrong fields. The other
     * abandoned-cart forwards below follow the same order.
     */
    override fun onAbandonedCartShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartShown(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartUpdateStatusClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartUpdateStatusClicked(company, messageId, status, account, placeOfShowing)
    }

    /**
     * All six arguments are Strings, so the compiler cannot catch a swap. statusBefore and
     * statusAfter come after account here, and the order must keep matching the target signature
     * exactly.
     */
    override fun onAbandonedCartPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        analytics.onAbandonedCartPaymentStatusChanged(company, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    override fun onAbandonedCartShowPaymentReceiptClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartShowPaymentReceiptClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartShowOrderClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartShowOrderClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartExpanded(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartFindOutMoreClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAddDocumentsLoading() {
        analytics.onAddDocumentsLoading()
    }

    override fun onAfterVkRegOpened() {
        analyticsKt.onAfterVkRegOpened()
    }

    /**
     * The nullable String is forwarded unchanged, null included.
     */
    override fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String?) {
        analytics.onAccountSelectedAddPhonePref(hasMultipleAccounts)
    }

    override fun onCategoryFeedbackPlateClicked(clickValue: String, category: String, categoryAntispam: String, reallyHasCategory: Boolean) {
        analyticsKt.onCategoryFeedbackPlateClicked(clickValue, category, categoryAntispam, reallyHasCategory)
    }

    override fun onCategoryFeedbackPlateRequestSuccess() {
        analyticsKt.onCategoryFeedbackPlateRequestSuccess()
    }

    override fun onCategoryFeedbackPlateRequestError(code: String) {
        analyticsKt.onCategoryFeedbackPlateRequestError(code)
    }

    override fun onCategoryFeedbackPlateShown(category: String, categoryAntispam: String, reallyHasCategory: Boolean) {
        analyticsKt.onCategoryFeedbackPlateShown(category, categoryAntispam, reallyHasCategory)
    }

    override fun onCleanMasterClicked() {
        analyticsKt.onCleanMasterClicked()
    }

    override fun onCleanMasterLoading() {
        analytics.onCleanMasterLoading()
    }

    override fun onAccountSelectViewByClickAddPhonePref() {
        analytics.onAccountSelectViewByClickAddPhonePref()
    }

    override fun onAccountSelectViewByClickManageSubscriptionPref() {
        analytics.onAccountSelectViewByClickManageSubscriptionPref()
    }

    override fun onAdRequestOnMailList(requestReason: String) {
        analyticsKt.onAdRequestOnMailList(requestReason)
    }

    override fun onAlarmPendingIntentCreation() {
        analyticsKt.onAlarmPendingIntentCreation()
    }

    /**
     * The generic timeout callback is recorded as the VKID bind promo timeout event, so any caller
     * of onBindEmailRequestTimeOut is counted under that promo.
     */
    override fun onBindEmailRequestTimeOut() {
        analyticsKt.onVKIDBindPromoBindEmailTimeout()
    }

    /**
     * The three Int counters and four Boolean flags are forwarded by position. Two neighbours of
     * the same type can be swapped without a compile error, so any change here must keep the order
     * of the target signature.
     */
    override fun onAccountRegistered(localErrorsCount: Int, serverErrorsCount: Int, nextButtonClicksCount: Int, hasNameErrors: Boolean, hasSecondNameErrors: Boolean, suggestedEmailClicked: Boolean, suggestedEmailUsed: Boolean) {
        analytics.onAccountRegistered(localErrorsCount, serverErrorsCount, nextButtonClicksCount, hasNameErrors, hasSecondNameErrors, suggestedEmailClicked, suggestedEmailUsed)
    }

    /**
     * transport may be null and is passed through without a default.
     */
    override fun onAuthCommandCompletedError(type: String, domain: String, transport: String?) {
        analytics.onAuthCommandCompletedError(type, domain, transport)
    }

    override fun onClickEsiaButton(screen: String) {
        analyticsKt.clickEsiaButton(screen)
    }

    /**
     * Unlike the other calendar widget forwards, type here is an Int. It goes to the helper as is,
     * without conversion to a String.
     */
    override fun onCalendarWidgetSetUpError(type: Int, isAgendaCalendarWidgetInstalled: Boolean, isCurrentDayWidgetInstalled: Boolean) {
        analyticsKt.onCalendarWidgetSetUpError(type, isAgendaCalendarWidgetInstalled, isCurrentDayWidgetInstalled)
    }

    override fun onAutologinAddAccountClick() {
        analyticsKt.onAutologinAddAccountClick()
    }

    /**
     * The parent email address itself is included in the analytics call, together with the
     * first-open flag and the account count.
     */
    override fun onChooseParentEmail(isFirstOpen: Boolean, parentEmail: String, accountsCount: Int) {
        analyticsKt.sendChooseParentEmail(isFirstOpen, parentEmail, accountsCount)
    }

    /**
     * openedFrom may be null. No fallback value is substituted before forwarding.
     */
    override fun onChangePasswordSuccess(openedFrom: String?) {
        analyticsKt.changePasswordSuccess(openedFrom)
    }

    override fun onChangePasswordCancel() {
        analyticsKt.changePasswordCancel()
    }

    override fun onClickGoToSpamDialog() {
        analyticsKt.sendClickGoToSpamDialog()
    }

    override fun onCancelGoToSpamDialog() {
        analyticsKt.sendCancelGoToSpamDialog()
    }

    override fun onClickDisableChildModePlate(reason: String) {
        analyticsKt.clickDisableChildModePlate(reason)
    }

    override fun onClickAboutChildReg() {
        analyticsKt.sendClickAboutChildReg()
    }

    override fun onClickChildTooltipCreate() {
        analyticsKt.sendClickChildTooltipCreate()
    }

    override fun onCantShowCreateChildMail() {
        analyticsKt.sendCantShowCreateChildMail()
    }

    override fun onClickBindAnotherChildTab() {
        analyticsKt.sendClickBindAnotherChildTab()
    }

    /**
     * isFirstShown is forwarded so the helper can tell the first display apart from later ones.
     */
    override fun onChildRegStateShow(isFirstShown: Boolean) {
        analyticsKt.sendChildRegStateShow(isFirstShown)
    }

    override fun onChildNoParentStateShow() {
        analyticsKt.sendChildNoParentStateShow()
    }

    override fun onAccountDrawerAvatarClick(accountState: String) {
        analytics.onAccountDrawerAvatarClick(accountState)
    }

    override fun onAccountDrawerExpanded() {
        analytics.onAccountDrawerExpanded()
    }

    override fun onAccountDrawerOpened() {
        analytics.onAccountDrawerOpened()
    }

    override fun onAntivirusSettingClicked() {
        analyticsKt.onAntivirusSettingClicked()
    }

    override fun onAppearanceClicked() {
        analyticsKt.onAppearanceClicked()
    }

    override fun onAuthFailedOnParentChoice(action: String) {
        analyticsKt.onAuthFailedOnParentChoice(action)
    }

    override fun onBirthdaysDisabledCalendarWidget(type: String) {
        analyticsKt.onBirthdaysDisabledCalendarWidget(type)
    }

    override fun onChildRegPromoActionClicked(variant: String) {
        analyticsKt.onChildRegPromoActionClicked(variant)
    }

    override fun onChildRegPromoCancel(variant: String) {
        analyticsKt.onChildRegPromoCancel(variant)
    }

    override fun onChildRegPromoShown(variant: String) {
        analyticsKt.onChildRegPromoShown(variant)
    }

    override fun onClearBinActionFinished() {
        analytics.onClearBinActionFinished()
    }

    override fun onClearSpamActionFinished() {
        analytics.onClearSpamActionFinished()
    }

    override fun onClearSpamPlateClick() {
        analyticsKt.sendClearSpamPlateClick()
    }

    override fun onClickBack(from: String) {
        analyticsKt.onClickBack(from)
    }

    override fun onClickBirthdayCalendarWidget(birthdayItemType: String, action: String) {
        analyticsKt.onClickBirthdayCalendarWidget(birthdayItemType, action)
    }

    override fun onClickFilter(from: String, to: String) {
        analyticsKt.onClickFilter(from, to)
    }

    /**
     * crossButton is forwarded together with the target filter so the helper receives which
     * control was used.
     */
    override fun onClickFilterMore(to: String, crossButton: Boolean) {
        analyticsKt.onClickFilterMore(to, crossButton)
    }
}
