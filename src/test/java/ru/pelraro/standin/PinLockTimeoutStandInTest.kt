/*
 * Each test in this file goes through startWith. It seeds a MailServer, passes its address and a
 * step script to StartApp through system properties, and runs the scripted start. It then runs the
 * test's checks and finally clears the properties and stops the server, even when a check fails.
 * The script signs in, sets a PIN, picks a five-minute lock timeout and leaves the app. The test
 * then reads the top screen and runs more steps on the same StartApp.
 */
package ru.pelraro.standin

import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.ui.SlideStackActivity
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertTrue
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
 * The PIN lock timeout from the start against the server stand-in: picked in the list, it is kept and used, so the
 * mailbox comes back with no PIN screen within it and with the PIN screen after it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class])
class PinLockTimeoutStandInTest {

    /**
     * One StartApp serves both the scripted start and the later run calls, so top() sees the
     * screens those steps left behind.
     */
    private val start = StartApp()

    private fun startWith(seed: String, steps: String, then: () -> Unit) {
        val server = MailServer(JsonParser.parseString(seed).asJsonObject)
        // The port returned by start(0) goes into the address. Every script begins with the same
        // sign-in steps, and the test's own steps are appended after them.
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; wait 3000; tap bottom_bar_right; $steps")
        // System properties are process-wide, which is why the finally block clears each key again
        // so no later test reads this script.
        props.forEach { (k, v) -> System.setProperty(k, v) }
        try {
            start.start()
            then()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
    }

    @Test
    fun thePickedTimeoutDecidesWhenThePinScreenShows() {
        // The script enters the same four-tap PIN twice, once to set it and once to confirm it,
        // with a wait between.
        val pin = "tap button1; tap button2; tap button3; tap button4"
        startWith("""{"accounts":[{"login":"ann@mail.example","password":"secret"}]}""",
            "tap \"Settings\"; tap \"PIN protection\"; tap \"PIN code\"; $pin; wait 1500; $pin; " +
                "wait 3000; tap \"Lock timeout\"; tap \"After 5 minutes\"; back; back; home; wait 120000; launcher") {
            // 120000 ms is under the five-minute timeout of 300000 ms, so the mailbox must return
            // with no PIN screen.
            assertTrue(start.top() is SlideStackActivity)
            // 301000 ms is just past 300000 ms, so returning from the launcher must now bring up
            // the PIN screen.
            start.run("home", "wait 301000", "launcher")
            assertTrue(start.top() is PinValidateActivity)
        }
    }
}
