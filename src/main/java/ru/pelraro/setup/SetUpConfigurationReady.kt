package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.InitConfigurationRepoManager

/**
 * Notifies the listeners waiting for the configuration repository to be set up
 */
internal class SetUpConfigurationReady : SetUp {
    override fun setUp(app: MailApplication) {
        // Relies on InitConfigurationRepoManager already being registered in the app locator.
        app.locator.locate(InitConfigurationRepoManager::class.java).notifySetUpConfigurationRepoListeners()
    }

}
