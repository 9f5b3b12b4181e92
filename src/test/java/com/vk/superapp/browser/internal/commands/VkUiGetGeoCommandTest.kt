/*
 * Runs the geo command against a recording bridge and a permissions handler that grants nothing,
 * then checks the single event sent to the page. The command must be initialized with the bridge
 * and the handler before execute is called. Execute receives the controller's marker string in
 * place of JSON parameters, and the test expects a result event whose data reports no available
 * location.
 */
package com.vk.superapp.browser.internal.commands

import android.content.Context
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The geo command started by the VK Pay flow with its plain marker instead of JSON parameters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VkUiGetGeoCommandTest {

    /**
     * Every event the command pushes to the page lands here, so the test can require exactly one.
     */
    private val sent = mutableListOf<JSONObject>()

    private val bridge = object : JsVkBrowserCoreBridge() {
        override val context: Context? = null
        override fun sendToPage(event: JSONObject) {
            sent += event
        }
    }

    /**
     * Reports every permission as missing and refuses any request, so no location can ever be
     * granted.
     */
    private val permissions = object : VkUiPermissionsHandler {
        override fun hasPermission(permission: VkUiPermissionsHandler.Permissions): Boolean = false
        override fun addPermission(permission: VkUiPermissionsHandler.Permissions): Observable<Boolean> = Observable.just(false)
    }

    @Test
    fun payFlowMarkerIsAnsweredWithoutParsingItAsJson() {
        // The fragment has no activity, so the pay flow answers that no location is available.
        val command = VkUiGetGeoCommand(Fragment(), 1L, "App")
        command.initialize(bridge, permissions)

        command.execute(VkUiCommandsController.FROM_VK_PAY)

        val event = sent.single()
        assertEquals("VKWebAppGetGeodataResult", event.getString("type"))
        assertEquals(0, event.getJSONObject("data").getInt("available"))
    }
}
