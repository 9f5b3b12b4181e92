/*
 * Registers the app error reporter with the Locator under two lazy entries. AbstractErrorReporter
 * is bound to a new AppErrorReporter. ErrorReporter is bound to whatever the Locator returns for
 * AbstractErrorReporter.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppErrorReporter
import ru.pelraro.util.sound.SoundService
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

internal class SetUpErrorReporter : SetUp {
    private fun createAppErrorReporter(app: MailApplication): AppErrorReporter =
        AppErrorReporter(
            app,
            SessionTracker.getInstance(app),
            SoundService.getInstance(app)
        )

    private fun locateErrorReporter(app: MailApplication): AbstractErrorReporter {
        return Locator.from(app).locate(AbstractErrorReporter::class.java)
    }

    override fun setUp(app: MailApplication) {
        Locator.from(app).let {
            it.registerLazy(AbstractErrorReporter::class.java) { createAppErrorReporter(app) }
            // Because ErrorReporter resolves through the AbstractErrorReporter entry, replacing
            // that entry also changes what ErrorReporter callers get.
            it.registerLazy(ErrorReporter::class.java) { locateErrorReporter(app) }
        }
    }
}
