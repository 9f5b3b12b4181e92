/*
 * Restyles the toolbar subtitle and subtitle-info text views. Each call sets text appearance,
 * margins and colour from the client library's resources, then fills in text from this module's
 * strings. In both methods the colour is set after the text appearance, so a colour defined in the
 * style cannot override it.
 */
package com.vk.auth.self.ui

import android.view.Gravity
import android.widget.TextView
import com.vk.auth.client.R
import com.vk.auth.ui.custom.VkToolbarCustomizer
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setMarginTop
import com.vk.core.extensions.setMargins
import com.vk.core.util.Screen

internal class ToolbarCustomizer : VkToolbarCustomizer {

    override fun customizeSubtitle(textView: TextView) {
        textView.setTextAppearance(textView.context, R.style.VKUIText_Title3_Medium)
        // Only the top margin is changed here, so the other margins keep whatever the layout gave
        // them.
        textView.setMarginTop(Screen.dp(18))
        textView.setTextColor(textView.context.resolveColor(R.attr.vk_ui_text_primary))
        textView.text = textView.context.getString(com.vk.auth.self.R.string.vk_custom_toolbar_subtitle)
    }

    override fun customizeSubtitleInfo(textView: TextView, mode: VkToolbarCustomizer.Mode): Boolean {
        textView.setTextAppearance(textView.context, R.style.VKUIText_Subhead_Regular_Multiline)
        // Only the last margin argument depends on the mode: 4 dp for Number and 0 for Silent. The
        // other three stay at 20, 4 and 20 dp.
        val bottomMargin = when (mode) {
            VkToolbarCustomizer.Mode.Number -> 4
            VkToolbarCustomizer.Mode.Silent -> 0
        }
        textView.setMargins(Screen.dp(20), Screen.dp(4), Screen.dp(20), Screen.dp(bottomMargin))
        textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        textView.setTextColor(textView.context.resolveColor(R.attr.vk_ui_text_tertiary))
        val stringId = when (mode) {
            VkToolbarCustomizer.Mode.Number -> com.vk.auth.self.R.string.vk_custom_toolbar_subtitle_info_number
            VkToolbarCustomizer.Mode.Silent -> com.vk.auth.self.R.string.vk_custom_toolbar_subtitle_info_silent_user
        }
        textView.text = textView.context.getString(stringId)
        // Always true, and VkSelfAuthUiManager passes this value on unchanged for MailRu.
        return true
    }
}
