package com.vk.superapp.bridges

import com.vk.api.sdk.VKHost
import com.vk.superapp.api.contract.AdvertisementApiCalls
import com.vk.superapp.api.contract.GroupApiCalls
import com.vk.superapp.api.contract.DefaultSuperappApi
import com.vk.superapp.api.contract.SuperappApi
import com.vk.superapp.api.core.SuperappApiCore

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

    /** The universal widgets' calls. */
    val widgets: SuperappApi.Widgets get() = DefaultSuperappApi.Widgets()

    /** Communities as mini apps see them. */
    val group: SuperappApi.Group get() = GroupApiCalls

    /** The ad pixel hits of mini apps. */
    val advertisement: SuperappApi.Advertisement get() = AdvertisementApiCalls

    /** Server time in seconds. */
    val serverTime: Long

    /** The API host the calls go to. */
    val endpoint: String? get() = VKHost.host

    /** Calls are not signed with [token] until this is called again with null (a sign-in by exchange runs without the current user's token). */
    fun ignoreAccessToken(token: String?) {
        SuperappApiCore.apiManager.executor.ignoredAccessToken = token
    }
}
