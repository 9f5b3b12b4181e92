/*
 * Checks that DarkThemeUtils reports the configured default state until the user's choice is
 * approved, and that enabling, disabling and approving change both the stored setting and
 * AppCompatDelegate's global night mode. The default comes from a real configuration built by
 * MailAppConfigurationFactory and registered in the application's Locator. This is why the test
 * application implements Locator.Provider. The single test runs in a fixed order, and each step
 * reads state that the previous step stored.
 */
package ru.pelraro.util

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.MailAppConfigurationFactory
import ru.pelraro.config.RustoreInfoProvider
import ru.pelraro.logic.plates.StorageProviderImpl
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

/** The user's dark-theme choice counts only once approved; otherwise the configured default applies. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DarkThemeUtilsTest.App::class)
class DarkThemeUtilsTest {

    /**
     * Gives Locator.from(app) a single instance that holds registrations for the life of the test
     * application.
     */
    class App : Application(), Locator.Provider {
        private val locator = Locator()
        override fun getLocator(): Locator = locator
    }

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * The analytics and store-info callbacks do nothing, because the configuration is read here
     * only for its dark-theme default.
     */
    private fun registerDefaultConfiguration(): Configuration {
        val configuration = MailAppConfigurationFactory().defaultConfig(
            StorageProviderImpl(app), TimeUtils.Time(),
            object : AnalyticsSender {
                override fun sendConfigPatternSyntaxError(configProperty: String, pattern: String, errorDetail: String) {}
                override fun sendParsingConfigError(fileName: String, errorMessage: String, url: String) {}
            },
            object : RustoreInfoProvider {
                override val rustoreVersion: Int? = null
                override val isRuStoreHasBackgroundPermission = false
            }
        )
        // This repository returns the prebuilt configuration, and its loadConfiguration does
        // nothing.
        Locator.from(app).register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration() = configuration
            override fun loadConfiguration() {}
        })
        return configuration
    }

    @Test
    fun approvedChoiceWinsAndDisablingFallsBackToTheDefault() {
        val default = registerDefaultConfiguration().darkThemeConfig.defaultState
        val utils = DarkThemeUtils(app)
        // Nothing is stored and nothing is approved yet, so the configured default is returned.
        assertEquals(default, utils.getDarkThemeSetting())
        assertFalse(utils.isUserApproved())

        utils.enableDarkTheme()
        // A new instance also reads DARK, which shows that the choice is kept in storage and not
        // in the first instance.
        assertEquals(DarkThemeUtils.DarkThemeSetting.DARK, DarkThemeUtils(app).getDarkThemeSetting())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(DarkThemeUtils.DarkThemeEnabledDesign.LEELOO, utils.getEnabledDesign())

        utils.disableDarkTheme()
        // Disabling also withdraws approval, so the reading falls back to the default even though
        // a stored choice remains.
        assertFalse(utils.isUserApproved())
        assertEquals(default, utils.getDarkThemeSetting())

        // Approving afterwards makes the stored light choice count.
        utils.approveAndApply()
        assertTrue(utils.isUserApproved())
        // Once approved, the stored choice counts: after disabling it reads as LIGHT, and the
        // night mode becomes MODE_NIGHT_NO.
        assertEquals(DarkThemeUtils.DarkThemeSetting.LIGHT, utils.getDarkThemeSetting())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
