/*
 * A Robolectric test that the signature typed into an account's signature dialog and confirmed
 * with OK is saved under the default SharedPreferences key "subscript-prefix-<login>". It signs in
 * through the start flow's auth delegate and opens the signature settings screen. It then clicks
 * the list row whose text contains the login, types into the dialog's edit field and presses the
 * button labelled OK. settle always waits its full 3 seconds, so each step finishes before the
 * next begins.
 */
package ru.pelraro.ui

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.auth.BaseAuthActivity
import ru.pelraro.registration.ui.AuthDelegate
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.ui.fragments.settings.SubscriptPreferenceActivity

/**
 * The account's signature: the text typed into the account's signature dialog and confirmed with OK is
 * kept as the account's signature.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class SignatureSettingTest {

    @Test
    fun typedSignatureIsKeptOnOk() {
        val screen = StartApp().launch().last() as BaseAuthActivity<*>
        settle()
        @Suppress("UNCHECKED_CAST")
        (screen.authDelegate as AuthDelegate<BaseAuthActivity<*>>).onAuthSucceeded(screen, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        settle()
        val settings = Robolectric.buildActivity(SubscriptPreferenceActivity::class.java).setup().get()
        settle()
        val list = settings.findViewById<ListView>(android.R.id.list)
        // first throws NoSuchElementException if no row's toString() contains the login.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString().contains(LOGIN) }
        // performItemClick needs a row view, so one is taken fresh from the adapter for that
        // position, with item id 0.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        settle()

        // The latest dialog is the one the row click just opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.my.mail.R.id.edit).setText("Ann, from the phone")
        // Finds OK by its visible label; !! fails the test if no such button exists.
        find(dialog.window!!.decorView) { it is Button && it.text.toString() == "OK" }!!.performClick()
        settle()

        assertEquals("Ann, from the phone", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .getString("subscript-prefix-$LOGIN", null))
    }

    /**
     * Pre-order depth-first search that returns the first view matching, the root included, or
     * null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * There is no exit condition, so every call lasts 3 seconds whatever has finished.
     */
    private fun settle() {
        val until = System.currentTimeMillis() + 3000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }

    private companion object {
        const val LOGIN = "ann@mail.example"
    }
}
