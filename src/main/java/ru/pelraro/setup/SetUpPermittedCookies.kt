/*
 * setUp registers a listener on InitConfigurationRepoManager. Each actual configuration triggers a
 * pass over the Portal account manager's accounts of type com.my.mail, building one CookieSetter
 * per account and calling removeRedundantCookies on it. Which setter is built depends on whether
 * the configuration lists any permitted cookies.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactoryImpl
import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieSetter
import ru.pelraro.portal.app.adapter.web.configurator.cookie.EmptyCookieKitFactory
import ru.pelraro.portal.kit.config.PermittedCookieProviderImpl

/**
 * При получении актуальной конфигурации удаляет лишние куки
 * для всех аккаунтов почты.
 */
internal class SetUpPermittedCookies : SetUp {

    /**
     * Получаем AccountManager из модуля Portal
     * Все аккаунты -> Фильтруем для них куки -> Удаляем куки которые не подходят
     */
    private fun removeRedundantCookiesForAccounts(app: MailApplication) {
        val accounts = Portal.getAccountManager()
            // Получаем все аккаунты
            .getAccounts()
            // Удаляем конкретно куки для Mail клиента
            .filter { it.type == "com.my.mail" }

        // Each account gets its own setter, keyed by the account name used as the email.
        for (account in accounts) {
            val email = account.name
            val cookieSetter = createCookieSetter(email, app)
            cookieSetter.removeRedundantCookies()
        }
    }

    private fun createCookieSetter(
        email: String,
        app: MailApplication
    ): CookieSetter {

        val configuration = ConfigurationRepository.from(app)

        // The permitted list is reread for each account. When it is empty, the setter comes from
        // EmptyCookieKitFactory instead of CookieKitFactoryImpl, which gets a
        // PermittedCookieProviderImpl over the same repository.
        return if (configuration.configuration.permittedCookies.isNotEmpty()) {
            CookieKitFactoryImpl(
                activeLoginProvider = Portal.getAuthManager(),
                accountManager = Portal.getAccountManager(),
                permittedCookiesProvider = PermittedCookieProviderImpl(configuration),
                logger = Portal.getLogger(appId = "PortalApp")
            ).createCookieSetter(email)
        } else EmptyCookieKitFactory().create()
    }

    override fun setUp(app: MailApplication) {
        InitConfigurationRepoManager
            .from(app)
            .addActualConfigurationListener { removeRedundantCookiesForAccounts(app) }
    }
}
