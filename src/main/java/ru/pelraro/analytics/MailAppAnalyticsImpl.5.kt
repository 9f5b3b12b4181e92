package ru.pelraro.analytics

import ru.pelraro.logic.folders.interactor.MailListDateInfo

// Forwards tracking calls for list actions, contacts, cloud, login, and fast-reply events to the analytics helpers.
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics,
) : MailAppAnalytics {

    /**
     * typeNum is the integer reported for a contact click or call, not the ordinal. Renumbering an
     * entry changes the values that reach analytics.
     */
    enum class ContactType(val typeNum: Int) {
        GENERAL(0),
        POPULAR(1)
    }


    // Source of the most recent send action
    private var lastSendSource: SendSource? = null

    /**
     * This is sealed, so a `when` over SendSource must cover every subtype. Adding a subtype means
     * updating each such `when`.
     */
    sealed class SendSource {
        object SmartReply : SendSource()
    }


    /**
     * Calls go to one of two helpers, analytics or analyticsKt, depending on the event. Moving an
     * event to the other helper needs the matching method to exist there.
     */
    override fun onClickPushMessageReceivedAnalytics(pushMessageType: String) {
        analytics.onClickPushMessageReceivedAnalytics(pushMessageType)
    }

    override fun onClickMail(position: Int, page: Int) {
        analyticsKt.onClickMail(position, page)
    }

    override fun onClosedWithoutAction(metaThreadFolder: String) {
        analytics.onClosedWithoutAction(metaThreadFolder)
    }

    override fun onCommonListDeleteSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long,
    ) {
        // All arguments are passed by position in the interface's order. Several adjacent
        // parameters share a type (the two priority counts are both Int), so swapping them would
        // still compile but report the wrong numbers.
        analyticsKt.onCommonListDeleteSelectedItems(count, isMetaThread, countBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun onCommonListMarkSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListMarkSpamSelectedItems(count, isMetaThread, countBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun onCommonListMarkNoSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListMarkNoSpamSelectedItems(count, isMetaThread, countBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun onCommonListArchiveSelectedItems(count: Int, isMetaThread: String, countBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListArchiveSelectedItems(count, isMetaThread, countBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * This has the same argument order as delete, with fromFolder inserted after countBucket.
     */
    override fun onCommonListMoveSelectedItems(count: Int, isMetaThread: String, countBucket: String, fromFolder: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListMoveSelectedItems(
            count,
            isMetaThread,
            countBucket,
            fromFolder,
            dateData,
            priorityItemsCount,
            priorityUnreadItemsCount,
            folderId,
        )
    }

    /**
     * This has the same argument order as delete, with trashType inserted after countBucket.
     */
    override fun onCommonListMoveToBinSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        trashType: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long,
    ) {
        analyticsKt.onCommonListMoveToBinSelectedItems(count, isMetaThread, countBucket, trashType, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * Unlike the other list actions, this event carries no countBucket, and the action string
     * comes first.
     */
    override fun onCommonListMarkMailsAndUnselect(action: String, count: Int, isMetaThread: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        analyticsKt.onCommonListMarkMailsAndUnselect(action, count, isMetaThread, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    override fun onDeepFastReplyClicked(brandName: String) {
        analytics.onDeepFastReplyClicked(brandName)
    }

    override fun onFastReplyCleanInput(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCleanInput(stage, isDefault)
    }

    /**
     * Every fast reply event has an InThread twin that maps to its own helper method. stage and
     * isDefault pass through unchanged.
     */
    override fun onFastReplyCleanInputInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCleanInputInThread(stage, isDefault)
    }

    override fun onFastReplyCloseEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCloseEdit(stage, isDefault)
    }

    override fun onFastReplyCloseEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCloseEditInThread(stage, isDefault)
    }

    override fun onFastReplyItemClicked(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClicked(stage, isDefault)
    }

    override fun onFastReplyItemClickedEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedEdit(stage, isDefault)
    }

    override fun onFastReplyItemClickedEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedEditInThread(stage, isDefault)
    }

    override fun onFastReplyItemClickedInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedInThread(stage, isDefault)
    }

    override fun onFastReplyItemClickedSend(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedSend(stage, isDefault)
    }

    override fun onFastReplyItemClickedSendInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedSendInThread(stage, isDefault)
    }

    override fun onFastReplyOpenFullScreenEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyOpenFullScreenEdit(stage, isDefault)
    }

    override fun onFastReplyOpenFullScreenEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyOpenFullScreenEditInThread(stage, isDefault)
    }

    override fun onFastReplyScrollDetected(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyScrollDetected(stage, isDefault)
    }

    override fun onFastReplyScrollDetectedInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyScrollDetectedInThread(stage, isDefault)
    }

    override fun onFastReplySendClicked(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        // The source is recorded before forwarding, so it is set even if the analytics call
        // throws. It is also set whether or not hasUsedSmartReply is true.
        lastSendSource = SendSource.SmartReply
        analytics.onFastReplySendClicked(stage, isDefault, hasUsedSmartReply)
    }

    override fun onFastReplySendClickedInThread(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        // This mirrors the non-thread send handler: the source is recorded before forwarding, and
        // hasUsedSmartReply does not affect it.
        lastSendSource = SendSource.SmartReply
        analytics.onFastReplySendClickedInThread(stage, isDefault, hasUsedSmartReply)
    }

    /**
     * repliesVisible is forwarded as given, with no range check here.
     */
    override fun onFastReplyShown(repliesVisible: Int, stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyShown(repliesVisible, stage, isDefault)
    }

    override fun onFastReplyShownInThread(repliesVisible: Int, stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyShownInThread(repliesVisible, stage, isDefault)
    }

    override fun onFastReplyToggleToCarousel(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToCarousel(stage, isDefault)
    }

    override fun onFastReplyToggleToCarouselInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToCarouselInThread(stage, isDefault)
    }

    override fun onFastReplyToggleToEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToEdit(stage, isDefault)
    }

    override fun onFastReplyToggleToEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToEditInThread(stage, isDefault)
    }

    override fun onDeletePushReceived(isNeedDeleteMsg: Boolean, isSuccess: Boolean) {
        analyticsKt.onDeletePushReceived(isNeedDeleteMsg, isSuccess)
    }

    override fun onDeletedMessages() {
        analyticsKt.onDeletedMessages()
    }

    override fun onDeleteAccountView() {
        analytics.onDeleteAccountView()
    }

    override fun onDeleteAllLabelsClick(folderId: Long, labels: String, messageId: String, from: String) {
        analyticsKt.onDeleteAllLabelsClick(folderId, labels, messageId, from)
    }

    override fun onDefaultVKIDAuthClicked() {
        // The interface name and the helper name differ here, so a rename on either side must keep
        // this mapping.
        analytics.defaultVKIDAuthClicked()
    }

    override fun onContactExportForced() {
        analytics.onContactExportForced()
    }

    override fun onContactExportTurnedOff() {
        // Turning export on and off share one helper event, and only this literal tells them
        // apart. It must stay paired with the "turn_on" value below.
        analytics.onContactExportStatusChange("turn_off")
    }

    override fun onContactExportTurnedOn() {
        analytics.onContactExportStatusChange("turn_on")
    }

    override fun onContactInAddressbookClicked(position: Int, type: ContactType) {
        // The enum is reduced to its typeNum here, so only 0 or 1 reach the helper.
        analytics.onContactClickedAction(position, type.typeNum)
    }

    override fun onContactInAddressbookPhoned(position: Int, type: ContactType) {
        analytics.onContactPhonedAction(position, type.typeNum)
    }

    override fun onContactsAccessRequest(action: String) {
        analyticsKt.onContactsAccessRequest(action)
    }

    override fun onContactsSearchIconClicked(where: String) {
        analytics.onContactsSearchIconClicked(where)
    }

    override fun onContactsSearchIconShown(where: String) {
        analytics.onContactsSearchIconShown(where)
    }

    override fun onCopyEmailToClipboard() {
        analyticsKt.onCopyEmailToClipboard()
    }

    override fun onCurrentFilterChanged(filter: String, folderId: Long) {
        analytics.onCurrentFilterChanged(filter, folderId)
    }

    override fun onFilterDeleted() {
        analytics.onFilterDeleted()
    }

    override fun onDrawerHeaderClick() {
        analytics.onDrawerHeaderClick()
    }

    override fun onEditModeTutorialListShown() {
        analytics.onEditModeTutorialListShown()
    }

    override fun onEditModeTutorialSlideShown() {
        analytics.onEditModeTutorialSlideShown()
    }

    /**
     * All three arguments may be null and are forwarded as they are.
     */
    override fun onEmptyAttachOpened(mailId: String?, attachName: String?, attachExtension: String?) {
        analytics.onEmptyAttachOpened(mailId, attachName, attachExtension)
    }

    override fun onFinesViewCollapsed(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewCollapsed(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewExpanded(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewExpanded(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewCheckFinesClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        analytics.onFinesViewCheckFinesClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onCloudClicked() {
        analyticsKt.onCloudClicked()
    }

    /**
     * size and free are forwarded as raw Long values, with no unit conversion or rounding here.
     */
    override fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String) {
        analyticsKt.onCloudQuotaClicked(size, free, buttonName)
    }

    override fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean) {
        analyticsKt.onCloudQuotaShowed(size, free, hasPermission)
    }

    override fun onCloudQuotaMenuClicked() {
        analyticsKt.onCloudQuotaMenuClicked()
    }

    override fun onCloudQuotaMenuItemClicked(item: String) {
        analyticsKt.onCloudQuotaMenuItemClicked(item)
    }

    override fun onCloudQuotaMenuItemShowed(item: String) {
        analyticsKt.onCloudQuotaMenuItemShowed(item)
    }

    override fun onCloudSettingsClicked() {
        analyticsKt.onCloudSettingsClicked()
    }

    override fun onCloudQuotaMenuOpened() {
        analyticsKt.onCloudQuotaMenuOpened()
    }

    override fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long) {
        analyticsKt.onCloudAttachFileDownloadClicked(extension, fileSize)
    }

    override fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long) {
        analyticsKt.onCloudAttachFileOpenClicked(extension, fileSize)
    }

    /**
     * The parent/child login events map to helper methods prefixed with "send".
     */
    override fun onClickParentChoiceBind() {
        analyticsKt.sendClickParentChoiceBind()
    }

    override fun onClickParentChoiceBindAnother() {
        analyticsKt.sendClickParentChoiceBindAnother()
    }

    override fun onClickLoginChildTab() {
        analyticsKt.sendClickLoginChildTab()
    }

    override fun onCloseOmicronPromoDialog(fromBtn: String, promoName: String, promoType: String, additionalParams: String) {
        analyticsKt.sendCloseOmicronPromoDialog(fromBtn, promoName, promoType, additionalParams)
    }

    override fun onErrorVkBind(email: String?, from: String, errorType: String) {
        // The helper method name is used exactly as the helper declares it.
        analyticsKt.onErroVkBind(email, from, errorType)
    }

    override fun onFailVkBindInSettings() {
        analyticsKt.onFailVkBindInSettings()
    }

    override fun onFailedRedirectWebAuthNAuthorization(error: String) {
        analyticsKt.sendFailedRedirectWebAuthNAuthorization(error)
    }

    /**
     * The "FromMail" interface events map to the helper's CreateNoteBubble methods. folderId may
     * be null.
     */
    override fun onCreateNoteFromMailBubbleClicked(letterId: String, folderId: Long?) {
        analyticsKt.onCreateNoteBubbleClicked(letterId, folderId)
    }

    override fun onCreateNoteFromMailBubbleError(errorCode: Int) {
        analyticsKt.onCreateNoteBubbleError(errorCode)
    }

    override fun onCreateNoteFromMailBubbleShown(letterId: String, folderId: Long?) {
        analyticsKt.onCreateNoteBubbleShown(letterId, folderId)
    }

    override fun onClickSearchInput(from: String) {
        analyticsKt.onClickSearchInput(from)
    }

    override fun onClickHistoryItem(from: String, p: Int, source: String, q: String) {
        analyticsKt.onClickHistoryItem(from, p, source, q)
    }

    override fun onClickQuickAnswerItem(type: String, p: Int) {
        analyticsKt.onClickQuickAnswerItem(type, p)
    }

    override fun onCloseByUserVkBind(email: String?) {
        analyticsKt.onCloseByUserVkBind(email)
    }

    /**
     * The map is handed over as is, with no filtering here.
     */
    override fun onErrorMigrateFromMpop(params: Map<String, String>) {
        analyticsKt.onErrorMigrateFromMpop(params)
    }

    /**
     * params may be null and is forwarded without a default.
     */
    override fun onExternalAccountMigrationEvent(eventName: String, params: Map<String, String>?) {
        analyticsKt.onExternalAccountMigrationEvent(eventName, params)
    }

}
