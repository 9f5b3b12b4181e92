/*
 * Turns mail-app occurrences into named Event objects and hands them to one injected
 * AnalyticTracker, covering the message list and reader, ads, search, sign-in, promos, widgets,
 * surveys and background work. Most methods build an Event from a fixed name and an
 * Analytics.Type, chain param, dynamicParam or sensitiveParam calls, and pass it to the tracker,
 * either directly or through the private track helpers and send. The search events do not take
 * their request identifiers as arguments: they read them from the shared MetaSearchAnalyticsHolder
 * at call time, and some read ExternalSearchQidHolder as well. The results therefore depend on
 * what other code last stored there. Apart from that holder state, the class keeps no state of its
 * own besides the tracker, so the methods can be called in any order.
 */
package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.analytics.Analytics.Type
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.search.ExternalSearchQidHolder
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics


/**
 * Implements the story, gamification, ad, Google sign-in and swipe-sort analytics interfaces, so
 * callers that only know one interface still reach the same tracker. The constructor tracker is
 * the single sink: track, Event.track, send and the direct analyticTracker.track calls all end in
 * the same call on this instance.
 */
class MailAnalyticsKt(val analyticTracker: AnalyticTracker) : StoriesAnalytics, GamificationAnalytics,
    AdAnalytics, GoogleNativeAnalyticEvents, SwipeSortAnalytics {

    /**
     * Reports that a message was opened. Most values are given twice, once through dynamicParam
     * and once through param. The dynamic set leaves out PriorityLetter, ReadedLetter, viewerType
     * and the three emoji counts, and the param set leaves out account and message_id.
     * currentHeader is always the literal string "currentHeaderNotNull", not a caller value. A
     * null viewerType is sent as "unknown", so the key is present in every event.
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
        // The same currentMailIdOrEmpty feeds message_id (dynamic only) and letter_id (both sets).
        // If one id key is renamed, the other still carries the value. The three DepartureDate
        // fields come from the MailListDateInfo passed in and are not recomputed here.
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

    /**
     * The error code is forwarded as a string without parsing, so codes that are not numbers reach
     * the tracker unchanged, under type ERROR.
     */
    fun onLoadMailMessageContentError(code: String) {
        track(Event("LoadMailMessageContent", Analytics.Type.ERROR).param("code", code))
    }

    /**
     * The screen name is sent as given under screen_name, with type ACTION.
     */
    fun onManageSubscriptionsClicked(screenName: String) {
        track(Event("ManageSubscription", Analytics.Type.ACTION)
            .param("screen_name", screenName))
    }

    /**
     * No Analytics.Type is passed, so the event takes whatever default the Event constructor
     * applies.
     */
    fun onEsiaAuthCanceled(screen: String) {
        track(Event("Esia_Auth_Cancel_Event")
            .param("screen", screen)
        )
    }

    /**
     * The dialog appearance is typed EVENT, while the two user choices below are typed ACTION.
     * Analyses can therefore tell display apart from response by type as well as by name.
     */
    fun onLocationDialogShown() {
        track(Event("LocationDialogShown", Analytics.Type.EVENT))
    }

    /**
     * Sent when the user accepts the location dialog; it pairs with LocationDialogShown to give an
     * acceptance rate.
     */
    fun onLocationDialogAllowed() {
        track(Event("LocationDialogAllowed", Analytics.Type.ACTION))
    }

    /**
     * Sent when the user skips the location dialog, as the counterpart of LocationDialogAllowed.
     */
    fun onLocationDialogSkip() {
        track(Event("LocationDialogSkip", Analytics.Type.ACTION))
    }

    /**
     * A null email becomes an empty string before it reaches sensitiveParam, so the auth_email key
     * is always present. The caller-side origin and error type go as plain params.
     */
    fun onErroVkBind(email: String?, from: String, errorType: String) {
        track(Event("VkBind", Analytics.Type.ERROR)
            .sensitiveParam("auth_email", email ?: "")
            .param("from", from)
            .param("errorType", errorType)
        )
    }

    /**
     * The whole caller map is added with one param(Map) call. The keys come from the caller, and
     * nothing here filters or renames them.
     */
    fun onErrorMigrateFromMpop(params: Map<String, String>) {
        track(Event("ErrorMigrateFromMpop", Analytics.Type.ERROR).param(params))
    }


    /**
     * Calls analyticTracker.track directly instead of the private track. Both reach the same
     * tracker, so the two styles are interchangeable.
     */
    fun onMarusiaPromoShown() {
        analyticTracker.track(Event("MarusiaMusicPromoPopup", Analytics.Type.VIEW))
    }

    /**
     * Closing the popup is typed ACTION, unlike the VIEW type of the show event above.
     */
    fun onMarusiaPromoDismissed() {
        analyticTracker.track(Event("MarusiaMusicPromoPopupClose", Analytics.Type.ACTION))
    }

    /**
     * Confirming the popup is a separate event name from closing it, so the two outcomes are
     * counted apart.
     */
    fun onMarusiaPromoConfirmClicked() {
        analyticTracker.track(Event("MarusiaMusicPromoPopupConfirm", Analytics.Type.ACTION))
    }

    /**
     * One flag picks between two event names, so translated and plain bubbles are counted as
     * different events rather than as one event with a parameter. For example, isTranslationNeeded
     * = true sends "MarusiaTranslateMailBubbleShown".
     */
    fun onMarusiaReadMailBubbleShown(isTranslationNeeded: Boolean) {
        val eventName = if (isTranslationNeeded) "MarusiaTranslateMailBubbleShown" else "MarusiaReadMailBubbleShown"
        analyticTracker.track(Event(eventName, Analytics.Type.EVENT))
    }

    /**
     * Uses the same name switch as the bubble-shown method, but with type ACTION, because this
     * records a tap.
     */
    fun onMarusiaReadMailBubbleClicked(isTranslationNeeded: Boolean) {
        val eventName = if (isTranslationNeeded) "MarusiaTranslateMailBubbleClicked" else "MarusiaReadMailBubbleClicked"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    /**
     * promoType is passed through unchanged. The dismiss and enable methods below use the same
     * key, so the three events can be joined on it.
     */
    fun onKasperskyPromoShown(promoType: String) {
        analyticTracker.track(Event("KasperskyPromo", Analytics.Type.VIEW).param("promoType", promoType))
    }

    /**
     * Dismissing the promo; it carries the same promoType key as the show event.
     */
    fun onKasperskyPromoDismissed(promoType: String) {
        analyticTracker.track(Event("KasperskyPromoDismiss", Analytics.Type.ACTION).param("promoType", promoType))
    }

    /**
     * Enabling from the promo; it carries the same promoType key as the show event.
     */
    fun onKasperskyPromoEnableClicked(promoType: String) {
        analyticTracker.track(Event("KasperskyPromoEnableClick", Analytics.Type.ACTION).param("promoType", promoType))
    }

    /**
     * Records both whether deletion was requested and whether it succeeded. A request that was not
     * needed can therefore show successful_deletion = false without meaning a failure.
     */
    fun onDeletePushReceived(isNeedDeleteMsg: Boolean, isSuccess: Boolean) {
        track(Event("DeletePushReceived", Analytics.Type.EVENT)
            .param("delete_msg", isNeedDeleteMsg)
            .param("successful_deletion", isSuccess)
        )
    }

    /**
     * A parameterless EVENT that only marks that deleted messages were reported.
     */
    fun onDeletedMessages() {
        track(Event("VKPNSHasDeletedMessages", Analytics.Type.EVENT))
    }

    /**
     * The settings entry point is counted apart from the dialog shown below, so the settings path
     * to the certificate dialog can be measured.
     */
    fun onInstallCertificateClickInSettings() {
        track(Event("InstallCertSettingsClick", Analytics.Type.ACTION))
    }

    /**
     * Dialog display is typed VIEW; the user's answer arrives through onInstallCertificateAction.
     */
    fun onInstallCertificateDialogShown() {
        track(Event("InstallCertificateDialog", Analytics.Type.VIEW))
    }

    /**
     * The chosen action arrives as a free string under "action", so the set of values is decided
     * by the caller.
     */
    fun onInstallCertificateAction(action: String) {
        track(Event("InstallCertificate", Analytics.Type.ACTION).param("action", action))
    }

    /**
     * A fixed prefix is put in front of eventName, so every name from this SDK bridge has the same
     * prefix. A null or empty params map adds nothing. param's return value is not used, so the
     * map reaches the tracked event only through the same event instance.
     */
    fun onLudwigScreenSdkEvent(eventName: String, params: Map<String, String>?) {
        val event = Event("LudwigEvent_$eventName")
        if (!params.isNullOrEmpty()) event.param(params)
        track(event)
    }

    /**
     * The type string and an Int code identify which load failed. The code stays numeric, unlike
     * onLoadMailMessageContentError, which sends its code as a string.
     */
    fun onLoadError(type: String, code: Int) {
        track(Event("CalendarWidget", Analytics.Type.ERROR)
            .param("type", type)
            .param("code", code)
        )
    }

    /**
     * Joining a call from the calendar widget, keyed by widget type.
     */
    fun onJoinCallClick(type: String) {
        track(Event("CalendarWidget_Join_Call", Analytics.Type.ACTION).param("type", type))
    }

    /**
     * Success counterpart of the inline-image download errors below. Counting both gives the
     * success ratio.
     */
    fun onInlineImageDownloadSuccess() {
        track(Event("OnInlineImageDownloadSuccess", Analytics.Type.EVENT))
    }

    /**
     * loadingTimeMillis is sent raw under loadingTime, with no bucketing. Any rounding or grouping
     * has to happen downstream.
     */
    fun onMailViewWebPageLoadFinished(loadingTimeMillis: Long) {
        track(
            Event("OnMailViewWebPageLoadFinished", Analytics.Type.EVENT)
                .param("loadingTime", loadingTimeMillis)
        )
    }

    /**
     * Marks the start of a cache request. onInlineImageCacheReady reports the matching duration.
     */
    fun onInlineImageCacheRequested() {
        track(
            Event("OnInlineImageCacheRequested", Analytics.Type.EVENT)
        )
    }


    /**
     * The loadingTime key is the same as in the web-page event above, so the event name is what
     * tells which timing it is.
     */
    fun onInlineImageCacheReady(loadingTimeMillis: Long) {
        track(
            Event("OnInlineImageCacheReady", Analytics.Type.EVENT)
                .param("loadingTime", loadingTimeMillis)
        )
    }

    /**
     * The status code of the failed redirect is kept as an Int, typed ERROR.
     */
    fun onInlineImageDownloadRedirectFailed(code: Int) {
        track(
            Event("OnInlineImageDownloadRedirectFailed", Analytics.Type.ERROR)
                .param("code", code)
        )
    }

    /**
     * Separate from the redirect failure above: a response that did not redirect, with its status
     * code.
     */
    fun onInlineImageDownloadNotRedirected(code: Int) {
        track(
            Event("OnInlineImageDownloadNotRedirected", Analytics.Type.ERROR)
                .param("code", code)
        )
    }

    /**
     * A parameterless ERROR; the cause is encoded only in the event name.
     */
    fun onInlineImageCacheFailed() {
        track(
            Event("OnInlineImageCacheFailed", Analytics.Type.ERROR)
        )
    }

    /**
     * The download had no redirect URL to follow; the name alone carries the cause.
     */
    fun onInlineImageDownloadNoRedirectUrl() {
        track(
            Event("OnInlineImageDownloadNoRedirectUrl", Analytics.Type.ERROR)
        )
    }

    /**
     * The cached file was reported as not existing; compare the not-found variant below.
     */
    fun onInlineImageCacheFileNotExist() {
        track(
            Event("OnInlineImageCacheFileNotExist", Analytics.Type.ERROR)
        )
    }

    /**
     * A separate name from the not-exist variant, so the two cache-miss cases are counted apart.
     */
    fun onInlineImageCacheFileNotFound() {
        track(
            Event("OnInlineImageCacheFileNotFound", Analytics.Type.ERROR)
        )
    }

    /**
     * Only whether the token was blank is sent, never the token itself.
     */
    fun onInlineImageDownloadParametersWrong(tokenIsBlank: Boolean) {
        track(
            Event("OnInlineImageDownloadParametersWrong", Analytics.Type.ERROR)
                .param("tokenIsBlank", tokenIsBlank)
        )
    }

    /**
     * Generic download failure, reported after the more specific cases above do not apply.
     */
    fun onInlineImageDownloadFailed() {
        track(
            Event("OnInlineImageDownloadFailed", Analytics.Type.ERROR)
        )
    }

    /**
     * Interface override; progress arrives as a String here, while the other gamification events
     * take an Int.
     */
    override fun onGamePromoState(progress: String) {
        track(Event("GamePromo", Analytics.Type.STATE).param("progress", progress))
    }

    /**
     * progress and type identify which gamification step was on screen.
     */
    fun onGamificationShown(progress: Int, type: String) {
        track(Event("GamePromoProgress", Analytics.Type.VIEW)
            .param("progress", progress)
            .param("type", type)
        )
    }

    /**
     * Tooltip display. onNavigateToGamification reuses the same event name with type ACTION.
     */
    override fun onGamificationShownTooltip(progress: Int, type: String) {
        track(Event("GamePromoAdvice", Analytics.Type.VIEW)
            .param("progress", progress)
            .param("type", type)
        )
    }

    /**
     * action tells how the tooltip was closed. It shares progress and type with the show event for
     * joining.
     */
    override fun onGamificationCloseTooltip(progress: Int, type: String, action: String) {
        track(Event("GamePromoAdviceClose", Analytics.Type.ACTION)
            .param("progress", progress)
            .param("type", type)
            .param("action", action)
        )
    }

    /**
     * Opening the details is typed ACTION even though the method name says "shown".
     */
    override fun onGamificationShownDetails(progress: Int, type: String) {
        track(Event("GamificationShownDetails", Analytics.Type.ACTION)
            .param("progress", progress)
            .param("type", type)
        )
    }

    /**
     * A parameterless ACTION for taking the icons.
     */
    fun onGamificationTakeIcons() {
        track(Event("GamificationTakeIcon", Analytics.Type.ACTION))
    }

    /**
     * Turning the local push on, with the progress at which it happened.
     */
    override fun onGamificationActivateLocalPush(progress: Int) {
        track(Event("GamificationActivateLocalPush", Analytics.Type.ACTION)
            .param("progress", progress)
        )
    }

    /**
     * Turning the local push off; it mirrors the activate event.
     */
    override fun onGamificationDisableLocalPush(progress: Int) {
        track(Event("GamificationDisableLocalPush", Analytics.Type.ACTION)
            .param("progress", progress)
        )
    }

    /**
     * A parameterless ACTION for the special-project item.
     */
    fun onGptProjectItemClick() {
        track(Event("ClickGPTSpecialProject", Analytics.Type.ACTION))
    }

    /**
     * The category name is lowercased with String.lowercase, which uses the root locale, so
     * "Newsletters" is sent as "newsletters" on every device locale.
     */
    fun onMetaThreadSettingsStatus(name: String, status: String) {
        track(
            Event("Metathread_Settings_Change_State", Analytics.Type.ACTION)
                .param("category", name.lowercase())
                .param("status", status)
        )
    }

    /**
     * The numeric folderId is sent under the key "category", not folder_id.
     */
    fun onMetaThreadCollapsed(folderId: Long) {
        track(Event("MetaThread_collapse", Analytics.Type.ACTION)
            .param("category", folderId)
        )
    }

    /**
     * Local load time and an error flag. onRemoteItemsLoaded reports the same pair for the remote
     * side.
     */
    override fun onLocalItemsLoaded(loadTime: Long, withError: Boolean) {
        track(Event("SwipeSortLocalItemsLoaded", Analytics.Type.EVENT)
            .param("load_time", loadTime)
            .param("with_error", withError))
    }

    /**
     * The loading indicator of swipe sort was shown.
     */
    override fun onLoadingShown() {
        track(Event("SwipeSortLoadingShown", Analytics.Type.EVENT))
    }

    /**
     * Back navigation inside swipe sort, typed ACTION.
     */
    override fun onGoBackPressed() {
        track(Event("SwipeSortGoBack", Analytics.Type.ACTION))
    }

    /**
     * The left button press; it is the counterpart of onRightButtonPressed.
     */
    override fun onLeftButtonPressed() {
        track(Event("SwipeSortLeftButton", Analytics.Type.ACTION))
    }

    /**
     * Limit failure while binding in settings, kept apart from the generic failure below.
     */
    fun onLimitFailVkBindInSettings() {
        track(Event("VkBindInSettingsLimitFail", Analytics.Type.ERROR))
    }

    /**
     * Generic binding failure in settings, typed ERROR.
     */
    fun onFailVkBindInSettings() {
        track(Event("VkBindInSettingsFail", Analytics.Type.ERROR))
    }

    /**
     * The new launcher icon id is sent as an Int under iconId.
     */
    override fun onIconChanged(iconId: Int) {
        track(Event("LauncherIconChanged", Analytics.Type.EVENT)
            .param("iconId", iconId))
    }

    /**
     * Counts before and after clean-up; keys_deleted / keys_before_clean_up gives the share
     * removed, for example 120 keys with 30 deleted is 25%.
     */
    fun onMailFetchedPushesPreferencesCleanUp(keysBeforeCleanUp: Int, keysDeleted: Int) {
        track(Event("MailFetchedPushesPrefsCleanUp", Analytics.Type.EVENT)
            .param("keys_before_clean_up", keysBeforeCleanUp)
            .param("keys_deleted", keysDeleted))
    }

    /**
     * eventName is used verbatim, with no prefix. Callers therefore own the whole name, and a null
     * or empty map sends the bare event.
     */
    fun onExternalAccountMigrationEvent(eventName: String, params: Map<String, String>?) {
        val event = Event(eventName)
        if(!params.isNullOrEmpty()) event.param(params)

        track(event)
    }


    /**
     * Adding a label: folder, origin, label name and message id. letter_id carries messageId so it
     * matches the key used by the message view event.
     */
    fun onLabelAdded(folderId: Long, label: String, messageId: String, from: String) {
        track(
            Event("Click_Add_Label", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("from", from)
                .param("label_name", label)
                .param("letter_id", messageId)
        )
    }

    /**
     * The same shape as onLabelAdded, under a delete name.
     */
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
     * The joined label string goes under "labels", not label_name as in the single-label events.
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

    /**
     * Undo uses label_names and has no "from" key, unlike the add and remove events.
     */
    fun onLabelRemovedCancel(folderId: Long, labels: String, messageId: String) {
        track(
            Event("Click_Undo_Remove_Label", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("label_names", labels)
                .param("letter_id", messageId)
        )
    }

    /**
     * The snackbar being shown is typed ACTION, not VIEW, matching the undo click above.
     */
    fun onLabelRemovedSnackbarShown(folderId: Long, labels: String, messageId: String) {
        track(
            Event("Show_Undo_Remove_Label", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("label_names", labels)
                .param("letter_id", messageId)
        )
    }

    /**
     * is_forced tells a forced upload from a scheduled one; size is sent as the caller measured
     * it.
     */
    fun onAuditLogUploaded(force: Boolean, size: Int) {
        analyticTracker.track(
            Event("AuditLogUploaded", Analytics.Type.EVENT)
                .param("is_forced", force)
                .param("size", size)
        )
    }

    /**
     * A parameterless ACTION for the mailbox settings entry.
     */
    fun onMailboxSettingsClicked() {
        track(
            Event("mailbox_settings_clicked", Analytics.Type.ACTION)
        )
    }

    /**
     * A parameterless ACTION for the information entry.
     */
    fun onInformationClicked() {
        track(
            Event("information_clicked", Analytics.Type.ACTION)
        )
    }

    /**
     * A parameterless ACTION for the login and security entry.
     */
    fun onLoginAndSecurityClicked() {
        track(
            Event("login_and_security_clicked", Analytics.Type.ACTION)
        )
    }

    /**
     * Success of the password generator. The ERROR counterpart follows, so a failure rate can be
     * computed.
     */
    fun onGeneratePasswordSuccess() {
        track(
            Event("GeneratePasswordSuccess", Analytics.Type.EVENT)
        )
    }

    /**
     * Generator failure, typed ERROR.
     */
    fun onGeneratePasswordFail() {
        track(
            Event("GeneratePasswordFail", Analytics.Type.ERROR)
        )
    }

    /**
     * The button's display is typed EVENT; the click below is ACTION.
     */
    fun onGeneratePasswordButtonShown() {
        track(
            Event("GeneratePasswordButtonShown", Analytics.Type.EVENT)
        )
    }

    /**
     * The click on the generator button.
     */
    fun onGeneratePasswordButtonClicked() {
        track(
            Event("GeneratePasswordButtonClicked", Analytics.Type.ACTION)
        )
    }

    /**
     * A parameterless EVENT for the legal info in the ad list.
     */
    fun onLawInfoShown() {
        track(
            Event("Ad_List_LawInfo_Shown", Analytics.Type.EVENT)
        )
    }

    /**
     * The caller's "from" value is sent under the key "source".
     */
    fun onKasperskyLogoShown(from: String) {
        track(
            Event("KasperskyLogoShown", Analytics.Type.EVENT)
                .param("source", from)
        )
    }

    /**
     * The same source key as the logo-shown event, so shows and clicks can be joined.
     */
    fun onKasperskyLogoClick(from: String) {
        track(
            Event("KasperskyLogoClick", Analytics.Type.ACTION)
                .param("source", from)
        )
    }

    /**
     * The close icon on the promo; it is typed EVENT rather than ACTION.
     */
    fun onMetaThreadsPromoCloseIconClicked() {
        track(
            Event("MetaThreads_Promo_Close_Clicked", Analytics.Type.EVENT)
        )
    }

    /**
     * Opening settings from the promo.
     */
    fun onMetaThreadsPromoSettingsOpened() {
        track(
            Event("MetaThreads_Promo_Settings_Opened", Analytics.Type.EVENT)
        )
    }

    /**
     * Interface override: the details button of the disabled-icon dialog.
     */
    override fun onDisabledIconDialogClickOnDetailsBtn() {
        track(
            Event("DisabledIconDialogClickOnDetailsBtn", Analytics.Type.ACTION)
        )
    }

    /**
     * Interface override: the confirm button of the same dialog.
     */
    override fun onDisabledIconDialogClickOnGotItBtn() {
        track(
            Event("DisabledIconDialogClickOnGotItBtn", Analytics.Type.ACTION)
        )
    }


    /**
     * result is a caller string describing how the restore screen closed.
     */
    fun onRestorePasswordClosed(result: String) {
        track(Event("RestorePasswordClosed", Analytics.Type.EVENT).param("result", result))
    }

    /**
     * Only whether a login was pre-filled is sent, never the login itself.
     */
    fun onRestorePasswordOpened(isLoginPresent: Boolean) {
        track(
            Event("RestorePasswordOpened", Analytics.Type.EVENT).param(
                "isLoginPresent",
                isLoginPresent
            )
        )
    }

    /**
     * A retry of a widget data load, keyed by widget type.
     */
    fun onRetryLoadDataClick(type: String) {
        track(
            Event(
                "CalendarWidget_Repeat_Load",
                Analytics.Type.ACTION
            ).param("type", type)
        )
    }

    /**
     * Reports a retried pong send. The nullable strings go through "$x" templates, so a null is
     * sent as the text "null", not as an empty string. timeStamp and tryCount stay numeric.
     */
    fun onRetrySendPong(
            pushTokenHash: String?,
            campaignId: String?,
            account: String?,
            timeStamp: Long,
            status: String,
            tryCount: Int,
    ) {
        // With pushTokenHash = null and tryCount = 2, the event carries push_token_hash = "null"
        // and try_count = 2.
        track(
                Event("on_retry_send_pong", Analytics.Type.EVENT)
                        .param("push_token_hash", "$pushTokenHash")
                        .param("campaign_id", "$campaignId")
                        .param("account", "$account")
                        .param("timestamp", timeStamp)
                        .param("status", status)
                        .param("try_count", tryCount)
        )
    }

    /**
     * The right button press; it is the counterpart of onLeftButtonPressed.
     */
    override fun onRightButtonPressed() {
        track(Event("SwipeSortRightButton", Analytics.Type.ACTION))
    }

    /**
     * A parameterless ACTION for saving a file to the cloud.
     */
    fun onSaveFileToCloud() {
        track(Event("OnSaveFileToCloud", Analytics.Type.ACTION))
    }

    /**
     * Reports the status of a search request with the ids currently stored in
     * MetaSearchAnalyticsHolder. statusCode is converted to a string before sending.
     */
    fun onSearchRequestStatus(
            status: String,
            statusCode: Int,
    ) {
        val holder = MetaSearchAnalyticsHolder
        // qid prefers bqid, then appQid, then "". For example bqid = null and appQid = "a7" gives
        // qid "a7", bqid "" and aqid "a7". The separate bqid and aqid keys let readers see which
        // one filled qid.
        analyticTracker.track(
                Event("MSR_search_request_status", Analytics.Type.STATE)
                        .param("status", status)
                        .param("status_code", statusCode.toString())
                        .param("qid", holder.bqid ?: holder.appQid ?: "")
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * Push latency and host details for one transport. The HMS method below sends the same keys,
     * so the two are compared by event name.
     */
    fun onSecondTransportFCMPushReceived(
        latencyMs: Long,
        pushId: String,
        host: String,
        hostVersionCode: Int,
        hostBackgroundPermission: Boolean
    ) {
        // hostVersionCode goes under host_version and the permission flag under
        // host_bg_permission. These are the same keys that onVkpnsNotCriticalErrorDetected uses
        // for host_version.
        track(
            Event("SecondTransportFCMPushReceived", Analytics.Type.EVENT)
                .param("latency_ms", latencyMs)
                .param("push_id", pushId)
                .param("host", host)
                .param("host_version", hostVersionCode)
                .param("host_bg_permission", hostBackgroundPermission)
        )
    }

    /**
     * Identical parameters to the FCM variant; only the event name differs.
     */
    fun onSecondTransportHMSPushReceived(
            latencyMs: Long,
            pushId: String,
            host: String,
            hostVersionCode: Int,
            hostBackgroundPermission: Boolean,
    ) {
        // Shortening or renaming a key here without doing the same in the FCM method would break
        // comparisons between the two events.
        track(
                Event("SecondTransportHMSPushReceived", Analytics.Type.EVENT)
                        .param("latency_ms", latencyMs)
                        .param("push_id", pushId)
                        .param("host", host)
                        .param("host_version", hostVersionCode)
                        .param("host_bg_permission", hostBackgroundPermission)
        )
    }

    /**
     * Sent only when bqid is set: with a null bqid nothing is tracked, and appQid alone is not
     * enough. Inside the let, qid and bqid carry the same value.
     */
    fun onSelectActionAll(count: Int) {
        val holder = MetaSearchAnalyticsHolder
        holder.bqid?.let {
            analyticTracker.track(
                Event("MSR_select_action_all", Analytics.Type.ACTION)
                    .param("qid", it)
                    .param("count", count)
                    .param("bqid", it)
                    .param("aqid", holder.appQid ?: "")
                    .param("x-mru-request-id", holder.xRequestId)
                    .param("host", holder.host)
            )
        }
    }

    /**
     * Sent only when bqid is set, exactly like onSelectActionAll. count is the number of selected
     * items at cancel.
     */
    fun onSelectActionCancel(count: Int) {
        val holder = MetaSearchAnalyticsHolder
        holder.bqid?.let {
            analyticTracker.track(
                Event("MSR_select_action_cancel", Analytics.Type.ACTION)
                    .param("qid", it)
                    .param("count", count)
                    .param("bqid", it)
                    .param("aqid", holder.appQid ?: "")
                    .param("x-mru-request-id", holder.xRequestId)
                    .param("host", holder.host)
            )
        }
    }

    /**
     * Sent only when bqid is set. It adds the chosen action to the select-action parameters.
     */
    fun onSelectActionClick(count: Int, action: String) {
        val holder = MetaSearchAnalyticsHolder
        holder.bqid?.let {
            analyticTracker.track(
                Event("MSR_select_action_click", Analytics.Type.ACTION)
                    .param("qid", it)
                    .param("count", count)
                    .param("action", action)
                    .param("bqid", it)
                    .param("aqid", holder.appQid ?: "")
                    .param("x-mru-request-id", holder.xRequestId)
                    .param("host", holder.host)
            )
        }
    }

    /**
     * The click on the senders hint. The shown event below uses a different name and type VIEW.
     */
    fun onSendersHintClicked() {
        track(Event("SendersHintClicked", Analytics.Type.ACTION))
    }

    /**
     * Display of the senders hint.
     */
    fun onSendersHintShown() {
        track(Event("SendersHint", Analytics.Type.VIEW))
    }

    /**
     * Typed ERROR: creating the network-settings intent failed with a security exception, as the
     * name states.
     */
    fun onSetUpNetworkAnalyticsIntentCreation() {
        track(Event("Set_Up_Network_analytics_security_ex", Analytics.Type.ERROR))
    }

    /**
     * The share popup opened empty.
     */
    fun onSharePopupEmptyWindow() {
        track(Event("SharePopupEmptyWindow", Analytics.Type.ERROR))
    }

    /**
     * account null becomes "" through orEmpty. Both values go only through dynamicParam, so the
     * plain param set of this event is empty.
     */
    fun onShowAttach(messageId: String, account: String?) {
        track(
            Event("Show_attach", Analytics.Type.ACTION)
                .includeRadar()
                .dynamicParam("messageId", messageId)
                .dynamicParam("account", account.orEmpty())
        )
    }

    /**
     * No Analytics.Type is given. The email goes through sensitiveParam, while the account count
     * is a plain param.
     */
    fun onShowAutologinSnack(accountsCount: Int, email: String) {
        track(
                Event("autologin_successtoast_shown")
                        .param("acc_num", accountsCount)
                        .sensitiveParam("email", email)
        )
    }

    /**
     * The widget fell back to cached data; code tells why.
     */
    fun onShowCachedData(code: Int) {
        track(Event("CalendarWidget_Show_Cached_Data", Analytics.Type.EVENT).param("code", code))
    }

    /**
     * Size in bytes as a Long and the file extension; the download and open events later use the
     * same keys.
     */
    fun onShowCloudAttachFile(extension: String, fileSize: Long) {
        track(
            Event("cloud_screen_open_file_show", Analytics.Type.EVENT).param("extension", extension)
                .param("size_file", fileSize)
        )
    }

    /**
     * cacheShown tells whether cached data was shown under the error state.
     */
    fun onShowErrorState(cacheShown: Boolean) {
        track(
            Event(
                "CalendarWidget_onSetErrorState",
                Analytics.Type.EVENT
            ).param("cacheShown", cacheShown)
        )
    }

    /**
     * active is the filter state string. The qid fallback is the same as in onSearchRequestStatus.
     */
    fun onShowFilter(active: String) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_filter", Analytics.Type.VIEW)
                        .param("qid", holder.bqid ?: holder.appQid ?: "")
                        .param("active", active)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * The click that reveals hidden images.
     */
    fun onShowHiddenImagesButtonClicked() {
        track(Event("ShowHiddenImagesButtonClicked", Analytics.Type.ACTION))
    }

    /**
     * Closing the hidden-images plate without revealing them.
     */
    fun onShowHiddenImagesPlateClose() {
        track(Event("ShowHiddenImagesPlateClose", Analytics.Type.ACTION))
    }

    /**
     * Display of the hidden-images plate.
     */
    fun onShowHiddenImagesPlateShown() {
        track(Event("ShowHiddenImagesPlate", Analytics.Type.VIEW))
    }

    /**
     * The search id goes under history_id, and "from" is fixed to "search_history". This keeps the
     * event consistent with onShowHistoryItem for history items.
     */
    fun onShowHistory(count: Int) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_history", Analytics.Type.VIEW)
                        .param("history_id", holder.bqid ?: holder.appQid ?: "")
                        .param("count", count)
                        .param("from", "search_history")
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * Reports one shown history or suggest item. The id key depends on from: "search_history"
     * gives history_id, and any other value gives suggest_id. p is zero-based on input and sent
     * one-based, so p = 0 is sent as 1.
     */
    fun onShowHistoryItem(
            from: String,
            source: String,
            p: Int,
            q: String,
    ) {
        // All holder ids are read at tracking time, so the item is attributed to whatever search
        // the holder currently describes.
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_history_item", Analytics.Type.VIEW)
                        .param(
                                if (from == "search_history") "history_id" else "suggest_id",
                                holder.bqid ?: holder.appQid ?: ""
                        )
                        .param("from", from)
                        .param("source", source)
                        .param("p", p + 1)
                        .param("q", q)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * position is shifted to one-based, but page is sent as given. For example position 0 on page
     * 2 is sent as position 1 and page 2.
     */
    fun onShowMail(position: Int, page: Int, query: String) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_mail", Analytics.Type.VIEW)
                        .param("qid", holder.bqid ?: holder.appQid ?: "")
                        .param("q", query)
                        .param("position", position + 1)
                        .param("vertical", "mail")
                        .param("page", page)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * From goes under the capitalised key "From", and OneTap carries whether one-tap sign-in was
     * enabled.
     */
    fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean) {
        track(
            Event("ShowOneTapSignin", Analytics.Type.EVENT).param("From", from)
                .param("OneTap", oneTapEnabled)
        )
    }

    /**
     * The exception class name is sent under "clazz", typed ERROR.
     */
    fun onShowPopupException(clazz: String) {
        track(Event("SharePopupShowException", Analytics.Type.ERROR).param("clazz", clazz))
    }

    /**
     * Display of the push promo.
     */
    fun onShowPushPromo() {
        track(Event("Show_OnPush_promo", Analytics.Type.VIEW))
    }

    /**
     * Display of the v2 push promo in the read-mail screen.
     */
    fun onShowPushPromoV2InReadMail() {
        track(Event("Push_promo_v2_readmail", Analytics.Type.VIEW))
    }

    /**
     * p is shifted to one-based, as in onShowHistoryItem. The id always goes under suggest_id
     * here.
     */
    fun onShowQuickAnswerItem(p: Int, type: String) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_quick_answer_item", Analytics.Type.VIEW)
                        .param("suggest_id", holder.bqid ?: holder.appQid ?: "")
                        .param("p", p + 1)
                        .param("type", type)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * Reports a results page. foundCount comes from the holder, and countOnPage from the caller.
     */
    fun onShowResult(countOnPage: Int, page: Int, query: String) {
        val holder = MetaSearchAnalyticsHolder
        // Results shown although the search reported nothing found
        val isOfflineResults = holder.foundCount == 0 && countOnPage != 0
        // With foundCount 0 and countOnPage 5, is_offline_results is true. With foundCount 0 and
        // countOnPage 0, it is false. Any foundCount above 0 gives false.
        analyticTracker.track(
                Event("MSR_show_result", Analytics.Type.VIEW)
                        .param("qid", holder.bqid ?: holder.appQid ?: "")
                        .param("vertical", "mail")
                        .param("page", page)
                        .param("q", query)
                        .param("count", countOnPage)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("found", holder.foundCount)
                        .param("is_offline_results", isOfflineResults)
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * The only search event without holder ids: just the place where the input appeared.
     */
    fun onShowSearchInput(from: String) {
        analyticTracker.track(
                Event("MSR_show_search_input", Analytics.Type.VIEW)
                        .param("from", from)
        )
    }

    /**
     * The text key is added only when text is non-null, so its absence means no text rather than
     * an empty string.
     */
    fun onShowSnackbar(text: String?, from: String) {
        analyticTracker.track(
                Event("MSR_show_snackbar", Analytics.Type.VIEW)
                        .param("from", from)
                        .apply { text?.let { param("text", text) } }
        )
    }

    /**
     * Display of the push-promo snackbar.
     */
    fun onShowSnackbarPushPromo() {
        track(Event("Snackbar_push_promo", Analytics.Type.VIEW))
    }

    /**
     * Suggest list display, with the number of suggestions and the query text.
     */
    fun onShowSuggest(from: String, count: Int, q: String) {
        val holder = MetaSearchAnalyticsHolder
        analyticTracker.track(
                Event("MSR_show_suggest", Analytics.Type.VIEW)
                        .param("from", from)
                        .param("suggest_id", holder.bqid ?: holder.appQid ?: "")
                        .param("count", count)
                        .param("q", q)
                        .param("bqid", holder.bqid ?: "")
                        .param("aqid", holder.appQid ?: "")
                        .param("x-mru-request-id", holder.xRequestId)
                        .param("host", holder.host)
        )
    }

    /**
     * personalized tells whether the bind button was personalised.
     */
    fun onShowVkBindInSettings(isPersonalButton: Boolean) {
        track(
            Event("VkBindInSettingsShown", Analytics.Type.EVENT)
                .param("personalized", isPersonalButton)
        )
    }

    /**
     * Signing in from the calendar widget, keyed by widget type.
     */
    fun onSignInClick(type: String) {
        track(Event("CalendarWidget_Enter", Analytics.Type.ACTION).param("type", type))
    }

    /**
     * Interface override: a skip in swipe sort.
     */
    override fun onSkipPressed() {
        track(Event("SwipeSortSkip", Analytics.Type.ACTION))
    }

    /**
     * Snackbar ad events are keyed by an Int placementId, unlike the list-ad events, which use a
     * String.
     */
    fun onSnackbarAdClicked(placementId: Int) {
        track(
            Event("Ad_SnackbarAdClicked", Analytics.Type.ACTION)
                .param("placementId", placementId)
        )
    }

    /**
     * Closing the snackbar ad.
     */
    fun onSnackbarAdClosed(placementId: Int) {
        track(
            Event("Ad_SnackbarAdClosed", Analytics.Type.ACTION)
                .param("placementId", placementId)
        )
    }

    /**
     * reason is the caller's failure description, typed EVENT and not ERROR.
     */
    fun onSnackbarAdLoadFailed(placementId: Int, reason: String) {
        track(
            Event("Ad_SnackbarAdLoadFailed", Analytics.Type.EVENT)
                .param("placementId", placementId)
                .param("reason", reason)
        )
    }

    /**
     * The snackbar ad finished loading.
     */
    fun onSnackbarAdLoaded(placementId: Int) {
        track(
            Event("Ad_SnackbarAdLoaded", Analytics.Type.EVENT)
                .param("placementId", placementId)
        )
    }

    /**
     * The snackbar ad was shown.
     */
    fun onSnackbarAdShown(placementId: Int) {
        track(
            Event("Ad_SnackbarAdShown", Analytics.Type.EVENT)
                .param("placementId", placementId)
        )
    }

    /**
     * Start of a snackbar ad load; it is sent under the name Ad_SnackbarAdLoadStarted.
     */
    fun onSnackbarAdStartLoad(placementId: Int) {
        track(
            Event("Ad_SnackbarAdLoadStarted", Analytics.Type.EVENT)
                .param("placementId", placementId)
        )
    }

    /**
     * BindType is the caller's social binding type.
     */
    fun onStartEmailAuthBySocial(bindType: String) {
        track(
            Event("Start_Email_Auth_By_Social", Analytics.Type.EVENT)
                .param("BindType", bindType)
        )
    }

    /**
     * Start of an inline image download; the success and error events above pair with it.
     */
    fun onStartInlineImageDownload() {
        track(Event("OnStartInlineImageDownload", Analytics.Type.EVENT))
    }

    /**
     * querySource is sent under submit_type. Unlike the MSR_ events, the id comes from the caller
     * and not from MetaSearchAnalyticsHolder.
     */
    fun onStartMailSearch(
            queryId: String,
            text: String,
            vertical: String,
            querySource: String,
            category: String,
            isNewSearch: Boolean,
    ) {
        track(
                Event("SRCH_ShowQuery", Analytics.Type.EVENT)
                        .param(
                                "qid",
                                queryId
                        )
                        .param("text", text)
                        .param("vertical", vertical)
                        .param("submit_type", querySource)
                        .param("category", category)
                        .param("new_search", isNewSearch)
        )
    }



	/**
	 * Event names and keys shared by several methods. Some are public so that other code can use
	 * the same strings.
	 */
	companion object {
        /**
         * Public key used as the dynamicParam name for the account in the ad events.
         */
        const val ACCOUNT = "account"

		/**
		 * Event name used by pinFinishedSinceAlreadyEntered.
		 */
		private const val PIN_ENTERED_IN_ANOTHER_TASK = "Pin_Entered_In_Another_Task"
		/**
		 * Event name used by pinnedFolderClicked.
		 */
		private const val PINNED_FOLDER_CLICKED = "PinnedFolderClicked"

		/**
		 * Key constants used only by portalRequestAnalytic. Changing a value renames that field in
		 * every portal request event.
		 */
		private const val PORTAL_APP_ID = "appId"
		/**
		 * Key for the request host in portalRequestAnalytic.
		 */
		private const val HOST = "host"
		/**
		 * Key for the request path in portalRequestAnalytic.
		 */
		private const val PATH = "path"
		/**
		 * Key for the request content type in portalRequestAnalytic.
		 */
		private const val REQUEST_CONTENT_TYPE = "requestContentType"
		/**
		 * Key for the response content type in portalRequestAnalytic.
		 */
		private const val RESPONSE_CONTENT_TYPE = "responseContentType"
		/**
		 * Key for the raw evaluation time in portalRequestAnalytic.
		 */
		private const val EVALUATION_TIME_IN_MILLIS = "evaluationTimeInMillis"
		/**
		 * Key for the bucketed evaluation time in portalRequestAnalytic.
		 */
		private const val EVALUATION_TIME_BUCKET = "evaluationTimeBucket"
		/**
		 * Key for the bucketed request size in portalRequestAnalytic.
		 */
		private const val REQUEST_SIZE_BUCKET = "requestSizeBucket"
		/**
		 * Key for the bucketed response size in portalRequestAnalytic.
		 */
		private const val RESPONSE_SIZE_BUCKET = "responseSizeBucket"
		/**
		 * Key for the HTTP status code in portalRequestAnalytic.
		 */
		private const val HTTP_STATUS_CODE = "httpStatusCode"

		/**
		 * Event name for portalRequestAnalytic.
		 */
		private const val PORTAL_NETWORK_REQUEST = "PortalNetworkRequest"

		//region Intersticial ADs
		private const val AD_RareUser = "Ad_RareUser"
		/**
		 * Value sent as "disabled" by rareUserAdDisable, through the ACT_AD_DISABLED_Value alias.
		 */
		const val ACT_AD_DISABLED_Value_all = "all"

		/**
		 * Aliases AD_RareUser, so rareUserAdDisable and rareUserSpecialAdDisable send the same
		 * event name and differ only in the "disabled" value.
		 */
		const val ACT_AD_DISABLED_ALL = AD_RareUser
		/**
		 * Parameter key for the disabled scope of the rare-user ad event.
		 */
		const val ACT_AD_DISABLED_PARAM = "disabled"
		/**
		 * Aliases ACT_AD_DISABLED_Value_all, so the value sent is "all".
		 */
		const val ACT_AD_DISABLED_Value = ACT_AD_DISABLED_Value_all
		//endregion

		private const val ACTION_SAMPLE = "MobilesPaymentView_expanded"

		//region save state to file
		const val ACT_SAVE_STATE_TO_FILE_FEATURE_ID = "SaveStateToFile"
		/**
		 * Key for the state type in saveStateToFile.
		 */
		private const val SAVE_STATE_TYPE_KEY = "type"
		/**
		 * Key for the size in saveStateToFile.
		 */
		private const val SAVE_STATE_SIZE_KEY = "size"
		//endregion

		private const val ACTION_ADD_ACCOUNT_IN_ACCOUNT_MANAGER_FAIL = "AddAccountInAccountManager"
		/**
		 * Parameter keys for sendAddAccountFail. PARAM_PROCESS_COUNT carries a bucket name, not
		 * the raw count.
		 */
		private const val PARAM_FROM = "from"
		/**
		 * Key for the installation source in sendAddAccountFail.
		 */
		private const val PARAM_INSTALLATION_SOURCE = "installationSource"
		/**
		 * Key for the device manufacturer in sendAddAccountFail.
		 */
		private const val PARAM_MANUFACTURER = "manufacturer"
		/**
		 * Key for the process-count bucket in sendAddAccountFail.
		 */
		private const val PARAM_PROCESS_COUNT = "processCount"

		/**
		 * Event name for sendFailedRedirectWebAuthNAuthorization.
		 */
		private const val EVENT_FAILED_REDIRECT_WEBAUTHN_AUTHORIZATION = "WebauthnAuthorizationPasswordRedirect"
		/**
		 * Key for the redirect error, sent as "reason".
		 */
		private const val PARAM_FAILED_REDIRECT_WEBAUTHN_AUTHORIZATION_ERROR = "reason"

		/**
		 * Event name used by reportShrinkRescheduled.
		 */
		private const val ACTION_SHRINK_RESCHEDULED = "ShrinkRescheduled"

		/**
		 * Event name for sendDebugAnalyticsMigrateFromMpop.
		 */
		private const val MIGRATED_FROM_MPOP_DEBUG_ANALYTIC = "DebugMigrateFromMpop"

		//region AppShortcutAnalytic
		private const val ACT_CLICK_SHORTCUT = "Click_Shortcut"
		/**
		 * Has the same value as PORTAL_APP_ID, so shortcut and portal events use the same key for
		 * the app id.
		 */
		private const val PARAM_APP_ID_SHORTCUT = "appId"
		/**
		 * Key for the shortcut type in sendClickShortcut.
		 */
		private const val PARAM_TYPE_SHORTCUT = "type"
		//endregion

		//region Omicron promo plates
		// region OmicronPromoPlateShowedError
		private const val INVALID_JSON_OMICRON_PROMO_PLATE = "InvalidJsonOmicronPromoPlate"
		/**
		 * Shared by the promo-plate error, invalid-URL, close and button-click events, so all four
		 * can be joined on name and type.
		 */
		private const val PARAM_OMICRON_PROMO_NAME = "promoName"
		/**
		 * Key for the promo type in the same four events.
		 */
		private const val PARAM_OMICRON_PROMO_TYPE = "promoType"
		/**
		 * Key for the exception text in sendInvalidJsonOmicronPromoPlate.
		 */
		private const val PARAM_EXCEPTION = "exception"
		//endregion

		//region OmicronPromoInvalidUrlEvent
		private const val INVALID_URL_OMICRON_PROMO = "InvalidUrlOmicronPromo"
		//endregion

		//region OmicronPromoCloseDialog
		private const val CLOSE_OMICRON_PROMO_DIALOG = "CloseOmicronPromoDialog"
		/**
		 * The key is "fromBtn" even though the constant says close method;
		 * sendCloseOmicronPromoDialog puts its fromBtn argument here.
		 */
		private const val PARAM_CLOSE_METHOD = "fromBtn"
		/**
		 * Key for the extra parameter string in the close and button-click events.
		 */
		private const val PARAM_ADDITIONAL_PARAMS = "additionalParams"
		//endregion

		//region OmicronPromoDialogButtonClick
		private const val OMICRON_PROMO_DIALOG_BUTTON_CLICK = "OmicronPromoDialogButtonClick"
		/**
		 * Key for the pressed button type in sendOmicronPromoDialogButtonClick.
		 */
		private const val PARAM_OMICRON_PROMO_BUTTON_TYPE = "buttonType"
		//endregion

		//region TotalAuth
		private const val ACT_TOTAL_AUTHORIZATION = "Total_Auth_Done"

		/**
		 * Keys used by sendAuthDoneAnalytics. Their values are capitalised differently from the
		 * keys of authDoneAction.
		 */
		private const val PRAM_DOMAIN = "Domain"

		/**
		 * Key for the sign-in source in sendAuthDoneAnalytics.
		 */
		private const val PRAM_Source = "Source"

		/**
		 * Key for whether the account already existed.
		 */
		private const val PRAM_AccountExists = "Account_Exists"

		/**
		 * Key for the number of accounts.
		 */
		private const val PRAM_AccountNumber = "Account_Number"

		/**
		 * Key for the account type.
		 */
		private const val PRAM_AccountType = "Account_Type"

		/**
		 * Key for the binding type.
		 */
		private const val PRAM_BindType = "BindType"

		/**
		 * Key for the auth email, which sendAuthDoneAnalytics passes through sensitiveParam.
		 */
		private const val PRAM_AuthEmail = "auth_email"

		/**
		 * Key for the migration origin.
		 */
		private const val PRAM_MigrationFrom = "migration_from"
		//endregion

		//region send click mail translate button
		private const val ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON = "Click_translator_original"
		/**
		 * Chosen by sendMailTranslateButtonClicked when isOriginal is false.
		 */
		private const val ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON_ALERT = "TranslationAlert_ClickedTranslate"
		/**
		 * Used both as a param and as a dynamicParam key in the translate events.
		 */
		private const val PARAM_LETTER_ID = "letter_id"

		//endregion

		//region send mail translate section status
		private const val TRANSLATE_MAIL = "TranslateMail"
		/**
		 * Key for the translate section status in sendMailTranslateSectionStatus.
		 */
		private const val TRANSLATE_MAIL_STATUS = "status"
		//endregion

		private const val MESSAGE_SPECIAL = "Message_Sent"

		/**
		 * Event name for sendMessageDraftSaved.
		 */
		private const val MESSAGE_SEND_DRAFT_SAVED = "MessageSend_DraftSaved"

		/**
		 * Keys used by sendChooseParentEmail. The parent email key goes through sensitiveParam
		 * there.
		 */
		private const val BIND_ANOTHER_ADULT_FIRST = "FirstOpen"
		/**
		 * Key for the parent email, sent as a sensitive param.
		 */
		private const val BIND_ANOTHER_ADULT_PARENT = "ParentEmail"
		/**
		 * Key for the number of connected mailboxes.
		 */
		private const val BIND_ANOTHER_MAILBOXES_CONNECTED = "Mailboxes_connected"
	}

	/**
	 * Quick action on a list item. All MessageList_Quick senders share the event name and differ
	 * in the Action value: Archive, Delete, MarkNoSpam, MarkSpam, Move, MoveToBin or a caller
	 * value. isMetaThreadFolder is a String despite its name.
	 */
	fun quickActionArchive(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		// The date fields are copied from dateData unchanged. PriorityLetter reflects only the one
		// item acted on.
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "Archive")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * Same payload as the archive variant, with Action "Delete".
	 */
	fun quickActionDeleteThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "Delete")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * Sends "MarkNoSpam"; the selection-mode edit events use "MarkNotSpam" for the opposite of
	 * spam.
	 */
	fun quickActionMarkNoSpamThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "MarkNoSpam")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * Same payload as the archive variant, with Action "MarkSpam".
	 */
	fun quickActionMarkSpamThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "MarkSpam")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * A null action becomes "", so the Action key is always present.
	 */
	fun quickActionMarkThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		action: String?,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", action ?: "")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * Same payload as the archive variant, with Action "Move".
	 */
	fun quickActionMoveThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "Move")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * Adds TrashType to the common quick-action fields.
	 */
	fun quickActionMoveToBinThread(
		isThreadsEnabled: Boolean,
		isMetaThreadFolder: String,
		trashType: String,
		dateData: MailListDateInfo,
		isPriorityLetter: Boolean,
		folderId: Long
	) {
		track(
			Event("MessageList_Quick", Analytics.Type.ACTION)
				.param("Action", "MoveToBin")
				.param("Thread", isThreadsEnabled)
				.param("folder_id", folderId)
				.param("TrashType", trashType)
				.param("metathread", isMetaThreadFolder)
				.param("DepartureDate", dateData.departureDate)
				.param("DepartureDiffDay", dateData.departureDiffDay)
				.param("DepartureDiffLetters", dateData.departureDiffLetters)
				.param("PriorityLetter", isPriorityLetter)
		)
	}

	/**
	 * firstOpen, the parent email and the account count go under the BIND_ANOTHER_ADULT keys. Only
	 * the email is passed through sensitiveParam.
	 */
	fun sendChooseParentEmail(firstOpen: Boolean, parentEmail: String, accountsCount: Int) {
		track(
			Event("BindAnotherAdult", Analytics.Type.EVENT)
				.param(BIND_ANOTHER_ADULT_FIRST, firstOpen)
				.sensitiveParam(BIND_ANOTHER_ADULT_PARENT, parentEmail)
				.param(BIND_ANOTHER_MAILBOXES_CONNECTED, accountsCount)
		)
	}

	/**
	 * The no-parent state was shown.
	 */
	fun sendChildNoParentStateShow() {
		track(
			Event("ChildNoParentStateShow", Analytics.Type.VIEW)
		)
	}

	/**
	 * Typed ACTION, although the name describes an inability to create the child mailbox.
	 */
	fun sendCantShowCreateChildMail() {
		track(
			Event("CantCreateChildMail", Analytics.Type.ACTION)
		)
	}

	/**
	 * Tapping the create tooltip.
	 */
	fun sendClickChildTooltipCreate() {
		track(
			Event("CreateChildMailTooltip", Analytics.Type.ACTION)
		)
	}

	/**
	 * Tapping the adult login tab.
	 */
	fun sendClickLoginChildTab() {
		track(
			Event("AdultLogin", Analytics.Type.ACTION)
		)
	}

	/**
	 * Tapping the choose-another-adult tab.
	 */
	fun sendClickBindAnotherChildTab() {
		track(
			Event("ChooseAnotherAdultClick", Analytics.Type.ACTION)
		)
	}

	/**
	 * Tapping the info about child registration.
	 */
	fun sendClickAboutChildReg() {
		track(
			Event("KidsInfoClick", Analytics.Type.ACTION)
		)
	}

	/**
	 * FirstShow tells a first display from a repeat display.
	 */
	fun sendChildRegStateShow(isFirstShown: Boolean) {
		track(
			Event("ChildRegStateShow", Analytics.Type.VIEW)
				.param("FirstShow", isFirstShown)
		)
	}

	/**
	 * Choosing to bind from the parent choice screen.
	 */
	fun sendClickParentChoiceBind() {
		track(
			Event("ParentChoiceBoundClick", Analytics.Type.ACTION)
		)
	}

	/**
	 * Choosing to bind another account from the same screen.
	 */
	fun sendClickParentChoiceBindAnother() {
		track(
			Event("ParentChoiceBoundAnotherClick", Analytics.Type.ACTION)
		)
	}

	/**
	 * No type is given. The app id and shortcut type go under the shortcut keys defined in the
	 * companion object.
	 */
	fun sendClickShortcut(appUniqueId: String, shortcutAnalyticType: String) {
		track(
			Event(ACT_CLICK_SHORTCUT)
				.param(PARAM_APP_ID_SHORTCUT, appUniqueId)
				.param(PARAM_TYPE_SHORTCUT, shortcutAnalyticType)
		)
	}

	/**
	 * Confirming the spam warning to go to the spam folder.
	 */
	fun sendClickGoToSpamDialog() {
		track(
			Event("SpamWarningAlertTappedGoToSpam", Analytics.Type.ACTION)
		)
	}

	/**
	 * Cancelling the same spam warning.
	 */
	fun sendCancelGoToSpamDialog() {
		track(
			Event("SpamWarningAlertTappedCancel", Analytics.Type.ACTION)
		)
	}

	/**
	 * Tapping the clear-spam plate.
	 */
	fun sendClearSpamPlateClick() {
		track(Event("ClearSpamAlertButtonTapped", Analytics.Type.ACTION))
	}

	/**
	 * Typed STATE; the whole caller map is attached as parameters.
	 */
	fun sendDebugAnalyticsMigrateFromMpop(
		params: Map<String, String>
	) {
		track(
			Event(
				name = MIGRATED_FROM_MPOP_DEBUG_ANALYTIC,
				type = Analytics.Type.STATE
			).param(params)
		)
	}

	/**
	 * The exception text is sent as a plain string, so its length and content are decided by the
	 * caller.
	 */
	fun sendInvalidJsonOmicronPromoPlate(
		promoName: String,
		promoType: String,
		exception: String
	) {
		track(
			Event(
				name = INVALID_JSON_OMICRON_PROMO_PLATE,
				type = Analytics.Type.EVENT
			)
				.param(PARAM_OMICRON_PROMO_NAME, promoName)
				.param(PARAM_OMICRON_PROMO_TYPE, promoType)
				.param(PARAM_EXCEPTION, exception)
		)
	}

	/**
	 * Reports an invalid promo URL by promo name and type only.
	 */
	fun sendInvalidUrlOmicronPromo(
		promoName: String,
		promoType: String
	) {
		track(
			Event(
				name = INVALID_URL_OMICRON_PROMO,
				type = Analytics.Type.EVENT
			)
				.param(PARAM_OMICRON_PROMO_NAME, promoName)
				.param(PARAM_OMICRON_PROMO_TYPE, promoType)
		)
	}

	/**
	 * fromBtn is written under the key "fromBtn" through PARAM_CLOSE_METHOD.
	 */
	fun sendCloseOmicronPromoDialog(
		fromBtn: String,
		promoName: String,
		promoType: String,
		additionalParams: String
	) {
		track(
			Event(
				name = CLOSE_OMICRON_PROMO_DIALOG,
				type = Analytics.Type.ACTION
			)
				.param(PARAM_CLOSE_METHOD, fromBtn)
				.param(PARAM_ADDITIONAL_PARAMS, additionalParams)
				.param(PARAM_OMICRON_PROMO_NAME, promoName)
				.param(PARAM_OMICRON_PROMO_TYPE, promoType)
		)
	}

	/**
	 * Carries the same name and type keys as the other promo events, plus the button type and the
	 * extra parameters.
	 */
	fun sendOmicronPromoDialogButtonClick(
		promoName: String,
		promoType: String,
		buttonType: String,
		additionalParams: String
	) {
		track(
			Event(
				name = OMICRON_PROMO_DIALOG_BUTTON_CLICK,
				type = Analytics.Type.ACTION
			)
				.param(PARAM_OMICRON_PROMO_NAME, promoName)
				.param(PARAM_OMICRON_PROMO_TYPE, promoType)
				.param(PARAM_OMICRON_PROMO_BUTTON_TYPE, buttonType)
				.param(PARAM_ADDITIONAL_PARAMS, additionalParams)
		)
	}

	/**
	 * Uses the literal "Ad_RareUser" and the value "special". rareUserAdDisable sends the same
	 * name through constants with the value "all".
	 */
	override fun rareUserSpecialAdDisable() {
		track(
			Event("Ad_RareUser", Analytics.Type.EVENT)
				.param("disabled", "special")
		)
	}

	/**
	 * Sends Ad_RareUser with disabled = "all", through the companion aliases.
	 */
	override fun rareUserAdDisable() {
		track(
			Event(ACT_AD_DISABLED_ALL, Analytics.Type.EVENT)
				.param(
					ACT_AD_DISABLED_PARAM,
					ACT_AD_DISABLED_Value
				)
		)
	}

	/**
	 * The redirect error string goes under "reason".
	 */
	fun sendFailedRedirectWebAuthNAuthorization(error: String) {
		track(
			Event(
				name = EVENT_FAILED_REDIRECT_WEBAUTHN_AUTHORIZATION,
				type = Analytics.Type.EVENT
			).param(
				PARAM_FAILED_REDIRECT_WEBAUTHN_AUTHORIZATION_ERROR,
				error
			)
		)
	}

	/**
	 * Reports a failed account add. processCount is reduced to a bucket label before sending, so
	 * raw counts never reach the tracker.
	 */
	fun sendAddAccountFail(from: String, installationSource: String, manufacturer: String, processCount: Int) {

		// The first matching branch wins. For example 0 gives "zero", 2 gives "two", 7 gives
		// "threeAndMore" and 11 gives "unknown". A negative count falls to else and also gives
		// "unknown".
		val processCountBucket = when {
			processCount == 0 -> "zero"
			processCount == 1 -> "one"
			processCount == 2 -> "two"
			// The range 3..10 is inclusive at both ends, so 10 gives "threeAndMore" and 11 does
			// not.
			processCount in 3..10 -> "threeAndMore"
			// Both this branch and else give "unknown", so counts of 11 and above are reported the
			// same way as negative counts.
			processCount >= 11 -> "unknown"
			else -> "unknown"
		}

		// The bucket label, not processCount, goes under PARAM_PROCESS_COUNT.
		track(
			Event(
				name = ACTION_ADD_ACCOUNT_IN_ACCOUNT_MANAGER_FAIL,
				type = Analytics.Type.ERROR
			)
				.param(PARAM_FROM, from)
				.param(PARAM_INSTALLATION_SOURCE, installationSource)
				.param(PARAM_MANUFACTURER, manufacturer)
				.param(PARAM_PROCESS_COUNT, processCountBucket)
		)
	}

	/**
	 * The message id goes under "letterId", while the click event below uses "message_id" for the
	 * same value.
	 */
	fun sendGoToActionButtonInMailsListShown(messageId: String) {
		analyticTracker.track(
			Event(
				name = "show_go_to_action_on_route",
				type = Analytics.Type.VIEW,
			).param("letterId", messageId)
		)
	}

	/**
	 * Click on the go-to-action button, keyed by message_id.
	 */
	fun sendGoToActionButtonInMailsListClicked(messageId: String) {
		analyticTracker.track(
			Event(
				name = "click_go_to_action_on_route",
				type = Analytics.Type.ACTION,
			).param("message_id", messageId)
		)
	}

	/**
	 * Draft saved during message send.
	 */
	fun sendMessageDraftSaved() {
		track(
			Event(
				name = MESSAGE_SEND_DRAFT_SAVED,
				type = Analytics.Type.EVENT,
			)
		)
	}

	/**
	 * Typed ERROR under the Message_Sent name; the caller's map supplies all details.
	 */
	fun sendMessageErrorAnalytics(params: Map<String, String>) {
		track(
			Event(
				name = MESSAGE_SPECIAL,
				type = Analytics.Type.ERROR,
			).param(params)
		)
	}

	/**
	 * Search result filters. A null folderId is sent as the four-letter string "null", so filters
	 * on this key must match that text.
	 */
	fun sendMailboxSearchResultAnalytics(
			result: Boolean,
			tab: String,
			unread: Boolean,
			attach: Boolean,
			date: String,
			folder: Boolean,
			folderId: String?,
			category: String,
	) {
		track(
			Event(
				name = "Search",
				type = Analytics.Type.RESULT,
			)
				.param("result", result)
				.param("tab", tab)
				.param("unread", unread)
				.param("attach", attach)
				.param("date", date)
				.param("folder", folder)
				.param("folder_id", folderId ?: "null")
				.param("category", category)
		)
	}

	/**
	 * The account count goes under Account_Number, and the email goes last through sensitiveParam.
	 */
	fun sendAuthDoneAnalytics(
			domain: String,
			source: String,
			isExists: Boolean,
			total: Int,
			accountType: String,
			bindType: String,
			authEmail: String,
			migrationFrom: String,
	) {
		track(
			Event(
				name = ACT_TOTAL_AUTHORIZATION,
				type = Analytics.Type.ACTION,
			)
				.param(PRAM_DOMAIN, domain)
				.param(PRAM_Source, source)
				.param(PRAM_AccountExists, isExists)
				.param(PRAM_AccountNumber, total)
				.param(PRAM_AccountType, accountType)
				.param(PRAM_BindType, bindType)
				.param(PRAM_MigrationFrom, migrationFrom)
				.sensitiveParam(PRAM_AuthEmail, authEmail)
		)
	}

	/**
	 * No type is given; the birthday count is an Int.
	 */
	fun sendBirthdaysCountCalendarWidget(
		type: String,
		count: Int
	) {
		track(
			Event(
				name = "CalendarWidget_Count_Birthday"
			)
				.param("type", type)
				.param("count", count)
		)
	}

	/**
	 * The failure code is sent as a String, typed ERROR.
	 */
	fun sendMailTranslateTranslationError(code: String) {
		track(
			Event(
				name = "Mail_Translate_Translation_Failed",
				type = Analytics.Type.ERROR
			).param("code", code)
		)
	}

	/**
	 * Opening the translate option from the menu.
	 */
	fun sendMailTranslateMenuOptionClicked() {
		track(
			Event(
				name = "Mail_Translate_Menu_Option_Clicked",
				type = Analytics.Type.ACTION
			)
		)
	}

	/**
	 * letter_id is sent both as a param and as a dynamicParam, while status goes only as a param
	 * and account only as a dynamicParam.
	 */
	fun sendMailTranslateSectionStatus(
		status: String,
		letterId: String,
		account: String
	) {
		track(
			Event(
				name = TRANSLATE_MAIL,
				type = Analytics.Type.VIEW
			)
				.includeRadar()
				.param(PARAM_LETTER_ID, letterId)
				.param(TRANSLATE_MAIL_STATUS, status)
				.dynamicParam(PARAM_LETTER_ID, letterId)
				.dynamicParam("account", account)
		)
	}

	/**
	 * isOriginal = true selects ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON; otherwise the alert
	 * variant's name is sent.
	 */
	fun sendMailTranslateButtonClicked(
		letterId: String,
		account: String,
		isOriginal: Boolean
	) {
		track(
			Event(
				name = if (isOriginal) ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON else ACTION_CLICK_ON_MAIL_TRANSLATED_BUTTON_ALERT,
				type = Analytics.Type.ACTION
			)
				.includeRadar()
				.param(PARAM_LETTER_ID, letterId)
				.dynamicParam(PARAM_LETTER_ID, letterId)
				.dynamicParam("account", account)
		)
	}

	/**
	 * Reuses the "Message" event name with Action "Translate". It is told apart from the other
	 * Message actions only by that value.
	 */
	fun sendMailTranslateSuccess(
		fromLang: String,
		toLang: String
	) {
		track(
			Event(
				name = "Message",
				type = Analytics.Type.ACTION
			)
				.param("Action", "Translate")
				.param("fromLanguage", fromLang)
				.param("toLanguage", toLang)
		)
	}

	/**
	 * place goes only as a param; messageId and account go only as dynamicParams.
	 */
	fun sampleAnalytic(messageId: String, acc: String, place: String) {
		track(
			Event(ACTION_SAMPLE, Analytics.Type.ACTION)
				.includeRadar()
				.dynamicParam("messageId", messageId)
				.dynamicParam("account", acc)
				.param("place", place)
		)
	}

	/**
	 * size is already a String from the caller, so any bucketing happens before this call.
	 */
	fun saveStateToFile(type: String, size: String) {
		analyticTracker.track(
			Event(
				name = ACT_SAVE_STATE_TO_FILE_FEATURE_ID,
				type = Analytics.Type.EVENT,
			)
				.param(SAVE_STATE_TYPE_KEY, type)
				.param(SAVE_STATE_SIZE_KEY, size)
		)
	}

	/**
	 * Typed EVENT under ACTION_SHRINK_RESCHEDULED.
	 */
	fun reportShrinkRescheduled() {
		track(Event(ACTION_SHRINK_RESCHEDULED, Analytics.Type.EVENT))
	}

	/**
	 * Typed ACTION under PINNED_FOLDER_CLICKED.
	 */
	fun pinnedFolderClicked() {
		track(Event(PINNED_FOLDER_CLICKED, Analytics.Type.ACTION))
	}

	/**
	 * Calls the tracker directly under PIN_ENTERED_IN_ANOTHER_TASK.
	 */
	fun pinFinishedSinceAlreadyEntered() {
		analyticTracker.track(
			Event(
				name = PIN_ENTERED_IN_ANOTHER_TASK,
				type = Analytics.Type.EVENT
			)
		)
	}

	/**
	 * Reports one portal network request. Buckets are computed by the caller; this method only
	 * maps arguments to the companion keys. The evaluation time goes both raw and bucketed.
	 */
	fun portalRequestAnalytic(
		portalAppId: String,
		host: String,
		path: String,
		requestContentType: String,
		responseContentType: String,
		evaluationTimeInMillis: Int,
		evaluationTimeBucket: String,
		requestSizeBucket: String,
		responseSizeBucket: String,
		httpStatusCode: Int,
	) {
		// Both the raw evaluation time and its bucket are sent, so dashboards can use either one.
		track(
			Event(
				name = PORTAL_NETWORK_REQUEST,
				type = Analytics.Type.EVENT,
			)
				.param(PORTAL_APP_ID, portalAppId)
				.param(HOST, host)
				.param(PATH, path)
				.param(REQUEST_CONTENT_TYPE, requestContentType)
				.param(RESPONSE_CONTENT_TYPE, responseContentType)
				.param(EVALUATION_TIME_IN_MILLIS, evaluationTimeInMillis)
				.param(EVALUATION_TIME_BUCKET, evaluationTimeBucket)
				.param(REQUEST_SIZE_BUCKET, requestSizeBucket)
				.param(RESPONSE_SIZE_BUCKET, responseSizeBucket)
				.param(HTTP_STATUS_CODE, httpStatusCode)
		)
	}

	/**
	 * RegForm is the registration form that succeeded.
	 */
	fun registrationResultSuccess(regForm: String) {
		track(
			Event("RegistrationSuccess", Analytics.Type.RESULT)
				.param("RegForm", regForm)
		)
	}

	/**
	 * The same key as the success event, typed RESULT, so both outcomes can be counted per form.
	 */
	fun registrationResultError(regForm: String) {
		track(
			Event("RegistrationError", Analytics.Type.RESULT)
				.param("RegForm", regForm)
		)
	}

	/**
	 * The single forwarding point used by most methods in the class.
	 */
	private fun track(event: Event) {
		analyticTracker.track(event)
	}

	/**
	 * Both this extension and track(event: Event) would compile to track(Event) on the JVM. The
	 * JvmName gives the extension a different JVM name so the two declarations do not clash.
	 */
	@JvmName("trackThis")
	private fun Event.track() = track(this)

	/**
	 * Selection mode of the mails list when the action was taken.
	 */
	private fun Event.itemsSelectionMode(mailsSelectionMode: Boolean) = param("SelectionMode", mailsSelectionMode)

	/**
	 * Adds the sign-in domain under the key "Domain"; it is used by googleNativeAnalyticsEvent.
	 */
	private fun Event.authParam(domain: String) = param("Domain", domain)

	/**
	 * In-app search events carry the meta search request identifiers; the external search events
	 * carry only the external qid.
	 */
	private fun sendQuickActionClickEvent(action: String, bqid: String) {
		// The qid key takes the bqid argument, which callers resolve with the bqid-then-appQid
		// fallback. The separate bqid and aqid keys come straight from the holder.
		val holder = MetaSearchAnalyticsHolder
		track(Event("MSR_quick_action_click", Analytics.Type.ACTION)
			.param("qid", bqid)
			.param("action", action)
			.param("bqid", holder.bqid ?: "")
			.param("aqid", holder.appQid ?: "")
			.param("x-mru-request-id", holder.xRequestId)
			.param("host", holder.host))
	}

	/**
	 * External variant: only qid and action are sent, with no holder ids.
	 */
	private fun sendExternalQuickAction(action: String, qid: String) {
		track(Event("MSR_quick_action_click", Analytics.Type.ACTION)
			.param("qid", qid)
			.param("action", action))
	}

	/**
	 * Show event for quick actions with the holder ids. qid is the already-resolved argument.
	 */
	private fun sendQuickActionShowEvent(bqid: String) {
		val holder = MetaSearchAnalyticsHolder
		track(Event("MSR_quick_action_show", Analytics.Type.VIEW)
			.param("qid", bqid)
			.param("bqid", holder.bqid ?: "")
			.param("aqid", holder.appQid ?: "")
			.param("x-mru-request-id", holder.xRequestId)
			.param("host", holder.host))
	}

	/**
	 * External show variant: qid only.
	 */
	private fun sendExternalQuickActionShow(qid: String) {
		track(Event("MSR_quick_action_show", Analytics.Type.VIEW).param("qid", qid))
	}

    /**
    * Builds analytics events for promos, permissions, portal sessions, statement plates,
    * web authentication, stories, surveys and share flows and sends them.
    */

    fun sendShowGoToSpamDialog() { track(Event("SpamWarningAlertShown", Type.EVENT)) }
    /**
     * The clear-spam plate was shown, typed EVENT.
     */
    fun sendShowClearSpamPlate() { track(Event("ClearSpamAlertShown", Type.EVENT)) }
    /**
     * The push permission view was shown, typed VIEW.
     */
    fun sendShowPushPermission() { track(Event("PushPermission", Type.VIEW)) }
    /**
     * The child tooltip was shown.
     */
    fun sendShowChildTooltip() { track(Event("TooltipShow", Type.VIEW)) }

    /**
     * No type is given; the partnership string is sent on the first launch of a preinstalled
     * build.
     */
    fun sendPartnershipFirstLaunch(partnership: String) {
        track(
            Event("preinstall_first_launch")
                .param("partnership", partnership)
        )
    }

    /**
     * Skipping the push permission view.
     */
    fun sendPushPermissionViewSkip() { track(Event("PushPermissionViewSkip", Type.ACTION)) }

    /**
     * fromButton tells which button produced the denial.
     */
    fun sendPushPermissionDenied(fromButton: String) {
        track(
            Event("PushPermissionDenied", Type.ACTION)
                .param("fromButton", fromButton)
        )
    }

    /**
     * The permission was granted.
     */
    fun sendPushPermissionGranted() { track(Event("PushPermissionGranted", Type.ACTION)) }

    /**
     * time is a String prepared by the caller, so the format and unit are decided there.
     */
    fun sendRenderMessageTime(time: String) {
        track(
            Event("MailHeightMeasured", Type.EVENT)
                .param("time", time)
        )
    }

    /**
     * state is the caller's description of the privacy permission.
     */
    fun sendPrivacyPolicyPermissionState(state: String) {
        track(
            Event("PrivacyPolicyPermission", Type.EVENT)
                .param("state", state)
        )
    }

    /**
     * The same shape as the privacy permission event, for the system account permission.
     */
    fun sendSystemGoogleAccountPermissionState(state: String) {
        track(
            Event("SystemGoogleAccountPermission", Type.EVENT)
                .param("state", state)
        )
    }

    /**
     * Received and sent traffic buckets for a portal app in the background.
     */
    fun sendPortalAppBackgroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) {
        track(
            Event("PortalBackgroundNetworkSession", Type.EVENT)
                .param("appId", portalAppId)
                .param("rxDataSizeBucket", rxDataSizeBucket)
                .param("txDataSizeBucket", txDataSizeBucket)
        )
    }

    /**
     * The foreground counterpart, with the same keys.
     */
    fun sendPortalAppForegroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) {
        track(
            Event("PortalForegroundNetworkSession", Type.EVENT)
                .param("appId", portalAppId)
                .param("rxDataSizeBucket", rxDataSizeBucket)
                .param("txDataSizeBucket", txDataSizeBucket)
        )
    }

    /**
     * The parameter order of the method does not match the order of the keys, so each argument
     * must be passed to the right name.
     */
    fun sendPermissionsAnalytic(
        fileSystemPermissionGranted: Boolean,
        readPhotoPermissionGranted: Boolean,
        readVideoPermissionGranted: Boolean,
        cameraPermissionGranted: Boolean,
        microphonePermissionGranted: Boolean
    ) {
        // Typed STATE: a snapshot of five permission flags, not a change.
        track(
            Event("permissions", Type.STATE)
                .param("read_photo_permission_granted", readPhotoPermissionGranted)
                .param("read_video_permission_granted", readVideoPermissionGranted)
                .param("file_system_permission_granted", fileSystemPermissionGranted)
                .param("camera_permission_granted", cameraPermissionGranted)
                .param("microphone_permission_granted", microphonePermissionGranted)
        )
    }

    /**
     * No type is given; four raw byte counters as Longs.
     */
    fun sendSessionTraffic(applicationTrafficRx: Long, applicationTrafficTx: Long, apiTrafficRx: Long, apiTrafficTx: Long) {
        track(
            Event("SessionTraffic")
                .param("application_traffic_rx", applicationTrafficRx)
                .param("application_traffic_tx", applicationTrafficTx)
                .param("api_traffic_rx", apiTrafficRx)
                .param("api_traffic_tx", apiTrafficTx)
        )
    }

    /**
     * Start of the WebAuthN authorization.
     */
    fun sendStartWebAuthNAuthorization() {
        track(Event("WebauthnAuthorizationStarted", Type.EVENT))
    }

    /**
     * Completion of the WebAuthN authorization.
     */
    fun sendSuccessWebAuthNAuthorization() {
        track(Event("WebauthnAuthorizationCompleted", Type.EVENT))
    }

    /**
     * The WebAuthN screen was closed.
     */
    fun sendWebAuthNAuthNAuthorizationClosed() {
        track(Event("WebauthnAuthorizationClosed", Type.EVENT))
    }

    /**
     * The WebAuthN promo was shown.
     */
    fun sendWebAuthNPromoShown() {
        track(Event("WebAuthNPromoShown", Type.EVENT))
    }

    /**
     * The promo was closed, typed ACTION.
     */
    fun sendWebAuthNPromoClosed() {
        track(Event("WebAuthNPromoClosed", Type.ACTION))
    }

    /**
     * The promo button was clicked.
     */
    fun sendWebAuthNPromoButtonClicked() {
        track(Event("WebAuthNPromoButtonClicked", Type.ACTION))
    }

    /**
     * The WebAuthN item was shown.
     */
    fun sendWebAuthNItemShown() {
        track(Event("WebAuthNItemShown", Type.EVENT))
    }

    /**
     * The WebAuthN item was clicked.
     */
    fun sendWebAuthNItemClicked() {
        track(Event("WebAuthNItemClicked", Type.ACTION))
    }

    /**
     * The promo was shown in settings.
     */
    fun sendWebAuthNPromoShownInSettings() {
        track(Event("WebAuthNPromoShownInSettings", Type.EVENT))
    }

    /**
     * The promo button in settings was clicked.
     */
    fun sendWebAuthNPromoInSettingsButtonClicked() {
        track(Event("WebAuthNPromoInSettingsButtonClicked", Type.ACTION))
    }

    /**
     * reason tells why the disable-child-mode plate was shown.
     */
    fun showDisableChildModePlate(reason: String) {
        track(
            Event("ShowDisableChildModePlate", Type.EVENT)
                .param("reason", reason)
        )
    }

    /**
     * automated_show goes only as a param; letter_id goes as both a param and a dynamicParam.
     */
    fun sendTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String) {
        track(
            Event("Letter_Translator", Type.VIEW)
                .includeRadar()
                .param("automated_show", automatedShow)
                .param("letter_id", letterId)
                .dynamicParam("letter_id", letterId)
                .dynamicParam("account", account)
        )
    }

    /**
     * Closing the translate section; onTranslationCloseDialogShown uses the same name with type
     * VIEW.
     */
    fun sendTranslationSectionClose(closingWindowItem: String, letterId: String, account: String) {
        track(
            Event("Translate_close", Type.ACTION)
                .includeRadar()
                .param("closing_window", closingWindowItem)
                .param("letter_id", letterId)
                .dynamicParam("letter_id", letterId)
                .dynamicParam("account", account)
        )
    }

    /**
     * The About screen in settings was viewed.
     */
    fun settingsAbout() {
        track(Event("Settings_About", Type.VIEW))
    }

    /**
     * The FAQ entry in settings was tapped.
     */
    fun settingsFAQAction() {
        track(Event("SettingsFAQ", Type.ACTION))
    }

    /**
     * The new ads setting goes under "State" with a capital letter.
     */
    fun settingsAdsAction(newValue: String) {
        track(Event("Settings_Ads", Type.ACTION).param("State", newValue))
    }

    /**
     * The last survey answers gave a bad result, typed ERROR.
     */
    fun surveysLastAnswersBadResult() {
        track(Event("SurveyLastAnswersBadResult", Type.ERROR))
    }

    /**
     * Parsing a survey failed.
     */
    fun surveyParsingError() {
        track(Event("SurveyParsing", Type.ERROR))
    }

    /**
     * A survey had no questions.
     */
    fun surveyEmptyQuestions() {
        track(Event("SurveyEmptyQuestions", Type.ERROR))
    }

    /**
     * The email goes through sensitiveParam, and from goes as a plain param.
     */
    fun sendVkIdBindSuccess(email: String, from: String) {
        track(
            Event("VkBindSuccess", Type.RESULT)
                .sensitiveParam("auth_email", email)
                .param("from", from)
        )
    }

    /**
     * Setting the child mailbox password succeeded.
     */
    fun setChildboxPasswordSuccess() {
        track(Event("SetChildboxPasswordSuccess", Type.EVENT))
    }

    /**
     * Setting the child mailbox password was cancelled.
     */
    fun setChildboxPasswordCancel() {
        track(Event("SetChildboxPasswordCancel", Type.EVENT))
    }

    /**
     * The share-mail toast error.
     */
    fun shareMailError() {
        track(Event("ShareMailToast", Type.ERROR))
    }

    /**
     * A shared mail was opened.
     */
    fun sharedMailOpened() {
        track(Event("SharedMail", Type.VIEW))
    }

    /**
     * The raw category metadata and the origin of the share click.
     */
    fun shareMailClick(categoryMeta: String, from: String) {
        track(Event("Click_Share_Message", Type.ACTION).param("raw_category_meta", categoryMeta).param("from", from))
    }

    /**
     * The share link was copied.
     */
    fun shareMailLinkCopied() {
        track(Event("Copy_Share_Message", Type.ACTION))
    }

    /**
     * The technical error text goes under "error".
     */
    fun shareMailTechError(error: String) {
        track(Event("ShareMailTech", Type.ERROR).param("error", error))
    }

    /**
     * The share button was shown.
     */
    fun shareMailButtonShown() {
        track(Event("ShareMailButton", Type.VIEW))
    }

    /**
     * The screenshot promo was shown, with the same category metadata key as the share click.
     */
    fun shareMailScreenshotPromoShown(categoryMeta: String) {
        track(Event("Screenshot_Promo", Type.VIEW).param("raw_category_meta", categoryMeta))
    }

    /**
     * show_count is how many times the popup has been shown, as counted by the caller.
     */
    fun shareMailPromoPopupShown(showCount: Int) {
        track(Event("ShareMailPromoPopup", Type.VIEW).param("show_count", showCount))
    }

    /**
     * Interface override; this one and the next two use named Event arguments, with no difference
     * in behaviour.
     */
    override fun storiesStackShown() {
        track(Event(name = "StoriesStackShown", type = Type.EVENT))
    }

    /**
     * Closing stories with a swipe.
     */
    override fun storiesClosedBySwipe() {
        track(Event(name = "StoriesClosedBySwipe", type = Type.ACTION))
    }

    /**
     * Closing stories with the close button.
     */
    override fun storiesCloseClick() {
        track(Event(name = "StoriesCloseClick", type = Type.ACTION))
    }

    /**
     * storyId and partNumber identify the viewed part.
     */
    override fun storyPartViewed(storyId: String, partNumber: Int) {
        track(
            Event("StoryPartViewed", Type.EVENT)
                .param("storyId", storyId)
                .param("partNumber", partNumber)
        )
    }

    /**
     * The action in a story part was clicked, with the same keys as the viewed event.
     */
    override fun storyActionClicked(storyId: String, partNumber: Int) {
        track(
            Event("StoryActionClicked", Type.ACTION)
                .param("storyId", storyId)
                .param("partNumber", partNumber)
        )
    }

    /**
     * A story in the stack was clicked.
     */
    override fun storyClicked(storyId: String) {
        track(
            Event("StoryClicked", Type.ACTION)
                .param("storyId", storyId)
        )
    }

    /**
     * Not an override: the end of stories, typed ACTION.
     */
    fun storiesFinished() {
        track(Event(name = "StoriesFinished", type = Type.ACTION))
    }

    /**
     * A worker that missed a start has started.
     */
    fun sendStartedMissedWorker() {
        analyticTracker.track(Event("StartedMissedWorker", Type.EVENT))
    }

    /**
     * The missed-start count and the worker state string.
     */
    fun sendShrinkMissedStarts(missedStartsShrink: Int, workerState: String) {
        analyticTracker.track(
            Event("ShrinkMissedStarts", Type.EVENT)
                .param("missedStartsShrink", missedStartsShrink)
                .param("workerState", workerState)
        )
    }

    /**
     * Snoozing a calendar push failed.
     */
    fun sentCalendarPushSnoozeError() {
        analyticTracker.track(Event("calendar_push_remember", Type.ERROR))
    }

    /**
     * Statement plate events all carry days_in_work, letter_id and type. The caller's title goes
     * under "type".
     */
    fun sendStatementStatusesPlateShown(daysInWork: String, messageId: String, title: String) {
        analyticTracker.track(
            Event("appl_state_plate", Type.VIEW)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    /**
     * Adds the chosen action from the more menu.
     */
    fun sendStatementStatusesPlateMoreClicked(
        daysInWork: String,
        messageId: String,
        title: String,
        action: String
    ) {
        analyticTracker.track(
            Event("appl_state_more_click", Type.ACTION)
                .param("action", action)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    /**
     * Opening the statement from the plate.
     */
    fun sendStatementStatusesPlateOpenClicked(
        daysInWork: String,
        messageId: String,
        title: String
    ) {
        analyticTracker.track(
            Event("appl_state_plate_open_in_gu", Type.ACTION)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    /**
     * Opening the help from the plate.
     */
    fun sendStatementStatusesPlateHelpClicked(
        daysInWork: String,
        messageId: String,
        title: String
    ) {
        analyticTracker.track(
            Event("appl_state_plate_open_about", Type.ACTION)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    /**
     * Tapping the ellipsis on the plate.
     */
    fun sendStatementStatusesPlateEllipsisClicked(
        daysInWork: String,
        messageId: String,
        title: String
    ) {
        analyticTracker.track(
            Event("appl_state_plate_click_ellipsis", Type.ACTION)
                .param("days_in_work", daysInWork)
                .param("letter_id", messageId)
                .param("type", title)
        )
    }

    /**
     * A parameterless ACTION: opening the letter from the plate.
     */
    fun sendStatementStatusesPlateOpen() {
        analyticTracker.track(Event("appl_state_plate_letter_open", Type.ACTION))
    }

    /**
     * Reuses the "appl_state_plate" name with type ERROR. Only the type separates a parse failure
     * from a plate display.
     */
    fun sendStatementStatusesPlateParseError(messageId: String, causeCode: String) {
        analyticTracker.track(
            Event("appl_state_plate", Type.ERROR)
                .param("letter_id", messageId)
                .param("cause", causeCode)
        )
    }

    /**
     * As in onRetrySendPong, the nullable strings go through templates, so a null becomes "null".
     * save_url_in_db tells whether the URL was stored.
     */
    fun sendingOpenUrlWorkPlanned(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        saveUrlInDB: Boolean
    ) {
        track(
            Event("open_url_work_planned", Type.EVENT)
                .param("push_token_hash", "$pushTokenHash")
                .param("campaign_id", "$campaignId")
                .param("account", "$account")
                .param("timestamp", timeStamp)
                .param("save_url_in_db", saveUrlInDB)
        )
    }

    /**
     * The same layout as the planned event, but with the savedUrlInDB flag at start time.
     */
    fun sendingOpenUrlWorkStarted(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        savedUrlInDB: Boolean
    ) {
        track(
            Event("open_url_work_started", Type.EVENT)
                .param("push_token_hash", "$pushTokenHash")
                .param("campaign_id", "$campaignId")
                .param("account", "$account")
                .param("timestamp", timeStamp)
                .param("save_url_in_db", savedUrlInDB)
        )
    }

    /**
     * Whether the emoji removal setting is now enabled.
     */
    fun sendRemoveEmojiSettingsStateChanged(isEnabled: Boolean) {
        track(
            Event("RemoveEmojiSettingsStateChanged", Type.EVENT)
                .param("is_enabled_by_user", isEnabled)
        )
    }

    /**
     * The promo name and type of the shown dialog.
     */
    fun sendOmicronPromoDialogShown(promoName: String, promoType: String) {
        track(
            Event("OmicronPromoDialog", Type.VIEW)
                .param("promoName", promoName)
                .param("promoType", promoType)
        )
    }

    /**
     * The screen on which the button was shown.
     */
    fun showEsiaButton(screen: String) {
        track(Event("ShowEsiaButton", Type.EVENT).param("screen", screen))
    }

    /**
     * The caller names which view was null.
     */
    fun viewIsNull(view: String) {
        track(
            Event("viewIsNull", Type.ERROR)
                .param("view", view)
        )
    }

    /**
     * The type of the error button that was shown.
     */
    fun webViewErrorButtonShown(buttonType: String) {
        track(
            Event("WebViewErrorButtonShown", Type.VIEW)
                .param("type", buttonType)
        )
    }

    /**
     * The same key as the shown event, for the click.
     */
    fun webViewErrorButtonClicked(buttonType: String) {
        track(
            Event("WebViewErrorButtonClicked", Type.ACTION)
                .param("type", buttonType)
        )
    }

    /**
     * time is a caller-formatted String.
     */
    fun setUpConfigurationRepositoryTime(time: String) {
        track(
            Event("SetUpConfigurationRepositoryTime", Type.EVENT)
                .param("time", time)
        )
    }

    /**
     * Every GoogleAuth call here has no type and tells its step through the "action" value.
     */
    override fun startGoogleSignInActivity() {
        track(Event("GoogleAuth").param("action", "start_sign_in_activity"))
    }

    /**
     * The resolution step started.
     */
    override fun startGoogleResolution() {
        track(Event("GoogleAuth").param("action", "resolution_start"))
    }

    /**
     * dialogTag identifies which dialog instance produced the event; the Ok, ClickOutside and
     * Cancel methods below share the key.
     */
    fun showDefinitelySpamShowEvent(dialogTag: String) {
        track(Event("ShowDefinitelySpam_Show", Type.EVENT).param("dialogTag", dialogTag))
    }

    /**
     * The Ok button of the dialog.
     */
    fun showDefinitelySpamOkAction(dialogTag: String) {
        track(Event("ShowDefinitelySpam_Ok", Type.ACTION).param("dialogTag", dialogTag))
    }

    /**
     * A click outside the dialog.
     */
    fun showDefinitelySpamClickOutsideAction(dialogTag: String) {
        track(Event("ShowDefinitelySpam_ClickOutside", Type.ACTION).param("dialogTag", dialogTag))
    }

    /**
     * The cancel button of the dialog.
     */
    fun showDefinitelySpamCancelAction(dialogTag: String) {
        track(Event("ShowDefinitelySpam_Cancel", Type.ACTION).param("dialogTag", dialogTag))
    }

    /**
     * A network failure while loading the summary.
     */
    fun summarizeNetworkError() {
        track(Event("GPT_Summarize_Network_Error", Type.ERROR))
    }

    /**
     * Any other failure while loading the summary.
     */
    fun summarizeError() {
        track(Event("GPT_Summarize_Load_Error", Type.ERROR))
    }

    /**
     * The screen on which help was clicked.
     */
    fun sendOnHelpClickedAnalytics(screenName: String) {
        track(Event(name = "OnHelpClicked", type = Type.ACTION).param("screenName", screenName))
    }

    // Tracks analytics events for mail, ads, quick actions, account changes and related user flows.


    val googleNativeAnalyticEventsAnalyticTracker: AnalyticTracker
        get() = analyticTracker

    /**
     * Both this and googleNativeAnalyticEventsAnalyticTracker return the same analyticTracker
     * instance.
     */
    val swipeSorAnalytic: AnalyticTracker
        get() = analyticTracker

    /**
     * Action is fixed to "click"; step and whether the email field was filled come from the
     * caller.
     */
    fun createMailAccActionClick(step: String, isEmailFilled: Boolean) {
        track(Event("CreateMailAcc", Analytics.Type.ACTION)
            .param("Action", "click")
            .param("step", step)
            .param("email_filled", isEmailFilled))
    }

    /**
     * A null openedFrom is sent as "unknown".
     */
    fun changePasswordSuccess(openedFrom: String?) {
        track(Event("ChangePasswordSuccess", Analytics.Type.EVENT).param("opened_from", openedFrom ?: "unknown"))
    }

    /**
     * Cancelling a password change.
     */
    fun changePasswordCancel() {
        track(Event("ChangePasswordCancel", Analytics.Type.EVENT))
    }

    /**
     * The push ids are joined by the caller into one string.
     */
    fun assertionPushRemoteException(pushIds: String) {
        track(Event("Assertion_Push_Remote_Exception", Analytics.Type.ERROR)
                .param("push_ids", pushIds))
    }

    /**
     * The preview panel was shown.
     */
    fun previewPanelShow() {
        track(Event("Preview_Panel_Show", Analytics.Type.VIEW))
    }

    /**
     * A bucket label for the ad JSON request duration.
     */
    fun adRequestDuration(durationBucket: String) {
        track(Event("AdJsonRequestDuration", Analytics.Type.EVENT).param("bucket", durationBucket))
    }

    /**
     * Interface override: the same key as adRequestDuration, for image loading.
     */
    override fun adImageLoadingDuration(durationBucket: String) {
        track(Event("AdImageLoadingDuration", Analytics.Type.EVENT).param("bucket", durationBucket))
    }

    /**
     * A null message becomes "" through orEmpty.
     */
    override fun badAdDeeplink(message: String?) {
        track(Event("Ad_Deeplink", Analytics.Type.ERROR).param("error", message.orEmpty()))
    }

    /**
     * Shared builder for the Ad_Banner funnel events. It sets placementId and account as dynamic
     * params and adds the info map. folderId goes under "folder", not folder_id. Callers add extra
     * params to the returned event before tracking.
     */
    private fun adFunnelEvent(name: String,
                              type: Analytics.Type,
                              adAnalyticInfo: AdAnalytics.AdAnalyticInfo,
                              account: String,
                              folderId: Long,
                              folderType: String,
                              expId: String) = Event(name, type).includeRadar()
            .dynamicParam("placementId", adAnalyticInfo.placementId)
            .dynamicParam(ACCOUNT, account)
            .param(adAnalyticInfo.toAnalyticsMap())
            .param("folder", folderId)
            .param("folderType", folderType)
            .param("expId", expId)

    /**
     * The timeEvents map is attached with param(Map); its values may be null.
     */
    override fun adLoadTimeFromAppStart(type: String, source: String, placementId: String, timeEvents: Map<String, String?>) {
        track(Event("Ad_MtLoad_Time_StartApp",
                Analytics.Type.ACTION)
                .param("type", type)
                .param("source", source)
                .param("placementId", placementId)
                .param(timeEvents))
    }

    /**
     * placement is an Int here, while the list-ad events use String ids.
     */
    override fun adMtBannerLoadSkipped(type: String, placement: Int) {
        track(Event("Ad_MtBannerLoadSkip", Analytics.Type.EVENT)
                .param("type", type)
                .param("placementId", placement))
    }

    /**
     * ttl is converted to a String before sending.
     */
    override fun adPricedEventTypeTtlApplied(type: String, pricedEventType: String, ttl: Int) {
        track(Event("Ad_PricedTtlApplied", Analytics.Type.EVENT)
            .param("type", type)
            .param("pricedEventType", pricedEventType)
            .param("ttl", ttl.toString()))
    }

    /**
     * Type uses a capital T, unlike the lowercase "type" in other ad events.
     */
    override fun adBannerShownFromQueue(bannerType: String) {
        track(Event("Ad_Banner_From_Queue", Analytics.Type.EVENT).param("Type", bannerType))
    }

    /**
     * The counterpart of shown-from-queue, with the same key.
     */
    override fun adBannerAddedToQueue(bannerType: String) {
        track(Event("Ad_Banner_To_Queue", Analytics.Type.EVENT).param("Type", bannerType))
    }

    /**
     * The same event name as the error below, typed ACTION, with the new checkbox state.
     */
    fun createEventFromEmailCheckboxStateChange(state: Boolean) {
        analyticTracker.track(Event("Settings_ML_Clnd", Analytics.Type.ACTION)
                .param("enabled", state))
    }

    /**
     * The same name, typed ERROR and without parameters.
     */
    fun createEventFromEmailCheckboxError() {
        analyticTracker.track(Event("Settings_ML_Clnd", Analytics.Type.ERROR))
    }

    /**
     * The three AdJsonReceive builders differ only in status and content. This one sends status
     * "success" and includes the banner type as a dynamic param.
     */
    fun adJsonReceivedWithBanners(segment: String, bannersType: String, account: String) {
        track(Event("AdJsonReceive",
                Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("segment", segment)
                .dynamicParam("banners", bannersType)
                .dynamicParam(ACCOUNT, account)
                .param("segment", segment)
                .param("status", "success"))
    }

    /**
     * status "nobanners", with no banner type. onAdJsonContainsNoBanners sends "no_banners" under
     * the same event name.
     */
    fun adJsonReceivedWithNoBanners(segment: String, account: String) {
        track(Event("AdJsonReceive",
                Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("segment", segment)
                .dynamicParam(ACCOUNT, account)
                .param("segment", segment)
                .param("status", "nobanners"))
    }

    /**
     * Like the success variant, plus content = "stub_only".
     */
    fun adJsonReceivedWithStub(segment: String, bannersType: String, account: String) {
        track(Event("AdJsonReceive",
                Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("segment", segment)
                .dynamicParam("banners", bannersType)
                .dynamicParam(ACCOUNT, account)
                .param("segment", segment)
                .param("status", "success")
                .param("content", "stub_only"))
    }

    /**
     * The reason the banner was not valid, with its Int placement id.
     */
    override fun adMtNotValid(type: String, placementId: Int, notValidReason: String) {
        track(Event("Ad_Mt_Not_Valid", Analytics.Type.ERROR)
                .param("type", type)
                .param("placementId", placementId)
                .param("reason", notValidReason))
    }

    /**
     * No type is given; domain is the link's domain.
     */
    fun clickerWarningDialogShown(domain: String) {
        track(Event("ClickerPopupShown_Event")
                .param("domain", domain))
    }

    /**
     * Action and DontAskAgainState record the user's choice in the popup.
     */
    fun clickerWarningDialogAction(domain: String, action: String, dontAskAgainState: Boolean) {
        track(
                Event("ClickerPopupShown_Action")
                .param("domain", domain)
                .param("Action", action)
                .param("DontAskAgainState", dontAskAgainState)
        )
    }

    /**
     * The Int code is sent under the key "key".
     */
    fun addressBookBirthdayError(code: Int) {
        track(Event("AddressBook_birthday_section", Analytics.Type.ERROR)
                .param("key", code))
    }

    /**
     * The account type for which the check was skipped.
     */
    fun clickerSkippedForAccountType(accountType: String) {
        track(Event("ClickerSkippedForAccountType_Event")
                .param("account_type", accountType))
    }

    /**
     * The active account changed.
     */
    fun accountChanged() {
        track(Event("AccountChanged", Analytics.Type.EVENT))
    }

    /**
     * isExistingAccountLogin goes under "Retry" and moreThanOne under "HasActiveAcc". The email
     * goes last through sensitiveParam, and the other values are plain strings.
     */
    fun authDoneAction(isExistingAccountLogin: Boolean,
                       restoreType: String,
                       isRestore: String,
                       moreThanOne: String,
                       from: String,
                       domain: String,
                       authType: String,
                       bindType: String,
                       authEmail: String,
                       cgiBinType: String,
                       tokenType: String) {
        track(Event("Auth_Done", Analytics.Type.ACTION)
                .param("Retry", isExistingAccountLogin)
                .param("RestoreType", restoreType)
                .param("IsRestore", isRestore)
                .param("HasActiveAcc", moreThanOne)
                .param("From", from)
                .param("domain", domain)
                .param("AuthType", authType)
                .param("BindType", bindType)
                .param("CgiBinType", cgiBinType)
                .param("TokenType", tokenType)
                .sensitiveParam("auth_email", authEmail)
        )
    }

    /**
     * reason for the click on the disable-child-mode plate.
     */
    fun clickDisableChildModePlate(reason: String) {
        track(Event("ClickDisableChildModePlate", Analytics.Type.ACTION)
                .param("reason", reason))
    }

    /**
     * The screen of the button click.
     */
    fun clickEsiaButton(screen: String) {
        track(Event("ClickEsiaButton", Analytics.Type.ACTION)
                .param("screen", screen))
    }

    /**
     * Delegates to markSelectedItemsMessageList with Action "Archive".
     */
    fun archiveSelectedMailsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        markSelectedItemsMessageList(
            action = "Archive",
            selectedItemCount = selectedItemCount,
            isMetaThread = isMetaThread,
            selectedItemCountBucket = selectedItemCountBucket,
            dateData = dateData,
            priorityItemsCount = priorityItemsCount,
            priorityUnreadItemsCount = priorityUnreadItemsCount,
            folderId = folderId
        )
    }

    /**
     * Delegates to markSelectedItemsMessageList with Action "Delete".
     */
    fun deleteSelectedMailsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        markSelectedItemsMessageList(
            action = "Delete",
            selectedItemCount = selectedItemCount,
            isMetaThread = isMetaThread,
            selectedItemCountBucket = selectedItemCountBucket,
            dateData = dateData,
            priorityItemsCount = priorityItemsCount,
            priorityUnreadItemsCount = priorityUnreadItemsCount,
            folderId = folderId
        )
    }

    /**
     * Delete-all has no Count. It adds Context, the trash and spam flags and SelectionMode through
     * itemsSelectionMode.
     */
    fun deleteAllMessageList(dateData: MailListDateInfo, isTrash: Boolean, isSpam: Boolean, isMetaThread: String, selectedItemCountBucket: String, priorityItemsCount: Int, priorityUnreadItemsCount: Int, context: String,
                             folderId: Long,
                             mailsSelectionMode: Boolean) {
        track(
            Event(
                "MessageListEdit", Analytics.Type.ACTION
            ).param("Action", "DeleteAll")
                .itemsSelectionMode(mailsSelectionMode)
                .param("Context", context)
                .param("metathread", isMetaThread)
                .param("CountBucket", selectedItemCountBucket)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("folder_id", folderId)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
                .param("is_trash", isTrash)
                .param("is_spam", isSpam)
        )
    }

    /**
     * Builder shared by the selection-mode edit events. Only action changes between callers, so a
     * new key added here appears in all of them.
     */
    private fun markSelectedItemsMessageList(
        action: String,
        selectedItemCount: Int,
        isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int, folderId: Long
    ) {
        track(
            Event(
                "MessageListEdit", Analytics.Type.ACTION
            ).param("Action", action)
                .param("Count", selectedItemCount)
                .param("metathread", isMetaThread)
                .param("folder_id", folderId)
                .param("CountBucket", selectedItemCountBucket)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * The local functions capture qid. Which one runs is decided by the holder flag at call time,
     * so exactly one show event is sent for each call.
     */
    fun onQuickActionShow(qid: String) {
        // In-app search results carry the meta search request identifiers, external ones only the qid
        fun sendQuickActionShowEvent() {
            val holder = MetaSearchAnalyticsHolder
            analyticTracker.track(Event("MSR_quick_action_show", Analytics.Type.VIEW)
                .param("qid", qid)
                .param("bqid", holder.bqid ?: "")
                .param("aqid", holder.appQid ?: "")
                .param("x-mru-request-id", holder.xRequestId)
                .param("host", holder.host))
        }

        fun sendExternalQuickActionShow() {
            analyticTracker.track(Event("MSR_quick_action_show", Analytics.Type.VIEW).param("qid", qid))
        }

        // isFromExternalSearch is read here, not passed in, so it must be set before this call.
        if (MetaSearchAnalyticsHolder.isFromExternalSearch) {
            sendExternalQuickActionShow()
        } else {
            sendQuickActionShowEvent()
        }
    }

    /**
     * The same split as onQuickActionShow(qid), but with action added in both branches.
     */
    fun onQuickActionClick(action: String, qid: String) {
        // In-app search results carry the meta search request identifiers, external ones only qid and action
        fun sendQuickActionClickEvent() {
            val holder = MetaSearchAnalyticsHolder
            analyticTracker.track(Event("MSR_quick_action_click", Analytics.Type.ACTION)
                .param("qid", qid)
                .param("action", action)
                .param("bqid", holder.bqid ?: "")
                .param("aqid", holder.appQid ?: "")
                .param("x-mru-request-id", holder.xRequestId)
                .param("host", holder.host))
        }

        fun sendExternalQuickAction() {
            analyticTracker.track(Event("MSR_quick_action_click", Analytics.Type.ACTION)
                .param("qid", qid)
                .param("action", action))
        }

        // Exactly one click event is sent; compare onQuickActionClick(action), which can send two.
        if (MetaSearchAnalyticsHolder.isFromExternalSearch) {
            sendExternalQuickAction()
        } else {
            sendQuickActionClickEvent()
        }
    }

    /**
     * Action "success" with the page the flow was opened from.
     */
    fun createMailAccActionSuccess(openedFrom: String) {
        track(
                Event("CreateMailAcc", Analytics.Type.ACTION)
                        .param("Action", "success")
                        .param("openedpage", openedFrom)
        )
    }

    /**
     * Only the domain of the response is sent, through authParam.
     */
    fun googleNativeAnalyticsEvent(mailDomainResponse: DomainResponse) {
        track(Event("AuthChooseGooglePopupClick", Analytics.Type.ACTION).authParam(mailDomainResponse.domain))
    }

    /**
    * Общие аналитика почтового приложения.
    */

    fun logArchivationFailed(errorCode: String) {
        // param's return value is not used; the code adds the parameter to the same event instance
        // that is then tracked.
        val event = Event("LogArchivationError", Analytics.Type.ERROR)
        event.param("error_code", errorCode)
        track(event)
    }

    fun dogfoodingDialogShown(force: Boolean) {
        // force tells a forced popup from an optional one.
        val event = Event("DogfoodingPopupShown", Analytics.Type.EVENT)
        event.param("force", force)
        track(event)
    }

    fun dogfoodingDialogUpdateClicked(force: Boolean) {
        // The same force flag as the shown event, for the update click.
        val event = Event("DogfoodingDialogUpdateClicked", Analytics.Type.ACTION)
        event.param("force", force)
        track(event)
    }

    fun dogfoodingDialogDismissed() {
        // The dialog was dismissed, without parameters.
        val event = Event("DogfoodingDialogDismissed", Analytics.Type.ACTION)
        track(event)
    }

    fun inAppReview(status: String) {
        // status is the caller's in-app review outcome.
        val event = Event("in_app_review", Analytics.Type.VIEW)
        event.param("status", status)
        track(event)
    }

    fun logClickerEvent(isClickerLink: Boolean, isTrustedLink: Boolean, openMethod: String, rawCategories: String) {
        // Four link properties: whether it is a clicker link, whether it is trusted, how it was
        // opened and the raw categories.
        val event = Event("ReadViewOpenURL", Analytics.Type.ACTION)
        event.param("clicker", isClickerLink)
        event.param("trusted", isTrustedLink)
        event.param("open_method", openMethod)
        event.param("raw_categories", rawCategories)
        track(event)
    }

    fun logSwitchToImap(currentTimeMillis: Long, isLogin: Boolean) {
        // The timestamp comes from the caller, so the event carries the caller's clock reading.
        val event = Event("SwitchToImap", Analytics.Type.ACTION)
        event.param("timestamp", currentTimeMillis)
        event.param("isLogin", isLogin)
        track(event)
    }

    /**
     * Passes the logger on to the tracker and sends no event.
     */
    fun initEventLogger(eventLogger: EventLogger) {
        analyticTracker.initEventLogger(eventLogger)
    }

    fun logImapMessagesLoaded(currentTimeMillis: Long, duration: Long, isOk: Boolean) {
        // duration and isOk for the first loading of messages after switching.
        val event = Event("SwitchToImapFirstMessageLoading", Analytics.Type.ACTION)
        event.param("timestamp", currentTimeMillis)
        event.param("duration", duration)
        event.param("isOk", isOk)
        track(event)
    }

    fun newMailBundleAnalyze(bundleMap: Map<String, String>, isOnSaveInstance: Boolean, bodySize: String) {
        // The bundle map is added first, then the fixed keys. A map entry named isOnSaveInstance
        // or bodySize would share a key with them.
        val event = Event("Mail_Bundle_Size_Analyze", Analytics.Type.EVENT)
        event.param(bundleMap)
        event.param("isOnSaveInstance", isOnSaveInstance)
        event.param("bodySize", bodySize)
        track(event)
    }

    fun geckoInstallResult(result: String) {
        // The install result string, typed RESULT.
        val event = Event("GeckoInstall", Analytics.Type.RESULT)
        event.param("result", result)
        track(event)
    }

    fun geckoIsNotAvailableForInstaller(installer: String) {
        // The installer name, typed STATE.
        val event = Event("GeckoIsNotAvailable", Analytics.Type.STATE)
        event.param("installer", installer)
        track(event)
    }

    fun messageListGroupingState(state: String) {
        // The grouping state goes under "Action", typed ACTION.
        val event = Event("Settings_Dividers", Analytics.Type.ACTION)
            .param("Action", state)
        track(event)
    }

    fun messageListGroupingTodayView(folderId: Long, folderName: String) {
        // The divider events share folder_id and folder_name and differ by name; only the month
        // divider adds month and year.
        val event = Event("DividerToday", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    fun messageListGroupingYesterdayView(folderId: Long, folderName: String) {
        // The yesterday divider was shown.
        val event = Event("DividerYesterday", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    fun messageListGroupingWeekView(folderId: Long, folderName: String) {
        // The week divider was shown.
        val event = Event("DividerWeek", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    fun messageListGroupingMonthWeekView(folderId: Long, folderName: String, month: Int, year: Int) {
        // month and year are Ints from the caller, for example month = 3 and year = 2020 for that
        // month's divider.
        val event = Event("DividerMonth", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
            .param("month", month)
            .param("year", year)
        track(event)
    }

    fun messageListGroupingOlderWeekView(folderId: Long, folderName: String) {
        // The older-weeks divider was shown.
        val event = Event("DividerOlderWeek", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    fun messageListGroupingOthersView(folderId: Long, folderName: String) {
        // The others divider was shown.
        val event = Event("DividerOthers", Analytics.Type.VIEW)
            .param("folder_id", folderId)
            .param("folder_name", folderName)
        track(event)
    }

    fun mobileAdsInitializationResult(state: String, description: String) {
        // The initialization state and a description text.
        val event = Event("GoogleMobileAdsInitialization", Analytics.Type.EVENT)
        event.param("initializationState", state)
        event.param("description", description)
        track(event)
    }

    @Deprecated(message = "Больше не используется")
    fun scheduledAddEventResult(taskId: Int,
                                isEventAdded: Boolean,
                                stage: ADD_EVENT_STAGE) {
    }

    /**
     * Unlike quickActionMoveToBinThread, this sends the folder name under "folder" and no
     * folder_id. Null folder and metathread values become "".
     */
    fun messageListQuickActionMoveToBin(isThreadsEnabled: Boolean, folder: String?, isMetaThreadFolder: String?, trashType: String, dateData: MailListDateInfo, isPriorityLetter: Boolean) {
        val event = Event("MessageList_Quick", Analytics.Type.ACTION)
        event.param("Action", "MoveToBin")
        event.param("Thread", isThreadsEnabled)
        event.param("folder", folder ?: "")
        event.param("metathread", isMetaThreadFolder ?: "")
        event.param("TrashType", trashType)
        event.param("DepartureDate", dateData.departureDate)
        event.param("DepartureDiffDay", dateData.departureDiffDay)
        event.param("DepartureDiffLetters", dateData.departureDiffLetters)
        event.param("PriorityLetter", isPriorityLetter)
        track(event)
    }

    /**
     * The optional PriorityLetter is added only when known, so the key's absence means the
     * priority was not known.
     */
    fun messageListQuickAction(action: String?, isThreadsEnabled: Boolean, folder: String?, isMetaThreadFolder: String?, dateData: MailListDateInfo, isPriorityLetter : Boolean?) {
        val event = Event("MessageList_Quick", Analytics.Type.ACTION)
            .param("Action", action ?: "")
            .param("Thread", isThreadsEnabled)
            .param("folder", folder ?: "")
            .param("metathread", isMetaThreadFolder ?: "")
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
        // A null isPriorityLetter leaves the key out instead of sending false.
        if (isPriorityLetter != null) {
            event.param("PriorityLetter", isPriorityLetter)
        }
        track(event)
    }

    fun fullSummarizeShown() {
        // The full summary was shown.
        val event = Event("GPT_Summarize_Fully_Shown", Analytics.Type.EVENT)
        track(event)
    }


    /**
     * Same keys as markSelectedItemsMessageList but without CountBucket; the caller supplies the
     * Action value.
     */
    fun markMailsAndUnselectMessageList(
        isMetaThread: String,
        action: String,
        selectedItemCount: Int,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long,
    ) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", action)
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)
        track(event)
    }

    /**
     * Sends the same keys and Action "Delete" as deleteSelectedMailsMessageList, but builds the
     * event inline.
     */
    fun deleteSelectedItemsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", "Delete")
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("CountBucket", selectedItemCountBucket)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)
        track(event)
    }

    /**
     * Adds TrashType to the selection-mode edit keys.
     */
    fun moveToBinSelectedItemsMessageList(
        selectedItemCount: Int,
        isMetaThread: String,
        selectedItemCountBucket: String,
        trashType: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long,
    ) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", "MoveToBin")
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("CountBucket", selectedItemCountBucket)
            .param("TrashType", trashType)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)
        track(event)
    }

    /**
     * Delegates with Action "MarkSpam".
     */
    fun markSpamSelectedItemsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        markSelectedItemsMessageList("MarkSpam", selectedItemCount, isMetaThread, selectedItemCountBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * Delegates with Action "MarkNotSpam".
     */
    fun markNoSpamSelectedItemsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        markSelectedItemsMessageList("MarkNotSpam", selectedItemCount, isMetaThread, selectedItemCountBucket, dateData, priorityItemsCount, priorityUnreadItemsCount, folderId)
    }

    /**
     * Adds From, the source folder, to the selection-mode edit keys.
     */
    fun moveSelectedItemsMessageList(selectedItemCount: Int, isMetaThread: String, selectedItemCountBucket: String, from: String, dateData: MailListDateInfo, priorityItemsCount: Int, priorityUnreadItemsCount: Int, folderId: Long) {
        val event = Event("MessageListEdit", Analytics.Type.ACTION)
            .param("Action", "Move")
            .param("Count", selectedItemCount)
            .param("metathread", isMetaThread)
            .param("folder_id", folderId)
            .param("CountBucket", selectedItemCountBucket)
            .param("From", from)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("PriorityCount", priorityItemsCount)
            .param("UnreadPriorityCount", priorityUnreadItemsCount)
        track(event)
    }

    /**
     * A null messageId becomes "", so message_id is always present.
     */
    fun messageClickAction(action: String, messageId: String?, folderId: Long) {
        track(Event("Message_Click", Analytics.Type.ACTION)
                .param("folder_id", folderId)
                .param("message_id", messageId ?: "")
                .param("Action", action))
    }

    /**
     * account and folder_id go through dynamicParam; Action and the date fields only through
     * param.
     */
    fun messageAction(action: String, account: String, dateData: MailListDateInfo, isPriorityLetter : Boolean, folderId: Long) {
        val event = Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", account)
            .dynamicParam("folder_id", folderId)
            .param("Action", action)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
            .param("PriorityLetter", isPriorityLetter)
        track(event)
    }

    /**
     * Thread is always true here. Action, Thread, date and folder go into both sets, while
     * message_id and account are dynamic only.
     */
    fun messageInThreadAction(messageId: String, action: String, account: String, dateData: MailListDateInfo, folderId: Long) {
        val event = Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", account)
            .dynamicParam("Action", action)
            .dynamicParam("Thread", true)
            .dynamicParam("message_id", messageId)
            .dynamicParam("DepartureDate", dateData.departureDate)
            .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
            .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
            .dynamicParam("folder_id", folderId)
            .param("Action", action)
            .param("Thread", true)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
        track(event)
    }

    /**
     * Action is fixed to "PageChange", and the method of the page change is in both sets.
     */
    fun messagePageChange(pageChangeMethod: String, messageId: String, account: String, dateData: MailListDateInfo, isPriorityLetter: Boolean, folderId: Long) {
        val event = Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", account)
            .dynamicParam("PageChangeMethod", pageChangeMethod)
            .dynamicParam("message_id", messageId)
            .dynamicParam("DepartureDate", dateData.departureDate)
            .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
            .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
            .dynamicParam("folder_id", folderId)
            .param("Action", "PageChange")
            .param("PageChangeMethod", pageChangeMethod)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
            .param("PriorityLetter", isPriorityLetter)
        track(event)
    }

    /**
     * Nulls become "". view_time is dynamic only, so the plain param set does not carry how long
     * the message was open.
     */
    fun messageLeave(account: String?, messageId: String?, time: Long, dateData: MailListDateInfo, isPriorityLetter: Boolean, folderId: Long) {
        val event = Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", account ?: "")
            .dynamicParam("Action", "leave")
            .dynamicParam("message_id", messageId ?: "")
            .dynamicParam("view_time", time)
            .dynamicParam("DepartureDate", dateData.departureDate)
            .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
            .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
            .dynamicParam("folder_id", folderId)
            .param("Action", "leave")
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
            .param("PriorityLetter", isPriorityLetter)
        track(event)
    }

    /**
     * Cancelling the move to a folder.
     */
    fun moveToFolderCancelled() {
        track(Event("MoveToFolderCancelled", Analytics.Type.ACTION));
    }

    /**
     * The expression-bodied GoogleAuth overrides return whatever track returns; each sends one
     * untyped event with its step under "action".
     */
    override fun googleSignInRequiredResolution() =
        track(Event("GoogleAuth").param("action", "sign_in_required_resolution"))

    /**
     * The Google auth screen was closed.
     */
    override fun googleAuthClosed() =
        track(Event("GoogleAuth").param("action", "closed"))

    /**
     * Sign-in was cancelled.
     */
    override fun googleResultCancelled() =
        track(Event("GoogleAuth").param("action", "sign_in_canceled"))

    /**
     * Sign-in succeeded.
     */
    override fun googleSignInSuccess() =
        track(Event("GoogleAuth").param("action", "sign_in_success"))

    /**
     * The resolution returned success.
     */
    override fun googleResolutionResultSuccess() =
        track(Event("GoogleAuth").param("action", "resolution_result_success"))

    /**
     * No resolution was available and the error dialog was started.
     */
    override fun googleNoResolutionShowErrorDialog() =
        track(Event("GoogleAuth").param("action", "error_dialog_start"))

    /**
     * The error dialog was closed.
     */
    override fun googleErrorDialogClosed() =
        track(Event("GoogleAuth").param("action", "error_dialog_closed"))

    /**
     * Adds the reason for falling back to the web sign-in.
     */
    override fun googleSwitchToWebView(reason: String) =
        track(Event("GoogleAuth").param("action", "switch_to_web_auth").param("reason", reason))

    /**
     * Adds the error message text.
     */
    override fun googleSignInError(errorMsg: String) =
        track(Event("GoogleAuth").param("action", "sign_in_error").param("error_msg", errorMsg))


    /**
     * The with block returns the event itself (the final this), so .track() is applied to the
     * built event.
     */
    override fun noBitmapAfterRegisterView(iconUrl: String, adSource: String) {
        with(Event("Ad_NoBitmapAfterRegisterView", Type.ERROR).param("adSource", adSource)) {
            if (iconUrl != null) {
                param("iconUrl", iconUrl)
            }
            this
        }.track()
    }

    /**
     * A one-line expression body through the Event.track extension.
     */
    fun noMoreLibverifyRoutes() = Event("NoMoreLibverifyRoutes", Type.EVENT).track()

    /**
     * The caller's custom map goes last; its values may be null.
     */
    override fun onAdBannerCustomAction(
        uuid: String,
        action: String,
        type: String,
        source: String,
        placementId: String,
        customParams: Map<String, String?>
    ) = Event("Ad_Banner_Custom", Type.ACTION)
        .param("uuid", uuid)
        .param("action", action)
        .param("source", source)
        .param("type", type)
        .param("placementId", placementId)
        .param(customParams)
        .track()

    /**
     * The action click shares the name "Ad_Close_Dialog" with the shown event, told apart by type
     * ACTION versus VIEW.
     */
    override fun onAdCloseDialogActionClick() = Event("Ad_Close_Dialog", Type.ACTION).track()
    /**
     * The close click has its own name.
     */
    override fun onAdCloseDialogCloseClick() = Event("Ad_Close_Dialog_Close", Type.ACTION).track()
    /**
     * The dialog was shown, typed VIEW.
     */
    override fun onAdCloseDialogShown() = Event("Ad_Close_Dialog", Type.VIEW).track()

    /**
     * A null message or segment is sent as the literal "NULL", in upper case.
     */
    override fun onAdJsonInvalid(status: String, message: String?, segment: String?) {
        Event("AdJsonReceive", Type.ERROR)
            .param("status", status)
            .param("message", message ?: "NULL")
            .param("segment", segment ?: "NULL")
            .track()
    }

    /**
     * The ad JSON request was sent.
     */
    override fun onAdJsonRequest() = Event("AdJsonRequest", Type.EVENT).track()

    /**
     * status "no_banners" with the segment, typed EVENT.
     */
    override fun onAdJsonContainsNoBanners(segment: String) =
        Event("AdJsonReceive", Type.EVENT).param("status", "no_banners").param("segment", segment).track()

    /**
     * The lead form error text under "error".
     */
    override fun onAdLeadFormError(error: String) = Event("Ad_Lead", Type.ERROR).param("error", error).track()
    /**
     * The lead form loaded.
     */
    override fun onAdLeadFormLoaded() = Event("Ad_Lead_Load", Type.EVENT).track()
    /**
     * The lead form was opened.
     */
    override fun onAdLeadFormOpened() = Event("Ad_Lead_Opened", Type.EVENT).track()
    /**
     * The user's contacts were requested in the lead form.
     */
    override fun onAdLeadFormUserContactsRequested() = Event("Ad_Lead_RequestContacts", Type.EVENT).track()
    /**
     * The user's info was requested in the lead form.
     */
    override fun onAdLeadFormUserInfoRequested() = Event("Ad_Lead_RequestInfo", Type.EVENT).track()

    /**
     * The numbers are converted to strings. For example bannerPosition 3 and timeFromBind 250 are
     * sent as "3" and "250".
     */
    override fun onAdMtBannerBound(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        placementId: String,
        sourceType: String,
        type: String,
        timeFromBind: Long
    ) = Event("Ad_Mt_Bound", Type.EVENT)
        .param("placementId", placementId)
        .param("type", type)
        .param("position", bannerPosition.toString())
        .param("mediation", currentMediationPosition.toString())
        .param("adSource", adSource)
        .param("sourceType", sourceType)
        .param("time", timeFromBind.toString())
        .track()

    /**
     * Three flags tell which carousel fields were missing.
     */
    override fun onAdMtCarouselBadAd(noTitle: Boolean, noDescription: Boolean, noCta: Boolean) = Event("Ad_MtCarousel_BadAd", Type.ERROR)
        .param("noTitle", noTitle)
        .param("noDescription", noDescription)
        .param("noCta", noCta)
        .track()

    /**
     * cardIndex goes under "position"; the duration bucket and whether it loaded in time follow.
     */
    override fun onAdMtCarouselImageLoaded(cardIndex: Int, toDurationBuckets: String, isLoadedInTime: Boolean) =
        Event("Ad_MtCarousel_ImageLoaded", Type.EVENT).param("position", cardIndex).param("duration", toDurationBuckets).param("isInTime", isLoadedInTime).track()

    /**
     * The number of cards loaded.
     */
    override fun onAdMtCarouselLoaded(cardsAmount: Int) = Event("Ad_MtCarousel_Loaded", Type.EVENT).param("cardsAmount", cardsAmount).track()
    /**
     * The video events share placementId, the position as a string and adSource. Some add fields
     * such as sourceType or load times.
     */
    override fun onAdMtVideoClicked(
        bannerPosition: Int,
        adSource: String,
        placementId: String
    ) = Event("Ad_Mt_Video_Clicked", Type.ACTION).param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .track()

    /**
     * The video played to completion.
     */
    override fun onAdMtVideoCompleted(
        bannerPosition: Int,
        adSource: String,
        placementId: String
    ) = Event("Ad_Mt_Video_Completed", Type.EVENT)
        .param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .track()

    /**
     * Adds sourceType and loadTime to the shared video fields.
     */
    override fun onAdMtVideoLoaded(
        bannerPosition: Int,
        adSource: String,
        placementId: String,
        sourceType: String,
        loadTime: String
    ) = Event("Ad_Mt_Video_Loaded", Type.EVENT)
        .param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .param("sourceType", sourceType)
        .param("loadTime", loadTime)
        .track()

    /**
     * The video did not start, typed ERROR.
     */
    override fun onAdMtVideoNotStarted(
        bannerPosition: Int,
        adSource: String,
        placementId: String
    ) = Event("Ad_Mt_Video_Not_Started", Type.ERROR)
        .param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .track()

    /**
     * The video was paused.
     */
    override fun onAdMtVideoPause(
        bannerPosition: Int,
        adSource: String,
        placementId: String
    ) = Event("Ad_Mt_Video_Pause", Type.EVENT)
        .param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .track()

    /**
     * firstPlay tells the first playback from later ones.
     */
    override fun onAdMtVideoPlay(
        bannerPosition: Int,
        adSource: String,
        placementId: String,
        videoLoadTime: String,
        firstPlay: Boolean
    ) = Event("Ad_Mt_Video_Play", Type.EVENT)
        .param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .param("videoLoadTime", videoLoadTime)
        .param("firstPlay", firstPlay)
        .track()

    /**
     * The video was shown.
     */
    override fun onAdMtVideoShown(
        bannerPosition: Int,
        adSource: String,
        placementId: String
    ) = Event("Ad_Mt_Video_Shown", Type.EVENT)
        .param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .track()

    /**
     * The cause of the ad request on the mail list goes under "reason".
     */
    override fun onAdRequestOnMailList(loadCause: String) {
        analyticTracker.track(
            Event("MailList_AdsRequest", Type.EVENT)
                .param("reason", loadCause)
        )
    }

    /**
     * The expression body returns the result of track; folder_id and letter_id identify the item.
     */
    fun onAddLabelClick(folderId: Long, messageId: String) =
        Event(
            "Click_On_Add_Label_Button",
            Type.ACTION
        ).param("folder_id", folderId).param("letter_id", messageId).track()

    /**
     * The action taken on the birthday entry.
     */
    fun onAddressBookBirthdayClick(action: String) =
        Event("AddressBook_birthday_click", Type.ACTION).param(
            "action",
            action
        ).track()

    /**
     * The count goes under the short key "cnt".
     */
    fun onAddressBookBirthdayView(count: Int) = Event("AddressBook_birthday", Type.VIEW).param(
        "cnt",
        count
    ).track()

    /**
     * A parameterless EVENT.
     */
    fun onAfterVkRegOpened() = Event("AfterVkRegOpened", Type.EVENT).track()

    /**
     * Typed ERROR: creating the alarm intent failed with a security exception, as the name states.
     */
    fun onAlarmPendingIntentCreation() = Event("Alarm_action_security_ex", Type.ERROR).track()

    /**
     * Interface override: every swipe-sort item was processed.
     */
    override fun onAllProcessed() = Event("SwipeSortAllProcessedShown", Type.EVENT).track()

    /**
     * The widget type and the answer to the invite.
     */
    fun onAnswerInvite(
        type: String,
        answer: String
    ) = Event("CalendarWidget_Answer_Invite", Type.ACTION).param(
        "type",
        type
    ).param("answer", answer).track()

    /**
     * Tracks directly through the tracker.
     */
    fun onAntivirusSettingClicked() =
        analyticTracker.track(Event("SettingsAntivirusClick", Type.ACTION))

    /**
     * The appearance entry was clicked.
     */
    fun onAppearanceClicked() = Event("appearance_clicked", Type.ACTION).track()
    /**
     * Coming back from the attachments screen.
     */
    fun onAttachScreenBackClicked() = Event("CameBack_screenAttach", Type.ACTION).track()
    /**
     * The ellipsis on the attachments screen was clicked.
     */
    fun onAttachScreenBurgerClicked() = Event("Click_ellipsis_screenAttach", Type.ACTION).track()

    /**
     * The click and view events share Screen_type and status.
     */
    fun onAttachStatusPlateClicked(screenType: String, status: String) =
        Event("AttachesStatusClick", Type.ACTION).param("Screen_type", screenType).param(
            "status",
            status
        ).track()

    /**
     * The attachments status plate was viewed.
     */
    fun onAttachStatusPlateView(screenType: String, status: String) =
        Event("AttachesStatus", Type.VIEW).param("Screen_type", screenType).param(
            "status",
            status
        ).track()

    /**
     * The exception class name of the persistable URI permission failure.
     */
    fun onAttachTakePersistableUriPermissionError(exceptionName: String) =
        Event("Take_pers_params", Type.ERROR).param("exception_name", exceptionName).track()

    /**
     * The version Int and the attachment type, typed ERROR.
     */
    fun onAttachUploadSecurityException(version: Int, attachType: String) =
        Event(
            "Attach_Upload_Sec_Exc",
            Type.ERROR
        ).param("version", version).param("attach_type", attachType).track()

    /**
     * The action during which sign-in failed on the parent choice screen.
     */
    fun onAuthFailedOnParentChoice(action: String) =
        Event("AuthFailedOnParentChoice", Type.ERROR).param("action", action).track()

    /**
     * No type is given.
     */
    fun onAutologinAddAccountClick() {
        Event("autologin_successtoast_change_click").track()
    }

    /**
     * Interface override; position is not added to the event.
     */
    override fun onBackPressed(position: Int) = Event("SwipeSortBack",
        Type.ACTION
    ).track()

    /**
     * The internal API URL callback of the background permission promo was handled.
     */
    fun onBackgroundPermissionInternalApiUrlHandled() = Event("BackgroundPermissionPromoCallback", Type.EVENT).track()
    /**
     * The promo's activity was not found, typed ERROR.
     */
    fun onBackgroundPermissionPromoActivityNotFoundError() = Event(name = "BackgroundPermissionPromoANF",
        type = Type.ERROR
    ).track()
    /**
     * Continue was pressed in the promo.
     */
    fun onBackgroundPermissionPromoContinueClicked() = Event(name = "BackgroundPermissionPromoContinue",
        type = Type.ACTION
    ).track()
    /**
     * The promo was shown.
     */
    fun onBackgroundPermissionPromoShown() = Event("BackgroundPermissionPromo", type = Type.VIEW).track()

    /**
     * No type is given; the widget type.
     */
    fun onBirthdaysDisabledCalendarWidget(type: String) =
        Event("CalendarWidget_Birthday_Disable").param("type", type).track()

    /**
     * The parse error text of the calendar plate.
     */
    fun onCalendarICSPlateParseError(error: String) {
        Event("Calendar_parse_ics_plate", Type.ERROR).param("error", error).track()
    }

    /**
     * The promotype key is all lower case.
     */
    fun onCalendarWidgetPromoClicked(type: String) {
        Event("CalendarWidget_Promo_Click", Type.ACTION).param("promotype", type).track()
    }

    /**
     * The promo was shown, with the same key as the click.
     */
    fun onCalendarWidgetPromoShown(type: String) {
        Event("CalendarWidget_Promo", Type.VIEW).param("promotype", type).track()
    }

    /**
     * type is an Int here, unlike the String widget type used elsewhere; two flags tell which
     * widgets are installed.
     */
    fun onCalendarWidgetSetUpError(
        type: Int,
        isAgendaCalendarWidgetInstalled: Boolean,
        isCurrentDayWidgetInstalled: Boolean
    ) {
        Event("CalendarWidgetSetUpError", Type.ERROR).param("type", type)
            .param("isAgendaCalendarWidgetInstalled", isAgendaCalendarWidgetInstalled)
            .param("isCurrentDayWidgetInstalled", isCurrentDayWidgetInstalled).track()
    }

    fun onCalendarWidgetSettingsOpen(
        type: String
    ) {
        Event("CalendarWidget_Settings_Open", Type.EVENT).track()
        Event("CalendarWidget_Settings_Open", Type.EVENT)
            .param("type", type).track()
    }

    /**
     * The card index and whether it was repeated.
     */
    override fun onCardAdded(index: Int, isRepeated: Boolean) =
        Event("SwipeSortCardAdded", Type.EVENT).param("index", index).param("repeated", isRepeated)
            .track()

    /**
     * A card was let off.
     */
    override fun onCardLetOff() = Event("SwipeSortCardLetOff", Type.ACTION).track()

    /**
     * A card was shown, with the same keys as the added event.
     */
    override fun onCardShown(index: Int, isRepeated: Boolean) = Event("SwipeSortCardShown", Type.EVENT).param("index", index).param("repeated", isRepeated).track()

    /**
     * The swipe direction string.
     */
    override fun onCardSwiped(index: Int, direction: String) = Event("SwipeSortCardSwiped", Type.ACTION).param("index", index).param("direction", direction).track()

    /**
     * reallyHasCategory tells whether the letter actually had the category in question.
     */
    fun onCategoryFeedbackPlateClicked(
        clickValue: String,
        category: String,
        categoryAntispam: String,
        reallyHasCategory: Boolean
    ) {
        analyticTracker.track(
            Event("CategoryFeedbackPlateClicked", Type.ACTION)
                .param("clickValue", clickValue)
                .param("category", category)
                .param("categoryAntispam", categoryAntispam)
                .param("reallyHasCategory", reallyHasCategory)
        )
    }

    /**
     * The failure code of the feedback request.
     */
    fun onCategoryFeedbackPlateRequestError(code: String) {
        analyticTracker.track(
            Event("CategoryFeedbackRequestError", Type.ERROR)
                .param("code", code)
        )
    }

    /**
     * The feedback request succeeded.
     */
    fun onCategoryFeedbackPlateRequestSuccess() {
        analyticTracker.track(Event("CategoryFeedbackRequestSuccess", Type.EVENT))
    }

    /**
     * The shown event, with the same category keys as the click but no click value.
     */
    fun onCategoryFeedbackPlateShown(
        category: String,
        categoryAntispam: String,
        reallyHasCategory: Boolean
    ) {
        analyticTracker.track(
            Event("CategoryFeedbackPlateShown", Type.VIEW)
                .param("category", category)
                .param("categoryAntispam", categoryAntispam)
                .param("reallyHasCategory", reallyHasCategory)
        )
    }

    /**
     * Interface override: a challenge notification was shown.
     */
    override fun onChallengeNotificationShown() {
        analyticTracker.track(Event("ChallengeNotificationShown", Type.EVENT))
    }

    /**
     * change_status tells whether the labels were changed.
     */
    fun onChangeLabelClick(
        folderId: Long,
        messageId: String,
        changeStatus: Boolean
    ) = Event(
        "Click_Change_Label_Menu",
        Type.ACTION
    ).param("folder_id", folderId).param("letter_id", messageId).param("change_status", changeStatus)
        .track()

    /**
     * The promo variation of the click.
     */
    fun onChildRegPromoActionClicked(variation: String) =
        Event("ChildRegPromoClicked", Type.ACTION).param("variation", variation).track()

    /**
     * The promo variation of the cancel.
     */
    fun onChildRegPromoCancel(variation: String) =
        Event("ChildRegPromoCancel", Type.ACTION).param("variation", variation).track()

    /**
     * The promo variation that was shown.
     */
    fun onChildRegPromoShown(variation: String) =
        Event("ChildRegPromoShow", Type.VIEW).param("variation", variation).track()

    /**
     * A parameterless ACTION.
     */
    fun onCleanMasterClicked() = Event("clean_master_clicked", Type.ACTION).track()
    /**
     * Reads the holder properties directly at each use rather than through a local, with the same
     * fallback for qid.
     */
    fun onClickBack(from: String) =
        analyticTracker.track(
            Event("MSR_click_back", Type.ACTION)
                .param("from", from)
                .param("qid", MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: "")
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )


    /**
     * The event_click value tells which element was tapped.
     */
    fun onClickPushPromo(eventType: String) {
        track(Event("Click_OnPush_promo", Analytics.Type.ACTION).param("event_click", eventType))
    }

    /**
     * The v2 promo, with the same key.
     */
    fun onClickPushPromoV2(eventType: String) {
        track(Event("Click_Push_Promo_v2", Analytics.Type.ACTION).param("event_click", eventType))
    }

    /**
     * The snackbar promo, with the same key.
     */
    fun onClickSnackbarPushPromo(eventType: String) {
        track(
            Event(
                "Click_Snackbar_Push_Promo",
                Analytics.Type.ACTION
            ).param("event_click", eventType)
        )
    }

    /**
     * A null email becomes "" and is sent as a sensitive param under bind_email.
     */
    fun onCloseByUserVkBind(email: String?) {
        track(Event("Password_VKID_Close").sensitiveParam("bind_email", email ?: ""))
    }

    /**
     * No type is given; the action for the contacts access request.
     */
    fun onContactsAccessRequest(action: String) {
        track(Event("ContactAccessRequest").param("action", action))
    }

    /**
     * name_button is always "add_quota" for the shown event; the click event below takes it from
     * the caller.
     */
    fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean) {
        track(
            Event(
                "event_union_quota_menu_show",
                Analytics.Type.VIEW
            )
                .param("size_quota", size)
                .param("free_quota", free)
                .param("name_button", "add_quota")
                .param("has_permission", hasPermission)
        )
    }

    /**
     * buttonName comes from the caller here.
     */
    fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String) {
        track(
            Event(
                "event_union_quota_menu_click",
                Analytics.Type.ACTION
            )
                .param("size_quota", size)
                .param("free_quota", free)
                .param("name_button", buttonName)
        )
    }

    /**
     * The cloud settings entry was clicked.
     */
    fun onCloudSettingsClicked() {
        track(
            Event(
                "cloud_settings_clicked",
                Analytics.Type.ACTION
            )
        )
    }

    /**
     * The cloud entry was clicked.
     */
    fun onCloudClicked() {
        track(
            Event(
                "cloud_clicked",
                Analytics.Type.ACTION
            )
        )
    }

    /**
     * The same keys as onShowCloudAttachFile, for the download click.
     */
    fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long) {
        track(
            Event("cloud_screen_open_file_download", Analytics.Type.EVENT)
                .param("extension", extension)
                .param("size_file", fileSize)
        )
    }

    /**
     * The same keys, for the open click.
     */
    fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long) {
        track(
            Event("cloud_screen_open_file_open", Analytics.Type.EVENT)
                .param("extension", extension)
                .param("size_file", fileSize)
        )
    }

    /**
     * The quota menu was clicked.
     */
    fun onCloudQuotaMenuClicked() {
        track(
            Event("CloudQuotaMenuClicked", Analytics.Type.ACTION)
        )
    }

    /**
     * The quota menu was opened.
     */
    fun onCloudQuotaMenuOpened() {
        track(
            Event("CloudQuotaMenuOpened", Analytics.Type.EVENT)
        )
    }

    /**
     * The item name that was shown.
     */
    fun onCloudQuotaMenuItemShowed(item: String) {
        track(
            Event("CloudQuotaMenuItemShowed", Analytics.Type.EVENT)
                .param("item", item)
        )
    }

    /**
     * The item name that was clicked.
     */
    fun onCloudQuotaMenuItemClicked(item: String) {
        track(
            Event("CloudQuotaMenuItemClicked", Analytics.Type.ACTION)
                .param("item", item)
        )
    }

    /**
     * The email was copied to the clipboard.
     */
    fun onCopyEmailToClipboard() {
        track(
            Event(name = "onCopyEmailToClipboard", type = Analytics.Type.EVENT)
        )
    }

    /**
     * Initialising consent failed.
     */
    fun onConsentInitError() {
        track(Event("ConsentInit", type = Analytics.Type.ERROR))
    }

    /**
     * A null error is sent as "no_description".
     */
    fun onConsentDialogShownError(error: String?) {
        track(
            Event("ConsentDialog", type = Analytics.Type.ERROR)
                .param("error", error ?: "no_description")
        )
    }

    /**
     * The screen on which the consent dialog was shown, under FromScreen.
     */
    fun onConsentDialogShown(screen: String) {
        track(
            Event("ConsentDialog", type = Analytics.Type.VIEW)
                .param("FromScreen", screen)
        )
    }

    /**
     * The dialog was not shown, with the same key.
     */
    fun onConsentDialogNotShown(screen: String) {
        track(
            Event("ConsentDialogNotShown", type = Analytics.Type.EVENT)
                .param("FromScreen", screen)
        )
    }

    /**
     * The error falls back to "no_description"; errorType is required.
     */
    fun onConsentDialogNetworkError(error: String?, errorType: String) {
        track(
            Event("ConsentDialogNetwork", type = Analytics.Type.ERROR)
                .param("error", error ?: "no_description")
                .param("errorType", errorType)
        )
    }

    /**
     * The dialog was closed.
     */
    fun onConsentDialogClosed(screen: String) {
        track(
            Event("ConsentDialogClosed", type = Analytics.Type.EVENT)
                .param("FromScreen", screen)
        )
    }

    /**
     * An attempt to show the dialog, typed ACTION.
     */
    fun onConsentDialogTryShow(screen: String) {
        track(
            Event("ConsentDialogTryShow", type = Analytics.Type.ACTION)
                .param("FromScreen", screen)
        )
    }

    /**
     * No type is given; the birthday item type and action.
     */
    fun onClickBirthdayCalendarWidget(birthdayItemType: String, action: String) {
        track(
            Event("CalendarWidget_Click_Birthday")
                .param("type", birthdayItemType)
                .param("action", action)
        )
    }

    /**
     * Creating an event from the widget.
     */
    fun onCreateEventClick(type: String) {
        track(
            Event("CalendarWidget_Create_Event", type = Analytics.Type.ACTION)
                .param("type", type)
        )
    }

    /**
     * A null folderId becomes "", and a non-null one is converted to a string.
     */
    fun onCreateNoteBubbleShown(letterId: String, folderId: Long?) {
        analyticTracker.track(
            Event("NoteSaveShown", type = Analytics.Type.EVENT)
                .param("letter_id", letterId)
                .param("folder_id", folderId?.toString() ?: "")
        )
    }

    /**
     * The same keys as the shown event, for the click.
     */
    fun onCreateNoteBubbleClicked(letterId: String, folderId: Long?) {
        analyticTracker.track(
            Event("NoteSaveClicked", type = Analytics.Type.ACTION)
                .param("letter_id", letterId)
                .param("folder_id", folderId?.toString() ?: "")
        )
    }

    /**
     * The error code stays an Int.
     */
    fun onCreateNoteBubbleError(errorCode: Int) {
        analyticTracker.track(
            Event("NoteSave", type = Analytics.Type.ERROR)
                .param("error_code", errorCode)
        )
    }

    /**
     * CommonList events mirror the MessageListEdit selection events with the same keys and Action
     * values, under a different name.
     */
    fun onCommonListDeleteSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "Delete")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * Adds TrashType.
     */
    fun onCommonListMoveToBinSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        trashType: String, dateData:
        MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "MoveToBin")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("TrashType", trashType)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * fromFolder goes under "From".
     */
    fun onCommonListMoveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        fromFolder: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "Move")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("From", fromFolder)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * Action "MarkSpam".
     */
    fun onCommonListMarkSpamSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "MarkSpam")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * Action "MarkNotSpam".
     */
    fun onCommonListMarkNoSpamSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "MarkNotSpam")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * No CountBucket, matching markMailsAndUnselectMessageList.
     */
    fun onCommonListMarkMailsAndUnselect(
        action: String,
        count: Int,
        isMetaThread: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", action)
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * Action "Archive".
     */
    fun onCommonListArchiveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        dateData: MailListDateInfo,
        priorityItemsCount: Int,
        priorityUnreadItemsCount: Int,
        folderId: Long
    ) {
        track(
            Event("CommonList", Analytics.Type.ACTION)
                .param("Action", "Archive")
                .param("Count", count)
                .param("metathread", isMetaThread)
                .param("CountBucket", countBucket)
                .param("folder_id", folderId)
                .param("DepartureDate", dateData.departureDate)
                .param("DepartureDiffDay", dateData.departureDiffDay)
                .param("DepartureDiffLetters", dateData.departureDiffLetters)
                .param("PriorityCount", priorityItemsCount)
                .param("UnreadPriorityCount", priorityUnreadItemsCount)
        )
    }

    /**
     * The local named bqid actually holds the fallback qid. p is sent one-based, so p = 4 becomes
     * 5.
     */
    fun onClickQuickAnswerItem(type: String, p: Int) {
        val bqid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        analyticTracker.track(
            Event("MSR_click_quick_answer_item", type = Analytics.Type.ACTION)
                .param("suggest_id", bqid)
                .param("type", type)
                .param("p", p + 1)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }

    /**
     * position is shifted to one-based and page is sent as given, matching onShowMail.
     */
    fun onClickMail(position: Int, page: Int) {
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        analyticTracker.track(
            Event("MSR_click_mail", type = Analytics.Type.ACTION)
                .param("qid", qid)
                .param("position", position + 1)
                .param("vertical", "mail")
                .param("page", page)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }

    /**
     * The id key is chosen exactly as in onShowHistoryItem, so show and click events of one item
     * use the same key.
     */
    fun onClickHistoryItem(from: String, p: Int, source: String, q: String) {
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        val suggestIdParam = if (from == "search_history") {
            "history_id"
        } else {
            "suggest_id"
        }
        analyticTracker.track(
            Event("MSR_click_history_item", type = Analytics.Type.ACTION)
                .param("from", from)
                .param(suggestIdParam, qid)
                .param("p", p + 1)
                .param("source", source)
                .param("q", q)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }

    /**
     * No holder ids are sent, only where the input was clicked.
     */
    fun onClickSearchInput(from: String) {
        analyticTracker.track(
            Event("MSR_click_search_input", type = Analytics.Type.ACTION)
                .param("from", from)
        )
    }

    /**
     * from and to describe the filter change.
     */
    fun onClickFilter(from: String, to: String) {
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        analyticTracker.track(
            Event("MSR_click_filter", type = Analytics.Type.ACTION)
                .param("qid", qid)
                .param("from", from)
                .param("to", to)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }

    /**
     * cross_button is 0 when the cross button was used and 1 otherwise.
     */
    fun onClickFilterMore(to: String, crossButton: Boolean) {
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        val crossBtn = if (crossButton) 0 else 1
        analyticTracker.track(
            Event("MSR_click_filter_more", type = Analytics.Type.ACTION)
                .param("qid", qid)
                .param("to", to)
                .param("cross_button", crossBtn)
                .param("bqid", MetaSearchAnalyticsHolder.bqid ?: "")
                .param("aqid", MetaSearchAnalyticsHolder.appQid ?: "")
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }


    /**
     * The meta-threads promo was shown.
     */
    fun onMetaThreadsPromoShown() {
        track(Event("MetaThreads_Promo_Shown", Analytics.Type.EVENT))
    }

    /**
     * The promo was swiped out.
     */
    fun onMetaThreadsPromoSwipedOut() {
        track(Event("MetaThreads_Promo_Swiped_Out", Analytics.Type.EVENT))
    }

    /**
     * The thanks button of the promo was clicked.
     */
    fun onMetaThreadsPromoThanksClicked() {
        track(Event("MetaThreads_Promo_Thanks_Clicked", Analytics.Type.EVENT))
    }

    /**
     * The button type under migration_buttonType.
     */
    fun onMigrationMenuItemClicked(type: String) {
        track(Event("MigrationMenuItemClicked", Analytics.Type.ACTION)
            .param("migration_buttonType", type))
    }

    /**
     * Showing more events in the widget.
     */
    fun onMoreEventsClick(type: String) {
        track(Event("CalendarWidget_Show_More_Event", Analytics.Type.ACTION)
            .param("type", type))
    }

    /**
     * Showing more invitations in the widget.
     */
    fun onMoreInvitationsClick(type: String) {
        track(Event("CalendarWidget_Show_More_Invite", Analytics.Type.ACTION)
            .param("type", type))
    }

    /**
     * The flag selects the "Extra" event names. For example isEmailPromo = true sends
     * MultiAccExtraPromoBackgroundClicked.
     */
    fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoBackgroundClicked" else "MultiAccPromoBackgroundClicked"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    /**
     * The same name switch, for the circle click.
     */
    fun onMultiAccPromoCircleClicked(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoCircleClicked" else "MultiAccPromoCircleClicked"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    /**
     * The same name switch, for the dismissal.
     */
    fun onMultiAccPromoDismissed(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoDismissed" else "MultiAccPromoDismissed"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    /**
     * The same name switch, typed EVENT for the display.
     */
    fun onMultiAccPromoShown(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoShown" else "MultiAccPromoShown"
        analyticTracker.track(Event(eventName, Analytics.Type.EVENT))
    }

    /**
     * The same name switch, for the try click.
     */
    fun onMultiAccPromoTryClicked(isEmailPromo: Boolean) {
        val eventName = if (isEmailPromo) "MultiAccExtraPromoTryClicked" else "MultiAccPromoTryClicked"
        analyticTracker.track(Event(eventName, Analytics.Type.ACTION))
    }

    /**
     * position and time are sent as strings, while mediation stays an Int.
     */
    fun onMyTargetBannerClick(
        position: Int, mediation: Int, adSource: String, placementId: String,
        type: String, account: String, sourceType: String, timeFromBind: Long
    ) {
        track(Event("Ad_List_MT_Click", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("account", account)
            .param("placementId", placementId)
            .param("type", type)
            .param("position", position.toString())
            .param("mediation", mediation)
            .param("adSource", adSource)
            .param("sourceType", sourceType)
            .param("time", timeFromBind.toString()))
    }

    /**
     * The same layout as the click event, without sourceType.
     */
    fun onMyTargetBannerShown(
        position: Int, mediation: Int, adSource: String, placementId: String,
        type: String, account: String, timeFromBind: Long
    ) {
        track(Event("Ad_List_MT_Shown", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("account", account)
            .param("placementId", placementId)
            .param("type", type)
            .param("position", position.toString())
            .param("mediation", mediation)
            .param("adSource", adSource)
            .param("time", timeFromBind.toString()))
    }

    /**
     * The number of events flushed from the buffer.
     */
    fun onMyTrackerBufferFlushed(eventCount: Int) {
        track(Event("MyTrackerBufferFlushed", Analytics.Type.EVENT)
            .param("eventCount", eventCount))
    }

    /**
     * The flush outcome, typed RESULT.
     */
    fun onMyTrackerFlushResult(isSuccess: Boolean) {
        track(Event("MyTrackerFlush", Analytics.Type.RESULT)
            .param("isSuccess", isSuccess))
    }

    /**
     * The event name gets the caller's suffix, and all three identifiers go through
     * sensitiveParam.
     */
    fun onMyTrackerRequestInconsistentEmails(
        event: String, myTrackerUserId: String, userId: String, email: String
    ) {
        track(Event("MyTracker_InconsistentRequest_$event", Analytics.Type.ERROR)
            .sensitiveParam("myTrackerUserId", myTrackerUserId)
            .sensitiveParam("appUserId", userId)
            .sensitiveParam("appEmail", email))
    }

    /**
     * The same name as the tooltip event, typed ACTION with action "open_tab".
     */
    override fun onNavigateToGamification(progress: Int, type: String) {
        track(Event("GamePromoAdvice", Analytics.Type.ACTION)
            .param("progress", progress)
            .param("type", type)
            .param("action", "open_tab"))
    }

    /**
     * appId goes under "from".
     */
    fun onNewActionsCreateNoteClicked(appId: String, orderActions: String, highlightedAction: String) {
        track(Event("NewActionsCreateNoteClicked", Analytics.Type.ACTION)
            .param("from", appId)
            .param("orderActions", orderActions)
            .param("highlightedAction", highlightedAction))
    }

    /**
     * No type is given. The caller's full name is used, and the map is added inside apply.
     */
    fun onNewAuthorizeComposeSdkEvent(eventName: String, params: Map<String, String>) {
        track(Event(eventName).apply { param(params) })
    }

    /**
     * The screen where the folder was added.
     */
    fun onNewFolderAdded(screenName: String) {
        track(Event("NewFolderAdded", Analytics.Type.EVENT).param("screen_name", screenName))
    }

    /**
     * The screen where the new-folder action was clicked.
     */
    fun onNewFolderClicked(screenName: String) {
        track(Event("NewFolder", Analytics.Type.ACTION).param("screen_name", screenName))
    }

    /**
     * A new push token was received.
     */
    fun onNewVKPNSPushToken() {
        track(Event("NewVKPNSPushToken", Analytics.Type.EVENT))
    }

    /**
     * Interface override: swipe sort has no connection.
     */
    override fun onNoConnection() {
        track(Event("SwipeSortNoConnection", Analytics.Type.EVENT))
    }

    /**
     * The promo type under type_promo.
     */
    fun onNpcPromoSheetClickChangePass(type: String) {
        track(Event("NpcPromoSheetChangePass", Analytics.Type.ACTION)
            .param("type_promo", type))
    }

    /**
     * The event name differs from the method name, but the key is the same.
     */
    fun onNpcPromoSheetClosed(type: String) {
        track(Event("Close_SecurityCheckupPromo", Analytics.Type.ACTION)
            .param("type_promo", type))
    }

    /**
     * The promo sheet was shown.
     */
    fun onNpcPromoSheetShown(type: String) {
        track(Event("NpcPromoSheet", Analytics.Type.VIEW)
            .param("type_promo", type))
    }

    /**
     * The OAuth request had an empty email.
     */
    fun onOauthRequestEmailEmptyError() {
        track(Event("OauthRequestEmailEmpty", Analytics.Type.ERROR))
    }

    /**
     * The official-mail actions share isReadMailScreen and messageId.
     */
    fun onOfficialMaiClickDelete(isReadMailScreen: Boolean, messageId: String) {
        track(Event("OfficialMailClickDelete", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    /**
     * The delete-spam click shares its event name with onTrustedMailClickSpam.
     */
    fun onOfficialMaiClickSpam(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickSpam", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    /**
     * Archive click on official mail.
     */
    fun onOfficialMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        track(Event("OfficialMailClickArchive", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId))
    }

    /**
     * isPinned is the new pin state.
     */
    fun onOfficialMailListMarkPinned(isReadMailScreen: Boolean, messageId: String, isPinned: Boolean) {
        track(Event("OfficialMailClickMarkAsPinned", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("isPinned", isPinned)
            .param("messageId", messageId))
    }

    /**
     * isUnread is the new read state.
     */
    fun onOfficialMailListMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        track(Event("OfficialMailClickMarkAsRead", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("isUnread", isUnread)
            .param("messageId", messageId))
    }

    /**
     * The target folder id as a Long.
     */
    fun onOfficialMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        track(Event("OfficialMailMovedTo", Analytics.Type.ACTION)
            .param("isReadMailScreen", isReadMailScreen)
            .param("messageId", messageId)
            .param("folderId", folderId))
    }

    /**
     * isOfficialMail flags whether the opened mail is official.
     */
    fun onOfficialMailOpen(isOfficial: Boolean, messageId: String) {
        track(Event("OfficialMailOpened", Analytics.Type.ACTION)
            .param("isOfficialMail", isOfficial)
            .param("messageId", messageId))
    }

    /**
     * The shown counterpart, typed EVENT.
     */
    fun onOfficialMailShown(isOfficial: Boolean, messageId: String) {
        track(Event("OfficialMailShown", Analytics.Type.EVENT)
            .param("isOfficialMail", isOfficial)
            .param("messageId", messageId))
    }

    /**
     * The index of the opened event and the list size.
     */
    fun onOpenEvent(type: String, index: Int, size: Int) {
        track(Event("CalendarWidget_Open_Event", Analytics.Type.ACTION)
            .param("type", type)
            .param("index", index)
            .param("size", size))
    }

    /**
     * Interface override; it tracks directly.
     */
    override fun onOpenedAppByChallengerNotification() {
        analyticTracker.track(Event("OpenedAppByChallengerNotification", Analytics.Type.ACTION))
    }

    /**
     * The allow click on the parent moderation plate.
     */
    fun onParentModeratePlateAllowClicked() {
        analyticTracker.track(Event("ParentModeratePlateAllowClicked", Analytics.Type.ACTION))
    }

    /**
     * The block click on the same plate.
     */
    fun onParentModeratePlateBlockClicked() {
        analyticTracker.track(Event("ParentModeratePlateBlockClicked", Analytics.Type.ACTION))
    }

    /**
     * The plate was shown.
     */
    fun onParentModeratePlateShown() {
        analyticTracker.track(Event("ParentModeratePlateShown", Analytics.Type.VIEW))
    }

    /**
     * The widget type could not be parsed.
     */
    fun onParseCalendarWidgetTypeError() {
        track(Event("CalendarWidget_onParseWidgetType", Analytics.Type.ERROR))
    }

    /**
     * counter is an Int supplied by the caller.
     */
    fun onPendingIntentCrash(counter: Int) {
        track(Event("SetUpPendingIntentCreator", Analytics.Type.ERROR).param("counter", counter))
    }

    /**
     * The personal data entry was clicked.
     */
    fun onPersonalDataClicked() {
        track(Event("personal_data_clicked", Analytics.Type.ACTION))
    }

    /**
     * The phishing plate's about click.
     */
    fun onPhishingPlateClickAbout() {
        track(Event("PhishingPlateClickAbout", Analytics.Type.ACTION))
    }

    /**
     * The delete click on the plate.
     */
    fun onPhishingPlateClickDelete() {
        track(Event("PhishingPlateClickDelete", Analytics.Type.ACTION))
    }

    /**
     * The not-spam click on the plate.
     */
    fun onPhishingPlateClickNotSpam() {
        track(Event("PhishingPlateClickNotSpam", Analytics.Type.ACTION))
    }

    /**
     * The spam click on the plate.
     */
    fun onPhishingPlateClickSpam() {
        track(Event("PhishingPlateClickSpam", Analytics.Type.ACTION))
    }

    /**
     * The plate was shown.
     */
    fun onPhishingPlateShown() {
        track(Event("PhishingPlate", Analytics.Type.VIEW))
    }

    /**
     * Interface override: the change-icon dialog appeared.
     */
    override fun onPopupDialogChangeIconAppeared() {
        track(Event("DialogChangeIconAppeared", Analytics.Type.EVENT))
    }

    /**
     * reason goes under "from".
     */
    override fun onPopupDialogChangeIconDisappeared(reason: String) {
        track(Event("DialogChangeIconDisappeared", Analytics.Type.EVENT).param("from", reason))
    }

    /**
     * The disabled-icon dialog appeared.
     */
    override fun onPopupDialogDisabledIconAppeared() {
        track(Event("DialogDisabledIconAppeared", Analytics.Type.EVENT))
    }

    /**
     * The feature-is-coming popup was dismissed.
     */
    fun onPopupFeatureIsComingDismissed() {
        analyticTracker.track(Event("FeatureIsComingPopupDismiss", Analytics.Type.ACTION))
    }

    /**
     * The popup was shown.
     */
    fun onPopupFeatureIsComingShown() {
        analyticTracker.track(Event("FeatureIsComingPopup", Analytics.Type.VIEW))
    }

    /**
     * Reports a received push with transport, ids and host details; the permission flag is
     * optional.
     */
    fun onPushMessageReceived(
        transport: String, pushEventId: String, pushId: String,
        host: String, hostVersionCode: Int, hasBackgroundWorkPermission: Boolean?
    ) {
        // host_version uses the same key as the second-transport push events.
        val event = Event("PushMessageReceived", Analytics.Type.EVENT)
            .param("transport", transport)
            .param("event_id", pushEventId)
            .param("push_id", pushId)
            .param("host", host)
            .param("host_version", hostVersionCode)
        // A null permission omits has_background_work_permission instead of sending false.
        if (hasBackgroundWorkPermission != null) {
            event.param("has_background_work_permission", hasBackgroundWorkPermission)
        }
        track(event)
    }

    /**
     * screen and action of the QR sign-in.
     */
    fun onQrLoginAction(screen: String, action: String) {
        track(Event("QrAuthentication", Analytics.Type.ACTION)
            .param("screen", screen)
            .param("action", action))
    }

    /**
     * QR sign-in failed.
     */
    fun onQrLoginAuthError() {
        track(Event("QrLoginAuth", Analytics.Type.ERROR))
    }

    /**
     * The QR screen that was viewed.
     */
    fun onQrLoginScreenView(screen: String) {
        track(Event("QrAuthentication", Analytics.Type.VIEW).param("screen", screen))
    }

    /**
     * The QR flow started.
     */
    fun onQrLoginStarted() {
        track(Event("QrAuthenticationStart", Analytics.Type.EVENT))
    }

    /**
     * all_param joins the five values with "_". For example host "h", path "/p", statuses 200 and
     * 200 and retryCount 1 give "h_/p_200_200_1". time is sent only separately.
     */
    fun onQrNetworkHit(
        host: String, path: String, time: Int,
        headerHttpStatus: Int, bodyHttpStatus: Int, retryCount: Int
    ) {
        track(Event("QrNetworkHit", Analytics.Type.EVENT)
            .param("all_param", listOf(host, path, headerHttpStatus, bodyHttpStatus, retryCount).joinToString("_"))
            .param("host", host)
            .param("path", path)
            .param("time", time)
            .param("header_http_status", headerHttpStatus)
            .param("body_http_status", bodyHttpStatus)
            .param("retry_count", retryCount))
    }

    /**
     * all_param joins four values. A Boolean is rendered as "true" or "false" by joinToString, and
     * is_vpn is converted to a string the same way.
     */
    fun onQrNetworkTimeout(host: String, path: String, retryCount: Int, isVPN: Boolean) {
        track(Event("QrNetworkTimeout", Analytics.Type.EVENT)
            .param("all_param", listOf(host, path, retryCount, isVPN).joinToString("_"))
            .param("host", host)
            .param("path", path)
            .param("retry_count", retryCount)
            .param("is_vpn", isVPN.toString()))
    }

    /**
     * Always sends the in-app click with the holder's fallback qid. It then sends a second,
     * external event when ExternalSearchQidHolder has a qid, so one call can yield two events.
     */
    fun onQuickActionClick(action: String) {
        val bqid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        sendQuickActionClickEvent(action, bqid)

        // The external qid is read fresh here; a null qid means only the in-app event was sent.
        ExternalSearchQidHolder.getQid()?.let {
            sendExternalQuickAction(action, it)
        }
    }

    /**
     * The show counterpart, with the same one-or-two-event behaviour.
     */
    fun onQuickActionShow() {
        val bqid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid ?: ""
        sendQuickActionShowEvent(bqid)

        ExternalSearchQidHolder.getQid()?.let {
            sendExternalQuickActionShow(it)
        }
    }

    /**
     * The custom-tab read status.
     */
    fun onReadMessageInCustomTabs(status: String) {
        track(Event("ReadMessageInCustomTabs", Analytics.Type.EVENT).param("status", status))
    }

    /**
     * The same status, from a push.
     */
    fun onReadMessageInCustomTabsFromPush(status: String) {
        track(Event("ReadMessageInCustomTabsFromPush", Analytics.Type.EVENT).param("status", status))
    }

    /**
     * Interface override: refresh pressed.
     */
    override fun onRefreshButtonPressed() {
        track(Event("SwipeSortRefresh", Analytics.Type.ACTION))
    }

    /**
     * The refresh error text.
     */
    override fun onRefreshError(error: String) {
        track(Event("SwipeSortItemsRefresh", Analytics.Type.ERROR).param("error", error))
    }

    /**
     * VKID data was filled in during registration.
     */
    fun onRegFilledVkIdData() {
        track(Event("Registration_VKID_Fill", Analytics.Type.ACTION))
    }

    /**
     * No type is given.
     */
    fun onReminderPushSkipped() {
        track(Event("ReminderPushSkipped"))
    }

    /**
     * The remote counterpart of onLocalItemsLoaded, with the same keys.
     */
    override fun onRemoteItemsLoaded(loadTime: Long, withError: Boolean) {
        track(Event("SwipeSortRemoteItemsLoaded", Analytics.Type.EVENT)
            .param("load_time", loadTime)
            .param("with_error", withError))
    }

    /**
     * The reply status in custom tabs.
     */
    fun onReplyMessageInCustomTabs(status: String) {
        track(Event("ReplyMessageInCustomTabs", Analytics.Type.EVENT).param("status", status))
    }



    /**
     * combined_id joins project, survey, question and value with underscores. For example project
     * "p", survey 7, question 2 and value 5 give "p_7_2_5".
     */
    fun onSurveyClicked(surveyId: Long, questionType: String, questionId: Int, value: Int,
                        project: String) {
        track(
            Event("Survey_Click", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("question_type", questionType)
            .param("question_id", questionId)
            .param("value", value)
            .param("combined_id", "${project}_${surveyId}_${questionId}_${value}")
            .param("project", project))
    }

    /**
     * The survey id and project of the start click.
     */
    fun onSurveyPromoClicked(surveyId: Long, project: String) {
        track(
            Event("Survey_Start_Click", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("project", project))
    }

    /**
     * The start promo was shown.
     */
    fun onSurveyPromoShowed(surveyId: Long, project: String) {
        track(
            Event("Survey_Start_Show", Analytics.Type.EVENT)
            .param("survey_id", surveyId)
            .param("project", project))
    }

    /**
     * combined_id has no value part here, for example "p_7_2".
     */
    fun onSurveyShowed(surveyId: Long, project: String, questionType: String,
                       questionId: Int) {
        track(
            Event("Survey_Show", Analytics.Type.EVENT)
            .param("survey_id", surveyId)
            .param("project", project)
            .param("question_type", questionType)
            .param("question_id", questionId)
            .param("combined_id", "${project}_${surveyId}_${questionId}")
            .param("project", project))
    }

    /**
     * Like onSurveyClicked, but value is a String, so it is copied as is into combined_id.
     */
    fun onSurveyAnswerSubmitted(surveyId: Long, questionType: String, questionId: Int,
                                value: String,
                                project: String) {
        track(
            Event("Survey_Answer_Submit", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("question_type", questionType)
            .param("question_id", questionId)
            .param("value", value)
            .param("combined_id", "${project}_${surveyId}_${questionId}_${value}")
            .param("project", project))
    }

    /**
     * No combined_id is built for text comments.
     */
    fun onSurveyTextAnswerSubmitted(surveyId: Long, questionId: Int, value: String,
                                    project: String) {
        track(
            Event("Survey_Comment_Submit", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("question_id", questionId)
            .param("value", value)
            .param("project", project))
    }

    /**
     * combined_id without a value part, as in onSurveyShowed.
     */
    fun onSurveyClosed(surveyId: Long, project: String, questionType: String,
                       questionId: Int) {
        track(
            Event("Survey_Poll_Close", Analytics.Type.ACTION)
            .param("survey_id", surveyId)
            .param("question_type", questionType)
            .param("question_id", questionId)
            .param("combined_id", "${project}_${surveyId}_${questionId}")
            .param("project", project))
    }

    /**
     * Binding in settings started.
     */
    fun onStartVkBindInSettings() {
        track(Event("VkBindInSettingsStarted", Analytics.Type.EVENT))
    }

    /**
     * Binding from a push failed.
     */
    fun onVkBindFromPushError() {
        track(Event("ShowError_VKBind", Analytics.Type.ERROR))
    }

    /**
     * Binding in settings succeeded, typed RESULT.
     */
    fun onSuccessVkBindInSettings() {
        track(Event("VkBindInSettingsSuccess", Analytics.Type.RESULT))
    }

    /**
     * Binding in settings timed out.
     */
    fun onTimeOutFailVkBindInSettings() {
        track(Event("VkBindInSettingsTimeOutFail", Analytics.Type.ERROR))
    }

    /**
     * The summarize button was shown.
     */
    fun onSummarizeButtonShown() {
        track(Event("GPT_Summarize_Button_Shown", Analytics.Type.EVENT))
    }
    
    /**
     * The summarize button was clicked.
     */
    fun onSummarizeClicked() {
        track(Event("GPT_Summarize_Clicked", Analytics.Type.ACTION))
    }
    
    /**
     * The summary was closed by the cross.
     */
    fun onSummarizeClosedByCross() {
        track(Event("GPT_Summarize_Closed_ByCross", Analytics.Type.ACTION))
    }
    
    /**
     * The rating string under "rate".
     */
    fun onSummarizeRateClick(summarizeRate: String) {
        track(Event("GPT_Summarize_Rate_Click", Analytics.Type.ACTION)
          .param("rate", summarizeRate))
    }

    /**
     * Interface override; position is not added to the event.
     */
    override fun onToolbarBackPressed(position: Int) {
        track(Event("SwipeSortToolbarBack", Analytics.Type.ACTION))
    }

    /**
     * Running and scheduled work counts, with scheduled first in the event.
     */
    fun onWorkManagerLimitExceeded(runningWork: Int, scheduledWork: Int) {
        track(Event("Work_Manager_Limit_Exceeded", Analytics.Type.ERROR)
          .param("scheduled_work", scheduledWork)
          .param("running_work", runningWork))
    }

    /**
     * The place the fullscreen promo was opened from.
     */
    fun onXmailMigrationPromoShown(from: String) {
        track(Event("XmailMigrationPromo", Analytics.Type.VIEW)
          .param("fullscreen_openFrom", from))
    }

    /**
     * The button type plus the same origin key.
     */
    fun onXmailMigrationPromoButtonClicked(buttonType: String, from: String) {
        track(Event("XmailMigrationPromo", Analytics.Type.ACTION)
          .param("btn_click", buttonType)
          .param("fullscreen_openFrom", from))
    }

    /**
     * The cancel event name starts with a lower-case "on".
     */
    fun onXmailMigrationPromoCancel(from: String) {
        track(Event("onXmailMigrationPromoCancel", Analytics.Type.ACTION)
          .param("fullscreen_openFrom", from))
    }

    /**
     * The screen on which the auth was cancelled.
     */
    fun onVKIDAuthCancel(screen: String) {
        track(Event("CancelVKIDAuth", Analytics.Type.EVENT)
          .param("screen", screen))
    }

    /**
     * The email goes through sensitiveParam after orEmpty; no type is given.
     */
    fun onVKIDBindFromDeeplinkWasShown(email: String?, isPersonalized: Boolean) {
        track(Event("VKID_Modal_Show")
          .sensitiveParam("bind_email", email.orEmpty())
          .param("personalized", isPersonalized))
    }

    /**
     * Timeout while binding the email.
     */
    fun onVKIDBindPromoBindEmailTimeout() {
        track(Event("VkBindPromoBindEmailTimeout", Analytics.Type.EVENT))
    }

    /**
     * personalized is a String here, but a Boolean in onVKIDBindPromoShown.
     */
    fun onVKIDBindPromoButtonClick(isPersonalButton: String) {
        track(Event("VkBindingPromoBindClick", Analytics.Type.ACTION)
          .param("personalized", isPersonalButton))
    }

    /**
     * The bind promo was closed.
     */
    fun onVKIDBindPromoClosed() {
        track(Event("VkBindPromoClosed", Analytics.Type.ACTION))
    }

    /**
     * The same name as the success event below, typed ERROR.
     */
    fun onVKIDBindPromoErrorBind(isPersonalButton: String) {
        track(Event("VkBindingPromoBinded", Analytics.Type.ERROR)
          .param("personalized", isPersonalButton))
    }

    /**
     * Timeout while getting social accounts.
     */
    fun onVKIDBindPromoGetSocAccsTimeout() {
        track(Event("VkBindPromoGetSocAccsTimeout", Analytics.Type.EVENT))
    }

    /**
     * The promo type and a personalised flag as a Boolean.
     */
    fun onVKIDBindPromoShown(type: String, isPersonalized: Boolean) {
        track(Event("VkBindingPromo", Analytics.Type.VIEW)
          .param("type", type)
          .param("personalized", isPersonalized))
    }

    /**
     * The success counterpart of the error event, typed EVENT.
     */
    fun onVKIDBindPromoSuccessBind(isPersonalButton: String) {
        track(Event("VkBindingPromoBinded", Analytics.Type.EVENT)
          .param("personalized", isPersonalButton))
    }

    /**
     * The screen on which the button was shown.
     */
    fun onVkIdButtonShown(screen: String) {
        track(Event("ShowVKIDButton", Analytics.Type.EVENT)
          .param("screen", screen))
    }

    /**
     * Interface override: the Google auth view was opened, typed VIEW, with no action param.
     */
    override fun openGoogleAuth() {
        track(Event("GoogleAuth", Analytics.Type.VIEW))
    }

    /**
     * A parameterless ACTION.
     */
    fun onVkClicked() {
        track(Event("vk_clicked", Analytics.Type.ACTION))
    }

    /**
     * Login from the default registration.
     */
    fun onVkcLoginFromDefaultReg() {
        track(Event("VKIDLoginFromDefaultReg", Analytics.Type.ACTION))
    }

    /**
     * The button click, typed ACTION.
     */
    fun trackEsiaButtonClick() {
        track(Event("EsiaButton_Click", Analytics.Type.ACTION))
    }

    /**
     * Вызывается, когда показывается промо экран для подписок
     */
    fun onSubscriptionsPromoShown() {
        track(Event("SubscriptionsPromoShown", Analytics.Type.EVENT))
    }

    /**
     * Вызывается, когда пользователь закрывает промо для подписок
     */
    fun onSubscriptionsPromoCancel() {
        track(Event("SubscriptionsPromoCancel", Analytics.Type.EVENT))
    }

    /**
     * Вызывается, когда пользователь нажимает кнопку согласия в промо для
     * подписок
     */
    fun onSubscriptionsPromoAgreeClicked() {
        track(Event("SubscriptionsPromoAgreeClicked", Analytics.Type.ACTION))
    }

    /**
     * Binding succeeded.
     */
    fun onSuccessEsiaBind() {
        track(Event("SuccessEsiaBind", Analytics.Type.EVENT))
    }

    /**
     * A forced logout after a broken refresh token.
     */
    fun onVkFixMakeLogoutIfRefreshTokenBreak() {
        track(Event("VkFixMakeLogout", Analytics.Type.EVENT))
    }

    /**
     * The caller's map is the only payload.
     */
    fun onSuccessMigrateFromMpop(params: Map<String, String>) {
        track(Event("SuccessMigrateFromMpop", Analytics.Type.EVENT).param(params))
    }

    /**
     * The success and failure events share a name and are told apart by EVENT versus ERROR.
     */
    fun onVkStatEventNotificationSuccess(eventName: String) {
        analyticTracker.track(
            Event("VkStatEventNotification", Analytics.Type.EVENT)
                .param("vk_stat_event_name", eventName))
    }

    /**
     * The failed counterpart, with the same key.
     */
    fun onVkStatEventNotificationFailed(eventName: String) {
        analyticTracker.track(
            Event("VkStatEventNotification", Analytics.Type.ERROR)
                .param("vk_stat_event_name", eventName))
    }

    /**
     * The swipe-all events are untyped and have no parameters.
     */
    fun onDeleteFromSwipeAll() {
        track(Event("SwipeMail_SwipeAll_Delete"))
    }

    /**
     * Marking unread from swipe-all.
     */
    fun onMarkUnreadFromSwipeAll() {
        track(Event("SwipeMail_SwipeAll_MarkUnread"))
    }

    /**
     * Archiving from swipe-all.
     */
    fun onArchiveFromSwipeAll() {
        track(Event("SwipeMail_SwipeAll_Archive"))
    }

    /**
     * Marking spam from swipe-all.
     */
    fun onMarkSpamFromSwipeAll() {
        track(Event("SwipeMail_SwipeAll_MarkSpam"))
    }

    /**
     * Moving to the promo group from swipe-all.
     */
    fun onMoveToContentGroup() {
        track(Event("SwipeMail_SwipeAll_MoveToPromo"))
    }

    /**
     * The success and error events share a name; success sends host, while the error sends the
     * full url.
     */
    fun onUniversalLinkOpen(host: String) {
        track(Event("onUniversalLinkOpen", Analytics.Type.ACTION)
                .param("host", host))
    }

    /**
     * The error counterpart, with the full url.
     */
    fun onUniversalLinkOpenError(url: String) {
        track(Event("onUniversalLinkOpen", Analytics.Type.ERROR)
                .param("url", url))
    }

    /**
     * The event name is spelled "unathorized".
     */
    fun onUnauthorized() {
        track(Event("unathorized", Analytics.Type.ERROR))
    }

    /**
     * Mail and sender counts at close.
     */
    fun onUnsubscribeSpamDialogClosed(mailsCount: Int, sendersCount: Int) {
        track(Event("UnsubscribeSpamDialogClosed", Analytics.Type.EVENT)
          .param("mailsCount", mailsCount)
          .param("sendersCount", sendersCount))
    }

    /**
     * The counts sent to spam.
     */
    fun onUnsubscribeSpamDialogClickSpam(mailsToSpamCount: Int, sendersToSpamCount: Int) {
        track(Event("UnsubscribeSpamDialogClickSpam", Analytics.Type.ACTION)
          .param("mailsToSpamCount", mailsToSpamCount)
          .param("sendersToSpamCount", sendersToSpamCount))
    }

    /**
     * Four counts split between unsubscribing and spam.
     */
    fun onUnsubscribeSpamDialogClickUnsubscribe(
        mailsToUnsubCount: Int,
        sendersToUnsubCount: Int,
        mailsToSpamCount: Int,
        sendersToSpamCount: Int
    ) {
        track(Event("UnsubscribeSpamDialogClickUnsubscribe", Analytics.Type.ACTION)
          .param("mailsToUnsubCount", mailsToUnsubCount)
          .param("sendersToUnsubCount", sendersToUnsubCount)
          .param("mailsToSpamCount", mailsToSpamCount)
          .param("sendersToSpamCount", sendersToSpamCount))
    }

    /**
     * The dialog was shown.
     */
    fun onUnsubscribeSpamDialogShown() {
        track(Event("UnsubscribeSpamDialog", Analytics.Type.VIEW))
    }

    /**
     * The widget type on update.
     */
    fun onUpdateEventsCalendarWidget(type: String) {
        track(Event("CalendarWidget_onUpdateEvents", Analytics.Type.EVENT)
          .param("type", type))
    }

    /**
     * The delay Int with the widget type.
     */
    fun onUpdateEventsDelayedCalendarWidget(type: String, delay: Int) {
        track(Event("CalendarWidget_onUpdateEventsDelayed", Analytics.Type.EVENT)
          .param("type", type)
          .param("delay", delay))
    }

    /**
     * An update was requested.
     */
    fun onUpdateEventsRequestedCalendarWidget(type: String) {
        track(Event("CalendarWidget_onUpdateEventsRequested", Analytics.Type.EVENT)
          .param("type", type))
    }

    /**
     * The legacy token type was used.
     */
    fun onUseLegacyTokenType() {
        track(Event("useLegacyTokenType", Analytics.Type.EVENT))
    }

    /**
     * The user changed a subscription.
     */
    fun onUserChangeSubscription() {
        track(Event("user_changed_subscription", Analytics.Type.ACTION))
    }

    /**
     * The user data was refreshed.
     */
    fun onUserDataRefreshed() {
        track(Event("UserDataRefreshed", Analytics.Type.EVENT))
    }

    /**
     * The user set a PIN code.
     */
    fun onUserSetPinCode() {
        track(Event("user_set_pin_code", Analytics.Type.ACTION))
    }

    /**
     * The request status goes under the capitalised key "Status".
     */
    fun onVkAuthRequest(status: String) {
        track(Event("Vk_Superapp_Request", Analytics.Type.EVENT)
                .param("Status", status))
    }

    /**
     * Passes null as the type explicitly and prefixes the name with "VkpnsHost_".
     */
    fun onVkpnsHostSdkEvent(eventName: String, params: Map<String, String>) {
        track(Event("VkpnsHost_$eventName", null).param(params))
    }

    /**
     * Host and host version of the non-critical error.
     */
    fun onVkpnsNotCriticalErrorDetected(host: String, hostVersionCode: Int) {
        track(Event("VkpnsNotCriticalError", Analytics.Type.EVENT)
          .param("host", host)
          .param("host_version", hostVersionCode))
    }

    /**
     * A tap on the empty place in the widget.
     */
    fun onWidgetClick(type: String) {
        track(Event("CalendarWidget_Empty_Place", Analytics.Type.ACTION)
          .param("type", type))
    }

    /**
     * The widget was deleted.
     */
    fun onWidgetDeleted(type: String) {
        track(Event("CalendarWidget_Deleted", Analytics.Type.EVENT)
          .param("type", type))
    }

    /**
     * The widget was installed.
     */
    fun onWidgetInstalled(type: String) {
        track(Event("CalendarWidget_Install", Analytics.Type.EVENT)
          .param("type", type))
    }

    /**
     * The widget was uninstalled.
     */
    fun onWidgetUninstalled(type: String) {
        track(Event("CalendarWidget_Uninstall", Analytics.Type.EVENT)
          .param("type", type))
    }

    /**
     * where tells which call site hit the exception.
     */
    fun onWidgetCreatePendingIntentSecurityException(where: String) {
        track(Event("Portal_Widget_Pending_Intent_Security_Ex", Analytics.Type.ERROR)
          .param("where", where))
    }

    /**
     * The host and path of the wrong QR code.
     */
    fun onWrongQrScanned(
        host: String,
        path: String
    ) {
        track(Event("WrongQrScan", Analytics.Type.ACTION)
          .param("host", host)
          .param("path", path))
    }

    /**
     * Uses the same name as sendTranslationSectionClose, typed VIEW for the dialog display.
     */
    fun onTranslationCloseDialogShown(letterId: String, account: String) {
        track(Event("Translate_close", Analytics.Type.VIEW)
          .includeRadar()
          .param("letter_id", letterId)
          .dynamicParam("letter_id", letterId)
          .dynamicParam("account", account))
    }

    /**
     * The trusted-mail actions share isReadMailScreen and messageId, like the official-mail ones.
     */
    fun onTrustedMailClickSpam(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickSpam", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("messageId", messageId))
    }

    /**
     * The delete click on trusted mail.
     */
    fun onTrustedMaiClickDelete(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickDelete", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("messageId", messageId))
    }

    /**
     * The archive event name is TrustedMailClickMarkArchive.
     */
    fun onTrustedMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        track(Event("TrustedMailClickMarkArchive", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("messageId", messageId))
    }

    /**
     * The target folder id.
     */
    fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        track(Event("TrustedMailMovedTo", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("messageId", messageId)
          .param("folderId", folderId))
    }

    /**
     * The new pin state.
     */
    fun onTrustedMailListMarkPinned(isReadMailScreen: Boolean, messageId: String, isPinned: Boolean) {
        track(Event("TrustedMailClickMarkAsPinned", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("isPinned", isPinned)
          .param("messageId", messageId))
    }

    /**
     * The new read state.
     */
    fun onTrustedMailListMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        track(Event("TrustedMailClickMarkAsRead", Analytics.Type.ACTION)
          .param("isReadMailScreen", isReadMailScreen)
          .param("isUnread", isUnread)
          .param("messageId", messageId))
    }

    /**
     * isImportantMessage comes from isImportant.
     */
    fun onTrustedMailOpen(isImportant: Boolean, messageId: String) {
        track(Event("TrustedMailOpened", Analytics.Type.ACTION)
          .param("isImportantMessage", isImportant)
          .param("messageId", messageId))
    }

    /**
     * The shown counterpart, typed EVENT.
     */
    fun onTrustedMailShown(isImportant: Boolean, messageId: String) {
        track(Event("TrustedMailShown", Analytics.Type.EVENT)
          .param("isImportantMessage", isImportant)
          .param("messageId", messageId))
    }

    /**
     * Uses orEmpty rather than ?: "" but yields the same fallback. new_search is sent as "true" or
     * "false".
     */
    fun onStartSearch(query: String, isNewSearch: Boolean, source: String) {
        val qid = MetaSearchAnalyticsHolder.bqid ?: MetaSearchAnalyticsHolder.appQid.orEmpty()
        analyticTracker.track(
            Event("MSR_start_search", Analytics.Type.EVENT)
                .param("q", query)
                .param("qid", qid)
                .param("bqid", MetaSearchAnalyticsHolder.bqid.orEmpty())
                .param("aqid", MetaSearchAnalyticsHolder.appQid.orEmpty())
                .param("new_search", isNewSearch.toString())
                .param("source", source)
                .param("x-mru-request-id", MetaSearchAnalyticsHolder.xRequestId)
                .param("host", MetaSearchAnalyticsHolder.host)
        )
    }
    

    // Reports ad, web view, worker and message analytics events.

    fun webViewErrorDialogShown() {
        // The web view error dialog was shown.
        track(Event("WebViewErrorDialogShown", Analytics.Type.EVENT))
    }

    fun webViewErrorTabsOpened() {
        // Tabs were opened from the error dialog.
        track(Event("DialogTabsOpened", Analytics.Type.ACTION))
    }

    fun webViewMessageRenderStarted() {
        // The message render started in the web view.
        track(Event("WebViewMessageRenderStarted", Analytics.Type.EVENT))
    }
    /**
     * The scheme and host of the resource that failed.
     */
    fun webviewResourceLoadError(scheme: String, host: String) {
        track(Event("WebViewLoadResource", Analytics.Type.ERROR)
            .param("scheme", scheme)
            .param("host", host))
    }
    /**
     * The same keys, for HTTP-level failures.
     */
    fun webviewResourceLoadHttpError(scheme: String, host: String) {
        track(Event("WebViewLoadResourceHttp", Analytics.Type.ERROR)
            .param("scheme", scheme)
            .param("host", host))
    }

    /**
     * A null error becomes "", and useSupervisorJob records the coroutine setup.
     */
    fun workerError(workerName: String, error: String?, useSupervisorJob: Boolean) {
        analyticTracker.track(Event("WorkerError", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("error", error ?: "")
            .param("useSupervisorJob", useSupervisorJob))
    }
    /**
     * The start event, with the worker name and the supervisor flag.
     */
    fun workerStarted(workerName: String, useSupervisorJob: Boolean) {
        analyticTracker.track(Event("WorkerStarted", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("useSupervisorJob", useSupervisorJob))
    }

    /**
     * The success event, with the same keys.
     */
    fun workerSuccess(workerName: String, useSupervisorJob: Boolean) {
        analyticTracker.track(Event("WorkerSuccess", Analytics.Type.EVENT)
            .param("workerName", workerName)
            .param("useSupervisorJob", useSupervisorJob))
    }

    /**
     * Adds the caller's Action to the adFunnelEvent fields.
     */
    fun adBannerAction(
        action: String,
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner", Analytics.Type.ACTION, info, account, folderId, folderType, expId)
            .param("Action", action))
    }

    /**
     * The bind step of the banner funnel.
     */
    fun adBannerBindEvent(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Bind", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    /**
     * Shown for the extra time.
     */
    fun adBannerExtraTimeShownEvent(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Shown_ExtraTime", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    /**
     * A null reason becomes "".
     */
    fun adBannerLoadFailed(
        info: AdAnalytics.AdAnalyticInfo,
        reason: String?,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_LoadFailed", Analytics.Type.ERROR, info, account, folderId, folderType, expId)
            .param("reason", reason ?: ""))
    }

    /**
     * The banner loaded.
     */
    fun adBannerLoaded(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Loaded", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    /**
     * The banner was shown.
     */
    fun adBannerShownEvent(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Shown", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    /**
     * The banner load started.
     */
    fun adBannerStartLoad(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_StartLoad", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    /**
     * Tracking of the banner started.
     */
    fun adBannerStartTrackingEvent(
        info: AdAnalytics.AdAnalyticInfo,
        account: String,
        folderId: Long,
        folderType: String,
        expId: String
    ) {
        track(adFunnelEvent("Ad_Banner_Start_Tracking", Analytics.Type.EVENT, info, account, folderId, folderType, expId))
    }

    /**
     * The folder and banner fields are added only when bannersInfo is non-null. Without it, the
     * event carries just account and message.
     */
    fun adError(
        message: String,
        bannersInfo: AdAnalytics.AdAnalyticInfo?,
        account: String,
        folderId: Long,
        folderType: String
    ) {
        track(Event("Ad_Banner_Common", Analytics.Type.ERROR)
            .includeRadar()
            .dynamicParam("account", account)
            .param("message", message).apply {
                // param and dynamicParam are called inside apply for their effect on the same
                // event; the chained result inside is not used.
                if (bannersInfo != null) {
                    dynamicParam("placementId", bannersInfo.placementId)
                        .param(bannersInfo.toAnalyticsMap())
                        .param("folder", folderId)
                        .param("folderType", folderType)
                }
            })
    }

    /**
     * position is sent as a string through "$position", while mediation stays an Int.
     */
    fun adFbReceiveError(
        adError: String,
        position: Int,
        currentMediationPosition: Int,
        time: String,
        placementId: String,
        account: String
    ) {
        track(
            Event("Ad_Fb_Receive_Error", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("time", time)
                .param("error_msg", adError)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    /**
     * The OK counterpart, with the same keys apart from the error.
     */
    fun adFbReceiveOk(
        position: Int,
        currentMediationPosition: Int,
        time: String,
        placementId: String,
        account: String
    ) {
        track(
            Event("Ad_Fb_Receive_Ok", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam("account", account)
                .param("time", time)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    /**
     * The request event, without time.
     */
    fun adFbRequestEvent(
        position: Int,
        currentMediationPosition: Int,
        placementId: String,
        account: String
    ) {
        track(
            Event("Ad_Fb_Request", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", currentMediationPosition)
        )
    }

    /**
     * errorCode goes under "error_reason".
     */
    fun adGooReceiveError(
        errorCode: String,
        position: Int,
        mediation: Int,
        time: String,
        placementId: String,
        account: String
    ) {
        track(
            Event("Ad_Goo_Receive_Error", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam("account", account)
                .param("time", time)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("error_reason", errorCode)
                .param("mediation", mediation)
        )
    }

    /**
     * The request event, with position as a string.
     */
    fun adGooRequest(position: Int, mediation: Int, placementId: String, account: String) {
        track(
            Event("Ad_Goo_Request", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", mediation)
        )
    }

    /**
     * The OK event, with time in both sets.
     */
    fun adGooRequestOk(position: Int, mediation: Int, time: String, placementId: String, account: String) {
        track(
            Event("Ad_Goo_Request_Ok", Analytics.Type.EVENT)
                .includeRadar()
                .dynamicParam("placementId", placementId)
                .dynamicParam("time", time)
                .dynamicParam("account", account)
                .param("time", time)
                .param("placementId", placementId)
                .param("position", "$position")
                .param("mediation", mediation)
        )
    }

    /**
     * type is sent as a plain param only.
     */
    fun adMTRequest(position: Int, mediation: Int, placementId: String, account: String, type: String) {
        track(Event("Ad_MT_Request", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("account", account)
            .param("placementId", placementId)
            .param("position", position.toString())
            .param("mediation", mediation)
            .param("type", type)
        )
    }

    /**
     * A null errorCode becomes "unknown".
     */
    fun adMTRequestError(
        errorCode: String?,
        position: Int,
        mediation: Int,
        adSource: String,
        time: String,
        placementId: String,
        account: String,
        type: String
    ) {
        track(Event("Ad_MT_Request_Error", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("time", time)
            .dynamicParam("account", account)
            .param("time", time)
            .param("placementId", placementId)
            .param("position", position.toString())
            .param("error_reason", errorCode ?: "unknown")
            .param("mediation", mediation)
            .param("adSource", adSource)
            .param("type", type)
        )
    }

    /**
     * Adds sourceType and type to the OK fields.
     */
    fun adMTRequestOk(
        position: Int,
        mediation: Int,
        adSource: String,
        time: String,
        placementId: String,
        account: String,
        sourceType: String,
        type: String
    ) {
        track(Event("Ad_MT_Request_Ok", Analytics.Type.EVENT)
            .includeRadar()
            .dynamicParam("placementId", placementId)
            .dynamicParam("time", time)
            .dynamicParam("account", account)
            .param("placementId", placementId)
            .param("time", time)
            .param("position", position.toString())
            .param("mediation", mediation)
            .param("adSource", adSource)
            .param("sourceType", sourceType)
            .param("type", type)
        )
    }

    /**
     * The extra load failed, typed ERROR; extraTime and time are strings from the caller.
     */
    fun adMtExtraLoadFailed(type: String, placementId: Int, extraTime: String, time: String) {
        track(Event("Ad_Mt_Extra_Load", Analytics.Type.ERROR)
            .param("type", type)
            .param("placementId", placementId)
            .param("extraTime", extraTime)
            .param("time", time))
    }

    /**
     * The extra load finished.
     */
    fun adMtExtraLoaded(type: String, placementId: Int, extraTime: String, time: String) {
        track(Event("Ad_Mt_Extra_Loaded", Analytics.Type.EVENT)
            .param("type", type)
            .param("placementId", placementId)
            .param("extraTime", extraTime)
            .param("time", time))
    }

    /**
     * effectiveType is sent next to the requested type.
     */
    fun adMtLoadFinished(type: String, effectiveType: String, placementId: Int, time: String) {
        track(Event("Ad_Mt_Load_Finished", Analytics.Type.EVENT)
            .param("type", type)
            .param("effectiveType", effectiveType)
            .param("placementId", placementId)
            .param("time", time))
    }

    /**
     * The extra load started.
     */
    fun adMtStartExtraLoad(type: String, placementId: Int, time: String) {
        track(Event("Ad_Mt_Start_Extra_Load", Analytics.Type.EVENT)
            .param("type", type)
            .param("placementId", placementId)
            .param("time", time))
    }

    /**
     * The field-presence map goes last; RB_ID and PlacementID are dynamic only, with different
     * capitals from the param keys.
     */
    fun adViewInfo(
        rbId: String,
        provider: String,
        placementId: String,
        fieldsExisting: Map<String, String>,
        account: String
    ) {
        track(Event("Ad_Info", Analytics.Type.VIEW)
                .includeRadar()
                .dynamicParam("RB_ID", rbId)
                .dynamicParam("PlacementID", placementId)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("Ad_Provider", provider)
                .param(fieldsExisting)
        )
    }

    /**
     * The single-argument overload sends only Bind_Error.
     */
    fun badAdBindError(errorDescription: String) {
        track(Event("Bad_Ad", Analytics.Type.ERROR)
            .param("Bind_Error", errorDescription))
    }

    /**
     * A null missingRes becomes "".
     */
    fun badAdView(
        rbId: String,
        provider: String,
        missingRes: String?,
        placementId: String,
        fieldsExisting: Map<String, String>,
        account: String
    ) {
        track(Event("Bad_Ad", Analytics.Type.VIEW)
                .includeRadar()
                .dynamicParam("RB_ID", rbId)
                .dynamicParam("PlacementID", placementId)
                .dynamicParam("account", account)
                .param("placementId", placementId)
                .param("Ad_Provider", provider)
                .param("Missing_Resource", missingRes ?: "")
                .param(fieldsExisting))
    }

    /**
     * The overload with info adds the info map and the folder fields to the same Bad_Ad ERROR
     * name.
     */
    fun badAdBindError(
        info: AdAnalytics.AdAnalyticInfo,
        errorDescription: String,
        folderId: Long,
        folderType: String
    ) {
        track(Event("Bad_Ad", Analytics.Type.ERROR)
            .includeRadar()
            .dynamicParam("placementId", info.placementId)
            .param("Bind_Error", errorDescription)
            .param(info.toAnalyticsMap())
            .param("folder", folderId)
            .param("folderType", folderType))
    }

    /**
     * Overload of messageAction with a thread flag; nulls are replaced first so that the dynamic
     * params never receive null.
     */
    fun messageAction(
        action: String,
        thread: Boolean,
        messageId: String?,
        account: String?,
        dateData: MailListDateInfo,
        isPriorityLetter: Boolean,
        folderId: Long
    ) {
        // The local val fixes the fallback to "" once, before chaining.
        val messageIdOrEmpty: String = messageId ?: ""
        val accountOrEmpty: String = account ?: ""
        track(Event("Message", Analytics.Type.ACTION)
            .includeRadar()
            .dynamicParam("account", accountOrEmpty)
            .dynamicParam("Action", action)
            .dynamicParam("Thread", thread)
            .dynamicParam("message_id", messageIdOrEmpty)
            .dynamicParam("DepartureDate", dateData.departureDate)
            .dynamicParam("DepartureDiffDay", dateData.departureDiffDay)
            .dynamicParam("DepartureDiffLetters", dateData.departureDiffLetters)
            .dynamicParam("folder_id", folderId)
            .param("Action", action)
            .param("Thread", thread)
            .param("DepartureDate", dateData.departureDate)
            .param("DepartureDiffDay", dateData.departureDiffDay)
            .param("DepartureDiffLetters", dateData.departureDiffLetters)
            .param("folder_id", folderId)
            .param("PriorityLetter", isPriorityLetter))
    }

    /**
     * Sends one event named [name] with each non-null argument as a param under its name; the
     * email goes as a sensitive param.
     */
    private fun send(name: String, type: Analytics.Type, vararg params: Pair<String, Any?>) {
        // The event is created before the loop, so with no params a bare event is still tracked.
        val event = Event(name, type)
        // Pairs are handled in argument order, and each one adds at most one parameter.
        for ((key, value) in params) {
            // The first matching branch wins. Numbers and Booleans keep their type; anything else,
            // enums and objects included, is sent through toString.
            when (value) {
                // A null value adds nothing, so the key is missing rather than empty.
                null -> Unit
                is Number -> event.param(key, value)
                is Boolean -> event.param(key, value)
                else -> if (key == "email") event.sensitiveParam(key, value.toString()) else event.param(key, value.toString())
            }
        }
        track(event)
    }

    /**
     * No extra params; the event carries only its name and type.
     */
    fun onActionMoveToFolder() = send("OnActionMoveToFolder", Analytics.Type.ACTION)

    /**
     * A null flow sends the event without a flow key.
     */
    fun onAddedFreezPermission(flow: String?) = send("OnAddedFreezPermission", Analytics.Type.EVENT, "flow" to flow)

    /**
     * No params.
     */
    fun onAddedJugglerPermission() = send("OnAddedJugglerPermission", Analytics.Type.EVENT)

    /**
     * A null status is left out.
     */
    fun onAutoSupplyStatus(status: String?) = send("OnAutoSupplyStatus", Analytics.Type.EVENT, "status" to status)

    /**
     * No params.
     */
    fun onBtnAvailableOnHold() = send("OnBtnAvailableOnHold", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onBtnUnavailableOnHold() = send("OnBtnUnavailableOnHold", Analytics.Type.EVENT)

    /**
     * A null selectedButton is left out.
     */
    fun onChangeEmailPreferences(selectedButton: String?) = send("OnChangeEmailPreferences", Analytics.Type.EVENT, "selectedButton" to selectedButton)

    /**
     * No params.
     */
    fun onChooseExternal() = send("OnChooseExternal", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onChooseODKL() = send("OnChooseODKL", Analytics.Type.EVENT)

    /**
     * run is a Boolean, so it keeps its type; a null is left out.
     */
    fun onClearStorageAutoclean(run: Boolean?) = send("OnClearStorageAutoclean", Analytics.Type.EVENT, "run" to run)

    /**
     * This one is typed ACTION, unlike the EVENT type of showEsiaButton.
     */
    fun onClickEsiaButton() = send("OnClickEsiaButton", Analytics.Type.ACTION)

    /**
     * No params.
     */
    fun onClickNotLastProfileLogoutButton() = send("OnClickNotLastProfileLogoutButton", Analytics.Type.ACTION)

    /**
     * No params.
     */
    fun onClickOnAccessPolicyDeleteButton() = send("OnClickOnAccessPolicyDeleteButton", Analytics.Type.ACTION)

    /**
     * No params.
     */
    fun onClickTokenExpDialogAuth() = send("OnClickTokenExpDialogAuth", Analytics.Type.ACTION)

    /**
     * A null installFrom is left out.
     */
    fun onClickedJugglerInstallButton(installFrom: String?) = send("OnClickedJugglerInstallButton", Analytics.Type.ACTION, "installFrom" to installFrom)

    /**
     * No params.
     */
    fun onClickedJugglerPermissionHere() = send("OnClickedJugglerPermissionHere", Analytics.Type.ACTION)

    /**
     * A null screenType is left out.
     */
    fun onClickedJugglerPromoButton(screenType: String?) = send("OnClickedJugglerPromoButton", Analytics.Type.ACTION, "screenType" to screenType)

    /**
     * relatedEmailsCount stays numeric through the Number branch.
     */
    fun onClickedJumpPane(relatedEmailsCount: Int?) = send("OnClickedJumpPane", Analytics.Type.ACTION, "relatedEmailsCount" to relatedEmailsCount)

    /**
     * No params.
     */
    fun onCloseForceVKIDScreen() = send("OnCloseForceVKIDScreen", Analytics.Type.EVENT)

    /**
     * extendedPromo stays Boolean.
     */
    fun onCloseManageAccounts(extendedPromo: Boolean?) = send("OnCloseManageAccounts", Analytics.Type.EVENT, "extendedPromo" to extendedPromo)

    /**
     * Six optional strings; each null one is skipped, so an event may carry any subset of them.
     */
    fun onCold(firstActivityName: String?, firstActivityScreen: String?, firstActivityIntent: String?, callerPackage: String?, opt_firebase_campaign: String?, opt_appsflyer_id: String?) = send("OnCold", Analytics.Type.EVENT, "firstActivityName" to firstActivityName, "firstActivityScreen" to firstActivityScreen, "firstActivityIntent" to firstActivityIntent, "callerPackage" to callerPackage, "opt_firebase_campaign" to opt_firebase_campaign, "opt_appsflyer_id" to opt_appsflyer_id)

    /**
     * folderId is a String here, so it goes through toString.
     */
    fun onCreateNewLabelButtonClicked(folderId: String?, folderName: String?) = send("OnCreateNewLabelButtonClicked", Analytics.Type.ACTION, "folderId" to folderId, "folderName" to folderName)

    /**
     * A null accountName is left out.
     */
    fun onCreateNewMailInCustomTabs(accountName: String?) = send("OnCreateNewMailInCustomTabs", Analytics.Type.EVENT, "accountName" to accountName)

    /**
     * A null groupId is left out.
     */
    fun onDebtGroupDetected(groupId: String?) = send("OnDebtGroupDetected", Analytics.Type.EVENT, "groupId" to groupId)

    /**
     * countOnDevice stays numeric, and the strings are left out when null.
     */
    fun onDebtGroupSenderSet(countOnDevice: Int?, certainGroupId: String?, sourceUrl: String?) = send("OnDebtGroupSenderSet", Analytics.Type.EVENT, "countOnDevice" to countOnDevice, "certainGroupId" to certainGroupId, "sourceUrl" to sourceUrl)

    /**
     * No params.
     */
    fun onDeleteAccessPolicy() = send("OnDeleteAccessPolicy", Analytics.Type.EVENT)

    /**
     * hasBlockImagePolicy stays Boolean.
     */
    fun onDeleteExtendedPolicy(button: String?, hasBlockImagePolicy: Boolean?) = send("OnDeleteExtendedPolicy", Analytics.Type.EVENT, "button" to button, "hasBlockImagePolicy" to hasBlockImagePolicy)

    /**
     * countParam stays numeric.
     */
    fun onDeleteItemsFromThebestsender(countParam: Int?, sender: String?) = send("OnDeleteItemsFromThebestsender", Analytics.Type.EVENT, "countParam" to countParam, "sender" to sender)

    /**
     * folderName and countParam, with nulls left out.
     */
    fun onDeleteMessageFromConversation(folderName: String?, countParam: Int?) = send("OnDeleteMessageFromConversation", Analytics.Type.EVENT, "folderName" to folderName, "countParam" to countParam)

    /**
     * No params.
     */
    fun onDisabledStickerButtonClicked() = send("OnDisabledStickerButtonClicked", Analytics.Type.ACTION)

    /**
     * No params.
     */
    fun onEnableNotificationsEnable() = send("OnEnableNotificationsEnable", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onEnableNotificationsSettings() = send("OnEnableNotificationsSettings", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onEnableNotificationsSkip() = send("OnEnableNotificationsSkip", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onIconThemeSuggestionDialogAccepted() = send("OnIconThemeSuggestionDialogAccepted", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onIconThemeSuggestionDialogCancelled() = send("OnIconThemeSuggestionDialogCancelled", Analytics.Type.EVENT)

    /**
     * Typed VIEW, with no params.
     */
    fun onIconThemeSuggestionDialogShown() = send("OnIconThemeSuggestionDialogShown", Analytics.Type.VIEW)

    /**
     * A null videoType is left out.
     */
    fun onLoadVideoInOpenSelector(videoType: String?) = send("OnLoadVideoInOpenSelector", Analytics.Type.VIEW, "videoType" to videoType)

    /**
     * The pair named "email" is routed to sensitiveParam by send. Renaming that key would send the
     * address as a plain param.
     */
    fun onLoginActionClose(uid: String?, email: String?, reason: String?, userAction: String?) = send("OnLoginActionClose", Analytics.Type.ACTION, "uid" to uid, "email" to email, "reason" to reason, "userAction" to userAction)

    /**
     * The same routing of "email" to sensitiveParam.
     */
    fun onLoginActionClosePermanently(uid: String?, email: String?, reason: String?, userAction: String?) = send("OnLoginActionClosePermanently", Analytics.Type.ACTION, "uid" to uid, "email" to email, "reason" to reason, "userAction" to userAction)

    /**
     * No params.
     */
    fun onLoginActionHideError() = send("OnLoginActionHideError", Analytics.Type.ERROR)

    /**
     * hResult stays an Int through the Number branch; the email again goes through sensitiveParam.
     */
    fun onLoginActionShowError(errorCode: String?, uid: String?, email: String?, error: String?, status: String?, reason: String?, userAction: String?, hResult: Int?) = send("OnLoginActionShowError", Analytics.Type.ERROR, "errorCode" to errorCode, "uid" to uid, "email" to email, "error" to error, "status" to status, "reason" to reason, "userAction" to userAction, "hResult" to hResult)

    /**
     * timeout stays numeric and the email is sensitive.
     */
    fun onLoginActionShowInfo(uid: String?, email: String?, reason: String?, timeout: Int?, action: String?, userAction: String?) = send("OnLoginActionShowInfo", Analytics.Type.ACTION, "uid" to uid, "email" to email, "reason" to reason, "timeout" to timeout, "action" to action, "userAction" to userAction)

    /**
     * hasPasswordEncryption stays Boolean and the email is sensitive.
     */
    fun onLogoutFromNotLastProfile(email: String?, logout: String?, from: String?, hasPasswordEncryption: Boolean?) = send("OnLogoutFromNotLastProfile", Analytics.Type.EVENT, "email" to email, "logout" to logout, "from" to from, "hasPasswordEncryption" to hasPasswordEncryption)

    /**
     * No params.
     */
    fun onLongTapOnPaper() = send("OnLongTapOnPaper", Analytics.Type.ACTION)

    /**
     * accountProvider is neither a Number nor a Boolean, so its toString text is what gets sent.
     */
    fun onMessageSenderDefiner(accountProvider: AccountProvider?, senderHostDefined: Boolean?) = send("OnMessageSenderDefiner", Analytics.Type.EVENT, "accountProvider" to accountProvider, "senderHostDefined" to senderHostDefined)

    /**
     * mailsCount stays numeric.
     */
    fun onMoveToFolderFromRetroPlate(mailsCount: Int?, folder: String?) = send("OnMoveToFolderFromRetroPlate", Analytics.Type.EVENT, "mailsCount" to mailsCount, "folder" to folder)

    /**
     * No params.
     */
    fun onNewSessionStarted() = send("OnNewSessionStarted", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onNewTemplateModalShown() = send("OnNewTemplateModalShown", Analytics.Type.VIEW)

    /**
     * No params.
     */
    fun onODKLNoAppDialogShown() = send("OnODKLNoAppDialogShown", Analytics.Type.VIEW)

    /**
     * No params.
     */
    fun onOpenOldThemeSelector() = send("OnOpenOldThemeSelector", Analytics.Type.VIEW)

    /**
     * point stays numeric.
     */
    fun onOpenSelector(point: Int?) = send("OnOpenSelector", Analytics.Type.VIEW, "point" to point)

    /**
     * No params.
     */
    fun onPerformAutoSupply() = send("OnPerformAutoSupply", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onPromoScreenAuthorized() = send("OnPromoScreenAuthorized", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun onPromoScreenLoginSkipped() = send("OnPromoScreenLoginSkipped", Analytics.Type.EVENT)

    /**
     * Typed VIEW, with no params.
     */
    fun onPromoScreenShown() = send("OnPromoScreenShown", Analytics.Type.VIEW)

    /**
     * No params.
     */
    fun onPushMultiAccount() = send("OnPushMultiAccount", Analytics.Type.EVENT)

    /**
     * success is an Int, so it stays numeric.
     */
    fun onUpdateTabBarButton(buttonId: String?, success: Int?) = send("OnUpdateTabBarButton", Analytics.Type.EVENT, "buttonId" to buttonId, "success" to success)

    /**
     * No params.
     */
    fun sendChildModeTransitionToSettings() = send("SendChildModeTransitionToSettings", Analytics.Type.EVENT)

    /**
     * No params.
     */
    fun sendClosedChildTooltip() = send("SendClosedChildTooltip", Analytics.Type.EVENT)

    /**
     * state stays Boolean.
     */
    fun sendCompactModeSettingsStateChanged(state: Boolean?) = send("SendCompactModeSettingsStateChanged", Analytics.Type.EVENT, "state" to state)

    /**
     * No params.
     */
    fun sendDeactivateChildModeSubmit() = send("SendDeactivateChildModeSubmit", Analytics.Type.EVENT)

    /**
     * A null from is left out.
     */
    fun sendFocusSearchString(from: String?) = send("SendFocusSearchString", Analytics.Type.EVENT, "from" to from)

    /**
     * The key is from_key, as passed.
     */
    fun sendSwitchCachedDataFromKey(from_key: String?) = send("SendSwitchCachedDataFromKey", Analytics.Type.EVENT, "from_key" to from_key)

}
