package ru.pelraro.standin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.my.mail.R
import mailserver.MailServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp

/**
 * With threads on, a thread with a letter in the inbox and a reply in Sent: opened from the folder list after the
 * inbox, Sent lists the thread (its representation there was added only to the cached thread's plain set, so the
 * list kept its loading row).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class ThreadAcrossFoldersStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
        "helpers":[{"index":1,"state":true}],
        "letters":{"INBOX":[{"from":"bob@mail.example","to":"ann@mail.example","subject":"Trip plan","text":"Train at 9?","date":"2026-12-01T10:00:00Z"}],
                   "Sent":[{"from":"ann@mail.example","to":"bob@mail.example","subject":"Re: Trip plan","text":"Yes","date":"2026-12-01T11:00:00Z"}]}}]}""").asJsonObject)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun sentListsTheThreadItShares() {
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; " +
                "tap sign_in; wait 3000; wait 3000; tap bottom_bar_left; tap \"Sent\"; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val list = texts(start.top().findViewById(R.id.recycler_view))
        assertTrue(list.toString(), "Re: Trip plan" in list)
    }
}
