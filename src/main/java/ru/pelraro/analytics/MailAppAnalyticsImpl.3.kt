package ru.pelraro.analytics

import android.os.Bundle
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.utils.BundleSize
import ru.pelraro.utils.formatSize
import ru.pelraro.utils.safeBundleOf

// Forwards app analytics events to the analytics collaborators.
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics,
    
) : MailAppAnalytics {
    /**
     * Each method forwards to exactly one of the two collaborators and never to both. Only
     * newMailBundleAnalyze turns its arguments into something else before sending.
     */
    override fun messageListPanelActionSkip(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    ) {
        // viewCount and index are both Int and positional. Keep their order aligned with the
        // target's parameter list.
        analytics.messageListPanelActionSkip(panelName, panelId, viewCount, location, index, leelooEnabled)
    }

    override fun messageListPanelFirstAction(panelName: String, location: String, isLeelooEnabled: Boolean) {
        analytics.messageListPanelFirstAction(panelName, location, isLeelooEnabled)
    }

    override fun messageListPanelSecondAction(panelName: String, location: String, isLeelooEnabled: Boolean) {
        analytics.messageListPanelSecondAction(panelName, location, isLeelooEnabled)
    }

    override fun messageListPanelView(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    ) {
        // This uses the same argument order as the skip event above. viewCount and index must not
        // trade places.
        analytics.messageListPanelView(panelName, panelId, viewCount, location, index, leelooEnabled)
    }

    override fun messageListQuickAction(
        action: String?,
        isThreadsEnabled: Boolean,
        folder: String?,
        isMetaThreadFolder: String?,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean?
    ) {
        // isPriorityLetter is passed on as is, null included. The move-to-bin variant below only
        // accepts a non-null flag.
        analyticsKt.messageListQuickAction(action, isThreadsEnabled, folder, isMetaThreadFolder, dateData, isPriorityLetter)
    }

    override fun messageListQuickActionMoveToBin(
        isThreadsEnabled: Boolean,
        folder: String?,
        isMetaThreadFolder: String?,
        trashType: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean
    ) {
        analyticsKt.messageListQuickActionMoveToBin(isThreadsEnabled, folder, isMetaThreadFolder, trashType, dateData, isPriorityLetter)
    }

    override fun messageListSelectFilter(filter: String?, dateData: MailListDateInfo) {

        analytics.messageListSelectFilter(filter, dateData)
    }

    override fun messageListSnippetsState(state: String?) {
        analytics.messageListSnippetsState(state)
    }

    override fun messageListState(avatars: Boolean, snippets: Boolean) {
        analytics.messageListState(avatars, snippets)
    }

    override fun messageListUndoAction(action: String) {
        analytics.messageListUndoAction(action)
    }

    override fun messageListView(isFromPush: Boolean, folderName: String) {
        analytics.messageListView(isFromPush, folderName)
    }

    override fun messageListViewWithThread(isFromPush: Boolean, isThreadEnabled: Boolean, folderName: String) {
        analytics.messageListViewWithThread(isFromPush, isThreadEnabled, folderName)
    }

    override fun messageOptionMenuView() {
        analytics.messageOptionMenuView()
    }

    override fun messagePageChange(
        pageChangeMethod: String,
        messageId: String,
        account: String,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        analyticsKt.messagePageChange(pageChangeMethod, messageId, account, dateData, isPriorityLetter, folderId)
    }

    override fun messageSendEnqueue(params: Map<String, String>?) {
        analytics.messageSendEnqueue(params)
    }

    override fun messageUndoAction(action: String) {
        analytics.messageUndoAction(action)
    }

    override fun messageViewEvent(hasHtmlThumbnail: Boolean) {
        analytics.messageViewEvent(hasHtmlThumbnail)
    }

    override fun messageViewMessageWithSmartReplyOpened(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpened(stage, isDefault)
    }

    override fun messageViewMessageWithSmartReplyOpenedStage(isDefault: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpenedStage(isDefault)
    }

    override fun messageViewRead(duration: String?) {
        analytics.messageViewRead(duration)
    }

    override fun messageViewScrollEvent() {
        analytics.messageViewScrollEvent()
    }

    override fun messageViewSmartReplyClicked(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewSmartReplyClicked(stage, isDefault)
    }

    override fun messageViewSmartReplyClickedStage(isDefault: Boolean) {
        analytics.messageViewSmartReplyClickedStage(isDefault)
    }

    override fun messageViewSmartReplyShownStageView(isDefault: Boolean) {
        analytics.messageViewSmartReplyShownStageView(isDefault)
    }

    override fun messageViewSmartReplyShownView(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewSmartReplyShownView(stage, isDefault)
    }

    override fun messageViewSquashButtonClicked(isExpanded: Boolean) {
        analytics.messageViewSquashButtonClicked(isExpanded)
    }

    override fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarAction(action, hasUnreadMessages, screen, folderId)
    }

    override fun metaThreadToolbarActionWithCountBucket(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        countBucket: String?
    ) {
        analytics.metaThreadToolbarActionWithCountBucket(action, hasUnreadMessages, screen, countBucket)
    }

    override fun metaThreadToolbarActionWithFolder(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        folderId: String?,
        countBucket: String?
    ) {
        analytics.metaThreadToolbarActionWithFolder(action, hasUnreadMessages, screen, folderId, countBucket)
    }

    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarView(hasUnreadMessages, screen, folderId)
    }

    override fun mobileAdsInitializationResult(state: String, description: String) {
        analyticsKt.mobileAdsInitializationResult(state, description)
    }

    override fun moneyTransferCompose(action: String, messageType: String) {
        analytics.moneyTransferCompose(action, messageType)
    }

    override fun moneyTransferComposeParsing(success: String?, messageType: String?) {
        analytics.moneyTransferComposeParsing(success, messageType)
    }

    override fun moneyTransferWebFormAction(action: String?, messageType: String?) {
        analytics.moneyTransferWebFormOpen(action, messageType)
    }

    override fun moneyTransferWebFormClosed(hasResult: Boolean, messageType: String?) {
        analytics.moneyTransferWebFormClosed(hasResult, messageType)
    }

    override fun moneyTransferWebFormOpen(type: String?) {
        analytics.moneyTransferWebFormOpen(type)
    }

    override fun moreTabCallsShown() {
        analytics.moreTabCallsShown()
    }

    override fun moreTabCleanMasterShown() {
        analytics.moreTabCleanMasterShown()
    }

    override fun moreTabMiniAppsCatalogShown(authorizedInVkConnect: Boolean) {
        analytics.moreTabMiniAppsCatalogShown(authorizedInVkConnect)
    }

    override fun moreTabOnCallsClicked() {
        analytics.moreTabOnCallsClicked()
    }

    override fun moreTabOnCleanMasterClicked() {
        analytics.moreTabOnCleanMasterClicked()
    }

    override fun moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect: Boolean) {
        analytics.moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect)
    }

    override fun moreTabOnPaymentsClicked() {
        analytics.moreTabOnPaymentsClicked()
    }

    override fun moreTabPaymentsShown() {
        analytics.moreTabPaymentsShown()
    }

    override fun moreTabShown(count: Int) {
        analytics.moreTabShown(count)
    }

    override fun moveSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        fromFolder: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        // These eight positional arguments include neighbouring String pairs and two adjacent Int
        // counts. The order must match analyticsKt's parameter list exactly, because a swap still
        // compiles.
        analyticsKt.moveSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, fromFolder, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun moveSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String, fromFolder: String) {
        analytics.moveSelectedItemsSearchResults(selectedItemsCount, evaluate, fromFolder)
    }

    override fun moveSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String, fromFolder: String) {
        analytics.moveSelectedItemsThreadList(selectedItemsCount, evaluate, fromFolder)
    }

    override fun moveToBinSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        trashType: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        // The ordering rule from the move event above applies here too. trashType takes the slot
        // that fromFolder holds there.
        analyticsKt.moveToBinSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, trashType, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun moveToBinSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String, trashType: String) {
        analytics.moveToBinSelectedItemsSearchResults(selectedItemsCount, evaluate, trashType)
    }

    override fun moveToBinSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String, trashType: String) {
        analytics.moveToBinSelectedItemsThreadList(selectedItemsCount, evaluate, trashType)
    }

    override fun moveToFolderCancelled() {
        analyticsKt.moveToFolderCancelled()
    }

    override fun mrSdkAuthGetAccount(callerPackageName: String) {
        analytics.mrSdkAuthGetAccount(callerPackageName)
    }

    override fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String) {
        analytics.mrSdkAuthGetAccountStatus(callerPackageName, status)
    }

    override fun mrSdkAuthLoginQuiet(callerPackageName: String) {
        analytics.mrSdkAuthLoginQuiet(callerPackageName)
    }

    override fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String) {
        analytics.mrSdkAuthLoginQuietStatus(callerPackageName, status)
    }

    override fun mrSdkAuthView(callerPackageName: String) {
        analytics.mrSdkAuthView(callerPackageName)
    }

    override fun mrsdkAuthOAuthWebview() {
        analytics.mrsdkAuthOAuthWebview()
    }

    override fun mrsdkAuthSilentCode() {
        analytics.mrsdkAuthSilentCode()
    }

    override fun multiSelectTutorialAction(actionName: String) {
        analytics.multiSelectTutorialAction(actionName)
    }

    override fun networkCommandAnalytics(
        eventName: String?,
        requestName: String?,
        time: String?,
        networkClass: String?,
        deviceAge: String?,
        events: Map<String, String>?
    ) {
        analytics.networkCommandAnalytics(eventName, requestName, time, networkClass, deviceAge, events)
    }

    override fun networkRequestAnalytic(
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
    ) {
        // This is reported as the portal request event, with the arguments in the same order. All
        // ten arguments are positional, and several neighbours share a type: the two content types
        // and the three bucket strings. A reordering on either side still compiles but files the
        // values under the wrong fields.
        analyticsKt.portalRequestAnalytic(
            portalAppId,
            host,
            path,
            requestContentType,
            responseContentType,
            evaluationTimeInMillis,
            evaluationTimeBucket,
            requestSizeBucket,
            responseSizeBucket,
            httpStatusCode
        )
    }

    override fun newEmailPopupCancelled(way: String?) {
        analytics.newEmailPopupCancelled(way)
    }

    override fun newEmailPopupContactClicked(position: Int) {
        analytics.newEmailPopupContactClicked(position)
    }

    override fun newEmailPopupContactsUpdated() {
        analytics.newEmailPopupContactsUpdated()
    }

    override fun newEmailPopupCreateCall() {
        analytics.newEmailPopupCreateCall()
    }

    override fun newEmailPopupCreateEvent() {
        analytics.newEmailPopupCreateEvent()
    }

    override fun newEmailPopupCreateTask() {
        analytics.newEmailPopupCreateTask()
    }

    override fun newEmailPopupEmailToMyselfClicked() {
        analytics.newEmailPopupEmailToMyselfClicked()
    }

    override fun newEmailPopupEmailToMyselfFunnelEvent() {
        analytics.newEmailPopupEmailToMyselfFunnelEvent()
    }

    override fun newEmailPopupView(contactCount: Int, emailToMyselfEnabled: Boolean) {
        analytics.newEmailPopupView(contactCount, emailToMyselfEnabled)
    }

    override fun newEmailPopupWriteEmailClicked() {
        analytics.newEmailPopupWriteEmailClicked()
    }

    /**
     * Reports the size of each entry in a new-mail argument bundle. A null bundle sends nothing,
     * because the whole safe-call chain stops early. An empty bundle still sends the event, with
     * an empty map. Each key is copied into its own one-entry bundle and measured there, so each
     * map value is the formatted size of that entry alone. The values are not running totals.
     */
    override fun newMailBundleAnalyze(args: Bundle?, isOnSaveInstance: Boolean, newMailParams: NewMailParameters?) {
        // Measures the size of every bundle entry on its own
        args?.keySet()?.associateWith { newKey ->
            safeBundleOf(newKey to args[newKey])
                .let { BundleSize.measure(it) }
                .formatSize()
        }
            ?.run {
                // The body figure goes through the same formatSize as the bundle entries. It is
                // the body's length, though, not a measured bundle. When there are no parameters
                // or no body, the literal string "0" is sent without going through formatSize.
                analyticsKt.newMailBundleAnalyze(this, isOnSaveInstance, newMailParams?.body?.length?.formatSize() ?: "0")
            }
    }

    override fun noMoreLibverifyRoutes() {
        analyticsKt.noMoreLibverifyRoutes()
    }

    override fun notificationFilterStateChanged(isMuted: Boolean) {
        analytics.notificationFilterStateChanged(isMuted)
    }

    override fun notificationPromoPlateShown() {
        analytics.notificationPromoPlateShown()
    }

    override fun notificationsAction(action: String?) {
        analytics.notificationsAction(action)
    }

    override fun notificationsDoNotDisturbAction(state: String?) {
        analytics.notificationsDoNotDisturbAction(state)
    }

    override fun notificationsDoNotDisturbView() {
        analytics.notificationsDoNotDisturbView()
    }

    override fun notificationsState(enable: Boolean) {
        analytics.notificationsState(enable)
    }

    override fun onAbandonedCartBuyButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartBuyButtonClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onAbandonedCartCollapsed(company, messageId, status, account, placeOfShowing)
    }
}
