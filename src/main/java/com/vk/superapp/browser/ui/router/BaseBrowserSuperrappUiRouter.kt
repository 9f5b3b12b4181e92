/*
 * Routes superapp browser requests to screens, activities and web pages, built on the
 * fragment-based stack router. Most launches start from the router's current fragment: some get it
 * with getFragment() and return early when there is none, others use runOnUiThreadWithFragment so
 * the work runs on the UI thread. Results come back to that fragment through
 * startActivityForResult, using either the caller's request code or a fixed one. Catalog and
 * profile actions fall back to pages on VKHost.host when the native screen can't be opened. Many
 * bridge hooks here do nothing and return Unit, false, null or an inert Dismissible, and
 * subclasses must implement openBannedScreen.
 */
package com.vk.superapp.browser.ui.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vk.api.sdk.VKHost
import com.vk.core.extensions.toUri
import com.vk.core.util.LangUtils
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.toUserId
import com.vk.rx.RxBus
import com.vk.search.restore.VkRestoreSearchActivity
import com.vk.search.restore.VkRestoreSearchFragment
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.app.AppsGroupsContainer
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.clips.WebClipBox
import com.vk.superapp.apps.SuperappCatalogActivity
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge.Dismissible
import com.vk.superapp.bridges.browser.VkWebFileChooser
import com.vk.superapp.bridges.dto.AddToChatAppData
import com.vk.superapp.bridges.dto.AddToProfileData
import com.vk.superapp.bridges.dto.CommunityWidget
import com.vk.superapp.bridges.dto.WebPostBoxData
import com.vk.superapp.bridges.dto.WebStoryBoxData
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.communitypicker.VkCommunityPickerActivity
import com.vk.superapp.browser.internal.ui.friends.VkFriendsPickerActivity
import com.vk.superapp.browser.internal.utils.VkWebFileChooserImpl
import com.vk.superapp.browser.internal.utils.share.SystemSharingRxEvent
import com.vk.superapp.browser.ui.VKPaySuperAppFragment
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.browser.ui.VkBrowserFragment
import com.vk.superapp.browser.ui.VkImagesPreviewActivity
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.extensions.closePath
import com.vk.superapp.core.ui.VkDelegatingActivity
import com.vk.superapp.provider.SakFileProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

abstract class BaseBrowserSuperrappUiRouter : StackSuperrappUiRouter<Fragment>() {

    /**
     * Builds the VK Pay route by URL-encoding the whole hash value, so '=' and '&' inside it
     * become %3D and %26. For appId "7", action "pay" and data "&x=1" the result is "vkpay&hash="
     * plus the encoded "aid=7&action=pay&x=1". A null appId drops the "aid=...&" prefix, and a
     * null action or data adds nothing. The data is appended right after the action with no
     * separator, so it must bring its own leading '&'.
     */
    private fun generateVkPayUrl(appId: String?, action: String?, data: String?) =
        "vkpay&hash=" + Uri.encode((appId?.let { "aid=$appId".plus("&") } ?: "") + "action=" + (action ?: "") + (data ?: ""))

    /**
     * Returns true only when a current fragment exists; the restore-search result then arrives on
     * that fragment with request code 117.
     */
    override fun openSearchRestoreUsers(token: String): Boolean {
        getFragment()?.let { fragment ->
            VkDelegatingActivity.startForResult(
                fragment = fragment,
                activityClass = VkRestoreSearchActivity::class.java,
                fragmentClass = VkRestoreSearchFragment::class.java,
                args = VkRestoreSearchFragment.createArgs(token),
                requestCode = 117
            )
            return true
        }
        return false
    }

    override fun shareLinkWithResult(app: WebApiApplication?, url: String, requestCode: Int) = Unit

    override fun openAddToProfileDialog(
        context: Context,
        data: AddToProfileData,
        onAdd: (String, Int) -> Unit,
        onDismiss: () -> Unit
    ) = Unit

