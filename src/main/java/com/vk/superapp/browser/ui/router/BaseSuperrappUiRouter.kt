/*
 * Default router for the kit. It opens mini apps in VkBrowserActivity and shows its prompts as
 * AlertDialogs. Prompts that get no activity are built on the main thread against the router's top
 * screen, reached through runOnUiThreadWithFragment or getFragment, and are dropped when no screen
 * is on top. Confirmations and bottom sheets track whether a button was pressed, so closing them
 * without an answer is reported as a cancel.
 */
package com.vk.superapp.browser.ui.router

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.auth.oauth.model.VkEmailMatching
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.AddToChatAppData
import com.vk.superapp.bridges.dto.VkAlertData
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.api.models.BanInfo

/**
 * The router the host gives the kit when it has no own one: the kit's screens open in the kit's
 * browser activity, and dialogs and confirmations are plain alert dialogs over the top screen.
 */
open class BaseSuperrappUiRouter : BaseBrowserSuperrappUiRouter() {

    /**
     * Screens are fragments, so a context exists only while the fragment is attached.
     */
    override fun contextOf(screen: Fragment): Context? = screen.context

    /**
     * This is null when no screen is on top or the screen is detached; openAddToChat and
     * openBannedScreen then do nothing.
     */
    private fun topActivity(): Activity? = getFragment()?.activity

    override fun showAlert(activity: Activity, data: VkAlertData, callback: SuperappUiRouterBridge.OnDialogCallback) {
        when (data) {
            is VkAlertData.Dialog -> {
                // Positive calls onOk and cancelling calls onCancel. onDismiss fires on every
                // close, so a button press is followed by onDismiss too.
                val builder = AlertDialog.Builder(activity)
                    .setTitle(data.title)
                    .setMessage(data.message)
                    .setPositiveButton(data.positiveButton.title) { _, _ -> callback.onOk() }
                    .setOnCancelListener { callback.onCancel() }
                    .setOnDismissListener { callback.onDismiss() }
                // The negative button is optional and reports onCancel, the same as backing out.
                data.negativeButton?.let { negative ->
                    builder.setNegativeButton(negative.title) { _, _ -> callback.onCancel() }
                }
                builder.show()
            }
        }
    }

    override fun showBottomSheet(sheet: WebAppBottomSheetData) {
        runOnUiThreadWithFragment { fragment ->
            val context = fragment.context ?: return@runOnUiThreadWithFragment
            // The flag is set by either button before the dialog dismisses itself, so the dismiss
            // listener reports a cancel only for a close without an answer.
            var answered = false
            val builder = AlertDialog.Builder(context)
                .setTitle(sheet.title)
                .setMessage(sheet.message)
                .setOnDismissListener { if (!answered) sheet.cancelListener?.onCancel() }
            // The icon and both buttons are optional, and a button without a title is left out.
            sheet.icon?.let { builder.setIcon(it) }
            sheet.positiveTitle?.let { title ->
                builder.setPositiveButton(title) { _, _ ->
                    answered = true
                    sheet.positiveListener?.onClicked()
                }
            }
            sheet.negativeTitle?.let { title ->
                builder.setNegativeButton(title) { _, _ ->
                    answered = true
                    sheet.negativeListener?.onClicked()
                }
            }
            builder.show()
        }
    }

    override fun openWebApp(context: Context, app: WebApiApplication, embeddedUrl: WebAppEmbeddedUrl) {
        // viewUrl is the page to open; if it is null, getIntentWithApp falls back to the app's own
        // address.
        VkBrowserActivity.startWithApp(context, app, embeddedUrl.viewUrl)
    }

    override fun openConfirmationScreen(
        permission: SuperappUiRouterBridge.ClientPermission,
        callback: SuperappUiRouterBridge.PermissionCallback,
    ) {
        confirm(permission, { callback.onPermissionGranted() }, { callback.onPermissionDenied() })
    }

    override fun openConfirmationScreen(
        permission: SuperappUiRouterBridge.ClientPermission,
        listener: WebAppBottomSheetData.OnClickListener,
    ) {
        // This overload reports a cancel on its own. The other one maps a cancel onto denial
        // through the default onCancel.
        confirm(permission, { listener.onPositive() }, { listener.onNegative() }, { listener.onCancel() })
    }

    private fun confirm(
        permission: SuperappUiRouterBridge.ClientPermission,
        onAllow: () -> Unit,
        onDeny: () -> Unit,
        onCancel: () -> Unit = onDeny,
    ) {
        runOnUiThreadWithFragment { fragment ->
            val context = fragment.context ?: return@runOnUiThreadWithFragment
            // For example, a GroupJoin for a group named Foo reads "Join Foo?".
            val message = when (permission) {
                is SuperappUiRouterBridge.ClientPermission.Location -> "Allow the app to use your location?"
                is SuperappUiRouterBridge.ClientPermission.GroupJoin -> "Join ${permission.group.name}?"
            }
            // Same guard as in showBottomSheet: without it, pressing OK would also be reported as
            // a cancel once the dialog dismisses.
            var answered = false
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> answered = true; onAllow() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> answered = true; onDeny() }
                .setOnDismissListener { if (!answered) onCancel() }
                .show()
        }
    }

    /** The host shows no e-mail matching modal of its own. */
    override fun openEmailMatchingModal(matching: VkEmailMatching): Boolean = false

    override fun openAddToChat(data: AddToChatAppData) {
        val activity = topActivity() ?: return
        // Whichever of title and description is present is joined by a line break. With both null
        // the shared text is empty and the chooser has no title.
        val text = listOfNotNull(data.actionTitle, data.description).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, data.actionTitle))
    }

    override fun openBannedScreen(banInfo: BanInfo) {
        val activity = topActivity() ?: return
        // OK only closes the dialog, and nothing else runs when it closes.
        AlertDialog.Builder(activity)
            .setTitle(banInfo.memberName)
            .setMessage(banInfo.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
