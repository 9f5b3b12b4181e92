package com.vk.auth.oauth

/** The outside services a user can sign in with; serviceName is the name the server uses. */
enum class VkOAuthService(val serviceName: String) {
    VK("vk"),
    FAKE_VK("fake_vk"),
    OK("ok_ru"),
    MAILRU("mailru"),
    GOOGLE("google"),
    YANDEX("yandex"),
    ESIA("esia"),
    SBER("sber"),
    TINKOFF("tinkoff"),
    ALFA("alfa"),
    PASSKEY("passkey");

    companion object {
        /** The service of the given server name, or null for an unknown name. */
        fun valueOfByServiceName(name: String?): VkOAuthService? =
            entries.firstOrNull { it.serviceName.equals(name, ignoreCase = true) }

        /** The service of the given enum name, or null for null or an unknown name. */
        fun safeValueOf(name: String?): VkOAuthService? =
            entries.firstOrNull { it.name == name }
    }
}
