package com.vk.superapp.api.generated.messages

import com.google.gson.JsonElement
import com.vk.api.generated.core.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.parse

/**
 * Holds the messages.* API methods the kit calls, each with a default body that builds its call (as in
 * AuthService), so the factory's empty object is a full service.
 */
public interface MessagesService {

  /**
   * Sends [message] to the chat [peerId]; [randomId] keeps the server from sending it twice. Answers with the
   * message id.
   */
  public fun messagesSend(peerId: Long, message: String, randomId: Int): ApiMethodCall<JsonElement> {
    val call = InternalApiMethodCall<JsonElement>("messages.send") { GsonHolder.gson.parse(it) }
    call.addParam("peer_id", peerId)
    call.addParam("message", message)
    call.addParam("random_id", randomId)
    return call
  }
}
