/*
 * Push payload tied to a message: it is valid when a message id is present, and that id also
 * serves as its base metadata.
 */
package ru.pelraro.util.push.calendar.payload

import ru.pelraro.util.push.calendar.Action

class MessagePayload(action: Action, payload: Map<String, String>) : BasePayload(action, payload) {

    override val isValid: Boolean get() = payload[KEY_MESSAGE_ID] != null

    override val baseMetaData: String? get() = payload[KEY_MESSAGE_ID]

    companion object {
        const val KEY_MESSAGE_ID = "message_id"
    }
}
