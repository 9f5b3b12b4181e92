package ru.pelraro.ui.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer

/**
 * NavigationDrawerDelegate - Leeloo drawer queries
 *
 * This class provides methods for drawer fragment queries
 * and implements the DrawerDelegate interface.
 */
class NavigationDrawerDelegate(
    private val activity: FragmentActivity
) : DrawerDelegate {

    // ==================== Fragment Queries ====================

    /**
     * Find Leeloo account drawer in FragmentManager
     */
    fun findAccountDrawer(): AccountsDrawer? {
        // Returns null when no fragment has this tag. The nullable cast means a fragment of
        // another type under this tag throws ClassCastException.
        return activity.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer?
    }

    /**
     * Find Leeloo folders drawer in FragmentManager
     */
    fun findFoldersDrawer(): FoldersDrawer? {
        // Uses the same "folders_drawer" tag that LeelooDrawerNavigator adds and looks up, so the
        // two must change together.
        return activity.supportFragmentManager.findFragmentByTag("folders_drawer") as FoldersDrawer?
    }

    /**
     * Find Leeloo actions drawer in FragmentManager
     */
    fun findActionsDrawer(): NewActionsDrawer? {
        return activity.supportFragmentManager.findFragmentByTag("actions_drawer") as NewActionsDrawer?
    }

    /**
     * Find mark spam dialog in FragmentManager
     */
    fun findMarkSpamDialog(): DialogFragment? {
        return activity.supportFragmentManager.findFragmentByTag("MarkSpamComplete") as DialogFragment?
    }

    // ==================== Existence Checks ====================

    /**
     * Check if Leeloo folders drawer is open
     */
    fun hasFoldersDrawer(): Boolean {
        return findFoldersDrawer() != null
    }

    /**
     * Check if Leeloo actions drawer is open
     */
    fun hasActionsDrawer(): Boolean {
        return findActionsDrawer() != null
    }

    /**
     * Check if mark spam dialog is open
     */
    fun hasMarkSpamDialog(): Boolean {
        return findMarkSpamDialog() != null
    }

    // ==================== DrawerDelegate Implementation ====================

    /**
     * Check if any Leeloo drawer/dialog is open
     *
     * Checks (in order):
     * - Account drawer
     * - Folders drawer
     * - Actions drawer
     * - Mark spam dialog
     *
     * @return true if any of the drawers are open, false otherwise
     */
    override fun isAnyDrawerOpen(): Boolean {
        // Checks in the listed order and stops at the first match, so later lookups run only
        // when earlier ones find nothing. A shown mark spam dialog also counts as an open
        // drawer.
        return isAccountDrawerOpen() ||
                hasFoldersDrawer() ||
                hasActionsDrawer() ||
                hasMarkSpamDialog()
    }

    /**
     * Check if Leeloo account drawer is open
     */
    override fun isAccountDrawerOpen(): Boolean = findAccountDrawer() != null

}
