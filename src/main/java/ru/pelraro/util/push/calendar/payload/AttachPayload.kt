/*
 * Push payload tied to an attachment; it uses the attachment id as its base metadata.
 */
package ru.pelraro.util.push.calendar.payload

import ru.pelraro.util.push.calendar.Action

class AttachPayload(action: Action, payload: Map<String, String>): BasePayload(action, payload) {

    /**
     * Valid only when both ids are present in the map.
     */
    override val isValid: Boolean get() = payload[KEY_ATTACH_ID] != null && payload[KEY_MESSAGE_ID] != null

    override val baseMetaData: String? get() = payload[KEY_ATTACH_ID]

    companion object {
        const val KEY_ATTACH_ID = "attach_id"
        const val KEY_MESSAGE_ID = "message_id"
    }
}
