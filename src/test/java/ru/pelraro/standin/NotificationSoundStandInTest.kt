/*
 * Signs in through StartApp's script and opens Settings, Notifications and Sound. It then reads
 * every TextView in the latest dialog and checks that the choices include Default and No sound.
 * The server account has no letters, because only the sign-in is needed.
 */
package ru.pelraro.standin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp

/**
 * The notification sound from the start on a fresh install: Settings, Notifications, Sound lists the sounds to choose.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class NotificationSoundStandInTest {

    @Test
    fun soundListsTheSounds() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"}]}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; tap bottom_bar_right; tap \"Settings\"; tap \"Notifications\"; tap \"Sound\"")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        try {
            StartApp().start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val texts = ArrayList<String>()
        // Walks the view tree depth first and collects each TextView's text; a view that is both a
        // TextView and a ViewGroup is read and then descended.
        fun read(view: View) {
            if (view is TextView) texts += "${view.text}"
            if (view is ViewGroup) for (i in 0 until view.childCount) read(view.getChildAt(i))
        }
        // Sound is the last tap in the script, so the latest dialog is taken as its chooser;
        // window!! throws if that dialog has no window.
        read(ShadowDialog.getLatestDialog().window!!.decorView)
        // containsAll ignores order and extra rows; the collected texts are the failure message.
        assertTrue("$texts", texts.containsAll(listOf("Default", "No sound")))
    }
}
