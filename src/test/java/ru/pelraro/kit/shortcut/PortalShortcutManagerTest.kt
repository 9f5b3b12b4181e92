/*
 * Pushes one built shortcut twice through PortalShortcutManager, using Robolectric's shortcut
 * support, then reads the dynamic shortcuts back through ShortcutManagerCompat. The analytics stub
 * records each event's name together with its shortcutType parameter. The assertions expect a
 * single shortcut with id "calendar" whose launch intent returns the deep link and the app id.
 * They also expect one request event followed by one "already" event.
 */
package ru.pelraro.kit.shortcut

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.content.pm.ShortcutManagerCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.util.log.EmptyLogger

/**
 * Portal shortcuts: a mini-app shortcut put on the launcher carries its deep link,
 * which the launch intent hands back; pushing the same shortcut again updates it instead of adding
 * a second one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortalShortcutManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Pair<String, Any?>>()

    /** The analytics sink: records event name and shortcut type. */
    private val analytics = object : Analytics {
        // withTag returns the same object, so tagged sends still land in events.
        override fun withTag(tag: String) = this
        override fun send(eventName: String, params: Map<String, Any?>) {
            events += eventName to params["shortcutType"]
        }
    }

    /**
     * "mail-app" is the unique id that the launch intent carries back, as the getAppUniqueId
     * assertion shows.
     */
    private val manager = PortalShortcutManager(app, "mail-app", ShortcutAnalytics(analytics), EmptyLogger())

    @Test
    fun dynamicShortcutCarriesDeeplinkAndIsPushedOnce() {
        val shortcut = manager.buildShortcutInfo("calendar", "calendar", "Calendar", "Open calendar",
            "portal://calendar/today", ColorDrawable(Color.BLUE))

        manager.push(shortcut, PortalShortcutManager.ShortcutType.DYNAMIC, "calendar")
        // The second push of the same shortcut reports ShortcutWasAlready and does not add a
        // second entry.
        manager.push(shortcut, PortalShortcutManager.ShortcutType.DYNAMIC, "calendar")

        // FLAG_MATCH_DYNAMIC lists only dynamic shortcuts, which is the type both pushes used.
        val pushed = ShortcutManagerCompat.getShortcuts(app, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC)
        assertEquals(listOf("calendar"), pushed.map { it.id })
        val launch: Intent = pushed.single().intent
        // Both getters read the values back from the intent of the shortcut actually stored, not
        // from the built object.
        assertEquals("portal://calendar/today", PortalShortcutManager.getDeeplink(launch))
        assertEquals("mail-app", PortalShortcutManager.getAppUniqueId(launch))
        // The shortcut type reaches analytics as the enum name, "DYNAMIC".
        assertEquals(listOf("RequestPushShortcut" to "DYNAMIC", "ShortcutWasAlready" to "DYNAMIC"), events)
    }
}
