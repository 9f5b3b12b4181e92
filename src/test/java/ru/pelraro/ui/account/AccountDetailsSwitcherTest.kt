package ru.pelraro.ui.account

import android.view.LayoutInflater
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The account menu's header after a switch: the account switched to is the one shown, not the
 * blank child of the switcher.
 */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsSwitcherTest {

    @Test
    fun switchedAccountIsShown() {
        val header = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.account_chooser, null)
        val switcher = header.findViewById<LeelooAccountDetailsSwitcher>(R.id.switcher)
        switcher.setAccountDetails("ann@mail.example", "Ann Lee")
        switcher.setAccountDetails("carol@imap.example", "")
        assertEquals("carol@imap.example", switcher.currentView.findViewById<TextView>(R.id.current_account_login).text.toString())
    }
}
