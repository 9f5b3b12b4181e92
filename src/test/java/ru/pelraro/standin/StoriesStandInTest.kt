package ru.pelraro.standin

import androidx.lifecycle.ViewModelProvider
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
import ru.pelraro.stories.ui.pager.StoriesViewModel
import ru.pelraro.stories.ui.pager.StoryViewerActivity
import ru.pelraro.ui.portal.MailPortalActivity

/**
 * Stories from the start against the server stand-in: the appearance settings' portal mode opens the portal, whose
 * stories bar shows the configured story; a tap on it opens it in the viewer, which pages through its parts and then
 * closes, back to the portal.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-port-mdpi", shadows = [AccountManagerHost::class])
class StoriesStandInTest {

    @Test
    fun storyFromThePortalBarOpensAndPages() {
        // One story: its stack shows expanded, so one tap opens it.
        val stories = """[{"id":"s1","preview":{"thumbnailUrl":"s1.png"},"parts":[{"number":0,"imageUrl":"a.png","title":"One"},
            {"number":1,"imageUrl":"b.png","title":"Two"}]}]"""
        val seed = JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"stories":{"enabled":true,"lifetime_hours":24,"slide_duration_seconds":3},
            "portal":{"portal_mode_enabled":true,"enter_button_enabled":true}}}""").asJsonObject
        seed.getAsJsonObject("configuration").getAsJsonObject("stories").addProperty("stories_json", stories)
        val server = MailServer(seed)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; tap bottom_bar_right; tap \"Appearance\"; tap \"Portal mode\"; wait 3000; tap ComposeView")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
            val viewer = start.top() as StoryViewerActivity
            val state = ViewModelProvider(viewer)[StoriesViewModel::class.java].state.value!!
            assertEquals(listOf("s1"), state.stories.map { it.id })
            start.run("wait 10000")
            assertEquals(MailPortalActivity::class.java, start.top().javaClass)
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
    }
}