    /**
     * No hint is shown here; the returned handle's dismiss() does nothing.
     */
    override fun showAddToProfileHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible =
        object : Dismissible {
            override fun dismiss() = Unit
        }

    override fun isHuaweiServicesAvailable(context: Context) = false

    override fun isRecommendationHintWillBeShown() = true

    override fun openUserPage(context: Context, userId: UserId) {
        superappLinksBridge.openUri(context, "https://${VKHost.host}/id${userId.value}".toUri())
    }

    override fun openCommunityWidget(widget: CommunityWidget, request: Int) = Unit

    override fun openThirdPartyApp(packageName: String, fallback: () -> Unit) = Unit

    override fun openClipBox(box: WebClipBox, appId: Long?, requestId: String?): Disposable? = null

    override fun openNewPost(data: WebPostBoxData): Boolean {
        return false
    }

    override fun openEditPost(data: WebPostBoxData, post: String): Boolean {
        return false
    }

    override fun openPostPreview(appId: Long, isInternal: Boolean, params: String): Boolean = false

    override fun openStoryBox(
        box: JSONObject,
        data: WebStoryBoxData,
        onOpenFailure: (Throwable) -> Unit
    ): Disposable? = null

    override fun openSubscriptionSettings(context: Context) = Unit

    /**
     * When the fragment is no longer attached to an activity, nothing is launched and no error is
     * reported.
     */
    override fun openListFriends(isMulti: Boolean, request: Int) {
        runOnUiThreadWithFragment { fragment ->
            fragment.activity?.let {
                fragment.startActivityForResult(
                    VkFriendsPickerActivity.createDefaultIntent(it, isMulti),
                    request
                )
            }
        }
    }

    /**
     * Any exception from starting the native games catalog makes the method open the games web
     * page instead.
     */
    override fun openGames(context: Context) {
        try {
            SuperappCatalogActivity.start(context, isGames = true)
        } catch (e: Exception) {
            superappLinksBridge.openUri(context, "https://${VKHost.host}/games".toUri())
        }
    }

    /**
     * Same fallback as openGames: if the catalog activity can't start, the services web page
     * opens.
     */
    override fun openVkApps(context: Context) {
        try {
            SuperappCatalogActivity.start(context)
        } catch (e: Exception) {
            superappLinksBridge.openUri(context, "https://${VKHost.host}/services".toUri())
        }
    }

    /**
     * Returns silently without a fragment; launch failures, including requireContext throwing
     * inside the try, become an error toast.
     */
    override fun openCommunityPicker(groups: List<AppsGroupsContainer>, request: Int) {
        val fragment = getFragment() ?: return
        try {
            fragment.startActivityForResult(
                VkCommunityPickerActivity.createIntent(
                    context = fragment.requireContext(),
                    groups = groups
                ),
                request
            )
        } catch (e: Exception) {
            fragment.context?.getString(R.string.vk_apps_error_has_occured)?.let(::showToast)
        }
    }

    /**
     * The implicit scan action is restricted to this app's own package. If no matching activity
     * exists, the launch throws, and the catch turns that into an error toast.
     */
    override fun openQrReader(request: Int) {
        val fragment = getFragment() ?: return
        try {
            fragment.startActivityForResult(
                Intent("com.vk.camera.SCAN_QR").apply {
                    setPackage(fragment.context?.packageName)
                },
                request
            )
        } catch (e: Exception) {
            fragment.context?.getString(R.string.vk_apps_error_has_occured)?.let(::showToast)
        }
    }

    override fun shareMiniAppInMessenger(requestCode: Int, appData: AddToChatAppData) = Unit

