/*
 * Contract for the screen side of a VK UI mini-app, called to show dialogs, popups, menus, QR and
 * share screens, and banner ads. It also requests friends, notifications and contacts, sends
 * recommendations and payloads, and manages activity-result listeners and teardown. Members with
 * default bodies either return false or do nothing, so an implementation only overrides the
 * features it supports.
 */
package com.vk.superapp.base.js.bridge

import android.app.Activity
import android.view.View
import com.vk.navigation.ActivityResulter
import com.vk.superapp.api.dto.ad.BannerAdUiData
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.bridges.dto.WebStoryBoxData
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface VkUiView {
    val disposables: CompositeDisposable
    val bannerAd: BannerAd
    val sourceUrl: String?
    val isRecommendationHintWouldBeShown: Boolean
    val isMenuInsideWebView: Boolean
    val isPersonalDiscountWouldBeShown: Boolean

    /**
     * Defaults to false, which keeps VkUiPresenter.isMasksAppAndIsSupported false unless an
     * implementation overrides it.
     */
    fun isMasksAppAndIsSupported(appId: Long): Boolean = false

    fun injectSurveyJs(jsScript: String)

    fun openQr(url: String, title: String, logo: String? = null)
    fun saveFragment(fragment: String?)
    fun finishApp()
    fun activity(): Activity?

    fun getFriends(isMulti: Boolean, isLists: Boolean)

    fun addToCommunity()

    fun allowNotifications()
    fun denyNotifications()
    fun requestNotifications()

    fun addToFavorites()

    fun switchButtonAddToProfile(isAdd: Boolean) = Unit
    fun setSwipeToCloseEnabled(enabled: Boolean): Boolean

    fun showActionMenu(filters: List<String>)
    fun share(url: String)

    fun enableFlashlight(isEnable: Boolean, force: Boolean, noPermissionsCallback: () -> Unit)
    fun getFlashlightInfo()

    fun showRecommendationDialog()
    fun showNotificationsPopup(isGame: Boolean)
    fun showAddToHomeScreenDialog()
    fun showPersonalDiscountPopup(message: String)

    fun showNoAppInitErrorScreen()

    /**
     * confirmCallback receives the user's Boolean choice from the dialog.
     */
    fun showPrivateGroupConfirmDialog(groupInfo: WebGroupShortInfo, confirmCallback: (Boolean) -> Unit)

    fun updateAppInfo()

    fun unregisterActivityResulter(activityResulter: ActivityResulter)
    fun registerActivityResulter(activityResulter: ActivityResulter)

    fun sendPayload(appId: Long, groupId: Long, payload: String)
    /**
     * Both callbacks default to null and both toast flags default to true, so the shortest call
     * passes only appId and isRecommended.
     */
    fun sendRecommendation(
        appId: Long,
        isRecommended: Boolean,
        successCallback: (() -> Unit)? = null,
        errorCallback: ((Throwable) -> Unit)? = null,
        showToast: Boolean = true,
        showErrorToast: Boolean = true
    )

    fun release()

    /**
     * These three hooks return false unless overridden.
     */
    fun tryHandleStoryBox(storyBoxData: WebStoryBoxData): Boolean = false
    fun articleEditorMiniappClosed(needUpdate: Boolean, updatedLink: String?): Boolean = false
    fun silentModeMiniappClosed(isSilentModeEnabled: Boolean): Boolean = false

    /**
     * The subscription and contact hooks default to no-ops, so calling them on a view that does
     * not override them has no effect.
     */
    fun requestContacts(requestTypes: List<String>, identityCard: WebIdentityCardData, app: WebApiApplication) = Unit
    fun showResumeSubscriptionBox(app: WebApiApplication, subscriptionId: Int) = Unit
    fun showCancelSubscriptionBox(app: WebApiApplication, subscriptionId: Int) = Unit
    fun showCreateSubscriptionBox(app: WebApiApplication, item: String) = Unit

    /**
     * Banner ad control for the screen. showBannerAdView takes the ad view, its display data and a
     * callback that receives two Int size values when the banner's size changes.
     */
    interface BannerAd {
        fun isCurrentBannerAdShowing(): Boolean
        fun hideBannerAdView()
        fun showBannerAdView(
            bannerAdView: View,
            bannerParams: BannerAdUiData,
            onBannerAdSizeChanged: (Int, Int) -> Unit,
        )
    }
}
