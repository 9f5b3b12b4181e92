/*
 * Holds a fragment weakly. When show is called, it adds a portal promo sheet to the bottom sheet
 * container of the fragment's activity, but only if the portal manager asks for the promo dialog.
 */
package ru.pelraro.ui.promosheet

import androidx.fragment.app.Fragment
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.portal.PortalManager

class PortalPromoDialogWrapper private constructor(
    private val fragmentReference: WeakReference<Fragment>,
    private val portalManager: PortalManager
) {
    companion object {
        fun create(
            fragment: Fragment,
            portalManager: PortalManager
        ) = PortalPromoDialogWrapper(WeakReference(fragment), portalManager)
    }

    fun show() {
        // Does nothing if the fragment has been collected or has no activity.
        fragmentReference.get()?.let { fragment ->
            fragment.activity?.let { activity ->
                if (portalManager.shouldUsePromoDialog()) {
                    activity.supportFragmentManager.beginTransaction()
                        .addToBackStack(null)
                        .add(R.id.bottom_sheet_container, PortalPromoSheet(), null)
                        .commit()
                }
            }
        }
    }
}
