/*
 * Turns a configuration into the asserter that reports failures. With asserterEnabled off the
 * result is a lone LogAsserter. Otherwise a composite always starts with a LogAsserter and adds
 * Crashlytics, App Center and Tracer asserters for each enabled flag, then forwards every report
 * to all of them.
 */
package ru.pelraro.asserter.core

import ru.pelraro.asserter.asserters.AppCenterAsserter
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.asserters.CrashlyticsAsserter
import ru.pelraro.asserter.asserters.LogAsserter
import ru.pelraro.asserter.asserters.OkTracerAsserter
import ru.pelraro.asserter.description.Description

object AsserterFactory {

    @JvmStatic
    fun create(configuration: AsserterConfiguration): Asserter {
        return if (configuration.asserterEnabled) {
            createFromConfiguration(configuration)
        } else {
            LogAsserter()
        }
    }

    private fun createFromConfiguration(configuration: AsserterConfiguration): Asserter {
        return createComposite(
            isCrashlyticsEnabled = configuration.isCrashlyticsEnabled,
            isAppCenterEnabled = configuration.isAppCenterEnabled,
            isAppCenterCrashesEnabled = configuration.isAppCenterCrashesEnabled,
            isOkTracerEnabled = configuration.okTracerConfigEnabled,
        )
    }

    private fun createComposite(
        isCrashlyticsEnabled: Boolean,
        isAppCenterEnabled: Boolean,
        isAppCenterCrashesEnabled: Boolean,
        isOkTracerEnabled: Boolean,
    ): Asserter {
        // mutableSetOf keeps insertion order, so reports reach the log first; for example,
        // asserterEnabled and crashlyticsEnabled alone give Log then Crashlytics. The App Center
        // crashes flag only matters when App Center itself is enabled.
        val asserters = mutableSetOf<Asserter>().apply {
            add(LogAsserter())
            if (isCrashlyticsEnabled) {
                add(CrashlyticsAsserter())
            }
            if (isAppCenterEnabled) {
                add(AppCenterAsserter(isAppCenterCrashesEnabled))
            }
            if (isOkTracerEnabled) {
                add(OkTracerAsserter())
            }
        }
        return CompositeAsserter(asserters)
    }

    private class CompositeAsserter(private val asserters: Collection<Asserter>) : Asserter {

        override fun report(message: String, cause: Throwable, description: Description) {
            // Reports run in sequence, so if one asserter throws, the rest are skipped.
            asserters.forEach { it.report(message, cause, description) }
        }
    }
}
