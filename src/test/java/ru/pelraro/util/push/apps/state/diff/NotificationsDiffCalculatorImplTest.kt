/*
 * Exercises the push-settings sync path from end to end. A State is saved to and read back from
 * SharedPreferences-backed storage. The diff calculator then compares the stored state with a
 * changed current one, and the diff is turned into JSON and back. A second test checks which
 * stored strings read back as no State at all. Robolectric provides the plain Application context
 * that the storage needs, and the diff lists are compared as sets, so their order is not checked.
 */
package ru.pelraro.util.push.apps.state.diff

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.app.adapter.notifications.tags.SimpleTag
import ru.pelraro.util.push.PusherApplicationType.CALENDAR
import ru.pelraro.util.push.PusherApplicationType.CLOUD
import ru.pelraro.util.push.PusherApplicationType.MAIL
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.State
import ru.pelraro.util.push.apps.state.storage.SharedPrefsStateStorage
import ru.pelraro.util.push.model.DynamicStringTag

/**
 * Per-app notification switches and tags are synced to the pusher: the state last sent is stored,
 * and only the difference to the current state is handed to the sync worker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsDiffCalculatorImplTest {

    private val news = SimpleTag("News", 1)

    @Test
    fun onlyChangedAppsAreSentToThePusher() {
        val storage = SharedPrefsStateStorage(RuntimeEnvironment.getApplication())
        // State takes the enabled apps first and the disabled apps second. Here MAIL (with one
        // tag) and CLOUD are on, and CALENDAR is off.
        val synced = State(
            setOf(PusherApplication(MAIL, setOf(news)), PusherApplication(CLOUD, emptySet())),
            setOf(PusherApplication(CALENDAR, emptySet()))
        )
        storage.saveStateSyncedWithServer(synced)
        // The !! fails the test with a NullPointerException if nothing was read back, before
        // equality is even checked.
        val stored = storage.getLastSyncedState()!!
        assertEquals(synced, stored)

        val mailWithMoreTags = PusherApplication(MAIL, setOf(news, DynamicStringTag("push_tag_bills", 2)))
        // Compared with the stored state, CALENDAR goes from off to on and CLOUD goes from on to
        // off. MAIL stays on but gains a second tag.
        val current = State(
            setOf(mailWithMoreTags, PusherApplication(CALENDAR, emptySet())),
            setOf(PusherApplication(CLOUD, emptySet()))
        )
        val diff = NotificationsDiffCalculatorImpl().calculateDiff(stored, current)

        assertEquals(setOf(PusherApplication(CALENDAR, emptySet())), diff.needEnableNotifications.toSet())
        assertEquals(setOf(PusherApplication(CLOUD, emptySet())), diff.needDisableNotifications.toSet())
        // An app whose tags changed is reported with its new tag set, not the stored one.
        assertEquals(setOf(mailWithMoreTags), diff.tagsChanged.toSet())
        // The worker receives the diff as JSON.
        val sent = StateDiffResult.fromJson(diff.toJson())
        assertEquals(diff.needEnableNotifications.toSet(), sent.needEnableNotifications.toSet())
        assertEquals(diff.needDisableNotifications.toSet(), sent.needDisableNotifications.toSet())
        assertEquals(diff.tagsChanged.toSet(), sent.tagsChanged.toSet())
        // Diffing the stored state against the very state that was saved must report no change at
        // all.
        assertFalse(NotificationsDiffCalculatorImpl().calculateDiff(stored, synced).hasAnyChanges())
    }

    @Test
    fun unreadableStoredStateCountsAsNeverSynced() {
        // Both an object without the disabled_notifications key and text that is not JSON give
        // null rather than an empty State.
        assertNull(State.convertFromString("{\"enabled_notifications\":[]}"))
        assertNull(State.convertFromString("not json"))
        // An app entry of an unknown type is skipped, the rest is kept.
        val state = State.convertFromString(
            "{\"enabled_notifications\":[\"{\\\"type\\\":\\\"FAX\\\",\\\"tags\\\":[]}\",\"{\\\"type\\\":\\\"MAIL\\\",\\\"tags\\\":[]}\"]," +
                "\"disabled_notifications\":[]}"
        )
        // Each entry of the array is itself an escaped JSON string, not a nested object. The
        // result keeps MAIL alone, with an empty disabled set.
        assertEquals(State(setOf(PusherApplication(MAIL, emptySet())), emptySet()), state)
    }
}
