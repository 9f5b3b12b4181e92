package ru.pelraro.auth

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.MicrosoftLoginScreenFragment

/**
 * The service list's Outlook button opens the Microsoft sign-in screen (address only, then the
 * provider's OAuth), picked by the Microsoft domains list.
 */
@RunWith(RobolectricTestRunner::class)
class MicrosoftLoginScreenTest {

    @Test
    fun outlookButtonOpensTheMicrosoftScreen() {
        val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
        val found = ArrayList<android.view.View>()
        screen.window.decorView.findViewsWithText(found, "LOGIN_TO_OUTLOOK_DOMAIN", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.fragments.any { it is MicrosoftLoginScreenFragment })
    }
}
