/*
 * Starts the RuStore push SDK during application setup, but only if three checks pass: a
 * RuStoreSdkConnector is provided, the configuration enables the push SDK, and a push project id
 * is set. It then passes the preferred VKPNS host's package name and public key to the connector's
 * set-upper. Either value may be null.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.rustoresdk.RuStoreSdkConnector
import ru.pelraro.util.log.Log
import ru.pelraro.utils.feature.Features

class SetUpRuStoreSdk : SetUp {

    companion object {
        private val log = Log.getLog("SetUpRuStoreSdk")
    }

    override fun setUp(app: MailApplication) {
        // Returns without logging when the feature provider has no RuStoreSdkConnector.
        val ruStoreSdkConnector = Features.provider.provideOptional(RuStoreSdkConnector::class.java) ?: return
        val ruStoreSdkConfig = ConfigurationRepository.from(app)
            .configuration
            .ruStoreSdkConfig
        val isEnabled = ruStoreSdkConfig.isPushSdkEnabled
        if (!isEnabled) return
        val pushProjectId = ruStoreSdkConfig.pushProjectId
        // An id that is null, empty or only whitespace, such as " ", also ends setup here.
        if (pushProjectId.isNullOrBlank()) return

        val vkpnsHost = app.pushComponent
            .vkpnsComponent
            .hostResolver
            .getPreferredHost()

        log.i("Initializing RuStore SDK with host ${vkpnsHost?.packageName}")

        // The project id is read again from the config object; it was already checked as non-blank
        // above.
        ruStoreSdkConnector.getSetUpper().setUp(
            app,
            ruStoreSdkConfig.pushProjectId,
            vkpnsHost?.packageName,
            vkpnsHost?.pubKey,
            false
        )
    }
}
