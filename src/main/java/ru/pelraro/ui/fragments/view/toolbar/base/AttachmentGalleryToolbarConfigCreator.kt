/*
 * Picks the gallery toolbar configuration: image attachments get ImageLeelooToolbarConfig and
 * anything else gets UnknownLeelooToolbarConfig, with a new instance made on every call.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class AttachmentGalleryToolbarConfigCreator(mAppContext: Context, private val isImage: Boolean) : ToolbarConfigurationCreator {
    private val context = mAppContext

    override fun createConfiguration(): ThemeToolbarConfiguration = if (isImage) {
        ImageLeelooToolbarConfig(context)
    } else {
        UnknownLeelooToolbarConfig(context)
    }
}
