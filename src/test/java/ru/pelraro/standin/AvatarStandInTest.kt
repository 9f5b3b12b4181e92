package ru.pelraro.standin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonParser
import com.my.mail.R
import java.net.URL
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
 * A list row shows its sender's avatar: the picture that the stand-in's `pic` makes for the address, on the avatar
 * host that the start points at the stand-in (once the configuration loaded, the app saved its built-in avatar host
 * over that setting, and every avatar load failed).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [AccountManagerHost::class])
class AvatarStandInTest {

    private val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
        "letters":{"INBOX":[{"from":"lena@mail.example","subject":"Garden plans","text":"Tulips"}]}}]}""").asJsonObject)

    @Test
    fun aListRowShowsTheSendersAvatarFromTheServer() {
        val port = server.start(0)
        val props = mapOf("start.server" to "127.0.0.1:$port", "start.wait" to "3000", "start.steps" to
            "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=kate@mail.example; type password=kite-42; tap sign_in; wait 3000; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        val pic = try {
            start.start()
            BitmapFactory.decodeStream(URL("http://127.0.0.1:$port/pic?email=lena%40mail.example&width=32&height=32").openStream())
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val avatar = start.top().findViewById<ViewGroup>(R.id.recycler_view).findViewById<View>(R.id.checkbox)
        val shown = Bitmap.createBitmap(avatar.width, avatar.height, Bitmap.Config.ARGB_8888).also { avatar.draw(Canvas(it)) }
        assertEquals(Integer.toHexString(pic.getPixel(16, 16)), Integer.toHexString(shown.getPixel(avatar.width / 2, avatar.height / 2)))
    }
}
