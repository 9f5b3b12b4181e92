package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.analytics.Analytics.Type
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.stories.StoriesAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalytics

/**
 * Every method here builds an Event from a name and a Type, adds string keys, and sends it. The
 * name and key strings are what reports are grouped by, so renaming one starts a separate series
 * rather than continuing the old one.
 */
class MailAnalyticsKt(private val analyticTracker: AnalyticTracker) : StoriesAnalytics, GamificationAnalytics, AdAnalytics, GoogleNativeAnalyticEvents, SwipeSortAnalytics {
    override fun noBitmapAfterRegisterView(iconUrl: String?, adSource: String) {
        // with() yields its block's last expression, so the trailing this is what passes the event
        // to track(). The result of the if-branch is discarded, so iconUrl reaches the event only
        // if param() adds it to this same instance.
        with(Event("Ad_NoBitmapAfterRegisterView", Type.ERROR).param("adSource", adSource)) {
            if (iconUrl != null) {
                param("iconUrl", iconUrl)
            }
            this
        }.track()
    }

    fun noMoreLibverifyRoutes() = Event("NoMoreLibverifyRoutes", Type.EVENT).track()

    /**
     * customParams are added after the fixed keys. A custom entry with the same key as a fixed
     * one, such as type, meets that key again in the same event.
     */
    override fun onAdBannerCustomAction(
        uuid: String,
        action: String,
        type: String,
        source: String,
        placementId: String,
        customParams: Map<String, String>
    ) = Event("Ad_Banner_Custom", Type.ACTION)
        .param("uuid", uuid)
        .param("action", action)
        .param("source", source)
        .param("type", type)
        .param("placementId", placementId)
        .param(customParams)
        .track()

    override fun onAdCloseDialogActionClick() = Event("Ad_Close_Dialog", Type.ACTION).track()
    override fun onAdCloseDialogCloseClick() = Event("Ad_Close_Dialog_Close", Type.ACTION).track()
    /**
     * This shares its name with onAdCloseDialogActionClick. Only the VIEW versus ACTION type tells
     * a shown dialog from an action click.
     */
    override fun onAdCloseDialogShown() = Event("Ad_Close_Dialog", Type.VIEW).track()

    /**
     * A missing message or segment is sent as the literal string "NULL", so both keys are always
     * present on AdJsonReceive.
     */
    override fun onAdJsonInvalid(status: String, message: String?, segment: String?) {
        Event("AdJsonReceive", Type.ERROR)
            .param("status", status)
            .param("message", message ?: "NULL")
            .param("segment", segment ?: "NULL")
            .track()
    }

    override fun onAdJsonRequest() = Event("AdJsonRequest", Type.EVENT).track()

    override fun onAdLeadFormError(error: String) = Event("Ad_Lead", Type.ERROR).param("error", error).track()
    override fun onAdLeadFormLoaded() = Event("Ad_Lead_Load", Type.EVENT).track()
    override fun onAdLeadFormOpened() = Event("Ad_Lead_Opened", Type.EVENT).track()
    override fun onAdLeadFormUserContactsRequested() = Event("Ad_Lead_RequestContacts", Type.EVENT).track()
    override fun onAdLeadFormUserInfoRequested() = Event("Ad_Lead_RequestInfo", Type.EVENT).track()

    /**
     * The numeric arguments are turned into strings here, while other events pass Int or Boolean
     * straight to param(). The same key, such as position, can therefore arrive in either form
     * depending on the event.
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

    override fun onAdMtCarouselBadAd(noTitle: Boolean, noDescription: Boolean, noCta: Boolean) = Event("Ad_MtCarousel_BadAd", Type.ERROR)
        .param("noTitle", noTitle)
        .param("noDescription", noDescription)
        .param("noCta", noCta)
        .track()

    /**
     * toDurationBuckets is sent as received, so the caller decides the bucket labels. isInTime is
     * recorded next to it.
     */
    override fun onAdMtCarouselImageLoaded(cardIndex: Int, toDurationBuckets: String, isLoadedInTime: Boolean) =
        Event("Ad_MtCarousel_ImageLoaded", Type.EVENT).param("position", cardIndex).param("duration", toDurationBuckets).param("isInTime", isLoadedInTime).track()

    override fun onAdMtCarouselLoaded(cardsAmount: Int) = Event("Ad_MtCarousel_Loaded", Type.EVENT).param("cardsAmount", cardsAmount).track()
    override fun onAdMtVideoClicked(
        bannerPosition: Int,
        adSource: String,
        placementId: String
    ) = Event("Ad_Mt_Video_Clicked", Type.ACTION).param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .track()

