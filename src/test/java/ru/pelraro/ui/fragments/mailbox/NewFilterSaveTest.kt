/*
 * Starts the new-filter screen with the add-filter action, once an account has been saved and
 * selected. It then calls the fragment's save and looks up the progress dialog by tag. The main
 * looper is paused, so it has to be idled after setup before the fragment is in its container.
 * Pending fragment transactions are run before the dialog is looked up.
 */
package ru.pelraro.ui.fragments.mailbox

import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.my.mail.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.ui.NewFilterActivity

/** Saving a new filter shows the progress dialog that sends it, in the screen's fragment manager. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NewFilterSaveTest {

    @Test
    fun savingShowsTheProgressDialog() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // Saves an auth result for the account, with its type and its access and refresh tokens,
        // before the account is set and the screen is built.
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access")
            putString("ru.pelraro.oauth2.refresh", "refresh")
        })
        app.dataManager.setAccount(MailboxProfile("ann@mail.example"))
        val intent = Intent(app, NewFilterActivity::class.java).setAction(app.getString(R.string.action_add_filter))
        val activity = Robolectric.buildActivity(NewFilterActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NewFilterFragment

        fragment.saveFilter("ann@mail.example", listOf("carol@outside.example"), 500002L, true, false)
        // The dialog is added through a fragment transaction, so the pending ones are run first so
        // that the tag lookup can see it.
        activity.supportFragmentManager.executePendingTransactions()

        assertNotNull(activity.supportFragmentManager.findFragmentByTag("progress_dialog"))
    }
}
