/*
 * Maps OAuth services to the class names of their optional provider modules and detects at runtime
 * which of those classes can be loaded. Detection calls Class.forName, so a service counts as
 * available only if its class is present. A service with no map entry is treated as absent.
 * Separate tables cover login providers, verification providers and custom login-button views.
 */
package com.vk.auth.oauth

internal object OAuthLibsInfo {

    /**
     * isDependencyAdded and getOAuthDependencies both read this table, so a service is detected
     * only if it has an entry here.
     */
    val SERVICE_CLASS_NAMES: Map<VkOAuthService, String> = mapOf(
        VkOAuthService.MAILRU to "com.vk.oauth.mail.VkMailOAuthProvider",
        VkOAuthService.OK to "com.vk.oauth.ok.VkOkOAuthProvider",
        VkOAuthService.ESIA to "com.vk.oauth.esia.VkEsiaOAuthProvider",
        VkOAuthService.FAKE_VK to "com.vk.auth.self.ui.VkFullscreenSelfLoginView",
        VkOAuthService.SBER to "com.vk.oauth.sber.VkSberOAuthProvider",
        VkOAuthService.YANDEX to "com.vk.oauth.yandex.VkYandexOAuthProvider",
        VkOAuthService.TINKOFF to "com.vk.oauth.tinkoff.VkTinkoffOAuthProvider",
        VkOAuthService.GOOGLE to "com.vk.oauth.google.VkGoogleOAuthProvider",
        VkOAuthService.VK to "com.vk.auth.oauth.vk.VkExternalOAuthProvider",
        VkOAuthService.PASSKEY to "com.vk.auth.oauth.passkey.VkPasskeyOAuthProvider"
    )

    /**
     * ESIA uses the same class as in SERVICE_CLASS_NAMES, so one module serves both its login and
     * verification.
     */
    val VERIFICATION_CLASS_NAME: Map<VkOAuthService, String> = mapOf(
        VkOAuthService.ESIA to "com.vk.oauth.esia.VkEsiaOAuthProvider",
        VkOAuthService.TINKOFF to "com.vk.oauth.tinkoff.verification.VkTinkoffVerificationProvider",
        VkOAuthService.SBER to "com.vk.oauth.sber.verification.VkSberVerificationProvider",
        VkOAuthService.ALFA to "com.vk.oauth.alfa.verification.VkAlfaOAuthProvider"
    )

    /**
     * Классы кастомного отображения кнопки входа для сервисов.
     */
    val CUSTOM_OAUTH_VIEW_PROVIDER_CLASS_NAME: Map<VkOAuthService, String> = mapOf(
        VkOAuthService.SBER to "com.vk.oauth.sber.oauth.SberViewProvider",
        VkOAuthService.TINKOFF to "com.vk.oauth.tinkoff.oauth.TinkoffViewProvider",
    )

    /**
     * Есть ли такая зависимость.
     */
    fun isDependencyAdded(service: VkOAuthService): Boolean {
        // Ключа нет, зависимости не существует
        val className = SERVICE_CLASS_NAMES[service] ?: return false

        // runCatching turns any throwable from loading, such as ClassNotFoundException when the
        // module is absent, into false.
        return runCatching {
            Class.forName(className)
        }.isSuccess
    }

    /**
     * Есть ли подключенный класс с поддержкой верификации для сервиса.
     */
    fun verificationFlowSupport(service: VkOAuthService): Boolean {
        // Ключа нет, зависимости не существует
        val className = VERIFICATION_CLASS_NAME[service] ?: return false

        // Same check as isDependencyAdded, but against the verification table; ALFA is found only
        // here.
        return runCatching {
            Class.forName(className)
        }.isSuccess
    }

    /**
     * Список сервисов VK OAuth, для которых подключены зависимости.
     */
    fun getOAuthDependencies() = SERVICE_CLASS_NAMES.mapNotNull { (key, value) ->
        kotlin.runCatching { Class.forName(value) }.map { key }.getOrNull()
    }
}
