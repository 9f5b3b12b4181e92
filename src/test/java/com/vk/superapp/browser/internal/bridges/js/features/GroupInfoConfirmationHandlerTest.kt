/*
 * Runs the group-info handler and the browser bridge against a bridge that records every event it
 * would send to the page. The handler is given the requested groups and is invoked with the groups
 * the user confirmed; it then sends either a failure or a result event through the bridge. Later
 * tests call the bridge's failure paths directly and read the error data of the recorded event.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.js.bridge.events.AddToCommunity
import com.vk.superapp.js.bridge.events.EventNames
import com.vk.superapp.base.js.bridge.Responses
import com.vk.superapp.browser.internal.bridges.ErrorCreator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The group info answer: a private group the user did not confirm is refused, confirmed groups are sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GroupInfoConfirmationHandlerTest {

    /**
     * Each event passed to sendToPage, in order; every test reads what its own calls recorded
     * here.
     */
    private val sent = mutableListOf<JSONObject>()

    /**
     * The context is null and sendToPage only records, so no event reaches a page.
     */
    private val bridge = object : JsVkBrowserCoreBridge() {
        override val context: Context? = null
        override fun sendToPage(event: JSONObject) {
            sent += event
        }
    }

    /**
     * The community delegate and its auth delegate share the same recording bridge.
     */
    private val delegate = JsCommunityBridgeDelegate(bridge, JsAuthDelegate(bridge))

    /**
     * A nonzero closed value marks the WebGroup as closed and is also passed on as the group's
     * closed value.
     */
    private fun group(id: Long, closed: Int) = WebGroupShortInfo(WebGroup(id, "g$id", closed != 0), WebImage(emptyList()), closed)

    @Test
    fun privateGroupNotConfirmedIsUserDenied() {
        // Group 2 is closed and the confirmed list is empty, so the handler sends a failure
        // instead of a result.
        GroupInfoConfirmationHandler(listOf(group(1, 0), group(2, 2)), bridge, delegate).invoke(emptyList())

        assertEquals("VKWebAppGetGroupInfoFailed", sent.single().getString("type"))
        val data = sent.single().getJSONObject("data").getJSONObject("error_data")
        // The denial code sits in data.error_data.error_code.
        assertEquals(VkAppsErrors.Client.USER_DENIED.code, data.getInt("error_code"))
    }

    @Test
    fun confirmedGroupsAreSentOneBareSeveralAsResult() {
        // A single confirmed group is sent as the data object itself, with its id at the top
        // level.
        GroupInfoConfirmationHandler(listOf(group(2, 2)), bridge, delegate).invoke(listOf(group(2, 2)))
        // Two confirmed groups are sent together in a "result" array; group 1 is open and group 3
        // is closed, and both pass because both were confirmed.
        GroupInfoConfirmationHandler(listOf(group(1, 0), group(3, 1)), bridge, delegate).invoke(listOf(group(1, 0), group(3, 1)))

        assertEquals("VKWebAppGetGroupInfoResult", sent[0].getString("type"))
        assertEquals(2L, sent[0].getJSONObject("data").getLong("id"))
        assertEquals(2, sent[1].getJSONObject("data").getJSONArray("result").length())
    }

    @Test
    fun purchaseExtraGoesIntoErrorData() {
        // The extra pair is added to the error data next to the error code.
        bridge.sendEventFailed(JsApiMethodType.IN_APP_PURCHASE, VkAppsErrors.Client.INVALID_PARAMS, "item_unavailable" to true)

        val data = sent.single().getJSONObject("data").getJSONObject("error_data")
        assertEquals(true, data.getBoolean("item_unavailable"))
        assertEquals(VkAppsErrors.Client.INVALID_PARAMS.code, data.getInt("error_code"))
    }

    @Test
    fun typedCallWithoutScreenIsRefusedWithTheEventsError() {
        // The creator supplies the event name and wraps the client error, and the refused call
        // uses them.
        val creator = object : ErrorCreator {
            override fun getEventName() = EventNames.AddToCommunity
            override fun wrapClientError(clientError: Responses.ClientError) = AddToCommunity.Error(clientError = clientError)
        }

        // With a null first argument the call returns false and sends one failure event whose
        // type, VKWebAppAddToCommunityFailed, comes from the creator's event name.
        assertFalse(bridge.onJsApiCalled(null, creator))
        assertEquals("VKWebAppAddToCommunityFailed", sent.single().getString("type"))
    }
}
