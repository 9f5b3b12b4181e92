/*
 * Handles a mini app's request to post an action snippet into a chat, from checking the request
 * through showing a confirmation sheet to reporting the outcome over the bridge.
 * delegateVKWebAppAddToChat validates the request, then checkAddToChat asks the server whether the
 * app supports IM actions and keeps the answer in imActionsSupported. A true answer leads to
 * showAddToChatDialog, whose positive button sends a JSON template through sendMessage; a false
 * answer leads to showFullConfirmationDialog, which hands the data to the UI router. Failures
 * along each path report through bridge.sendEventFailed. Network subscriptions are tied to the
 * presenter view's lifetime, and release clears the cached answer so the next call queries the
 * server again.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.vk.core.contract.ImageRequest
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.getIntOrNull
import com.vk.core.extensions.getStringOrNull
import com.vk.core.extensions.resolveColor
import com.vk.core.snackbar.VkSnackbar
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.view.RecoloredDrawable
import com.vk.core.util.Screen
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.dto.app.AppFields
import com.vk.superapp.bridges.dto.AddToChatAppData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.browser.ui.VkBottomSheetWithProgressButtonModal
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Chat JS bridge delegate.
 */
internal class JsChatDelegate(
    val bridge: JsVkBrowserCoreBridge,
    internal var presenter: VkUiBrowserPresenter?
) {

    /**
     * Three states: null means the server has not been asked yet, true or false is the cached
     * answer for this app. A cached answer is used without any network request.
     */
    private var imActionsSupported: Boolean? = null

    /**
     * Processes the VKWebAppAddToChat command, which adds an app snippet to a chat.
     * Parameters:
     * - action_title (Required):
     * Application action title.
     * - description:
     * Text to be attached to the message.
     * - icon_id:
     * Icon ID.
     * - hash:
     * Action hash.
     * - close_app (default: false):
     * The app should be closed after the action has been completed.
     */
    @Throws(JSONException::class)
    fun delegateVKWebAppAddToChat(data: String?) {
        // This method type tags every event sent back for this request; if onJsApiCalled returns
        // false, the call ends without sending any event from here.
        val method = JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT
        if (!bridge.onJsApiCalled(method, data)) return

        // Read before the checks; a null presenter gives a null appId, which ends in
        // MISSING_PARAMS.
        val appId = presenter?.appId
        // Malformed JSON makes this constructor throw JSONException, which leaves the method as
        // declared by @Throws; null data gives null params and so MISSING_PARAMS.
        val params = if (data != null) JSONObject(data) else null

        // Checks run in this order, so an app in the background with no action_title gets
        // INACTIVE_SCREEN rather than MISSING_PARAMS.
        if (SuperappBrowserCore.isApplicationBackground) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.INACTIVE_SCREEN)
        } else if (!(superappBrowserFeatures?.miniAppImFeatures?.isFeatureAvailable ?: false)) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.ACCESS_DENIED)
        } else if (params == null || !params.has("action_title") || appId == null || appId == VkUiAppIds.APP_ID_UNKNOWN.id) {
            bridge.sendEventFailed(method, VkAppsErrors.Client.MISSING_PARAMS)
        } else {
            // icon_id and description become null when absent.
            val appData = AddToChatAppData(
                appId = appId,
                actionTitle = params.getString("action_title"),
                iconId = params.getIntOrNull("icon_id"),
                description = params.getStringOrNull("description"),
                hash = params.optString("hash")
            )
            // close_app is read here but only the showAddToChatDialog path uses it; the full
            // confirmation path ignores it.
            val closeApp = params.optBoolean("close_app", false)
            // The callback runs at once when the answer is cached, otherwise later from the server
            // response.
            checkAddToChat(appData.appId) {
                if (it) {
                    showAddToChatDialog(appId, appData, closeApp)
                } else {
                    showFullConfirmationDialog(appData)
                }
            }
        }
    }

    /**
     * Swaps the presenter only; the cached support flag is kept.
     */
    fun refresh(presenter: VkUiBrowserPresenter) {
        this.presenter = presenter
    }

    /**
     * Resetting to null forces the next checkAddToChat to ask the server again.
     */
    fun release() {
        imActionsSupported = null
    }

    /**
     * On a failed request the error goes straight to the bridge, the callback is never called and
     * the cache stays null, so a later call retries.
     */
    private fun checkAddToChat(appId: Long, callback: (Boolean) -> Unit) {
        if (imActionsSupported == null) {
            val disposable = superappApi.app.sendAppsGet(
                appId = appId,
                ref = null,
                appFields = listOf(
                    AppFields.ID,
                    AppFields.TITLE,
                    AppFields.TYPE,
                    AppFields.IS_IM_ACTIONS_SUPPORTED
                )
            ).subscribe({ app ->
                imActionsSupported = app.isImActionsSupported
                // The flag is cached before the callback, so any later call takes the cached
                // branch without a network request.
                callback(app.isImActionsSupported)
            }, {
                bridge.sendEventFailed(JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT, it)
            })

            // The subscription is disposed together with the presenter's view.
            disposeOnDestroyOf(
                disposable,
                presenter?.view
            )
        } else {
            // This branch is entered only when the flag is set; the elvis return just narrows the
            // type to Boolean.
            callback(imActionsSupported ?: return)
        }
    }

    /**
     * Used when the app does not support IM actions; it sends no message itself and sends no
     * success event.
     */
    internal fun showFullConfirmationDialog(data: AddToChatAppData) {
        val context: Context? = presenter?.view?.activity()
        // Picks the icon variant by width iconSize, the same pixel size the sheet's photo uses.
        val iconUrl = presenter?.optionalApp()?.icon?.getImageByWidth(iconSize)?.url
        val title = presenter?.optionalApp()?.title

        // The sheet is shown only when the activity, icon URL and title are all present. Otherwise
        // UNKNOWN_ERROR is sent to the bridge.
        if (context != null && iconUrl != null && title != null) {
            // The game or app wording is chosen from isHtmlGame, and the app title fills the title
            // string's format argument.
            val titleRes = if (presenter?.isHtmlGame == true) {
                R.string.vk_apps_add_game_to_chat_full_dialog_title
            } else {
                R.string.vk_apps_add_app_to_chat_full_dialog_title
            }
            val subtitleRes = if (presenter?.isHtmlGame == true) {
                R.string.vk_apps_add_game_to_chat_full_dialog_subtitle
            } else {
                R.string.vk_apps_add_app_to_chat_full_dialog_subtitle
            }
            val imageController = superappImage.factory.create(context)
            // The icon view is hidden from accessibility services.
            imageController.view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

            ModalBottomSheet.Builder(context)
                .setPhoto(ImageRequest(iconUrl, imageController))
                .withPhotoSize(iconSize, iconSize)
                .setTitle(context.getString(titleRes, title))
                .setSubtitle(subtitleRes)
                .setPositiveButton(R.string.vk_apps_add_app_to_chat_full_dialog_button) {
                    // Hands the data to the router's add-to-chat screen; no bridge event is sent
                    // from this button.
                    superappUiRouter.openAddToChat(data)
                }
                .setOnCancelListener {
                    // Dismissing the sheet counts as a refusal and reports USER_DENIED.
                    bridge.sendEventFailed(
                        JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT,
                        VkAppsErrors.Client.USER_DENIED
                    )
                }
                .show()
        } else {
            // Missing activity, icon URL or title reports UNKNOWN_ERROR.
            bridge.sendEventFailed(
                JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT,
                VkAppsErrors.Client.UNKNOWN_ERROR
            )
        }
    }

    /**
     * The appId argument goes to sendMessage as the peer id, while the presenter's current appId
     * goes into the template's app_id.
     */
    internal fun showAddToChatDialog(appId: Long, data: AddToChatAppData, closeApp: Boolean) {
        // Evaluates to null when the presenter, its appId, its activity or a FragmentManager is
        // missing, which leads to UNKNOWN_ERROR below.
        val dialog: VkBottomSheetWithProgressButtonModal? = presenter?.appId?.let { currentAppId ->
            presenter?.view?.activity()?.let { activity ->
                val drawableRes = if (presenter?.isHtmlGame == true) {
                    com.vk.core.icons.sak.generated.R.drawable.vk_icon_game_outline_56
                } else {
                    com.vk.core.icons.sak.generated.R.drawable.vk_icon_services_outline_56
                }
                val titleRes = if (presenter?.isHtmlGame == true) {
                    R.string.vk_apps_add_game_to_chat_dialog_title
                } else {
                    R.string.vk_apps_add_app_to_chat_dialog_title
                }
                // Unwrap context wrappers until a FragmentActivity is found
                var context: Context = activity
                // Stops at the first FragmentActivity or at a context that is not a wrapper; for
                // example a theme wrapper around a FragmentActivity takes one step.
                while (context !is FragmentActivity && context is ContextWrapper) {
                    context = context.baseContext
                }
                ((context as? FragmentActivity)?.supportFragmentManager
                    ?: return@let null).let { fm ->
                    VkBottomSheetWithProgressButtonModal().apply {
                        // Title, accent-tinted icon, button labels and callback are set before
                        // show is called on the FragmentManager.
                        setParams(
                            VkBottomSheetWithProgressButtonModal.Params(
                                activity.getString(titleRes),
                                RecoloredDrawable(
                                    activity.getDrawableCompat(drawableRes),
                                    activity.resolveColor(R.attr.vk_accent)
                                ),
                                activity.getString(R.string.vk_apps_add_app_to_chat_dialog_positive_button),
                                activity.getString(R.string.vk_apps_add_app_to_chat_dialog_negative_button),
                                object : VkBottomSheetWithProgressButtonModal.Callback {
                                    // Cancelling and pressing the negative button both report
                                    // USER_DENIED.
                                    override fun onCancel() {
                                        bridge.sendEventFailed(
                                            JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT,
                                            VkAppsErrors.Client.USER_DENIED
                                        )
                                    }

                                    override fun onNegativeButtonClicked() {
                                        bridge.sendEventFailed(
                                            JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT,
                                            VkAppsErrors.Client.USER_DENIED
                                        )
                                    }

                                    // The sheet itself is passed so sendMessage can dismiss it
                                    // once the request finishes.
                                    override fun onPositiveButtonClicked() {
                                        sendMessage(
                                            activity,
                                            appId,
                                            generateTemplate(currentAppId, data),
                                            closeApp,
                                            this@apply
                                        )
                                    }
                                }
                            )
                        )
                    }.also { it.show(fm, null) }
                }
            }
        }

        // The only failure report for the cases where no sheet could be built.
        if (dialog == null) {
            bridge.sendEventFailed(
                JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT,
                VkAppsErrors.Client.UNKNOWN_ERROR
            )
        }
    }

    private fun sendMessage(
        activity: Activity,
        peerId: Long,
        message: String,
        closeApp: Boolean,
        dialog: VkBottomSheetWithProgressButtonModal
    ) {
        // Success sends the success event, dismisses the sheet and then offers a close snackbar or
        // finishes the app; failure sends the error, dismisses the sheet and shows an error
        // snackbar.
        val disposable = superappApi.messages.sendMessagesToChat(peerId, message).subscribe({
            bridge.sendEventSuccess(
                JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT,
                BaseWebBridge.createSuccessData()
            )

            dialog.dismiss()

            // With close_app false the app stays open and a snackbar offers to close it; with true
            // the app finishes at once.
            if (!closeApp) {
                val isHtmlGame = presenter?.isHtmlGame == true
                showCloseAppSnackbar(activity, isHtmlGame)
            } else {
                presenter?.view?.finishApp()
            }
        }, {
            bridge.sendEventFailed(JsApiMethodType.ADD_MINI_APP_SNIPPET_TO_CHAT, it)

            dialog.dismiss()

            showNegativeSnackbar(activity)
        })

        disposeOnDestroyOf(
            disposable,
            presenter?.view
        )
    }

    /**
     * The snackbar's button closes the app through the presenter's view if one is still set.
     */
    private fun showCloseAppSnackbar(context: Context, isHtmlGame: Boolean) {
        VkSnackbar.Builder(context)
            .setIcon(com.vk.core.icons.sak.generated.R.drawable.vk_icon_check_circle_outline_56)
            .setIconTint(context.resolveColor(com.vk.core.ui.design.palette.R.attr.vk_button_commerce_background))
            .setMessage(
                context.getString(
                    if (isHtmlGame) R.string.vk_im_integration_close_app_snackbar_message_game
                    else R.string.vk_im_integration_close_app_snackbar_message_service
                )
            )
            .setButton(
                R.string.vk_im_integration_close_app_snackbar_button
            ) {
                presenter?.view?.finishApp()
            }
            .show()
    }

    companion object {
        /**
         * 72 dp converted to pixels once for the companion; used both to pick the icon and to size
         * the sheet's photo.
         */
        private val iconSize = Screen.dp(72)

        /**
         * Builds the message body, for example app 123 with title "Play" gives an object with type
         * "app_action", app_id 123 and title "Play"; org.json drops a key when its value is null,
         * so a missing icon_id or description is left out.
         */
        private fun generateTemplate(appId: Long, data: AddToChatAppData): String {
            return JSONObject().apply {
                put("type", "app_action")
                put("app_id", appId)
                put("title", data.actionTitle)
                put("hash", data.hash)
                put("icon_id", data.iconId)
                put("description", data.description)
            }.toString()
        }

        /**
         * Error snackbar with no action button; it needs only the activity, so it lives in the
         * companion.
         */
        private fun showNegativeSnackbar(activity: Activity) {
            VkSnackbar.Builder(activity)
                .setIcon(com.vk.core.icons.sak.generated.R.drawable.vk_icon_error_circle_outline_28)
                .setIconTint(activity.resolveColor(com.vk.core.ui.design.palette.R.attr.vk_destructive))
                .setMessage(activity.getString(R.string.vk_confirmation_dialog_something_went_wrong))
                .show()
        }
    }
}
