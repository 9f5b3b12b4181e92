/*
 * Adds the shared parts of drawer navigation on an activity's fragment manager: showing the mails
 * list once, and dismiss and toggle built on the open, close and state checks that subclasses
 * supply.
 */
package ru.pelraro.ui.navigation.shared

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.MailsFragment

abstract class BaseDrawerNavigator(private val activity: FragmentActivity) :
    SharedDrawerNavigator {

    /**
     * Read once at construction; because the type is nullable, every use goes through a safe call
     * and does nothing when it is null.
     */
    private val fragmentManager: FragmentManager? = activity.supportFragmentManager

    override fun showMailsFragment() {
        fragmentManager?.run {
            // The tag check stops repeated calls from adding a second MailsFragment to the same
            // frame.
            if (findFragmentByTag("navigation_drawer_mails") == null) {
                beginTransaction()
                    .add(
                        R.id.mail_fragment_frame,
                        MailsFragment(),
                        "navigation_drawer_mails"
                    )
                    .commit()
            }
            // Runs whether or not a transaction was just committed, so any pending add has
            // finished before the method returns.
            executePendingTransactions()
        }
    }

    fun getFragmentManager(): FragmentManager? = fragmentManager

    override fun dismissDrawer() {
        closeDrawer()
    }

    /**
     * The choice depends only on the subclass's isDrawerOpen at the moment of the call.
     */
    override fun toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer()
        } else {
            openDrawer()
        }
    }
}
