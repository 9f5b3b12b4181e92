/*
 * Declares the navigation, dialog and hint actions the kit asks the host to perform. Answers come
 * back in several ways: through callback interfaces and lambdas, through a Boolean result, through
 * an Int request code tied to the call, or as a returned Disposable or Dismissible the caller
 * keeps to cancel or close what was started.
 */
package com.vk.superapp.bridges

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vk.auth.oauth.model.VkEmailMatching
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.app.AppsGroupsContainer
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.clips.WebClipBox
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.browser.VkWebFileChooser
import com.vk.superapp.bridges.dto.AddToChatAppData
import com.vk.superapp.bridges.dto.AddToProfileData
import com.vk.superapp.bridges.dto.CommunityWidget
import com.vk.superapp.bridges.dto.VkAlertData
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.dto.WebPostBoxData
import com.vk.superapp.bridges.dto.WebStoryBoxData
import com.vk.superapp.core.ui.VkDialogInterface
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

/**
 * How the kit's screens reach the host's navigation and dialogs: opening mini apps and the
 * host's screens, confirmations, hints, toasts and loaders. The host hands its router to
 * [com.vk.superapp.SuperappKit.init].
 */
interface SuperappUiRouterBridge {

    /** A shown hint that can be closed. */
    interface Dismissible {
        /**
         * The kit calls this to close a hint it got from one of the show…Hint methods.
         */
        fun dismiss()
    }

    /** The user's answer to a dialog shown by [showAlert] or a request dialog. */
    interface OnDialogCallback {
        /**
         * Three outcomes, so the caller can tell a confirmed, a rejected and a merely closed
         * dialog apart.
         */
        fun onOk()
        fun onCancel()
        fun onDismiss()
    }

    /** The user's answer to a permission confirmation. */
    interface PermissionCallback {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    /** How a call joined through [joinCall] goes. */
    interface CallStateChangeCallback {
        fun onJoined() {}
        fun onAccessDenied() {}
        fun onLeft() {}
        fun onFinished() {}
        /**
         * The only member without a default body, so every implementer must handle a call that
         * could not start; the other four are optional.
         */
        fun onFailStartCall()
    }

    /** What a confirmation asks the user to allow. */
    sealed class ClientPermission {
        /**
         * An object, because a location request carries no data, while a group join carries the
         * group to show.
         */
        object Location : ClientPermission()
        data class GroupJoin(val group: WebGroup) : ClientPermission()
    }

    fun showToast(text: String)
    fun createLoadingDialog(activity: Activity, cancelable: Boolean): VkDialogInterface
    fun showAlert(activity: Activity, data: VkAlertData, callback: OnDialogCallback)
    fun showBottomSheet(sheet: WebAppBottomSheetData)
    fun openWebApp(context: Context, app: WebApiApplication, embeddedUrl: WebAppEmbeddedUrl)
    /**
     * Two overloads for the same confirmation. This one reports only grant or denial; the next
     * reports positive, negative or cancel through the sheet's listener.
     */
    fun openConfirmationScreen(permission: ClientPermission, callback: PermissionCallback)
    fun openConfirmationScreen(permission: ClientPermission, listener: WebAppBottomSheetData.OnClickListener)
    fun openEmailMatchingModal(matching: VkEmailMatching): Boolean
    fun openAddToChat(data: AddToChatAppData)

