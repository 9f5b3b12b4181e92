/*
 * Signs in through StartApp with a configuration that shows the personal-data denial and the new
 * settings, then opens Appearance and Personal data and checks the switches. startWith starts the
 * server and sets the script properties. It then runs the app and afterwards the check lambda
 * while the server still answers, and clears everything in finally. The check expects three
 * checkboxes with the second one on. It taps the processing switch, reopens the screen, and
 * expects the second one off, which shows the change outlived the screen.
 */
package ru.pelraro.standin

import android.view.View
import android.view.ViewGroup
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
 * Personal data processing from the start against the server stand-in: the account's rows and switches show, and
 * the processing switch reaches the stand-in and stays as switched (the screen opened again shows it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class])
class PersonalDataProcessingStandInTest {

    /**
     * A single StartApp per test instance is shared by startWith and the check, so start.run
     * continues the same session.
     */
    private val start = StartApp()

    /**
     * then runs inside the try, so its further steps can still reach the server, and the server is
     * stopped even if it fails.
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

    @Test
    fun theRowsShowAndASwitchReachesTheServer() {
        startWith("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"personal_data_processing_denial_visible":true,"metathreads":{"new_settings_enabled":true}}}""",
            "tap \"Appearance\"; tap \"Personal data\"; wait 2000") {
            val boxes = boxes(start.top().window.decorView)
            assertEquals(3, boxes.size)
            // Index 1 is the processing switch in the order that boxes walks the tree.
            assertEquals(true, boxes[1].isChecked)
            start.run("tap \"Processing of personal data to tailor content and ads\"", "wait 3000", "back",
                "tap \"Personal data\"", "wait 2000")
            assertEquals(false, boxes(start.top().window.decorView)[1].isChecked)
        }
    }

    /**
     * Searches depth first in child order; a CheckBox is returned as is, and its children are not
     * searched.
     */
    private fun boxes(view: View): List<CheckBox> = when (view) {
        is CheckBox -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { boxes(view.getChildAt(it)) }
        else -> emptyList()
    }
}
