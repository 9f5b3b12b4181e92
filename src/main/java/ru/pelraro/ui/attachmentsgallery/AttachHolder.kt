/*
 * Holds one attachment page of the gallery: the attachment, its optional preview info, whether it
 * is the current page, and the fragment that shows it. The fragment and saved-state fields are
 * transient, so serializing the holder keeps only the attachment and its flags.
 * clearFragmentAndSaveState captures the fragment's instance state. setFragment later hands that
 * state to a fresh fragment that is not yet attached.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.pelraro.logic.content.AttachInformation

class AttachHolder(private val attach : AttachInformation, private val previewInfo: AttachmentGalleryActivity.PreviewInfo?, private val current : Boolean) : AbstractAttachHolder() {

    init {
        // Runs at construction, so the attachment is already trimmed whenever the holder is
        // serialized.
        attach.trimForSerialization()
    }

    @Transient
    private var attachFragment: AttachFragment? = null

    @Transient
    private var savedState: Fragment.SavedState? = null

    override fun isCurrent(): Boolean = current

    override fun setPrimaryItem() = attachFragment?.onResumeFragment() ?: Unit

    override fun setFragment(fragment: Fragment) {
        if (fragment is AttachFragment) {
            attachFragment = fragment
            // Android accepts an initial saved state only before the fragment is added, which is
            // why the manager is checked first; the stored state may be null.
            if (fragment.fragmentManager == null)
                fragment.setInitialSavedState(savedState)
        }
    }

    override fun getFragment(): Fragment? = attachFragment

    override fun clearFragmentAndSaveState() {
        attachFragment?.apply {
            // A fragment without a manager keeps its reference and no state is saved, so a later
            // setFragment call may restore an older state.
            if (fragmentManager != null) {
                savedState = requireFragmentManager().saveFragmentInstanceState(this)
                attachFragment = null
            }
        }
    }

    override fun clearFragment() {
        attachFragment = null
    }

    override fun getPreviewInfo(): AttachmentGalleryActivity.PreviewInfo? = previewInfo

    override fun getType(): Type = Type.ATTACH

    override fun restore(restoreObject: Any) {
        // Only a restore object other than this holder's fragment makes it drop its options menu
        // and reset its image view.
        if (restoreObject != getFragment()) {
            attachFragment?.setHasOptionsMenu(false)
            attachFragment?.restoreImageView()
        }
    }

    override fun getAttachCount(): Int = 1

    override fun getAttachName(): String = attach.fullName

    override fun getAttach(): AttachInformation = attach

    override fun createPage(context: Context, args: Bundle): Fragment {
        return AttachFragment.newInstance(context, args).apply {
            arguments = args
        }
    }

    companion object {
        private const val serialVersionUID = -5711619751078628978L
    }
}
