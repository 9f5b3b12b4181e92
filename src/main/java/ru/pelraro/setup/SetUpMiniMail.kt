package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.mini_mail_api.MiniMailManager

/**
 * Registers the MiniMailManager that SetUpPortalKit hands to the portal kit. This build has no
 * mini-mail (test server) mode, so the manager is the plain one (the interface has no members).
 */
class SetUpMiniMail : SetUpService<MiniMailManager>(MiniMailManager::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): MiniMailManager =
        object : MiniMailManager {}
}
