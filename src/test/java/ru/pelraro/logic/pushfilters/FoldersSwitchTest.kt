/*
 * Checks that marking the folder group on through the push-filter editor leaves the group on and
 * keeps on only the filter with item id 0, of two stored folder filters that were both on. The
 * test stores the filters, reads the group through LoadFiltersDbCommand, marks it, then polls the
 * database until the change lands.
 */
package ru.pelraro.logic.pushfilters

import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand
import ru.pelraro.data.cmd.database.pushfilters.SaveNewPushFilterItemsDbCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * The folders screen's switch marks the folder group (the editor's group mark), which turns
 * on the inbox alone, as the group command does.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FoldersSwitchTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the load command on the default executor, waits up to 20 seconds and unwraps the
     * FilterAccessor from the response's obj.
     */
    private fun load(): FilterAccessor = (LoadFiltersDbCommand(app).execute(ExecutorSelectors.defaultSelector())
        .getOrThrow(20, TimeUnit.SECONDS) as AsyncDbHandler.CommonResponse<*, *>).obj as FilterAccessor

    @Test
    fun foldersSwitchKeepsTheInboxOnly() {
        SaveNewPushFilterItemsDbCommand(app, listOf(
            PushFilterEntity(0L, PushFilter.Type.FOLDER, LOGIN, true, "Inbox"),
            PushFilterEntity(500000L, PushFilter.Type.FOLDER, LOGIN, true, "Sent"))
        ).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)

        CommonDataManager.from(app).createPushFilterEditor().markGroup(load().getGroupFilter(PushFilter.Type.FOLDER), true)
        val until = System.currentTimeMillis() + 10000
        // In paused looper mode, main-looper tasks run only when the looper is idled, so the loop
        // idles it and sleeps between reloads. It gives up after ten seconds and leaves the
        // failure to the assertions below.
        while (!load().getGroupFilter(PushFilter.Type.FOLDER).state && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        val loaded = load()
        assertTrue(loaded.getGroupFilter(PushFilter.Type.FOLDER).state)
        assertEquals(listOf(0L to true, 500000L to false), loaded.get(PushFilter.Type.FOLDER).map { it.itemId to it.state })
    }

    private companion object {
        const val LOGIN = "ann@mail.example"
    }
}
