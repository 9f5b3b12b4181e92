/*
 * Implements the drawer as a folders bottom sheet: it counts as open while a fragment tagged
 * folders_drawer is in the fragment manager, opening adds one to the bottom sheet container, and
 * closing asks that sheet to hide itself.
 */
package ru.pelraro.ui.navigation.shared

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer

class LeelooDrawerNavigator(fragmentActivity: FragmentActivity) : BaseDrawerNavigator(fragmentActivity) {

    private fun findFoldersDrawer(): FoldersDrawer? {
        return getFragmentManager()?.findFragmentByTag(
            "folders_drawer"
        ) as FoldersDrawer?
    }

    override fun isDrawerOpen(): Boolean {
        return findFoldersDrawer() != null
    }

    override fun getLayoutId(): Int {
        return R.layout.slide_stack_leeloo
    }

    override fun openDrawer() {
        // The guard avoids adding a second folders sheet under the same tag; addToBackStack lets a
        // back press pop it, and commitAllowingStateLoss does not throw if the activity state is
        // already saved.
        if (!isDrawerOpen()) {
            getFragmentManager()
                ?.beginTransaction()
                ?.addToBackStack("folders_drawer")
                ?.add(R.id.bottom_sheet_container, FoldersDrawer(), "folders_drawer")
                ?.commitAllowingStateLoss()
        }
    }

    override fun closeDrawer() {
        if (isDrawerOpen()) {
            // Closing relies on the sheet's own hideSheet, and isDrawerOpen stays true while the
            // tagged fragment remains.
            findFoldersDrawer()?.hideSheet()
        }
    }

}