    /**
     * Shares the URL as plain text through the system chooser. It checks that the chooser resolves
     * before starting it, so a missing target leads to a toast and not a crash.
     */
    override fun shareVkApp(app: WebApiApplication, url: String, requestCode: Int) {
        val fragment = getFragment() ?: return
        val context = fragment.context ?: return
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        val chooser = Intent.createChooser(shareIntent, context.getString(R.string.vk_apps_share))
        if (context.packageManager.resolveActivity(chooser, 0) != null) {
            context.startActivity(chooser)
            // The success event means only that the chooser was started, not that the user
            // finished sharing.
            RxBus.instance.publishEvent(SystemSharingRxEvent.SharingIntentSent())
        } else {
            context.getString(R.string.vk_apps_error_has_occured).let(::showToast)
            // A fail event is published so listeners waiting on the sharing outcome still get an
            // answer when nothing can handle the intent.
            RxBus.instance.publishEvent(SystemSharingRxEvent.SharingIntentFail())
        }
    }

    override fun openVkPayFragment(activity: Activity, requestCode: Int, url: String?) = Unit

    /**
     * Does nothing unless the VK Pay setting is enabled. Otherwise it opens the pay fragment for a
     * result inside VkBrowserActivity, and the result comes back with request code 104.
     */
    override fun openVkPay(appId: String, action: String, params: String) {
        if (superappAuth.settings.vkPayEnabled) {
            runOnUiThreadWithFragment { fragment ->
                val args = VKPaySuperAppFragment.Builder(generateVkPayUrl(appId, action, params))
                    .forResult()
                    .buildArgs()
                VkDelegatingActivity.startForResult(
                    fragment = fragment,
                    activityClass = VkBrowserActivity::class.java,
                    fragmentClass = VKPaySuperAppFragment::class.java,
                    args = args,
                    requestCode = 104
                )
            }
        }
    }

    /**
     * The invite picker result always comes back with request code 115, whatever the caller passes
     * as requestKey.
     */
    override fun openGameFriendsList(app: WebApiApplication, requestKey: String?) {
        runOnUiThreadWithFragment { fragment ->
            fragment.activity?.let { activity ->
                fragment.startActivityForResult(
                    VkFriendsPickerActivity.createGameInviteIntent(
                        activity,
                        app.id,
                        requestKey
                    ),
                    115
                )
            }
        }
    }

    override fun openQrSharing(url: String, title: String, logo: String?) = Unit

    /**
     * Never returns null: a missing intent or a missing "result_ids" extra yields an empty list,
     * and each id is mapped to a UserId.
     */
    override fun getFriendSelectedResult(intent: Intent?): List<UserId>? =
        (intent?.getLongArrayExtra("result_ids")?.toList() ?: emptyList()).map { it.toUserId() }

    override fun checkPackageCertAsync(packageName: String) = Unit // do nothing in sapp browser

    override fun toggleFave(
        context: Context,
        webApiApplication: WebApiApplication,
        ref: String,
        successCallback: () -> Unit,
        failCallback: () -> Unit
    ) = Unit

    /**
     * Like the other hint methods below, this shows no hint and returns a handle whose dismiss()
     * is a no-op.
     */
    override fun showPipModeHint(activity: Activity, rect: Rect, onClick: (() -> Unit)): Dismissible? {
        return object : Dismissible {
            override fun dismiss() = Unit
        }
    }

    override fun showPipModeActionMenuHint(activity: Activity, rect: Rect, onClick: (() -> Unit)): Dismissible? {
        return object : Dismissible {
            override fun dismiss() = Unit
        }
    }

    override fun showBadgesIntroHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible? {
        return object : Dismissible {
            override fun dismiss() = Unit
        }
    }

    override fun showBadgesActionMenuHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible {
        return object : Dismissible {
            override fun dismiss() = Unit
        }
    }

    override fun showThirdPartyProfileButtonsHint(activity: Activity, rect: Rect, onClick: () -> Unit): Dismissible? {
        return object : Dismissible {
            override fun dismiss() = Unit
        }
    }

    override fun showRecommendationHint(
        activity: Activity,
        rect: Rect,
        isInMenu: Boolean,
        onClick: (() -> Unit)?
    ): Dismissible? {
        return object : Dismissible {
            override fun dismiss() = Unit
        }
    }

