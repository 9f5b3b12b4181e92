/*
 * Groups subscription tags, an optional delivery window and optional JSON extras, with transports
 * defaulting to all.
 */
package com.vk.pushme.model

import kotlinx.serialization.json.JsonObject

class SubscriptionSettings(
  val tags: Set<Int>,
  val deliveryTime: DeliveryTime?,
  val extras: JsonObject? = null,
  val specificTransports: SpecifyTransportOption = SpecifyTransportOption.AllTransports
)
