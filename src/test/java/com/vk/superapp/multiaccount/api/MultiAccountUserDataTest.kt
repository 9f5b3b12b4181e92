/*
 * Writes one account's data to JSON, turns it into a string and parses it back. Equality then
 * holds only if every field, including the final counter, survives the text round trip.
 */
package com.vk.superapp.multiaccount.api

import com.vk.dto.common.id.UserId
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An account's data written to JSON and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MultiAccountUserDataTest {

    @Test
    fun counterSurvivesSaveAndReload() {
        val user = MultiAccountUserData(UserId(7L), "Ann Lee", "https://a/7", "+100", "ann@example.com", 3)

        val reloaded = MultiAccountUserData(JSONObject(user.toJSONObject().toString()))

        assertEquals(user, reloaded)
    }
}
