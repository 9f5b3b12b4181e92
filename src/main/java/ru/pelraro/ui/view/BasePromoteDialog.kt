/*
 * Base for frameless full-screen dialog fragments. It makes the window transparent and undimmed,
 * announces the modal window to accessibility services once, and offers onFirstShown and
 * onDismissed hooks to subclasses. The announced flag survives recreation through the saved state
 * bundle.
 */
package ru.pelraro.ui.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import ru.pelraro.android_utils.postDelayedUntilDetached
import ru.pelraro.ui.R
import ru.pelraro.ui.accessibility.AccessibilityViewManager

abstract class BasePromoteDialog : DialogFragment() {

    private var accessibilityAnnounced = false

    /**
     * Null by default, in which case the pause and resume calls below do nothing. A subclass
     * overrides it to supply a manager, which is called with true on pause and false on resume.
     */
    protected open val accessibilityManager: AccessibilityViewManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
        savedInstanceState?.apply {
            accessibilityAnnounced = getBoolean(KEY_ACCESSIBILITY_ANNOUNCED, false)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismissed runs only when the dismissal happens before the fragment's state has been
        // saved.
        if (!isStateSaved) {
            onDismissed()
        }
    }

    protected open fun onDismissed() {
    }

    override fun onPause() {
        super.onPause()
        accessibilityManager?.setFragmentAccessibility(true, this)
    }

    override fun onResume() {
        super.onResume()
        accessibilityManager?.setFragmentAccessibility(false, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_ACCESSIBILITY_ANNOUNCED, accessibilityAnnounced)
        outState.putBoolean("base_promote_dialog_was_shown", true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(dialog?.window) {
            this?.setBackgroundDrawableResource(android.R.color.transparent)
            this?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        if (!accessibilityAnnounced) {
            view.postDelayedUntilDetached(
                { announceAccessibility(this, view) },
                100L
            )
        }

        // getBoolean never returns null, so this comparison holds only when savedInstanceState
        // itself is null. onFirstShown therefore runs on a fresh creation and not after
        // recreation, whatever the stored key holds.
        if (savedInstanceState?.getBoolean("base_promote_dialog_was_shown") == null) {
            onFirstShown()
        }
    }

    /**
     * Вызывается, когда диалог показывается в первый раз
     */
    protected open fun onFirstShown() {
    }

    companion object {

        /**
         * Checks isAdded because the delayed call can run after the fragment was removed. The flag
         * is set only when the message was actually spoken, so a skipped announcement is tried
         * again on the next view creation.
         */
        private fun announceAccessibility(dialog: BasePromoteDialog, view: View) {
            if (dialog.isAdded) {
                view.announceForAccessibility(
                    dialog.getString(R.string.acs_modal_window)
                )
                dialog.accessibilityAnnounced = true
            }
        }

        private const val KEY_ACCESSIBILITY_ANNOUNCED = "accessibility_announced"
    }
}
