/*
 * A dialog fragment base that reports opening and closing to an optional tracker and keeps a
 * theme-change observer subscribed while the dialog is shown. Both show variants reset the
 * dismissed flag, send the open event and register the observer. Each of the three dismissal paths
 * sends the close event and unregisters the observer just once, guarded by that flag. The observer
 * can be swapped through changeOnThemeChangedObserver.
 */
package com.vk.core.ui.bottomsheet

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.vk.palette.VkThemeHelperBase
import com.vk.palette.VkThemeHelperBridge

abstract class BaseModalDialogFragment : AppCompatDialogFragment() {

    protected var tracker: TrackingEventDelegate? = null
    /**
     * Set by whichever dismissal path runs first, so the close work is not repeated when dismiss
     * and onDismiss both run; cleared again on each show.
     */
    private var dismissed = false

    // By default the dialog closes itself when the app theme changes.
    private var themeObserver = VkThemeHelperBridge.OnThemeChangedObserver { dismissAllowingStateLoss() }

    /**
     * The new observer is registered at once, even when the dialog is not showing.
     */
    fun changeOnThemeChangedObserver(observer: VkThemeHelperBridge.OnThemeChangedObserver) {
        VkThemeHelperBase.removeOnThemeChangedObserver(themeObserver)
        themeObserver = observer
        VkThemeHelperBase.addOnThemeChangedWeakObserver(observer)
    }

    override fun dismiss() {
        super.dismiss()
        if (!dismissed) {
            dismissed = true
            tracker?.onDialogFragmentClose()
            VkThemeHelperBase.removeOnThemeChangedObserver(themeObserver)
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (!dismissed) {
            dismissed = true
            tracker?.onDialogFragmentClose()
            VkThemeHelperBase.removeOnThemeChangedObserver(themeObserver)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!dismissed) {
            dismissed = true
            tracker?.onDialogFragmentClose()
            VkThemeHelperBase.removeOnThemeChangedObserver(themeObserver)
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        throw NotImplementedError()
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        // A transaction can't be committed after state is saved, so the call is dropped and no
        // open event is sent.
        if (manager.isStateSaved) {
            return
        }
        super.showNow(manager, tag)
        // Reset so that the next dismissal reports a close again.
        dismissed = false
        tracker?.onDialogFragmentOpen()
        VkThemeHelperBase.addOnThemeChangedWeakObserver(themeObserver)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            return
        }
        super.show(manager, tag)
        dismissed = false
        tracker?.onDialogFragmentOpen()
        VkThemeHelperBase.addOnThemeChangedWeakObserver(themeObserver)
    }

    interface TrackingEventDelegate {
        fun onDialogFragmentOpen()
        fun onDialogFragmentClose()
    }
}
