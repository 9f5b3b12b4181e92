/*
 * Adds bottom drawer fragments to R.id.bottom_sheet_container through a FragmentManager, using the
 * tag both to block a second add and to look the fragment up again.
 */
package ru.pelraro.portal.kit.bottomsheet

import androidx.fragment.app.FragmentManager
import ru.pelraro.portal.kit.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

class BottomSheetNavigatorImpl(
    private val fragmentManager: FragmentManager,
) : BottomSheetNavigator {

    override fun show(fragment: BottomDrawerFragment, tag: String) {
        if (isShown(tag)) return

        // The back stack entry lets Back pop the drawer, and commitAllowingStateLoss lets the
        // commit run even after the host has saved its state.
        fragmentManager
            .beginTransaction()
            .addToBackStack("right_drawer")
            .add(R.id.bottom_sheet_container, fragment, tag)
            .commitAllowingStateLoss()
    }

    override fun findByTag(tag: String): BottomDrawerFragment? {
        // Throws ClassCastException if the tag belongs to a fragment of another type.
        return fragmentManager.findFragmentByTag(tag)?.let { it as BottomDrawerFragment  }
    }

    override fun isShown(tag: String): Boolean {
        return findByTag(tag) != null
    }
}
