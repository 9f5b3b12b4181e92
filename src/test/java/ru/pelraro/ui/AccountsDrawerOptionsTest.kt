/*
 * Runs the app from StartApp's launch through sign-in to the mailbox's account drawer with
 * Robolectric's looper paused, then clicks drawer options and reads which activity each click
 * started. Because the looper is paused, settle() has to follow every step that posts work, or the
 * next step finds views and fragments not yet built. The drawer's ListView is reached by climbing
 * from the settings button, and open() picks rows by the label the adapter reports.
 */
package ru.pelraro.ui

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.pelraro.auth.BaseAuthActivity
import ru.pelraro.registration.ui.AuthDelegate
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.settings.SettingsActivity
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity

/**
 * The settings' ways in: the account drawer holds the options its options view offers (appearance,
 * About) and the header's button that opens the settings hub.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class AccountsDrawerOptionsTest {

    @Test
    fun accountDrawerOpensAppearanceAboutAndTheSettingsHub() {
        // The last activity launch returns must be an auth screen; the cast fails the test
        // otherwise.
        val screen = StartApp().launch().last() as BaseAuthActivity<*>
        settle()
        @Suppress("UNCHECKED_CAST")
        (screen.authDelegate as AuthDelegate<BaseAuthActivity<*>>).onAuthSucceeded(screen, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        settle()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        settle()
        // Clicking bottom_bar_right must come before the lookups below, which expect the drawer's
        // views to exist.
        mailbox.findViewById<View>(com.my.mail.R.id.bottom_bar_right).performClick()
        settle()
        val button = mailbox.findViewById<View>(com.my.mail.R.id.open_settings_screen_btn)
        var list: View = button
        // Climbs parent by parent to the nearest ListView; if the root is reached first, the cast
        // of its non-View parent throws.
        while (list !is ListView) list = list.parent as View

        // Picks the first adapter item whose label matches, clicks it and returns the class of the
        // next started activity; first throws if no label matches. Robolectric removes each
        // started intent as it is read, so every call sees only its own.
        fun open(label: String): String? {
            val position = (0 until list.adapter.count)
                .first { (list.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.getLabel() == label }
            list.performItemClick(list.adapter.getView(position, null, list), position, 0)
            return shadowOf(mailbox).nextStartedActivity.component?.className
        }
        assertEquals(AppearanceSettingsActivity::class.java.name, open("Appearance"))
        assertEquals(InformationSettingsActivity::class.java.name, open("About the app"))
        // The header button is checked last, after both list clicks have consumed their intents.
        button.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(mailbox).nextStartedActivity.component?.className)
    }

    /**
     * Always runs for about 3 s of wall time, advancing the looper 100 ms per pass and sleeping 20
     * ms so background threads can post back.
     */
    private fun settle() {
        val until = System.currentTimeMillis() + 3000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }
}