    override fun onAdMtVideoCompleted(
        bannerPosition: Int,
        adSource: String,
        placementId: String
    ) = Event("Ad_Mt_Video_Completed", Type.EVENT)
        .param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .track()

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

    override fun onAdMtVideoNotStarted(
        bannerPosition: Int,
        adSource: String,
        placementId: String
    ) = Event("Ad_Mt_Video_Not_Started", Type.ERROR)
        .param("placementId", placementId)
        .param("position", bannerPosition.toString())
        .param("adSource", adSource)
        .track()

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
     * firstPlay separates the first start of a video from later resumes. videoLoadTime is sent as
     * the caller formats it.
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
     * This sends through analyticTracker directly rather than through track(), like the other
     * direct calls in this class.
     */
    override fun onAdRequestOnMailList(loadCause: String) {
        analyticTracker.track(
            Event("MailList_AdsRequest", Type.EVENT)
                .param("reason", loadCause)
        )
    }

    /**
     * folder_id and letter_id are snake_case, while most other events use camelCase keys. Keep the
     * casing of an existing key when adding to it.
     */
    fun onAddLabelClick(folderId: Long, messageId: String) =
        Event(
            "Click_On_Add_Label_Button",
            Type.ACTION
        ).param("folder_id", folderId).param("letter_id", messageId).track()

    /**
     * The action string goes out as-is under the key action. onAddressBookBirthdayView reports its
     * count under cnt.
     */
    fun onAddressBookBirthdayClick(action: String) =
        Event("AddressBook_birthday_click", Type.ACTION).param(
            "action",
            action
        ).track()

    fun onAddressBookBirthdayView(count: Int) = Event("AddressBook_birthday", Type.VIEW).param(
        "cnt",
        count
    ).track()

    fun onAfterVkRegOpened() = Event("AfterVkRegOpened", Type.EVENT).track()

    fun onAlarmPendingIntentCreation() = Event("Alarm_action_security_ex", Type.ERROR).track()

    /**
     * The Swipe sort events use the SwipeSort prefix so they can be grouped together. index and
     * repeated let a card shown again be told apart from its first showing.
     */
    override fun onAllProcessed() = Event("SwipeSortAllProcessedShown", Type.EVENT).track()

    fun onAnswerInvite(
        type: String,
        answer: String
    ) = Event("CalendarWidget_Answer_Invite", Type.ACTION).param(
        "type",
        type
    ).param("answer", answer).track()

    fun onAntivirusSettingClicked() =
        analyticTracker.track(Event("SettingsAntivirusClick", Type.ACTION))

    fun onAppearanceClicked() = Event("appearance_clicked", Type.ACTION).track()
    fun onAttachScreenBackClicked() = Event("CameBack_screenAttach", Type.ACTION).track()
    fun onAttachScreenBurgerClicked() = Event("Click_ellipsis_screenAttach", Type.ACTION).track()

    fun onAttachStatusPlateClicked(screenType: String, status: String) =
        Event("AttachesStatusClick", Type.ACTION).param("Screen_type", screenType).param(
            "status",
            status
        ).track()

    fun onAttachStatusPlateView(screenType: String, status: String) =
        Event("AttachesStatus", Type.VIEW).param("Screen_type", screenType).param(
            "status",
            status
        ).track()

    fun onAttachTakePersistableUriPermissionError(exceptionName: String) =
        Event("Take_pers_params", Type.ERROR).param("exception_name", exceptionName).track()

    /**
     * version is an Int and is sent as a number next to attach_type.
     */
    fun onAttachUploadSecurityException(version: Int, attachType: String) =
        Event(
            "Attach_Upload_Sec_Exc",
            Type.ERROR
        ).param("version", version).param("attach_type", attachType).track()

    fun onAuthFailedOnParentChoice(action: String) =
        Event("AuthFailedOnParentChoice", Type.ERROR).param("action", action).track()

    fun onAutologinAddAccountClick() {
        // No Type is given, so this event takes whatever default the Event constructor supplies.
        Event("autologin_successtoast_change_click").track()
    }

    /**
     * Only the event name and type are sent.
     */
    override fun onBackPressed(position: Int) = Event("SwipeSortBack",
        Type.ACTION
    ).track()