    fun openSearchRestoreUsers(token: String): Boolean
    fun shareLinkWithResult(app: WebApiApplication?, url: String, requestCode: Int)
    /**
     * Answers through two lambdas: onAdd with a String and an Int, and onDismiss with no
     * arguments.
     */
    fun openAddToProfileDialog(context: Context, data: AddToProfileData, onAdd: (String, Int) -> Unit, onDismiss: () -> Unit)
    /**
     * Returns a non-null Dismissible, like showBadgesActionMenuHint, so the caller can always
     * close this hint.
     */
    fun showAddToProfileHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible
    fun isHuaweiServicesAvailable(context: Context): Boolean
    fun isRecommendationHintWillBeShown(): Boolean
    fun openUserPage(context: Context, userId: UserId)
    fun openCommunityWidget(widget: CommunityWidget, request: Int)
    fun openThirdPartyApp(packageName: String, fallback: () -> Unit)
    /**
     * The Disposable is nullable, so callers must check it before disposing.
     */
    fun openClipBox(box: WebClipBox, appId: Long?, requestId: String?): Disposable?
    fun openNewPost(data: WebPostBoxData): Boolean
    fun openEditPost(data: WebPostBoxData, post: String): Boolean
    fun openPostPreview(appId: Long, isInternal: Boolean, params: String): Boolean
    /**
     * A failure to open arrives as a Throwable in onOpenFailure. Any returned Disposable is the
     * caller's to dispose.
     */
    fun openStoryBox(box: JSONObject, data: WebStoryBoxData, onOpenFailure: (Throwable) -> Unit): Disposable?
    fun openSubscriptionSettings(context: Context)
    fun openListFriends(isMulti: Boolean, request: Int)
    fun openGames(context: Context)
    fun openVkApps(context: Context)
    fun openCommunityPicker(groups: List<AppsGroupsContainer>, request: Int)
    fun openQrReader(request: Int)
    fun shareMiniAppInMessenger(requestCode: Int, appData: AddToChatAppData)
    fun shareVkApp(app: WebApiApplication, url: String, requestCode: Int)
    fun openVkPayFragment(activity: Activity, requestCode: Int, url: String?)
    fun openVkPay(appId: String, action: String, params: String)
    fun openGameFriendsList(app: WebApiApplication, requestKey: String?)
    fun openQrSharing(url: String, title: String, logo: String?)
    /**
     * Reads the chosen users out of a result Intent; both the Intent and the returned list may be
     * null.
     */
    fun getFriendSelectedResult(intent: Intent?): List<UserId>?
    fun checkPackageCertAsync(packageName: String)
    /**
     * Answers through one of two argument-less lambdas, so the caller learns only success or
     * failure.
     */
    fun toggleFave(context: Context, webApiApplication: WebApiApplication, ref: String, successCallback: () -> Unit, failCallback: () -> Unit)
    /**
     * Unlike the add-to-profile and badges action menu hints, this and most hints below may return
     * null, so a caller must check before keeping a handle to dismiss.
     */
    fun showPipModeHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible?
    fun showPipModeActionMenuHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible?
    fun showBadgesIntroHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible?
    fun showBadgesActionMenuHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible
    fun showThirdPartyProfileButtonsHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible?
    fun showRecommendationHint(activity: Activity, rect: Rect, isInMenu: Boolean, onClick: (() -> Unit)?): Dismissible?
    fun showImIntegrationCatalogHint(activity: Activity, rect: Rect): Dismissible?
    fun openImageViewer(startIndex: Int, images: List<WebImage>): Boolean
    fun showJoinCallDialog(successCallback: () -> Unit, failCallback: () -> Unit)
    /**
     * This check is per mini app id, while isCallActive takes none. joinCall reports the call's
     * progress through its CallStateChangeCallback.
     */
    fun isMiniAppCallActive(miniAppId: Long): Boolean
    fun joinCall(miniAppId: Long, joinLink: String, callStateChangeCallback: CallStateChangeCallback)
    fun isCallActive(): Boolean
    fun captureVmojiPhoto(request: Int, appId: Long, isFromCamera: Boolean, onCancel: () -> Unit): Boolean
    fun uploadVmojiPhoto(request: Int, filename: String): Boolean
    fun showReport(appId: Long)
    /**
     * Nullable, so the caller must handle a host that builds no fragment for this app.
     */
    fun createVkUiFragment(app: WebApiApplication, viewUrl: String, ref: String?, originalUrl: String?, isNested: Boolean): Fragment?
    fun createWebFileChooser(fragment: Fragment): VkWebFileChooser
    /**
     * container may be null, as with LayoutInflater's parent argument. A null result leaves the
     * caller without a skeleton view.
     */
    fun createSkeletonLoadingView(appId: Long, inflater: LayoutInflater, container: ViewGroup?, onClose: () -> Unit): ViewGroup?
    fun getPipAppId(): Long?
    fun enterPipMode(app: WebApiApplication, originalWidth: Int, originalHeight: Int, onSuccess: () -> Unit, onBeforeShow: () -> Unit, onError: () -> Unit, context: Context)
    /**
     * Counterpart of enterPipMode, which reports through onSuccess, onBeforeShow or onError and
     * takes its context last.
     */
    fun exitPipMode(context: Context)
}
