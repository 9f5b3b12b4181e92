package ru.pelraro.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.pelraro.ui.auth.MailRuLoginActivity

/**
 * With no PIN set, a cold start through a share (not the launcher) leads to the sign-in screen,
 * with no PIN screen on top of it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class ShareStartAsksNoPinTest {

    @Test
    fun sharedTextWithNoPinSetOpensTheSignInNotThePin() {
        val props = mapOf("start.action" to "android.intent.action.SEND", "start.type" to "text/plain",
            "start.extra.android.intent.extra.TEXT" to "Hi")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val shown = try {
            StartApp().launch().map { it.javaClass.name }
        } finally {
            props.keys.forEach(System::clearProperty)
        }
        assertTrue(shown.toString(), shown.last() == MailRuLoginActivity::class.java.name)
    }
}
