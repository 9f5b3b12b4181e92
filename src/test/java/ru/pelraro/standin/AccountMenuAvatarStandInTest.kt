/*
 * Starts a local mail server with two accounts and drives StartApp through system properties: the
 * server address, a wait time and a step script that signs in to the first account, taps the
 * bottom bar's right item and Add account, then signs in to the second. The expected avatars are
 * fetched from the server's pic endpoint as 32x32 images and sampled at their centre pixel. Each
 * accounts recycler row tagged with one of those logins has its avatar view drawn into a bitmap
 * and sampled at its centre. The colours are compared as hex strings for each login, so a failure
 * shows them readably.
 */
package ru.pelraro.standin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
 * The account menu's rows, with a second account added from the start against the server stand-in, each show the
 * stand-in's `pic` for their own address.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [AccountManagerHost::class])
class AccountMenuAvatarStandInTest {

    @Test
    fun eachAccountRowShowsItsOwnAvatar() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[
            {"login":"ann@mail.example","password":"secret"},{"login":"bob@mail.example","password":"secret"}]}""").asJsonObject)
        val port = server.start(0)
        // Steps are separated by "; " and %s is filled with each login in turn.
        val signIn = "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=%s; type password=secret; tap sign_in; wait 3000; wait 3000"
        val props = mapOf("start.server" to "127.0.0.1:$port", "start.wait" to "3000",
            "start.steps" to signIn.format("ann@mail.example") + "; tap bottom_bar_right; tap \"Add account\"; " + signIn.format("bob@mail.example"))
        // These properties configure StartApp; the finally block clears them, so later tests in
        // the same JVM start without them.
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        val pics = try {
            start.start()
            // Fetched before server.stop: (16,16) is the centre pixel of each 32x32 image.
            listOf("ann", "bob").associate { "$it@mail.example" to
                BitmapFactory.decodeStream(URL("http://127.0.0.1:$port/pic?email=$it%40mail.example&width=32&height=32").openStream()).getPixel(16, 16) }
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val rows = start.top().findViewById<RecyclerView>(R.id.accounts_recycler).let { list -> (0 until list.childCount).map(list::getChildAt) }
        // Only rows tagged with one of the two logins are compared; any other row is skipped.
        val shown = rows.filter { it.getTag(R.id.tag_account_login) in pics }.associate { row ->
            val avatar = row.findViewById<View>(R.id.account_avatar)
            // GraphicsMode NATIVE makes draw render real pixels, so the centre colour can be read
            // from the bitmap.
            val bitmap = Bitmap.createBitmap(avatar.width, avatar.height, Bitmap.Config.ARGB_8888).also { avatar.draw(Canvas(it)) }
            row.getTag(R.id.tag_account_login) to bitmap.getPixel(avatar.width / 2, avatar.height / 2)
        }
        assertEquals(pics.mapValues { Integer.toHexString(it.value) }, shown.mapValues { Integer.toHexString(it.value) })
    }
}
