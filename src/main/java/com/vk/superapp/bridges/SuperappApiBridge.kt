package com.vk.superapp.bridges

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

    /** Server time in seconds. */
    val serverTime: Long
}