    fun onBackgroundPermissionInternalApiUrlHandled() = Event("BackgroundPermissionPromoCallback", Type.EVENT).track()
    fun onBackgroundPermissionPromoActivityNotFoundError() = Event(name = "BackgroundPermissionPromoANF",
        type = Type.ERROR
    ).track()
    fun onBackgroundPermissionPromoContinueClicked() = Event(name = "BackgroundPermissionPromoContinue",
        type = Type.ACTION
    ).track()
    fun onBackgroundPermissionPromoShown() = Event("BackgroundPermissionPromo", type = Type.VIEW).track()

    /**
     * No Type is given here either, unlike the other CalendarWidget events.
     */
    fun onBirthdaysDisabledCalendarWidget(type: String) =
        Event("CalendarWidget_Birthday_Disable").param("type", type).track()

    fun onCalendarICSPlateParseError(error: String) {
        Event("Calendar_parse_ics_plate", Type.ERROR).param("error", error).track()
    }

    fun onCalendarWidgetPromoClicked(type: String) {
        Event("CalendarWidget_Promo_Click", Type.ACTION).param("promotype", type).track()
    }

    fun onCalendarWidgetPromoShown(type: String) {
        Event("CalendarWidget_Promo", Type.VIEW).param("promotype", type).track()
    }

    fun onCalendarWidgetSetUpError(
        type: Int,
        isAgendaCalendarWidgetInstalled: Boolean,
        isCurrentDayWidgetInstalled: Boolean
    ) {
        Event("CalendarWidgetSetUpError", Type.ERROR).param("type", type)
            .param("isAgendaCalendarWidgetInstalled", isAgendaCalendarWidgetInstalled)
            .param("isCurrentDayWidgetInstalled", isCurrentDayWidgetInstalled).track()
    }

    /**
     * Each call sends CalendarWidget_Settings_Open twice, first with no params and then with type.
     * One opening therefore adds two events under this name.
     */
    fun onCalendarWidgetSettingsOpen(
        type: String
    ) {
        Event("CalendarWidget_Settings_Open", Type.EVENT).track()
        Event("CalendarWidget_Settings_Open", Type.EVENT)
            .param("type", type).track()
    }

    override fun onCardAdded(index: Int, isRepeated: Boolean) =
        Event("SwipeSortCardAdded", Type.EVENT).param("index", index).param("repeated", isRepeated)
            .track()

    override fun onCardLetOff() = Event("SwipeSortCardLetOff", Type.ACTION).track()

    override fun onCardShown(index: Int, isRepeated: Boolean) = Event("SwipeSortCardShown", Type.EVENT).param("index", index).param("repeated", isRepeated).track()

    override fun onCardSwiped(index: Int, direction: String) = Event("SwipeSortCardSwiped", Type.ACTION).param("index", index).param("direction", direction).track()

    /**
     * clickValue, category and categoryAntispam are sent together with reallyHasCategory, so each
     * click can be compared with the category shown on the plate.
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

    fun onCategoryFeedbackPlateRequestError(code: String) {
        analyticTracker.track(
            Event("CategoryFeedbackRequestError", Type.ERROR)
                .param("code", code)
        )
    }

    fun onCategoryFeedbackPlateRequestSuccess() {
        analyticTracker.track(Event("CategoryFeedbackRequestSuccess", Type.EVENT))
    }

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

    override fun onChallengeNotificationShown() {
        analyticTracker.track(Event("ChallengeNotificationShown", Type.EVENT))
    }

    fun onChangeLabelClick(
        folderId: Long,
        messageId: String,
        changeStatus: Boolean
    ) = Event(
        "Click_Change_Label_Menu",
        Type.ACTION
    ).param("folder_id", folderId).param("letter_id", messageId).param("change_status", changeStatus)
        .track()

    fun onChildRegPromoActionClicked(variation: String) =
        Event("ChildRegPromoClicked", Type.ACTION).param("variation", variation).track()

    fun onChildRegPromoCancel(variation: String) =
        Event("ChildRegPromoCancel", Type.ACTION).param("variation", variation).track()

    fun onChildRegPromoShown(variation: String) =
        Event("ChildRegPromoShow", Type.VIEW).param("variation", variation).track()

    fun onCleanMasterClicked() = Event("clean_master_clicked", Type.ACTION).track()
    /**
     * qid takes bqid first, then appQid, then an empty string. For example, with bqid null and
     * appQid "a", this sends qid "a", bqid "" and aqid "a". x-mru-request-id and host are passed
     * without any fallback.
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
}
