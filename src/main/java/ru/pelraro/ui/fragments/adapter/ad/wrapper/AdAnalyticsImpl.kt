/*
 * Reports ad events by passing each call from the AdAnalytics interface to MailAnalyticsKt and
 * adding context the ad layer does not supply: the current account login, the open folder id, the
 * folder's statistic type and the experiment id from the ad config. Account and folder values are
 * getters that read the mailbox context from CommonDataManager on every access, so each event
 * carries the mailbox state at the moment it fires. Only the experiment id is fixed when the
 * object is built. Some methods also turn provider objects and Long times into strings, or read
 * the ad segment from settings, before passing the call on.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper

import android.content.Context

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * Keeps no state between calls beyond the constructor arguments and expId, so calls may come in
 * any order.
 */
class AdAnalyticsImpl(
    private val context: Context,
    private val mailAppAnalytics: MailAnalyticsKt,
    adConfig: Configuration.AdConfig
) : AdAnalytics {

    /**
     * Read once here, so a Configuration.AdConfig object built later does not change the id
     * attached to events from this instance.
     */
    private val expId: String = adConfig.expId

    /**
     * A computed getter, not a cached value: each event that includes the account calls
     * CommonDataManager.from(context) again and reads the login from the current mailbox context.
     */
    private val accountName: String
        get() = MailboxContextUtil.getLoginOrEmpty(
            CommonDataManager.from(context).mailboxContext
        )

    /**
     * Also recomputed on every access, so an event fired after the user opens another folder
     * reports the new folder id.
     */
    private val folderId: Long
        get() = CommonDataManager.from(context).mailboxContext.folderId

    /**
     * Goes through the folderId getter, so each read queries the mailbox context again before
     * looking up the statistic name.
     */
    private val folderType: String
        // A user folder has no statistic name and is reported as "custom".
        get() = MailBoxFolder.getStatisticName(folderId) ?: "custom"


    /**
     * Forwarded unchanged, with no account or folder data added.
     */
    override fun onAdJsonInvalid(status: String, message: String?, segment: String?) =
        mailAppAnalytics.onAdJsonInvalid(status, message, segment)

    override fun rareUserSpecialAdDisable() {
        mailAppAnalytics.rareUserSpecialAdDisable()
    }

    override fun rareUserAdDisable() {
        mailAppAnalytics.rareUserAdDisable()
    }

    /**
     * Only the segment and account are sent; no banner types exist for this case.
     */
    override fun onAdJsonContainsNoBanners(segment: String) = mailAppAnalytics.adJsonReceivedWithNoBanners(
        segment,
        accountName
    )

    override fun onAdJsonRequest() = mailAppAnalytics.onAdJsonRequest()

    /**
     * stubOnly selects the event: true reports adJsonReceivedWithStub, false reports
     * adJsonReceivedWithBanners, both with the same segment, banner types and account.
     */
    override fun onAdJsonSuccess(
        segment: String,
        bannersTypes: String,
        stubOnly: Boolean
    ) = if (stubOnly) {
        mailAppAnalytics.adJsonReceivedWithStub(segment, bannersTypes, accountName)
    } else {
        mailAppAnalytics.adJsonReceivedWithBanners(segment, bannersTypes, accountName)
    }

    override fun adLoadTimeFromAppStart(
        type: String,
        source: String,
        placementId: String,
        timeEvents: Map<String, String?>
    ) = mailAppAnalytics.adLoadTimeFromAppStart(type, source, placementId, timeEvents)

    /**
     * Adds folder id and folder type but neither the account nor expId.
     */
    override fun badAdBindError(
        info: AdAnalytics.AdAnalyticInfo,
        errorDescription: String
    ) = mailAppAnalytics.badAdBindError(
        info,
        errorDescription,
        folderId,
        folderType
    )

    override fun badAdDeeplink(message: String?) {
        mailAppAnalytics.badAdDeeplink(message)
    }

    /**
     * Adds account and folder data but no expId; a null bannersInfo is passed on as it is.
     */
    override fun adError(
        message: String,
        bannersInfo: AdAnalytics.AdAnalyticInfo?
    ) = mailAppAnalytics.adError(
        message,
        bannersInfo,
        accountName,
        folderId,
        folderType
    )

    /**
     * Because of type erasure, the cast to Map<String, String> is not checked at runtime, so
     * entries with null values reach mailAppAnalytics unchanged and no exception is thrown here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun adViewInfo(provider: String, placementId: String, fieldsExistingInfo: Map<String, String?>) {
        // The segment is read from settings through the context on every call, not stored, so a
        // change of slot applies to the next event.
        val segmentName = BaseSettingsActivity.getAdRbSlot(context)
        mailAppAnalytics.adViewInfo(segmentName, provider, placementId, fieldsExistingInfo as Map<String, String>, accountName)
    }

    @Suppress("UNCHECKED_CAST")
    override fun badAdView(
        provider: String,
        missingResources: String?,
        placementId: String,
        fieldsExistingInfo: Map<String, String?>
    ) {
        // Same per-call segment lookup as in adViewInfo; missingResources may be null and is
        // forwarded as it is.
        val segmentName = BaseSettingsActivity.getAdRbSlot(context)
        mailAppAnalytics.badAdView(
            segmentName,
            provider,
            missingResources,
            placementId,
            fieldsExistingInfo as Map<String, String>,
            accountName
        )
    }

    override fun adImageLoadingDuration(durationBucket: String) =
        mailAppAnalytics.adImageLoadingDuration(durationBucket)

    /**
     * Goo receive error: every argument is forwarded in order, with the account appended last.
     */
    override fun adGooReceiveError(
        errorCode: String,
        position: Int,
        mediation: Int,
        time: String,
        placementId: String
    ) =
        mailAppAnalytics.adGooReceiveError(errorCode, position, mediation, time, placementId, accountName)

    /**
     * The received-ok event is reported through mailAppAnalytics.adGooRequestOk, with the account
     * appended last.
     */
    override fun adGooReceiveOk(position: Int, mediation: Int, time: String, placementId: String) =
        mailAppAnalytics.adGooRequestOk(position, mediation, time, placementId, accountName)

    override fun adGooRequest(position: Int, mediation: Int, placementId: String) =
        mailAppAnalytics.adGooRequest(position, mediation, placementId, accountName)

    /**
     * Sends the full context set of account, folder id, folder type and expId; the banner
     * lifecycle methods below (start tracking, start load, loaded, shown, extra time shown, bind,
     * load failed) send the same set.
     */
    override fun adBannerAction(
        action: String,
        info: AdAnalytics.AdAnalyticInfo
    ) = mailAppAnalytics.adBannerAction(action, info, accountName, folderId, folderType, expId)

    /**
     * The lead-form and close-dialog events that follow carry no account or folder context.
     */
    override fun onAdLeadFormOpened() = mailAppAnalytics.onAdLeadFormOpened()
    override fun onAdLeadFormError(error: String) = mailAppAnalytics.onAdLeadFormError(error)
    override fun onAdLeadFormLoaded() = mailAppAnalytics.onAdLeadFormLoaded()
    override fun onAdLeadFormUserInfoRequested() = mailAppAnalytics.onAdLeadFormUserInfoRequested()
    override fun onAdLeadFormUserContactsRequested() = mailAppAnalytics.onAdLeadFormUserContactsRequested()
    override fun onAdCloseDialogShown() = mailAppAnalytics.onAdCloseDialogShown()
    override fun onAdCloseDialogActionClick() = mailAppAnalytics.onAdCloseDialogActionClick()
    override fun onAdCloseDialogCloseClick() = mailAppAnalytics.onAdCloseDialogCloseClick()
    override fun adBannerStartTrackingEvent(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerStartTrackingEvent(info, accountName, folderId, folderType, expId)
    }

    override fun adBannerStartLoad(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerStartLoad(info, accountName, folderId, folderType, expId)
    }

    /**
     * Queue events carry only the banner type.
     */
    override fun adBannerAddedToQueue(bannerType: String) = mailAppAnalytics.adBannerAddedToQueue(bannerType)

    override fun adBannerLoaded(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerLoaded(info, accountName, folderId, folderType, expId)
    }

    override fun adBannerShownEvent(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerShownEvent(info, accountName, folderId, folderType, expId)
    }

    override fun adBannerExtraTimeShownEvent(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerExtraTimeShownEvent(info, accountName, folderId, folderType, expId)
    }

    override fun adBannerShownFromQueue(bannerType: String) = mailAppAnalytics.adBannerShownFromQueue(bannerType)

    /**
     * The provider is split into the name of its providerType enum and its placementId, and the
     * Long time becomes a decimal string, for example 1500L becomes "1500".
     */
    override fun adMtStartExtraLoad(provider: MyTargetProvider, time: Long) {
        mailAppAnalytics.adMtStartExtraLoad(provider.providerType.name, provider.placementId, time.toString())
    }

    /**
     * Both durations are turned into strings in the same way, extra-load time first and then time.
     */
    override fun adMtExtraLoadFailed(provider: MyTargetProvider, extraLoadTime: Long, time: Long) {
        mailAppAnalytics.adMtExtraLoadFailed(provider.providerType.name, provider.placementId, extraLoadTime.toString(), time.toString())
    }

    override fun adMtExtraLoaded(provider: MyTargetProvider, extraLoadTime: Long, time: Long) {
        mailAppAnalytics.adMtExtraLoaded(provider.providerType.name, provider.placementId, extraLoadTime.toString(), time.toString())
    }

    /**
     * Here the placement id is an Int and goes through unchanged, unlike the
     * MyTargetProvider-based methods above.
     */
    override fun adMtNotValid(type: String, placementId: Int, notValidReason: String) {
        mailAppAnalytics.adMtNotValid(type, placementId, notValidReason)
    }

    /**
     * Sends both the provider's own type name and the effectiveType name, so the report shows when
     * the two differ.
     */
    override fun adMtLoadFinished(provider: MyTargetProvider, effectiveType: AdProviderType, time: Long) {
        mailAppAnalytics.adMtLoadFinished(provider.providerType.name, effectiveType.name, provider.placementId, time.toString())
    }

    override fun adMtBannerLoadSkipped(type: String, placement: Int) {
        mailAppAnalytics.adMtBannerLoadSkipped(type, placement)
    }

    override fun noBitmapAfterRegisterView(iconUrl: String, adSource: String) =
        mailAppAnalytics.noBitmapAfterRegisterView(iconUrl, adSource)

    /**
     * A null reason is passed through; the full context set is added as for the other lifecycle
     * events.
     */
    override fun adBannerLoadFailed(
        info: AdAnalytics.AdAnalyticInfo,
        reason: String?
    ) = mailAppAnalytics.adBannerLoadFailed(
        info,
        reason,
        accountName,
        folderId,
        folderType,
        expId
    )

    /**
     * The account is placed between placementId and type, so the argument order differs from this
     * method's own parameters.
     */
    override fun adMTRequest(bannerPosition: Int, currentMediationPosition: Int, placementId: String, type: String) {
        mailAppAnalytics.adMTRequest(bannerPosition, currentMediationPosition, placementId, accountName, type)
    }

    /**
     * Facebook events keep the position, mediation and time arguments in order and add the account
     * last.
     */
    override fun adFbReceiveError(
        errorMessage: String,
        position: Int,
        currentMediationPosition: Int,
        loadingAnalyticsTime: String,
        placementId: String
    ) = mailAppAnalytics.adFbReceiveError(errorMessage, position, currentMediationPosition, loadingAnalyticsTime, placementId, accountName)

    override fun adFbRequestEvent(position: Int, currentMediationPosition: Int, placementId: String) {
        mailAppAnalytics.adFbRequestEvent(position, currentMediationPosition, placementId, accountName)
    }

    override fun adFbReceiveOk(position: Int, currentMediationPosition: Int, loadingAnalyticsTime: String, placementId: String) {
        mailAppAnalytics.adFbReceiveOk(position, currentMediationPosition, loadingAnalyticsTime, placementId, accountName)
    }

    /**
     * Same as the signature except that the account goes before type.
     */
    override fun adMTRequestError(reason: String?, bannerPosition: Int, currentMediationPosition: Int, adSource: String, loadingAnalyticsTime: String, placementId: String, type: String) = mailAppAnalytics.adMTRequestError(
        reason, bannerPosition, currentMediationPosition, adSource, loadingAnalyticsTime, placementId, accountName, type
    )

    override fun adMTRequestOk(bannerPosition: Int, currentMediationPosition: Int, adSource: String, loadingAnalyticsTime: String, placementId: String, sourceType: String, type: String) = mailAppAnalytics.adMTRequestOk(
        bannerPosition, currentMediationPosition, adSource, loadingAnalyticsTime, placementId, accountName, sourceType, type
    )

    /**
     * Reported as onMyTargetBannerClick; type is passed before sourceType, the reverse of this
     * method's parameter order, with the account placed between them.
     */
    override fun adMTBannerClick(bannerPosition: Int, currentMediationPosition: Int, adSource: String, placementId: String, type: String, sourceType: String, timeFromBind: Long) = mailAppAnalytics.onMyTargetBannerClick(
        bannerPosition, currentMediationPosition, adSource, placementId, type, accountName, sourceType, timeFromBind
    )

    /**
     * Reported as onMyTargetBannerShown, with the account inserted between type and timeFromBind.
     */
    override fun adMTBannerShown(bannerPosition: Int, currentMediationPosition: Int, adSource: String, placementId: String, type: String, timeFromBind: Long) = mailAppAnalytics.onMyTargetBannerShown(
        bannerPosition, currentMediationPosition, adSource, placementId, type, accountName, timeFromBind
    )

    /**
     * Bind events carry the full context set, like the other banner lifecycle events.
     */
    override fun adBannerBindEvent(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerBindEvent(info, accountName, folderId, folderType, expId)
    }

    /**
     * The carousel events that follow carry no account or folder data.
     */
    override fun onAdMtCarouselLoaded(cardsAmount: Int) =
        mailAppAnalytics.onAdMtCarouselLoaded(cardsAmount)

    override fun onAdMtCarouselImageLoaded(cardIndex: Int, toDurationBuckets: String, isLoadedInTime: Boolean) =
        mailAppAnalytics.onAdMtCarouselImageLoaded(cardIndex, toDurationBuckets, isLoadedInTime)

    override fun onAdMtCarouselBadAd(noTitle: Boolean, noDescription: Boolean, noCta: Boolean) =
        mailAppAnalytics.onAdMtCarouselBadAd(noTitle, noDescription, noCta)

    /**
     * Unlike the click and shown events, no account is added to the bound event.
     */
    override fun onAdMtBannerBound(bannerPosition: Int, currentMediationPosition: Int, adSource: String, placementId: String, sourceType: String, type: String, timeFromBind: Long) {
        mailAppAnalytics.onAdMtBannerBound(bannerPosition, currentMediationPosition, adSource, placementId, sourceType, type, timeFromBind)
    }
    /**
     * The video events that follow forward position, source and placement id with no added
     * context.
     */
    override fun onAdMtVideoNotStarted(bannerPosition: Int, adSource: String, placementId: String) = mailAppAnalytics.onAdMtVideoNotStarted(bannerPosition, adSource, placementId)

    override fun onAdMtVideoCompleted(bannerPosition: Int, adSource: String, placementId: String) = mailAppAnalytics.onAdMtVideoCompleted(bannerPosition, adSource, placementId)

    override fun onAdMtVideoLoaded(bannerPosition: Int, adSource: String, placementId: String, sourceType: String, loadTime: String) = mailAppAnalytics.onAdMtVideoLoaded(bannerPosition, adSource, placementId, sourceType, loadTime)

    override fun onAdMtVideoClicked(bannerPosition: Int, adSource: String, placementId: String) = mailAppAnalytics.onAdMtVideoClicked(bannerPosition, adSource, placementId)

    override fun onAdMtVideoPause(bannerPosition: Int, adSource: String, placementId: String) = mailAppAnalytics.onAdMtVideoPause(bannerPosition, adSource, placementId)

    /**
     * firstPlay and videoLoadTime are forwarded as given.
     */
    override fun onAdMtVideoPlay(bannerPosition: Int, adSource: String, placementId: String, videoLoadTime: String, firstPlay: Boolean) = mailAppAnalytics.onAdMtVideoPlay(bannerPosition, adSource, placementId, videoLoadTime, firstPlay)

    override fun onAdMtVideoShown(bannerPosition: Int, adSource: String, placementId: String) = mailAppAnalytics.onAdMtVideoShown(bannerPosition, adSource, placementId)

    /**
     * The map with nullable values is forwarded as it is, with no cast, unlike adViewInfo and
     * badAdView.
     */
    override fun onAdBannerCustomAction(uuid: String, action: String, type: String, source: String, placementId: String, customParams: Map<String, String?>) =
        mailAppAnalytics.onAdBannerCustomAction(uuid, action, type, source, placementId, customParams)

    /**
     * The load cause is the only data sent.
     */
    override fun onAdRequestOnMailList(loadCause: String) = mailAppAnalytics.onAdRequestOnMailList(loadCause)
    /**
     * The ttl Int is passed without conversion.
     */
    override fun adPricedEventTypeTtlApplied(type: String, pricedEventType: String, ttl: Int) = mailAppAnalytics.adPricedEventTypeTtlApplied(type, pricedEventType, ttl)
}
