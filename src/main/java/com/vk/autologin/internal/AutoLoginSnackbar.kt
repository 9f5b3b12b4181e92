/*
 * Shows the auto-login result as a snackbar with an icon, a greeting that names the user and, for
 * one variant, a button that opens the user agreement. The displayed name is taken from the
 * notification, then the signed-in profile, and otherwise a generic VK ID label is used. The
 * snackbar is shown in the activity's window if one is found, otherwise in its content view.
 */
package com.vk.autologin.internal

import android.app.Activity
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import com.vk.auth.main.VkClientAuthLib
import com.vk.autologin.VkAutoLoginUI
import com.vk.superapp.browser.R
import com.vk.core.contract.ImageRequest
import com.vk.core.snackbar.VkSnackbar
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.bridges.superappUi
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.toActivitySafe
import com.vk.superapp.core.utils.VKCLogger
import com.vk.superapp.utils.styledSak
import com.vk.typography.TypefaceSpan

internal class AutoLoginSnackbar {

    /**
     * The type parameter decides the variant here, not notification.type.
     */
    fun show(activity: Activity, notification: AutoLoginNotificationData, type: VkAutoLoginUI) {
        // None means no visible UI, so no snackbar is built.
        if (type == VkAutoLoginUI.None) return

        // The window comes from the result of toActivitySafe; if that result is null, the
        // content-view path below is used.
        val safeActivity = activity.toActivitySafe()
        val window = safeActivity?.window

        // Falls back to the profile's full name, then to its user id
        val username = notification
            .username
            .takeIf { it.isNotBlank() }
            ?: VkClientAuthLib.profileInfo
                ?.let { profile ->
                    profile.fullName?.takeIf { it.isNotBlank() } ?: return@let profile.userId
                        .takeIf { it != 0L }
                        ?.let {
                            // A user id of 0 counts as absent. With no usable name or id the
                            // result is null, and the message falls back to the VK ID text.
                            activity.getString(R.string.vk_autologin_notification_user_id_fmt, it)
                        }
                }

        // A null image becomes an empty string, so the icon request always gets a non-null URL.
        VkSnackbar.Builder(activity.styledSak(), superappUi.isDarkThemeActive())
            .setIcon(ImageRequest(notification.image.orEmpty(), superappImage.factory.create(activity)))
            .setMessage(
                username?.let { name ->
                    val templateText = activity.getString(R.string.vk_autologin_notification, name)
                    SpannableStringBuilder(templateText).apply {
                        // Only the first place the name appears in the formatted template is set
                        // in the medium font. If the name is not found, the text stays plain.
                        val start = templateText.indexOf(name)
                        if (start != -1) {
                            val typeface = ResourcesCompat.getFont(activity, R.font.vk_roboto_medium)
                            // If the font can't be loaded, no span is added and the message is
                            // still shown.
                            if (typeface != null) {
                                setSpan(TypefaceSpan(typeface), start, start + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                } ?: run {
                    // The VK ID label fills the same template but gets no span, so it is not set
                    // in the medium font.
                    val vkId = activity.getString(R.string.vk_autologin_notification_vkid)
                    activity.getString(R.string.vk_autologin_notification, vkId)
                }
            )
            .setMessageTextLines(2)
            .setMessageTextEllipsize(TextUtils.TruncateAt.END)
            .setMessageTextMarginEnd(56)
            .setMessageTextAppearance(R.style.VKUIText_Paragraph_Regular)
            .apply {
                // Only SnackbarWithServicePolicy gets the agreement button. The link is read from
                // legalInfo when the button is clicked, not when the snackbar is built.
                if (type == VkAutoLoginUI.SnackbarWithServicePolicy) {
                    setButton(
                        text = context.getString(R.string.vk_autologin_agreement_link),
                        clickListener = {
                            val uri = Uri.parse(
                                VkClientAuthLib.legalInfo
                                    .clientUserAgreementLink
                            )

                            superappLinksBridge.openTermsUri(context, uri)
                        }
                    )
                    setButtonTextAppearance(R.style.VKUIText_Subhead_Medium_Multiline)
                    setButtonTextColor(context.resolveColor(R.attr.vk_ui_text_accent_themed))
                }
            }
            .create()
            .apply {
                // Showing in the window is preferred. The fallback casts the content view, and the
                // cast throws if that view is missing or is not a ViewGroup. Such a failure is
                // only logged, so the user sees nothing.
                if (window != null) {
                    showInWindow(window)
                } else {
                    try {
                        showInViewGroup(activity.findViewById<View>(android.R.id.content) as ViewGroup)
                    } catch (ex: Exception) {
                        VKCLogger.e("Failed show snackbar: ${ex.message}")
                    }
                }
            }
    }
}
