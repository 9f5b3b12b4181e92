package ru.pelraro.analytics

import javax.inject.Inject
import ru.pelraro.logic.folders.interactor.MailListDateInfo

// Forwards analytics events to the MailAnalytics and MailAnalyticsKt helpers.
internal class MailAppAnalyticsImpl @Inject constructor(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Each override forwards to exactly one of the two helpers and adds no logic of its own.
     * Moving an event to the other helper means changing only its override.
     */
    override fun onMenuOpenedStatistics(isMenuButtonHighlighted: Boolean) {
        analytics.onMenuOpenedStatistics(isMenuButtonHighlighted)
    }

    override fun onMailSearchIconShown(where: String) {
        analytics.onMailSearchIconShown(where)
    }

    override fun onMailSearchIconClicked(where: String) {
        analytics.onMailSearchIconClicked(where)
    }

    override fun onMailSearchNotInitialized(requestDuration: String, initDuration: String) {
        analytics.onMailSearchNotInitialized(requestDuration, initDuration)
    }

    override fun onMailSearchInitializationError() {
        analytics.onMailSearchInitializationError()
    }

    override fun onMailSearchResultShown(queryId: String, position: Int) {
        analytics.onMailSearchResultShown(queryId, position)
    }

    override fun onMailSearchResultClicked(queryId: String, position: Int) {
        analytics.onMailSearchResultClicked(queryId, position)
    }

    override fun onMailSearchEmptyResult(queryId: String) {
        analytics.onMailSearchEmptyResult(queryId)
    }

    override fun onMailViewSettingContentNull() {
        analytics.onMailViewSettingContentNull()
    }

    override fun onMailViewAppendScriptsFinishedWithContentNull() {
        analytics.onMailViewAppendScriptsFinishedWithContentNull()
    }

    override fun onMailViewNotReadyForRendering(isNotAdded: Boolean, webViewNull: Boolean, contentNull: Boolean) {
        analytics.onMailViewNotReadyForRendering(isNotAdded, webViewNull, contentNull)
    }

    override fun onFolderAdded() {
        analytics.onFolderAdded()
    }

    override fun onFolderRenamed() {
        analytics.onFolderRenamed()
    }

    override fun onFolderDeleted() {
        analytics.onFolderDeleted()
    }

    override fun onHideSwipeQuickActionViewWithTutorial() {
        analytics.onHideSwipeQuickActionViewWithTutorial()
    }

    override fun onLoadSmartReplyError(error: String, status: Int) {
        analytics.onLoadSmartReplyError(error, status)
    }

    override fun onLoadEmptySmartReply() {
        analytics.onLoadEmptySmartReply()
    }

    override fun onMailHeaderViewHolderClick(
        mailItemClickName: String,
        currentFolderStatisticName: String,
        evaluate: String,
        dateData: MailListDateInfo
    ) {
        analytics.onMailHeaderViewHolderClick(mailItemClickName, currentFolderStatisticName, evaluate, dateData)
    }

    override fun onLoadAttachActionFailed() {
        // The helper's method name puts "Fail" first, unlike the interface method. This line is
        // the only place the two are tied together.
        analytics.onFailLoadAttachAction()
    }

    override fun onLoadMessageContentActionFailed() {
        analytics.onFailLoadMessageContentAction()
    }

    override fun onMarusiaInstallingCancelled(reason: String) {
        analytics.onMarusiaInstallingCancelled(reason)
    }

    override fun onMarusiaInstalled() {
        analytics.onMarusiaInstalled()
    }

    override fun onFolderClick(folderName: String) {
        analytics.onFolderClick(folderName)
    }

    override fun onKasperskyPromoShown(promoType: String) {
        analyticsKt.onKasperskyPromoShown(promoType)
    }

    override fun onKasperskyPromoDismissed(promoType: String) {
        analyticsKt.onKasperskyPromoDismissed(promoType)
    }

    override fun onKasperskyPromoEnabledClicked(promoType: String) {
        analyticsKt.onKasperskyPromoEnableClicked(promoType)
    }

    override fun onForceVKIDAuthClicked() {
        analytics.forceVKIDAuthClicked()
    }

    override fun onInAppReview(status: String) {
        analyticsKt.inAppReview(status)
    }

    override fun onMailTranslateMenuOptionClicked() {
        analyticsKt.sendMailTranslateMenuOptionClicked()
    }

    override fun onMailTranslateButtonClicked(letterId: String, account: String) {
        // The trailing false marks this as the translate tap rather than the original-text tap.
        // Both go through the same helper call, which tells them apart only by this flag.
        analyticsKt.sendMailTranslateButtonClicked(letterId, account, false)
    }

    override fun onMailOriginalButtonClicked(letterId: String, account: String) {
        // Shares one helper call with onMailTranslateButtonClicked. The trailing true marks a tap
        // on the original-text button, so swapping this flag with the false there would file each
        // tap under the other event.
        analyticsKt.sendMailTranslateButtonClicked(letterId, account, true)
    }

    override fun onMailTranslateSectionStatus(status: String, letterId: String, account: String) {
        analyticsKt.sendMailTranslateSectionStatus(status, letterId, account)
    }

    override fun onMailTranslateError(code: String) {
        // The helper's name adds "Translation" to the error event. The mapping between the two
        // names lives only here.
        analyticsKt.sendMailTranslateTranslationError(code)
    }

    override fun onMailTranslateSuccess(fromLang: String, toLang: String) {
        analyticsKt.sendMailTranslateSuccess(fromLang, toLang)
    }

    override fun onLoadMailMessageContentError(code: String) {
        analyticsKt.onLoadMailMessageContentError(code)
    }

    override fun onInternalApiUrlHandled(url: String?) {
        // url may be null and is forwarded unchanged. Null handling is left to the helper.
        analytics.onInternalApiUrlHandled(url)
    }

    override fun onMarusiaReadMailBubbleShown(isTranslationNeeded: Boolean) {
        analyticsKt.onMarusiaReadMailBubbleShown(isTranslationNeeded)
    }

    override fun onMarusiaReadMailBubbleClicked(isTranslationNeeded: Boolean) {
        analyticsKt.onMarusiaReadMailBubbleClicked(isTranslationNeeded)
    }

    override fun onMarusiaPromoDismissed() {
        analyticsKt.onMarusiaPromoDismissed()
    }

    override fun onMarusiaPromoShown() {
        analyticsKt.onMarusiaPromoShown()
    }

    override fun onMarusiaPromoConfirmClicked() {
        analyticsKt.onMarusiaPromoConfirmClicked()
    }

    override fun onMailboxSettingsClicked() {
        analyticsKt.onMailboxSettingsClicked()
    }

    override fun onManageSubscriptionsClicked(screenName: String) {
        analyticsKt.onManageSubscriptionsClicked(screenName)
    }

    override fun onLoginAndSecurityClicked() {
        analyticsKt.onLoginAndSecurityClicked()
    }

    override fun onGeneratePasswordButtonShown() {
        analyticsKt.onGeneratePasswordButtonShown()
    }

    override fun onGeneratePasswordButtonClicked() {
        analyticsKt.onGeneratePasswordButtonClicked()
    }

    override fun onGeneratePasswordSuccess() {
        analyticsKt.onGeneratePasswordSuccess()
    }

    override fun onGeneratePasswordFail() {
        analyticsKt.onGeneratePasswordFail()
    }

    override fun onInformationClicked() {
        analyticsKt.onInformationClicked()
    }

    override fun onInstallCertificateDialogShown() {
        analyticsKt.onInstallCertificateDialogShown()
    }

    override fun onInstallCertificateAction(action: String) {
        analyticsKt.onInstallCertificateAction(action)
    }

    override fun onInstallCertificateSettingsItemClick() {
        // The interface calls this a settings item click, while the helper names it a click in
        // settings. The two are linked only here.
        analyticsKt.onInstallCertificateClickInSettings()
    }

    override fun onMailsListPayButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) {
        // The five String arguments are passed by position in the order received. A transposition
        // cannot be detected at compile time, so any change to either signature must be mirrored
        // here by name.
        analytics.onMailsListPayButtonClicked(account, messageId, skin, merchant, status)
    }

    override fun onMailsListCloseButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) {
        analytics.onMailsListCloseButtonClicked(account, messageId, skin, merchant, status)
    }

    override fun onMailListFinesMapClicked() {
        analytics.onMailListFinesMapClicked()
    }

    override fun onMailListFinesPayButtonClicked(
        messageId: String,
        skin: String,
        merchant: String,
        status: String,
        account: String
    ) {
        // The argument order differs from onMailsListPayButtonClicked: messageId comes first and
        // account last. All five are Strings, so a reorder would still compile while sending every
        // field under the wrong name. Keep this order matched to the helper's signature.
        analytics.onMailListFinesPayButtonClicked(messageId, skin, merchant, status, account)
    }

    override fun onMailListFinesMapOpeningError() {
        analytics.onMailListFinesMapOpeningError()
    }

    override fun onFoldersBecomeVisible(
        advertisingEnabled: Boolean,
        currentFolderName: String?,
        bannersCount: Int
    ) {
        // currentFolderName may be null and is passed through as is. bannersCount is not checked
        // or clamped here.
        analytics.onFoldersBecomeVisible(advertisingEnabled, currentFolderName, bannersCount)
    }

    override fun onGetSocialAccountsRequestTimeOutFail() {
        // The interface name and the helper name differ. This line is the only link between the
        // social-accounts timeout and the event the helper sends, so renaming either side must
        // keep this mapping.
        analyticsKt.onVKIDBindPromoGetSocAccsTimeout()
    }

    override fun onLimitFailVkBindInSettings() {
        analyticsKt.onLimitFailVkBindInSettings()
    }

    override fun onKasperskyLogoClick(from: String) {
        analyticsKt.onKasperskyLogoClick(from)
    }

    override fun onKasperskyLogoShown(from: String) {
        analyticsKt.onKasperskyLogoShown(from)
    }

    override fun onFinesViewShown(company: String, fineSkin: String, messageId: String,
                                  status: String, account: String, placeOfShowing: String) {
        // The six fines-view events below share this parameter order. The payment-status event is
        // the only exception.
        analytics.onFinesViewShown(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewUpdateStatusClicked(company: String, fineSkin: String, messageId: String,
                                                status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewUpdateStatusClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewPayButtonClicked(company: String, fineSkin: String, messageId: String,
                                             status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewPayButtonClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewPaymentStatusChanged(company: String, fineSkin: String, messageId: String, account: String,
                                                 statusBefore: String, statusAfter: String, placeOfShowing: String) {
        // Here account comes before the two status values, unlike the other fines-view events,
        // where status precedes account. All seven are Strings, so the compiler would not catch a
        // swapped pair.
        analytics.onFinesViewPaymentStatusChanged(company, fineSkin, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    override fun onFinesViewFindOutMoreClicked(company: String, fineSkin: String, messageId: String,
                                               status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewFindOutMoreClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShowPaymentReceiptClicked(company: String, fineSkin: String, messageId: String,
                                                      status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewShowPaymentReceiptClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShowPhotosClicked(company: String, fineSkin: String, messageId: String,
                                              status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewShowPhotosClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onMailFetchedPushesPreferencesCleanUp(keysBeforeCleanUp: Int, keysDeleted: Int) {
        // Both counts are forwarded unchecked. The code does not require keysDeleted to be at most
        // keysBeforeCleanUp.
        analyticsKt.onMailFetchedPushesPreferencesCleanUp(keysBeforeCleanUp, keysDeleted)
    }

    override fun onInactivePortalNotificationPreferenceClicked(appId: String) {
        analytics.onInactivePortalNotificationPreferenceClicked(appId)
    }

    override fun onLabelAdded(folderId: Long, label: String, messageId: String, from: String) {
        analyticsKt.onLabelAdded(folderId, label, messageId, from)
    }

    override fun onLabelRemoved(folderId: Long, label: String, messageId: String, from: String) {
        analyticsKt.onLabelRemoved(folderId, label, messageId, from)
    }

    override fun onLabelRemovedSnackbarShown(folderId: Long, labels: String, messageId: String) {
        analyticsKt.onLabelRemovedSnackbarShown(folderId, labels, messageId)
    }

    override fun onLabelRemovedCancel(folderId: Long, labels: String, messageId: String) {
        analyticsKt.onLabelRemovedCancel(folderId, labels, messageId)
    }

    /**
     * reactionType and senderAccount are nullable and are forwarded without defaults.
     * isSendingError reports a failed send through the same event.
     */
    override fun onReactionSent(folderId: Long, reactionType: String?, messageId: String, isSendingError: Boolean, senderAccount: String?) {
        analytics.onReactionSent(folderId, reactionType, messageId, isSendingError, senderAccount)
    }

    override fun onReplyMessageClicked(folderId: Long, messageId: String?) {
        analytics.onReplyMessageClicked(folderId, messageId)
    }

    override fun onLudwigScreenSdkEvent(eventName: String, params: Map<String, String>?) {
        // params may be null. It is forwarded as is rather than replaced with an empty map.
        analyticsKt.onLudwigScreenSdkEvent(eventName, params)
    }

    override fun onNoDkimRecord(senderDomain: String, messageId: String, currentAccountEmail: String, folderId: Long, privateDomains: String) {
        analytics.onNoDkimRecord(senderDomain, messageId, currentAccountEmail, folderId, privateDomains)
    }
}
