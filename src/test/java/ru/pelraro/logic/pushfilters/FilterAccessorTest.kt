/*
 * Checks that a FilterAccessor survives being written into an Intent, parcelled and read back. The
 * per-type filter lists, the group switch states, the enabled flag and the last action id all come
 * out equal, and throughIntent makes the real Parcelable write and read happen.
 */
package ru.pelraro.logic.pushfilters

import android.app.Application
import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The push-filter screens hand the loaded filters to each other as the "filters" extra of an intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilterAccessorTest {

    /**
     * Writes the whole Intent into a Parcel and rebuilds it from there, because an extra put on an
     * Intent and read back from that same Intent may hand over the very same object and test
     * nothing.
     */
    private fun throughIntent(accessor: FilterAccessor): FilterAccessor {
        val parcel = Parcel.obtain()
        try {
            Intent().putExtra("filters", accessor).writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val intent = Intent.CREATOR.createFromParcel(parcel)
            // Without this class loader the rebuilt Intent's extras could not find the
            // FilterAccessor class when unparcelling.
            intent.setExtrasClassLoader(FilterAccessor::class.java.classLoader)
            return intent.getParcelableExtra("filters")!!
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun folderFiltersAndGroupSwitchesSurviveTheHandOver() {
        val inbox = PushFilterEntity(0L, PushFilter.Type.FOLDER, "a@mail.ru", true, "Inbox")
        val spam = PushFilterEntity(950L, PushFilter.Type.FOLDER, "a@mail.ru", false, "Spam")
        val sent = FilterAccessor(
            mapOf(PushFilter.Type.FOLDER to listOf<PushFilterItem>(inbox, spam), PushFilter.Type.SOCIAL to emptyList()),
            mapOf(
                PushFilter.Type.FOLDER to PushGroupFilterEntity(7L, PushFilter.Type.FOLDER, true),
                PushFilter.Type.SOCIAL to PushGroupFilterEntity(8L, PushFilter.Type.SOCIAL, false),
            ),
            42L
        )

        val received = throughIntent(sent)

        assertEquals(listOf(inbox, spam), received.get(PushFilter.Type.FOLDER))
        assertEquals(emptyList<PushFilterItem>(), received.get(PushFilter.Type.SOCIAL))
        assertTrue(received.getGroupFilter(PushFilter.Type.FOLDER).state)
        assertFalse(received.getGroupFilter(PushFilter.Type.SOCIAL).state)
        // One group switched on (FOLDER) is enough for isEnabled to be true, while the empty
        // FilterAccessor below, with no groups at all, gives false.
        assertTrue(received.isEnabled)
        assertEquals(42L, received.lastActionId)
        // Before anything is loaded every group is off.
        assertFalse(throughIntent(FilterAccessor()).isEnabled)
    }
}
