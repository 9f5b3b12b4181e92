/*
 * Takes the same launch, sign-in and drawer steps as AccountsDrawerOptionsTest, then finds the app
 * settings row by its visible text instead of an id. find() searches the window's view tree for
 * that text, and the row is then climbed to until its parent is the ListView. Clicking it through
 * the list must start ApplicationSettingsActivity. settle() pumps the paused main looper after
 * every step that posts work.
 */
package ru.pelraro.ui

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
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
import ru.pelraro.auth.BaseAuthActivity
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.registration.ui.AuthDelegate
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity

/**
 * The way in to the notification settings: the account drawer of the mailbox lists the app settings, whose row opens the
 * settings screen (with the notification settings in it).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class AccountsDrawerSettingsTest {

    @Test
    fun accountDrawerOpensTheAppSettings() {
        val app = RuntimeEnvironment.getApplication()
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
        mailbox.findViewById<View>(com.my.mail.R.id.bottom_bar_right).performClick()
        settle()

        // The label comes from resources, so it matches whatever text the drawer shows for the
        // current locale.
        val label = app.getString(com.my.mail.R.string.app_settings_title)
        // Searches the whole window; !! fails the test if no TextView carries the label.
        var row: View = find(mailbox.window.decorView) { it is TextView && it.text.toString() == label }!!
        // Climbs to the row that is a direct child of the ListView, since performItemClick and
        // getPositionForView take that row, not the inner TextView.
        while (row.parent !is ListView) row = row.parent as View
        val list = row.parent as ListView
        // getPositionForView maps the row back to its adapter position, which the click passes to
        // the list's listener.
        list.performItemClick(row, list.getPositionForView(row), 0)
        settle()

        // Robolectric's queue hands back the first intent started after the click, and its
        // component must be the app settings screen.
        assertEquals(ApplicationSettingsActivity::class.java.name, shadowOf(mailbox).nextStartedActivity.component?.className)
    }

    /**
     * Depth-first, parent before children, returning the first view that matches; null when
     * nothing in the subtree does.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /**
     * Always runs for about 3 s, advancing the looper 100 ms per pass with a 20 ms real sleep so
     * other threads can post back.
     */
    private fun settle() {
        val until = System.currentTimeMillis() + 3000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
    }
}
