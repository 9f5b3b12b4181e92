package com.vk.superapp.browser.internal.bridges

import com.vk.superapp.base.js.bridge.BaseEvent
import com.vk.superapp.base.js.bridge.Responses
import com.vk.superapp.js.bridge.events.EventNames

/** Names a typed bridge event and wraps a client error into that event's error, as sent to the page. */
interface ErrorCreator {
    fun getEventName(): EventNames

    fun wrapClientError(clientError: Responses.ClientError): BaseEvent.Error
}
