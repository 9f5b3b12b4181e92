/*
 * Lets a widget make copies of itself that carry inner payloads or one item's JSON payload.
 */
package com.vk.superapp.ui.widgets

import org.json.JSONException
import org.json.JSONObject

interface WithItemPayloads<SAW : SuperAppWidget> {
    fun copyWithInnerPayload(payloads: List<WidgetInnerPayload>): SAW
    @Throws(JSONException::class)
    fun createCopyWithItemPayload(itemUid: String, payload: JSONObject, payloadHash: String?) : SAW? {
        return null
    }
}
