package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.dependencies.AppModuleEntryPoint
import ru.pelraro.mailapp.BuildConfig

internal class SetUpFileLogHandlerRepository : SetUp {

    override fun setUp(app: MailApplication) {
        // File log handling is initialized only when LOGGING_ENABLED is set.
        if (BuildConfig.LOGGING_ENABLED) {
            // Creates the log repository now, so its file handlers exist before the first log line.
            AppModuleEntryPoint.logRepositoryFrom(app)
        }
    }

}
