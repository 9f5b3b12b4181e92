package ru.pelraro.standin

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.stories.ui.pager.StoriesViewModel
import ru.pelraro.stories.ui.pager.StoryViewerActivity
import ru.pelraro.ui.portal.MailPortalActivity

/**
 * Stories from the start against the server stand-in: the appearance settings' portal mode opens the portal, whose
 * stories bar shows the configured stories; a tap expands the stack, the next opens the first story in the viewer,
 * which pages through every part of every story and then closes, back to the portal.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class])
class StoriesStandInTest {

    @Test
    fun storyFromThePortalBarOpensAndPages() {
        val stories = """[{"id":"s1","preview":{"thumbnailUrl":"s1.png"},"parts":[{"number":0,"imageUrl":"a.png","title":"One"},
            {"number":1,"imageUrl":"b.png","title":"Two"}]},{"id":"s2","preview":{"thumbnailUrl":"s2.png"},
            "parts":[{"number":0,"imageUrl":"c.png","title":"Three"}]}]"""
        val seed = JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"stories":{"enabled":true,"lifetime_hours":24,"slide_duration_seconds":3},
            "portal":{"portal_mode_enabled":true,"enter_button_enabled":true}}}""").asJsonObject
        seed.getAsJsonObject("configuration").getAsJsonObject("stories").addProperty("stories_json", stories)
        val server = MailServer(seed)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; tap bottom_bar_right; tap \"Appearance\"; tap \"Portal mode setting\"; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
            assertEquals(MailPortalActivity::class.java, start.top().javaClass)
            tapStack(start)
            tapStack(start)
            val viewer = start.top() as StoryViewerActivity
            val state = ViewModelProvider(viewer)[StoriesViewModel::class.java].state.value!!
            assertEquals(listOf("s1", "s2"), state.stories.map { it.id })
            assertEquals(0, state.currentStory)
            start.idle(10000)
            start.settle()
            start.follow()
            assertEquals(MailPortalActivity::class.java, start.top().javaClass)
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
    }

    /** A finger on the middle of the stories stack, the ComposeView first in the apps bar, once the bar shows it. */
    private fun tapStack(start: StartApp) {
        val stack = (1..10).firstNotNullOf {
            views(start.top().window.decorView).filterIsInstance<ComposeView>().firstOrNull() ?: null.also { start.settle() }
        }
        val rect = Rect().also { stack.getGlobalVisibleRect(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, rect.exactCenterX(), rect.exactCenterY(), 0)
            stack.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        start.settle()
        start.follow()
    }

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }
}
