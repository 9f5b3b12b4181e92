/*
 * Reports an avatar tap in the accounts drawer to analytics, passing the drawer's
 * BottomSheetBehavior state as a readable name.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.analytics.MailAppDependencies

/**
 * Analytics of the accounts drawer: an account click is reported with the drawer's sheet state.
 */
class AccountsAnalytic(private val context: Context) {

    fun onAccountClick(bottomSheetState: Int) {
        MailAppDependencies.analytics(context).onAccountDrawerAvatarClick(stateName(bottomSheetState))
    }

    /**
     * Any state not listed here, including STATE_HIDDEN and unknown values, is reported as
     * "hidden".
     */
    private fun stateName(state: Int): String = when (state) {
        BottomSheetBehavior.STATE_EXPANDED -> "expanded"
        BottomSheetBehavior.STATE_COLLAPSED -> "collapsed"
        BottomSheetBehavior.STATE_HALF_EXPANDED -> "half_expanded"
        BottomSheetBehavior.STATE_DRAGGING -> "dragging"
        BottomSheetBehavior.STATE_SETTLING -> "settling"
        else -> "hidden"
    }
}
