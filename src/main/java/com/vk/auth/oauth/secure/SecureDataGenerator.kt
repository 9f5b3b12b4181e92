package com.vk.auth.oauth.secure

/** Makes the state and PKCE values of one OAuth request. */
internal interface SecureDataGenerator {
    fun generate(): SecureData
}
