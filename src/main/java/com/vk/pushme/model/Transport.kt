/*
 * Maps each transport to a short string code.
 */
package com.vk.pushme.model

enum class Transport(val value: String) {
  FIREBASE("fcm"),
  HUAWEI("hms"),
  VKPNS("vkpns");

  companion object {
    fun fromString(value: String?): Transport? {
      // The match ignores case, so "FCM" finds FIREBASE, and unknown or null input yields null.
      return values().find { it.value.equals(value, true) }
    }
  }
}
