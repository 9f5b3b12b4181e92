package com.vk.stat.sak.model.builders

/**
 * What the session events of the kit say about the host app. [userId] is read when an event is
 * built, so a sign-in after setup is seen.
 */
class SuperappStatConfig(
    val sakVersion: String,
    val packageName: String,
    val appId: Int,
    val deviceId: String,
    val userId: () -> Number?,
)
