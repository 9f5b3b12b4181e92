package ru.pelraro.analytics

import androidx.compose.runtime.internal.StabilityInferred
import ru.pelraro.logic.folders.interactor.MailListDateInfo

// Forwards message-viewer, meta-thread, monetization, multi-account promo and new-actions events
// to the analytics back ends.
@StabilityInferred
class MailAppAnalyticsImpl(
    private val analytics: MailAnalytics,
    private val analyticsKt: MailAnalyticsKt,
) : MailAppAnalytics {

    override fun onMessageShowed(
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
        emojisInSnippetHidden: Int,
    ) {
        // Every argument is passed by name, so reordering the parameter list on either side cannot
        // send a value to the wrong slot. A null viewerType and the three hidden-emoji counts are
        // forwarded as given.
        analyticsKt.onMessageShowed(
            isLaunchFromPush = isLaunchFromPush,
            isCurrentHeaderRead = isCurrentHeaderRead,
            trustedUrlName = trustedUrlName,
            currentMailIdOrEmpty = currentMailIdOrEmpty,
            currentAccount = currentAccount,
            mailFolderCategory = mailFolderCategory,
            mailCategory = mailCategory,
            currentMessageCategory = currentMessageCategory,
            isAMP = isAMP,
            folderId = folderId,
            labels = labels,
            dateData = dateData,
            hasAttachments = hasAttachments,
            isPriorityLetter = isPriorityLetter,
            isReadedLetter = isReadedLetter,
            viewerType = viewerType,
            emojisInSenderHidden = emojisInSenderHidden,
            emojisInSubjectHidden = emojisInSubjectHidden,
            emojisInSnippetHidden = emojisInSnippetHidden
        )
    }

    /**
     * Meta-thread events are split between two back ends. Collapse, setting status and the five
     * promo events go to analyticsKt; the rest go to analytics. Switching an event to the other
     * field changes which back end records it, not just which method runs.
     */
    override fun onMetaThreadCollapsed(folderId: Long) = analyticsKt.onMetaThreadCollapsed(folderId)
    override fun onMetaThreadDisabled(folderId: Long) = analytics.onMetaThreadDisabled(folderId)
    override fun onMetaThreadEnabled(folderId: Long) = analytics.onMetaThreadEnabled(folderId)
    override fun onMetaThreadFolderSelected(folderId: Long) = analytics.onMetaThreadFolderSelected(folderId)
    override fun onMetaThreadFolderShown() = analytics.onMetaThreadFolderShown()
    override fun onMetaThreadOpened(folderId: Long) = analytics.onMetaThreadOpened(folderId)
    override fun onMetaThreadQaClosedWithoutAction() = analytics.onMetaThreadQaClosedWithoutAction()
    /**
     * trashType is forwarded as received and is not checked against any set of values here.
     */
    override fun onMetaThreadQaDeleteAction(trashType: String) = analytics.onMetaThreadQaDeleteAction(trashType)
    override fun onMetaThreadQaMarkAction() = analytics.onMetaThreadQaMarkAction()
    override fun onMetaThreadQaShowAction() = analytics.onMetaThreadQaShowAction()
    /**
     * The interface method says "MetaThreadSetting", but it calls
     * analyticsKt.onMetaThreadsSettingsStatus, with plural "Threads" and "Settings". A search by
     * one spelling will not find the other, so keep both in mind when renaming. name and status
     * are passed positionally and are both String, so swapping them would still compile.
     */
    override fun onMetaThreadSettingStatus(name: String, status: String) = analyticsKt.onMetaThreadSettingsStatus(name, status)
    override fun onMetaThreadShowInFoldersListOnlyDisabled(folderId: Long) = analytics.onMetaThreadShowInFoldersListOnlyDisabled(folderId)
    override fun onMetaThreadShowInFoldersListOnlyEnabled(folderId: Long) = analytics.onMetaThreadShowInFoldersListOnlyEnabled(folderId)
    override fun onMetaThreadShown(folderId: Long) = analytics.onMetaThreadShown(folderId)
    override fun onMetaThreadToMyselfEnabledFromPromoPlate() = analytics.onMetaThreadToMyselfEnabledFromPromoPlate()
    override fun onMetaThreadsOptionShown() = analytics.onMetaThreadsOptionShown()
    /**
     * action may be null, and null is forwarded without a default being substituted.
     */
    override fun onMetaThreadsOptionStateChanged(action: String?) = analytics.onMetaThreadsOptionStateChanged(action)
    override fun onMetaThreadsPromoCloseIconClicked() = analyticsKt.onMetaThreadsPromoCloseIconClicked()
    override fun onMetaThreadsPromoSettingsOpened() = analyticsKt.onMetaThreadsPromoSettingsOpened()
    override fun onMetaThreadsPromoShown() = analyticsKt.onMetaThreadsPromoShown()
    override fun onMetaThreadsPromoSwipedOut() = analyticsKt.onMetaThreadsPromoSwipedOut()
    override fun onMetaThreadsPromoThanksClicked() = analyticsKt.onMetaThreadsPromoThanksClicked()
    override fun onMigrationMenuItemClicked(type: String) = analyticsKt.onMigrationMenuItemClicked(type)
    override fun onMiniappClicked() = analytics.onMiniappClicked()
    override fun onMobilesViewCollapsed(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMobilesViewCollapsed(company, messageId, account, placeOfShowing)

    override fun onMobilesViewExpanded(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMobilesViewExpanded(company, messageId, account, placeOfShowing)

    override fun onMobilesViewRefillButtonClicked(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMobilesViewRefillButtonClicked(company, messageId, account, placeOfShowing)

    override fun onMobilesViewShown(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMobilesViewShown(company, messageId, account, placeOfShowing)

    /**
     * The Moneta and Mobiles view events pass their Strings positionally, in the same order they
     * are declared here. The compiler will not catch a swapped pair, so keep both sides in the
     * same order when adding or moving a parameter.
     */
    override fun onMonetaViewCollapsed(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewCollapsed(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewExpanded(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewExpanded(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewPayButtonClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewPayButtonClicked(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewPaymentCenterOpened(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewPaymentCenterOpened(company, provider, messageId, status, account, placeOfShowing)

    /**
     * Unlike the other Moneta events, this one has no single status. It has a before and after
     * pair, with account placed ahead of them. The call is positional and every argument is a
     * String, so swapping statusBefore and statusAfter here or in the target would compile without
     * warning.
     */
    override fun onMonetaViewPaymentStatusChanged(
        company: String,
        provider: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewPaymentStatusChanged(company, provider, messageId, account, statusBefore, statusAfter, placeOfShowing)

    override fun onMonetaViewShowPaymentReceiptClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewShowPaymentReceiptClicked(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewShown(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewShown(company, provider, messageId, status, account, placeOfShowing)

    override fun onMonetaViewUpdatePaymentStatusClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) = analytics.onMonetaViewUpdatePaymentStatusClicked(company, provider, messageId, status, account, placeOfShowing)

    /**
     * All five multi-account promo events go to analyticsKt, with isEmailPromo passed through
     * unchanged.
     */
    override fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoBackgroundClicked(isEmailPromo)

    override fun onMultiAccPromoCircleClicked(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoCircleClicked(isEmailPromo)

    override fun onMultiAccPromoDismissed(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoDismissed(isEmailPromo)

    override fun onMultiAccPromoShown(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoShown(isEmailPromo)

    override fun onMultiAccPromoTryClicked(isEmailPromo: Boolean) =
        analyticsKt.onMultiAccPromoTryClicked(isEmailPromo)

    override fun onNewActionsAllContactsClicked(from: String) = analytics.onNewActionsAllContactsClicked(from)
    /**
     * position and from are forwarded as received; no range check, offset or conversion is applied
     * here.
     */
    override fun onNewActionsContactClicked(position: Int, from: String) =
        analytics.onNewActionsContactClicked(position, from)
    override fun onNewActionsContactsUpdated() = analytics.onNewActionsContactsUpdated()
    /**
     * fromApp, orderActions and highlightedAction are positional Strings in this order for every
     * New Actions create, dictate and email-to-myself event, so a mix-up between them compiles
     * silently.
     */
    override fun onNewActionsCreateCallClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateCallClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateCallShown(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateCallShown(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateEmailClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) = analytics.onNewActionsCreateEmailClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateEmailShown(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateEmailShown(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateEventClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateEventClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateEventShown(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateEventShown(fromApp, orderActions, highlightedAction)

    /**
     * Create-note is the only New Actions event routed to analyticsKt; every other New Actions
     * event here goes to analytics.
     */
    override fun onNewActionsCreateNoteClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analyticsKt.onNewActionsCreateNoteClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateTaskClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) = analytics.onNewActionsCreateTaskClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsCreateTaskShown(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsCreateTaskShown(fromApp, orderActions, highlightedAction)

    override fun onNewActionsDialogShown(from: String) = analytics.onNewActionsDialogShown(from)
    override fun onNewActionsDictateEmailClicked(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsDictateEmailClicked(fromApp, orderActions, highlightedAction)

    override fun onNewActionsDictateEmailShown(fromApp: String, orderActions: String, highlightedAction: String) =
        analytics.onNewActionsDictateEmailShown(fromApp, orderActions, highlightedAction)

    override fun onNewActionsEmailToMyselfClicked(from: String) =
        analytics.onNewActionsEmailToMyselfClicked(from)

    override fun onNewActionsEmailToMyselfClickedFromActions(
        fromApp: String,
        orderActions: String,
        highlightedAction: String
    ) =
        analytics.onNewActionsEmailToMyselfClickedFromActions(fromApp, orderActions, highlightedAction)

    override fun onNewActionsEmailToMyselfShown(fromApp: String, orderActions: String, highlightedAction: String) =
        analytics.onNewActionsEmailToMyselfShown(fromApp, orderActions, highlightedAction)

}
