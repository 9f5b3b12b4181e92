/*
 * Builds SendPushSettingsRequest.Params for one account from a FilterAccessor and reads back the
 * ids of the filter items it serialises into items. Folder filter entities carry an account name
 * while the social one carries null, and every group filter is enabled.
 */
package ru.pelraro.data.cmd.server

import android.app.Application
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.logic.pushfilters.FilterAccessor
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.logic.pushfilters.PushFilterEntity
import ru.pelraro.logic.pushfilters.PushFilterItem
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity

/**
 * The push settings sent for an account hold its own folder filters and the shared (account-less)
 * social and service filters, never another account's folders.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SendPushSettingsRequestTest {

    @Test
    fun onlyTheAccountsAndSharedFiltersAreSent() {
        // Filter 1 is a folder of the requesting account, 2 a folder of another account and 3 a
        // social filter with no account; the service list is empty.
        val filters = mapOf<PushFilter.Type, List<PushFilterItem>>(
            PushFilter.Type.FOLDER to listOf(
                PushFilterEntity(1L, PushFilter.Type.FOLDER, "a@x", false),
                PushFilterEntity(2L, PushFilter.Type.FOLDER, "b@x", false)),
            PushFilter.Type.SOCIAL to listOf(PushFilterEntity(3L, PushFilter.Type.SOCIAL, null, true)),
            PushFilter.Type.SERVICE to emptyList())
        val groups = PushFilter.Type.values().associateWith { PushGroupFilterEntity(it, true) as PushFilter }
        val params = SendPushSettingsRequest.Params(AccountInfo("a@x"), null, FilterAccessor(filters, groups, 7L))

        val items = JSONArray(params.items)
        // Ids are sorted so the check does not depend on the order the items are written in.
        val sent = (0 until items.length()).map { items.getJSONObject(it).getLong("id") }.sorted()
        assertEquals(listOf(1L, 3L), sent)
    }
}
