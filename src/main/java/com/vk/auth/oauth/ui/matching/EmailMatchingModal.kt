/*
 * Shows a bottom sheet whose title contains the user's email, with a single link button. Pressing
 * the button tries the mobile link first and falls back to the web link when no app can handle the
 * mobile one, then dismisses the sheet. The same tracker given to the sheet builder is also told
 * about cancellation and about which kind of link was opened.
 */
package com.vk.auth.oauth.ui.matching

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.oauth.model.VkEmailMatching
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.icons.sak.generated.R as CoreUiCommonR
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.internal.DynamicContentSnapStrategy
import com.vk.superapp.core.utils.VKCLogger

internal class EmailMatchingModal(private val model: VkEmailMatching) {

    private val tracker: EmailMatchingTracker = EmailMatchingTracker()

    fun open(activity: Activity) {
        // Declared before the builder so the click listener can capture it; show assigns it, and
        // the listener reads it only when clicked.
        var modal: ModalBottomSheet? = null
        val builder = ModalBottomSheet.Builder(activity, tracker)
        val contentRoot = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // The content root is passed only for layout parameters; with attach false, the view is
        // handed to the bottom sheet instead.
        val content = activity.layoutInflater.inflate(R.layout.vk_mail_matching_modal_view, contentRoot, false)

        val title = content.findViewById<TextView>(R.id.vk_mail_modal_title)
        // The email from the model fills the placeholder in the title string.
        title.text = content.context.getString(R.string.vk_mail_matching_title, model.email)
        val linkButton = content.findViewById<View>(R.id.vk_mail_modal_link)
        linkButton.setOnClickListener { openLinkAndDismiss(activity, modal, it) }

        modal = builder
            .setView(content)
            .fullScreen(DynamicContentSnapStrategy())
            .setHandleToolbar(false)
            .setCloseButtonDrawable(activity.getDrawableCompat(CoreUiCommonR.drawable.vk_icon_cancel_outline_28))
            .setOnCancelListener {
                tracker.onDialogCancel()
            }
            .show("MailMatchingModal")
    }

    private fun openLinkAndDismiss(activity: Activity, modal: ModalBottomSheet?, view: View) {
        val mobileLink = model.mobileLink
        // A null or blank mobile link goes straight to the web link branch.
        if (!mobileLink.isNullOrBlank()) {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(model.mobileLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                // The click is tracked only after startActivity returns without throwing.
                tracker.onLinkClick(isWebLink = false)
            } catch (e: ActivityNotFoundException) {
                try {
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(model.webLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    tracker.onLinkClick(isWebLink = true)
                } catch (throwable: Throwable) {
                    VKCLogger.e("Failed to open weblink for email matching", throwable)
                }
            } catch (throwable: Throwable) {
                VKCLogger.e("Failed to open mobile link for email matching", throwable)
            }
        } else {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(model.webLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                tracker.onLinkClick(isWebLink = true)
            } catch (throwable: Throwable) {
                VKCLogger.e("Failed to open weblink for email matching", throwable)
            }
        }

        // The sheet is dismissed whether or not any link was opened.
        modal?.dismiss()
    }
}
