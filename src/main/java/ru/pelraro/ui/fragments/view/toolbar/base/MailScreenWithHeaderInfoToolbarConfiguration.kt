/*
 * Header info toolbar variant whose button tint comes from the vkuiColorIconAccent theme attribute
 * instead of plain white, whatever isImage is.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context

import com.my.mail.R

import ru.pelraro.ui.utils.getColorFromAttr

class MailScreenWithHeaderInfoToolbarConfiguration(context: Context) : ScreenWithHeaderInfoToolbarConfiguration(context) {
    override fun getButtonTint(isImage: Boolean): Int {
        return getColorFromAttr(context, R.attr.vkuiColorIconAccent)
    }
}
