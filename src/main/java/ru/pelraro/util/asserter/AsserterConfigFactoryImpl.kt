/*
 * Builds an asserter configuration from the app's stored configuration, and falls back to fixed
 * defaults when the repository has none.
 */
package ru.pelraro.util.asserter

import android.content.Context
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterConfiguration
import ru.pelraro.config.ConfigurationRepository

class AsserterConfigFactoryImpl(
    private val context: Context,
) : AsserterConfigFactory {

    override fun createByName(asserterName: String): AsserterConfiguration {
        // Calls made with only a name never force the assertion on.
        return create(asserterName, false)
    }

    override fun create(asserterName: String, forceAssert: Boolean): AsserterConfiguration {
        val configuration = ConfigurationRepository.from(context).configuration
        if (configuration != null) {
            return configuration.run {
                // The assertion is enabled only when its name is in enabledAssertions. forceAssert
                // has no effect in this branch.
                AsserterConfiguration(
                    isAppCenterEnabled,
                    isAppCenterCrashesEnabled,
                    isCrashlyticsEnabled,
                    okTracerConfig.asserterEnabled,
                    asserterName in enabledAssertions,
                )
            }
        } else {
            // The fallback keeps the App Center, App Center crashes and Crashlytics flags on and
            // the tracer flag off, and lets forceAssert alone decide the assertion.
            return AsserterConfiguration(
                true,
                true,
                true,
                false,
                forceAssert,
            )
        }
    }
}
