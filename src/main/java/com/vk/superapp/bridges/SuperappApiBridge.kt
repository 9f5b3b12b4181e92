package com.vk.superapp.bridges

import com.vk.api.sdk.VKHost
import com.vk.superapp.api.contract.SuperappApi

/** The server calls of the kit by group, with the server clock. */
interface SuperappApiBridge {
    val app: SuperappApi.App
    val auth: SuperappApi.VkAuth
    val orders: SuperappApi.Orders
    val store: SuperappApi.Store
    val permission: SuperappApi.Permission
    val account: SuperappApi.Account
    val notification: SuperappApi.Notification
    val users: SuperappApi.Users
    val verification: SuperappApi.Verification
    val email: SuperappApi.Email
    val identity: SuperappApi.Identity
    val messages: SuperappApi.Messages

    /** Server time in seconds. */
    val serverTime: Long

    /** The API host the calls go to. */
    val endpoint: String? get() = VKHost.host
}
