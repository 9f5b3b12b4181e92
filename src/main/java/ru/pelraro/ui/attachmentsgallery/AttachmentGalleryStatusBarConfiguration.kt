/*
 * Picks a status bar color resource id by whether an image is shown, and always reports the
 * default theme.
 */
package ru.pelraro.ui.attachmentsgallery

import android.app.Activity

import com.my.mail.R

import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfiguration

class AttachmentGalleryStatusBarConfiguration(private val isImage : Boolean) : StatusBarConfiguration  {
    override fun getStatusBarColor(activity: Activity): Int {
        return if (isImage)
            R.color.attach_gallery_actionbar
        else R.color.leeloo_status_bar_marshmallow
    }

    override fun isDefaultTheme(): Boolean = true
}
