package ru.pelraro.standin

import com.google.gson.JsonParser
import java.io.File
import kotlin.random.Random
import mailserver.MailApi
import mailserver.MailServer
import org.junit.Assert.assertEquals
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
 * A file over the attachment limit (25 MiB) from the start against the server stand-in: the send uploads it to a
 * cloud bundle first and names the bundle, so the recipient's letter carries it as a cloud file, not as an attachment.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class CloudAttachStandInTest {

    @Test
    fun aFileOverTheLimitGoesThroughTheCloud() {
        // 27,000,000 bytes is above 25 MiB, which is 26,214,400 bytes. Random(7) gives the same
        // content on every run, and deleteOnExit removes the file when the JVM ends.
        val file = File.createTempFile("big", ".log").apply { deleteOnExit(); writeBytes(Random(7).nextBytes(27_000_000)) }
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"},
            {"login":"bob@mail.example","password":"secret"}]}""").asJsonObject)
        // Both accounts share one password; only ann signs in, and bob only receives.
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.pick" to file.path,
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; tap bottom_bar_middle; tap \"Write a letter\"; type to=bob@mail.example,; type subject=Big log; " +
                "tap add_attach_btn; tap \"Choose a file\"; menu toolbar_action_send; wait 3000; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        try {
            StartApp().start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // single() fails unless exactly one letter reached bob.
        val letter = MailApi.letters(server.state.account("bob@mail.example")).single()
        // Nothing travels as an ordinary attachment.
        assertEquals(emptyList<Any>(), letter.attachments)
        assertEquals(listOf(file.name), letter.cloudFiles.map { it.name })
        // A byte-for-byte comparison of the cloud copy with the file on disk.
        assertTrue(letter.cloudFiles.single().bytes.contentEquals(file.readBytes()))
    }
}
