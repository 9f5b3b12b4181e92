/*
 * Maps drawer requests onto bottom sheets shown through BottomSheetNavigator, each kept under a
 * fixed string tag. The folders, actions and accounts sheets are created with show under their
 * tag. They are later found again by that same tag to hide or dismiss them. Each lookup is cast to
 * its sheet type and used through a safe call, so nothing happens when no sheet comes back.
 */
package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer
import ru.pelraro.ui.navigation.DrawerDelegate

class NavDrawerResolverImpl(
    private val drawerDelegate: DrawerDelegate,
    private val navigator: BottomSheetNavigator
) : NavDrawerResolver {

    override fun openDrawer() {
        (navigator.findByTag("folders_drawer") as FoldersDrawer?)?.hideSheet()
    }

    override fun closeDrawer() {
        navigator.show(FoldersDrawer(), "folders_drawer")
    }

    override fun setDrawerEnabled(enabled: Boolean) {
        toggleActionsDrawer(enabled)
    }

    override fun toggleDrawer() {
        navigator.show(NewActionsDrawer(), "actions_drawer")
    }

    /**
     * When true, the sheet is hidden; when false, dismissIfNotStateSaved is used instead.
     * setDrawerEnabled passes its flag straight in here.
     */
    fun toggleActionsDrawer(withAnimation: Boolean) {
        val newActionsDrawer: NewActionsDrawer? = navigator.findByTag("actions_drawer") as NewActionsDrawer?
        if (withAnimation) {
            newActionsDrawer?.hideSheet()
        } else {
            newActionsDrawer?.dismissIfNotStateSaved()
        }
    }

    override fun getDrawerDelegate(): DrawerDelegate = drawerDelegate

    override fun updateDrawerState() {
        (navigator.findByTag("account_drawer") as AccountsDrawer?)?.hideSheet()
    }

    override fun refreshDrawer() {
        navigator.show(AccountsDrawer(), "account_drawer")
    }
}