    override fun showImIntegrationCatalogHint(activity: Activity, rect: Rect): Dismissible? {
        return object : Dismissible {
            override fun dismiss() = Unit
        }
    }

    /**
     * An empty image list returns false right away. Otherwise it returns true as soon as the
     * launch is scheduled, before the preview activity starts, even if the fragment later turns
     * out to have no activity.
     */
    override fun openImageViewer(startIndex: Int, images: List<WebImage>): Boolean {
        return if (images.isEmpty()) {
            false
        } else {
            runOnUiThreadWithFragment { fragment ->
                fragment.activity?.let { activity ->
                    activity.startActivity(VkImagesPreviewActivity.createIntent(activity, images, startIndex))
                }
            }
            true
        }
    }

    override fun showJoinCallDialog(successCallback: () -> Unit, failCallback: () -> Unit) = Unit

    override fun isMiniAppCallActive(miniAppId: Long) = false

    /**
     * Calls are not supported here, so every join attempt reports failure at once through the
     * callback.
     */
    override fun joinCall(
        miniAppId: Long,
        joinLink: String,
        callStateChangeCallback: SuperappUiRouterBridge.CallStateChangeCallback
    ) {
        callStateChangeCallback.onFailStartCall()
    }

    override fun isCallActive(): Boolean {
        return false
    }

    /**
     * Subclasses must decide how a ban is shown, since this router has no banned screen of its
     * own.
     */
    abstract fun openBannedScreen(banInfo: BanInfo)

    override fun captureVmojiPhoto(request: Int, appId: Long, isFromCamera: Boolean, onCancel: () -> Unit) = false

    override fun uploadVmojiPhoto(request: Int, filename: String): Boolean = false

    /**
     * Opens the report form for a mini app in the VK UI browser. The URL is https on the static
     * API host with a "reports" path, and it carries the app language, type=app and the app id,
     * for example app_id=5 for appId 5. It returns without doing anything when there is no
     * fragment or the fragment has no context.
     */
    override fun showReport(appId: Long) {
        val fragment = getFragment() ?: return
        val context = fragment.context ?: return
        val url = Uri.Builder()
            .scheme("https")
            .authority(SuperappApiCore.staticHost)
            .appendPath("reports")
            .closePath()
            .appendQueryParameter("lang", LangUtils.getAppLanguage())
            .appendQueryParameter("type", "app")
            .appendQueryParameter("app_id", appId.toString())
            .build()

        VkBrowserActivity.startWithVkUi(context, url.toString())
    }

    /**
     * Delegates to VkBrowserFragment.newInstance; isNested is passed by name, and all other
     * arguments are passed in order.
     */
    override fun createVkUiFragment(
        app: WebApiApplication,
        viewUrl: String,
        ref: String?,
        originalUrl: String?,
        isNested: Boolean
    ): Fragment? {
        return VkBrowserFragment.newInstance(
            app,
            viewUrl,
            ref,
            originalUrl,
            isNested = isNested
        )
    }

    /**
     * The chooser gets the file-provider authorities for the fragment's context, which it uses for
     * the files it shares.
     */
    override fun createWebFileChooser(fragment: Fragment): VkWebFileChooser {
        return VkWebFileChooserImpl(fragment, SakFileProvider.getAuthorities(fragment.context))
    }

    /**
     * Null means this router supplies no skeleton loading view.
     */
    override fun createSkeletonLoadingView(
        appId: Long,
        inflater: LayoutInflater,
        container: ViewGroup?,
        onClose: () -> Unit
    ): ViewGroup? = null

    /**
     * Null means no app is running in picture-in-picture mode.
     */
    override fun getPipAppId(): Long? = null

    override fun enterPipMode(
        app: WebApiApplication,
        originalWidth: Int,
        originalHeight: Int,
        onSuccess: () -> Unit,
        onBeforeShow: () -> Unit,
        onError: () -> Unit,
        context: Context
    ) = Unit

    override fun exitPipMode(context: Context) = Unit

    companion object
}
