/*
 * Push payload that carries a link: it is valid when the url key is present, and that url is its
 * base metadata.
 */
package ru.pelraro.util.push.calendar.payload

import ru.pelraro.util.push.calendar.Action

class UrlPayload(action: Action, payload: Map<String, String>) : BasePayload(action, payload){

    override val isValid: Boolean get() = payload[KEY_URL] != null

    override val baseMetaData: String? get() = payload[KEY_URL]

    companion object {
        const val KEY_URL = "url"
    }

}
