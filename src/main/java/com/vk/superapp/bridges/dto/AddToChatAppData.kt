package com.vk.superapp.bridges.dto

/** A mini app snippet to add to a chat: the app, the action's title and icon, and its hash. */
data class AddToChatAppData(
    val appId: Long,
    val actionTitle: String,
    val iconId: Int?,
    val description: String?,
    val hash: String,
)
