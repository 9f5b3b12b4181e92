/*
 * Gallery toolbar for attachments that are not images; it changes only the menu, to the locked
 * image gallery menu resource.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration

class UnknownLeelooToolbarConfig(appContext: Context) : ThemeLeelooToolbarConfiguration(appContext) {
    override fun getAttachmentsGalleryMenu() = R.menu.leeloo_attachments_gallery_image_locked
}
