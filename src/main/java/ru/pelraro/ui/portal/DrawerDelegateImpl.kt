/*
 * Tells whether bottom-sheet drawers are open by asking the navigator if a sheet with a given tag
 * is shown.
 */
package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.navigation.DrawerDelegate

class DrawerDelegateImpl(
    private val bottomSheetNavigator: BottomSheetNavigator
) : DrawerDelegate {
    override fun isAccountDrawerOpen(): Boolean {
        return bottomSheetNavigator.isShown("account_drawer")
    }

    /**
     * True if a sheet under any of the four tags is shown; the checks stop at the first open one.
     */
    override fun isAnyDrawerOpen(): Boolean {
        return isAccountDrawerOpen() || isFoldersDrawerOpen() ||
                isActionsDrawerOpen() || isMarkSpamCompleteOpen()
    }

    fun isFoldersDrawerOpen(): Boolean {
        return bottomSheetNavigator.isShown("folders_drawer")
    }

    fun isActionsDrawerOpen(): Boolean {
        return bottomSheetNavigator.isShown("actions_drawer")
    }

    fun isMarkSpamCompleteOpen(): Boolean {
        return bottomSheetNavigator.isShown("MarkSpamComplete")
    }
}
