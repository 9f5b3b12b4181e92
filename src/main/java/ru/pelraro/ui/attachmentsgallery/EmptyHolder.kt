/*
 * Stands in as an attachment holder that holds no attachment. It has no attachment, no preview
 * info and no fragment, an empty name, zero attachments and type EMPTY, and it is never current.
 * Its setters, clear and restore calls do nothing, so callers can treat a missing attachment like
 * any other holder.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.pelraro.logic.content.AttachInformation

class EmptyHolder : AbstractAttachHolder() {

    override fun getAttach(): AttachInformation? {
        return null
    }

    override fun getAttachName(): String {
        return ""
    }

    override fun getFragment(): Fragment? {
        return null
    }

    override fun getPreviewInfo(): AttachmentGalleryActivity.PreviewInfo? {
        return null
    }

    /**
     * Always builds a fresh LoadingAttachFragment and ignores context and args, so the page shows
     * the loading screen.
     */
    override fun createPage(context: Context, args: Bundle): Fragment {
        return LoadingAttachFragment()
    }

    override fun clearFragment() {

    }

    override fun clearFragmentAndSaveState() {

    }

    override fun getType(): AbstractAttachHolder.Type {
        return AbstractAttachHolder.Type.EMPTY
    }

    override fun setFragment(fragment: Fragment) {

    }

    override fun getAttachCount(): Int {
        return 0
    }

    override fun isCurrent(): Boolean {
        return false
    }

    override fun setPrimaryItem() {

    }

    override fun restore(restoreObject: Any) {

    }

    companion object {
        private const val serialVersionUID = -2231576059266838177L
    }
}
