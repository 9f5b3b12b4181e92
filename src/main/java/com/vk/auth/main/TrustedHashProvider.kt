package com.vk.auth.main

import com.vk.dto.common.id.UserId

/** Keeps the trusted-device hash the server gives after a sign-in with a second factor. */
interface TrustedHashProvider {
    fun get(): String?
    fun save(uid: UserId, trustedHash: String?)
    fun clearAll()

    companion object {
        val DUMMY: TrustedHashProvider = object : TrustedHashProvider {
            override fun get(): String? = null
            override fun save(uid: UserId, trustedHash: String?) = Unit
            override fun clearAll() = Unit
        }
    }
}
