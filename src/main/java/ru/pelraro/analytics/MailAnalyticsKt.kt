package ru.pelraro.analytics

import androidx.compose.runtime.internal.StabilityInferred
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * One tracker implements the stories, gamification, ad, Google native auth and swipe-sort
 * analytics interfaces. Methods marked override belong to those interfaces; the rest are only
 * reachable through this class.
 */
@StabilityInferred(parameters = 0)
class MailAnalyticsKt(private val analyticTracker: AnalyticTracker) : StoriesAnalytics, GamificationAnalytics,
    AdAnalytics, GoogleNativeAnalyticEvents, SwipeSortAnalytics {

    /**
     * Most values go out twice, once through dynamicParam and once through param under the same
     * key. The two sets differ: "account" and "message_id" are only dynamic, while the priority,
     * read, viewer and emoji fields are only static. Keep both lists in step when adding a field.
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
    ) {
        // Wrapped in track() like most methods here, unlike the Marusia, Kaspersky promo and
        // audit-log methods.
        track(
            Event("Message", Analytics.Type.VIEW)
                .includeRadar()
                .dynamicParam("account", currentAccount)
                .dynamicParam("currentHeader", "currentHeaderNotNull")
                .dynamicParam("fromPush", isLaunchFromPush)
                .dynamicParam("read", isCurrentHeaderRead)
                .dynamicParam("messageType", trustedUrlName)
                .dynamicParam("message_id", currentMailIdOrEmpty)
                .dynamicParam("folder", mailFolderCategory)
                .dynamicParam("category", mailCategory)
                .dynamicParam("mail_category", currentMessageCategory)
                .dynamicParam("isAMP", isAMP)
                .dynamicParam("letter_id", currentMailIdOrEmpty)
                .dynamicParam("folder_id", folderId)
                .dynamicParam("label_name", labels)
                .dynamicParam("DepartureDate", dateData.departureDate)
                .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
                .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
                .dynamicParam("Attach_state", hasAttachments)
                .param("currentHeader", "currentHeaderNotNull")
                .param("fromPush", isLaunchFromPush)
                .param("read", isCurrentHeaderRead)
                .param("messageType", trustedUrlName)
                .param("folder", mailFolderCategory)
                .param("category", mailCategory)
                .param("mail_category", currentMessageCategory)
                .param("isAMP", isAMP)
                .param("letter_id", currentMailIdOrEmpty)
                .param("folder_id", folderId)
                .param("label_name", labels)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("Attach_state", hasAttachments)
                .param("PriorityLetter", isPriorityLetter)
                .param("ReadedLetter", isReadedLetter)
                .param("viewerType", viewerType ?: "unknown")
                .param("emojis_in_sender_hidden", emojisInSenderHidden)
                .param("emojis_in_subject_hidden", emojisInSubjectHidden)
                .param("emojis_in_snippet_hidden", emojisInSnippetHidden)
        )
    }

    fun onLoadMailMessageContentError(code: String) {
        track(Event("LoadMailMessageContent", Analytics.Type.ERROR).param("code", code))
    }

    fun onManageSubscriptionsClicked(screenName: String) {
        track(Event("ManageSubscription", Analytics.Type.ACTION)
            .param("screen_name", screenName))
    }

    /**
     * No type is given, so Event's default type is used.
     */
    fun onEsiaAuthCanceled(screen: String) {
        track(Event("Esia_Auth_Cancel_Event")
            .param("screen", screen)
        )
    }

    fun onLocationDialogShown() {
        track(Event("LocationDialogShown", Analytics.Type.EVENT))
    }

    fun onLocationDialogAllowed() {
        track(Event("LocationDialogAllowed", Analytics.Type.ACTION))
    }

    fun onLocationDialogSkip() {
        track(Event("LocationDialogSkip", Analytics.Type.ACTION))
    }

    /**
     * A null email is sent as an empty string through sensitiveParam, so the key is always
     * present.
     */
    fun onErroVkBind(email: String?, from: String, errorType: String) {
        track(Event("VkBind", Analytics.Type.ERROR)
            .sensitiveParam("auth_email", email ?: "")
            .param("from", from)
            .param("errorType", errorType)
        )
    }

    /**
     * Every entry of the caller's map becomes a param. Keys are passed through unchanged.
     */
    fun onErrorMigrateFromMpop(params: Map<String, String>) {
        track(Event("ErrorMigrateFromMpop", Analytics.Type.ERROR).param(params))
    }


    /**
     * This calls analyticTracker directly rather than going through track(), so anything track()
     * adds is skipped. The same applies to the other Marusia methods, the Kaspersky promo methods
     * and onAuditLogUploaded.
     */
    fun onMarusiaPromoShown() {
        analyticTracker.track(Event("MarusiaMusicPromoPopup", Analytics.Type.VIEW))
    }

    fun onMarusiaPromoDismissed() {
        analyticTracker.track(Event("MarusiaMusicPromoPopupClose", Analytics.Type.ACTION))
    }

    fun onMarusiaPromoConfirmClicked() {
        analyticTracker.track(Event("MarusiaMusicPromoPopupConfirm", Analytics.Type.ACTION))
    }

    /**
     * One flag picks between two event names with identical, empty params. The shown and clicked
     * variants below follow the same split.
     */
    fun onMarusiaReadMailBubbleShown(isTranslationNeeded: Boolean) {
        val eventName = if (isTranslationNeeded) "MarusiaTranslateMailBubbleShown" else "MarusiaReadMailBubbleShown"
        analyticTracker.track(Event(eventName, Analytics.Type.EVENT))
    }

    fun onMarusiaReadMailBubbleClicked(isTranslationNeeded: Boolean) {
        val eventName = if (isTranslationNeeded) "MarusiaTranslateMailBubbleClicked" else "MarusiaReadMailBubbleClicked"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    fun onKasperskyPromoShown(promoType: String) {
        analyticTracker.track(Event("KasperskyPromo", Analytics.Type.VIEW).param("promoType", promoType))
    }

    fun onKasperskyPromoDismissed(promoType: String) {
        analyticTracker.track(Event("KasperskyPromoDismiss", Analytics.Type.ACTION).param("promoType", promoType))
    }

    fun onKasperskyPromoEnableClicked(promoType: String) {
        analyticTracker.track(Event("KasperskyPromoEnableClick", Analytics.Type.ACTION).param("promoType", promoType))
    }

    /**
     * The two flags are independent: delete_msg tells whether deletion was requested, and
     * successful_deletion tells whether it worked.
     */
    fun onDeletePushReceived(isNeedDeleteMsg: Boolean, isSuccess: Boolean) {
        track(Event("DeletePushReceived", Analytics.Type.EVENT)
            .param("delete_msg", isNeedDeleteMsg)
            .param("successful_deletion", isSuccess)
        )
    }

    fun onDeletedMessages() {
        track(Event("VKPNSHasDeletedMessages", Analytics.Type.EVENT))
    }

    fun onInstallCertificateClickInSettings() {
        track(Event("InstallCertSettingsClick", Analytics.Type.ACTION))
    }

    fun onInstallCertificateDialogShown() {
        track(Event("InstallCertificateDialog", Analytics.Type.VIEW))
    }

    fun onInstallCertificateAction(action: String) {
        track(Event("InstallCertificate", Analytics.Type.ACTION).param("action", action))
    }

    /**
     * The SDK event name gets a fixed prefix, so "Opened" is reported as "LudwigEvent_Opened". The
     * event is built without a type, so Event's default applies.
     */
    fun onLudwigScreenSdkEvent(eventName: String, params: Map<String, String>?) {
        val event = Event("LudwigEvent_$eventName")
        // Params are attached only when the map is non-null and non-empty. A null or empty map
        // still sends the bare event.
        if (!params.isNullOrEmpty()) event.param(params)
        track(event)
    }

    fun onLoadError(type: String, code: Int) {
        track(Event("CalendarWidget", Analytics.Type.ERROR)
            .param("type", type)
            .param("code", code)
        )
    }

    fun onJoinCallClick(type: String) {
        track(Event("CalendarWidget_Join_Call", Analytics.Type.ACTION).param("type", type))
    }

    fun onInlineImageDownloadSuccess() {
        track(Event("OnInlineImageDownloadSuccess", Analytics.Type.EVENT))
    }

    /**
     * The value is sent in milliseconds under "loadingTime". onInlineImageCacheReady uses the same
     * key and unit.
     */
    fun onMailViewWebPageLoadFinished(loadingTimeMillis: Long) {
        track(
            Event("OnMailViewWebPageLoadFinished", Analytics.Type.EVENT)
                .param("loadingTime", loadingTimeMillis)
        )
    }

    fun onInlineImageCacheRequested() {
        track(
            Event("OnInlineImageCacheRequested", Analytics.Type.EVENT)
        )
    }


    fun onInlineImageCacheReady(loadingTimeMillis: Long) {
        track(
            Event("OnInlineImageCacheReady", Analytics.Type.EVENT)
                .param("loadingTime", loadingTimeMillis)
        )
    }

    fun onInlineImageDownloadRedirectFailed(code: Int) {
        track(
            Event("OnInlineImageDownloadRedirectFailed", Analytics.Type.ERROR)
                .param("code", code)
        )
    }

    fun onInlineImageDownloadNotRedirected(code: Int) {
        track(
            Event("OnInlineImageDownloadNotRedirected", Analytics.Type.ERROR)
                .param("code", code)
        )
    }

    fun onInlineImageCacheFailed() {
        track(
            Event("OnInlineImageCacheFailed", Analytics.Type.ERROR)
        )
    }

    fun onInlineImageDownloadNoRedirectUrl() {
        track(
            Event("OnInlineImageDownloadNoRedirectUrl", Analytics.Type.ERROR)
        )
    }

    fun onInlineImageCacheFileNotExist() {
        track(
            Event("OnInlineImageCacheFileNotExist", Analytics.Type.ERROR)
        )
    }

    fun onInlineImageCacheFileNotFound() {
        track(
            Event("OnInlineImageCacheFileNotFound", Analytics.Type.ERROR)
        )
    }

    /**
     * Only whether the token was blank is reported, never the token itself.
     */
    fun onInlineImageDownloadParametersWrong(tokenIsBlank: Boolean) {
        track(
            Event("OnInlineImageDownloadParametersWrong", Analytics.Type.ERROR)
                .param("tokenIsBlank", tokenIsBlank)
        )
    }

    fun onInlineImageDownloadFailed() {
        track(
            Event("OnInlineImageDownloadFailed", Analytics.Type.ERROR)
        )
    }

    /**
     * Progress is a string here, but an Int in the other gamification events.
     */
    override fun onGamePromoState(progress: String) {
        track(Event("GamePromo", Analytics.Type.STATE).param("progress", progress))
    }

    /**
     * Not an override, unlike the other progress events, so callers holding only
     * GamificationAnalytics cannot reach it.
     */
    fun onGamificationShown(progress: Int, type: String) {
        track(Event("GamePromoProgress", Analytics.Type.VIEW)
            .param("progress", progress)
            .param("type", type)
        )
    }

    override fun onGamificationShownTooltip(progress: Int, type: String) {
        track(Event("GamePromoAdvice", Analytics.Type.VIEW)
            .param("progress", progress)
            .param("type", type)
        )
    }

    override fun onGamificationCloseTooltip(progress: Int, type: String, action: String) {
        track(Event("GamePromoAdviceClose", Analytics.Type.ACTION)
            .param("progress", progress)
            .param("type", type)
            .param("action", action)
        )
    }

    override fun onGamificationShownDetails(progress: Int, type: String) {
        track(Event("GamificationShownDetails", Analytics.Type.ACTION)
            .param("progress", progress)
            .param("type", type)
        )
    }

    fun onGamificationTakeIcons() {
        track(Event("GamificationTakeIcon", Analytics.Type.ACTION))
    }

    override fun onGamificationActivateLocalPush(progress: Int) {
        track(Event("GamificationActivateLocalPush", Analytics.Type.ACTION)
            .param("progress", progress)
        )
    }

    override fun onGamificationDisableLocalPush(progress: Int) {
        track(Event("GamificationDisableLocalPush", Analytics.Type.ACTION)
            .param("progress", progress)
        )
    }

    fun onGptProjectItemClick() {
        track(Event("ClickGPTSpecialProject", Analytics.Type.ACTION))
    }

    /**
     * The category name is lowercased before sending, for example "Social" becomes "social".
     * String.lowercase() uses the invariant locale, so the result does not vary with the device
     * language.
     */
    fun onMetaThreadSettingsStatus(name: String, status: String) {
        track(
            Event("Metathread_Settings_Change_State", Analytics.Type.ACTION)
                .param("category", name.lowercase())
                .param("status", status)
        )
    }

    /**
     * The "category" key here carries a numeric folder id. In the settings event above, the same
     * key carries a lowercased name.
     */
    fun onMetaThreadCollapsed(folderId: Long) {
        track(Event("MetaThread_collapse", Analytics.Type.ACTION)
            .param("category", folderId)
        )
    }

    override fun onLocalItemsLoaded(loadTime: Long, withError: Boolean) {
        track(Event("SwipeSortLocalItemsLoaded", Analytics.Type.EVENT)
            .param("load_time", loadTime)
            .param("with_error", withError))
    }

    override fun onLoadingShown() {
        track(Event("SwipeSortLoadingShown", Analytics.Type.EVENT))
    }

    override fun onGoBackPressed() {
        track(Event("SwipeSortGoBack", Analytics.Type.ACTION))
    }

    override fun onLeftButtonPressed() {
        track(Event("SwipeSortLeftButton", Analytics.Type.ACTION))
    }

    fun onLimitFailVkBindInSettings() {
        track(Event("VkBindInSettingsLimitFail", Analytics.Type.ERROR))
    }

    fun onFailVkBindInSettings() {
        track(Event("VkBindInSettingsFail", Analytics.Type.ERROR))
    }

    override fun onIconChanged(iconId: Int) {
        track(Event("LauncherIconChanged", Analytics.Type.EVENT)
            .param("iconId", iconId))
    }

    /**
     * Both counts come from the caller. For example, 120 before and 30 deleted means 90 keys
     * remain.
     */
    fun onMailFetchedPushesPreferencesCleanUp(keysBeforeCleanUp: Int, keysDeleted: Int) {
        track(Event("MailFetchedPushesPrefsCleanUp", Analytics.Type.EVENT)
            .param("keys_before_clean_up", keysBeforeCleanUp)
            .param("keys_deleted", keysDeleted))
    }

    /**
     * Unlike the Ludwig handler, the caller's name is used verbatim with no prefix. Name
     * collisions with other events here are therefore possible.
     */
    fun onExternalAccountMigrationEvent(eventName: String, params: Map<String, String>?) {
        val event = Event(eventName)
        // Null and empty maps both send the event with no params.
        if(!params.isNullOrEmpty()) event.param(params)

        track(event)
    }


    fun onLabelAdded(folderId: Long, label: String, messageId: String, from: String) {
        track(
            Event("Click_Add_Label", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("from", from)
                .param("label_name", label)
                .param("letter_id", messageId)
        )
    }

    fun onLabelRemoved(folderId:Long, label: String, messageId: String, from: String) {
        track(
            Event("Click_Delete_Label", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("from", from)
                .param("label_name", label)
                .param("letter_id", messageId)
        )
    }

    /**
     * This uses "labels" as the key. The undo events below use "label_names", and single-label
     * events use "label_name".
     */
    fun onDeleteAllLabelsClick(folderId: Long, labels: String, messageId: String, from: String) {
        track(
            Event("Click_Delete_All_Label", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("from", from)
                .param("labels", labels)
                .param("letter_id", messageId)
        )
    }

    fun onLabelRemovedCancel(folderId: Long, labels: String, messageId: String) {
        track(
            Event("Click_Undo_Remove_Label", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("label_names", labels)
                .param("letter_id", messageId)
        )
    }

    fun onLabelRemovedSnackbarShown(folderId: Long, labels: String, messageId: String) {
        track(
            Event("Show_Undo_Remove_Label", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("label_names", labels)
                .param("letter_id", messageId)
        )
    }

    fun onAuditLogUploaded(force: Boolean, size: Int) {
        analyticTracker.track(
            Event("AuditLogUploaded", Analytics.Type.EVENT)
                .param("is_forced", force)
                .param("size", size)
        )
    }

    fun onMailboxSettingsClicked() {
        track(
            Event("mailbox_settings_clicked", Analytics.Type.ACTION)
        )
    }

    fun onInformationClicked() {
        track(
            Event("information_clicked", Analytics.Type.ACTION)
        )
    }

    fun onLoginAndSecurityClicked() {
        track(
            Event("login_and_security_clicked", Analytics.Type.ACTION)
        )
    }

    fun onGeneratePasswordSuccess() {
        track(
            Event("GeneratePasswordSuccess", Analytics.Type.EVENT)
        )
    }

    fun onGeneratePasswordFail() {
        track(
            Event("GeneratePasswordFail", Analytics.Type.ERROR)
        )
    }

    fun onGeneratePasswordButtonShown() {
        track(
            Event("GeneratePasswordButtonShown", Analytics.Type.EVENT)
        )
    }

    fun onGeneratePasswordButtonClicked() {
        track(
            Event("GeneratePasswordButtonClicked", Analytics.Type.ACTION)
        )
    }

    fun onLawInfoShown() {
        track(
            Event("Ad_List_LawInfo_Shown", Analytics.Type.EVENT)
        )
    }

    fun onKasperskyLogoShown(from: String) {
        track(
            Event("KasperskyLogoShown", Analytics.Type.EVENT)
                .param("source", from)
        )
    }

    fun onKasperskyLogoClick(from: String) {
        track(
            Event("KasperskyLogoClick", Analytics.Type.ACTION)
                .param("source", from)
        )
    }

    fun onMetaThreadsPromoCloseIconClicked() {
        track(
            Event("MetaThreads_Promo_Close_Clicked", Analytics.Type.EVENT)
        )
    }

    fun onMetaThreadsPromoSettingsOpened() {
        track(
            Event("MetaThreads_Promo_Settings_Opened", Analytics.Type.EVENT)
        )
    }

    override fun onDisabledIconDialogClickOnDetailsBtn() {
        track(
            Event("DisabledIconDialogClickOnDetailsBtn", Analytics.Type.ACTION)
        )
    }

    override fun onDisabledIconDialogClickOnGotItBtn() {
        track(
            Event("DisabledIconDialogClickOnGotItBtn", Analytics.Type.ACTION)
        )
    }
}
