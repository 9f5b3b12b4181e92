package com.vk.superapp.browser.internal.bridges.js.features

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A mini app page sends its advertising-marking data as the "ord_data" custom message; while the
 * screen lives the bridge hands it on and answers with an empty object, afterwards nothing answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HandleOrdCustomJsMessagesDelegateTest {

    @Test
    fun ordDataReachesTheScreenOnlyWhileItLives() {
        val received = mutableListOf<OrdCustomMessage>()
        val delegate = HandleOrdCustomJsMessagesDelegate { received += it }

        delegate.onCreate()
        val answer = JsCustomMessageManager.handleMessage("ord_data", JSONObject("""{"isAd":true,"erId":"Kra23f"}"""))
        JsCustomMessageManager.handleMessage("ord_data", null)
        delegate.onDestroy()
        val late = JsCustomMessageManager.handleMessage("ord_data", JSONObject("""{"isAd":false}"""))

        assertEquals("{}", answer.toString())
        assertEquals(listOf(OrdCustomMessage(true, null, "Kra23f")), received)
        assertEquals(null, late)
    }
}
