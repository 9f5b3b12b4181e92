package ru.pelraro.standin

import android.widget.CheckBox
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp

/**
 * The two-factor setting from the start against the server stand-in: the screen shows the account's sign-in type
 * from auth/info, and a change reaches the stand-in (the screen opened again shows it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class])
class AuthTypeStandInTest {

    /**
     * JUnit creates a new instance per test, so each test gets its own start.
     */
    private val start = StartApp()

    /**
     * then() runs before the finally block, while the server and the properties are still in
     * place.
     */
    private fun startWith(seed: String, steps: String, then: () -> Unit) {
        val server = MailServer(JsonParser.parseString(seed).asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; wait 3000; tap bottom_bar_right; $steps")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        try {
            start.start()
            then()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
    }

    /**
     * Looks up the framework checkbox id in the current top activity. Each call rereads the tree,
     * so it sees the screen as it is now.
     */
    private fun box() = start.top().findViewById<CheckBox>(android.R.id.checkbox)

    @Test
    fun theSignInTypeShowsAndAChangeReachesTheServer() {
        // The configuration turns the setting on. Ann's seed has no two-factor flag, so the box
        // starts unchecked.
        startWith("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"auth_type_preference_enabled":true}}""",
            "tap \"Login and security\"; tap \"Two-factor authentication\"; wait 2000") {
            assertEquals(false, box().isChecked)
            // Tapping toggles the setting. Leaving and reopening the screen then makes the second
            // read come from a new load, not from the widget that was tapped.
            start.run("tap \"Two-factor authentication\"", "wait 2000", "back", "tap \"Two-factor authentication\"", "wait 2000")
            assertEquals(true, box().isChecked)
        }
    }
}
