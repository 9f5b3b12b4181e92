package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.mini_mail_api.HostProvider
import ru.pelraro.mini_mail_api.MiniMailHostProvider

/**
 * Registers the hosts that the developer settings switch between the production and mini-mail servers.
 */
class SetUpMiniMailHostProvider : SetUpService<HostProvider>(HostProvider::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): HostProvider = MiniMailHostProvider()
}
