/*
 * Keeps the theme and dark-theme state in line with the configuration. On construction it applies
 * the stored dark-theme setting, builds a ThemeManagerImpl that it exposes as themeManager, and
 * subscribes to the actual configuration. Each time that configuration arrives, the user theme
 * data goes to the theme manager and the dark-theme setting is checked against the config. The
 * accounts carousel flag is read directly from the current configuration.
 */
package ru.pelraro.logic.design

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.theme.DefaultThemeProvider
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Log

class DesignManagerImpl(private val context: Context) : DesignManager {
    private val configurationRepository: ConfigurationRepository = ConfigurationRepository.from(context)

    /**
     * Runs while the field is initialized, before the configuration listener is registered, so the
     * stored setting takes effect as soon as the object is built.
     */
    private val darkThemeUtils: DarkThemeUtils = DarkThemeUtils(context).apply {
        applyAfterRestart()
        applyCurrentSetting()
    }

    private fun forceLightTheme() {
        darkThemeUtils.disableDarkTheme()
    }

    /**
     * Returns true, after restoring the default, only when the setting is AUTO and the config does
     * not allow auto.
     */
    private fun handleAutoDarkTheme(): Boolean {
        val isAutoNow = darkThemeUtils.getDarkThemeSetting() == DarkThemeUtils.DarkThemeSetting.AUTO
        val isAutoForbidden = !darkThemeUtils.getDarkThemeConfig().isAutoAvailable
        val condition = isAutoNow && isAutoForbidden
        if (condition) {
            LOG.i("handleAutoDarkTheme isAutoNow = $isAutoNow isAutoForbidden = $isAutoForbidden")
            darkThemeUtils.restoreDefault()
        }
        return condition
    }

    /**
     * Returns true, after forcing the light theme, when the config has the dark theme disabled.
     */
    private fun handleDarkThemeEnableState(): Boolean {
        val lightThemeOnly = !darkThemeUtils.getDarkThemeConfig().isDarkThemeEnabled
        if (lightThemeOnly) {
            LOG.i("handleDarkThemeEnableState lightThemeOnly = $lightThemeOnly")
            forceLightTheme()
        }

        return lightThemeOnly
    }

    /**
     * The || short-circuits, so the first check that changes something stops the rest. For
     * example, with dark theme enabled, setting AUTO and auto not allowed, the second check
     * restores the default and the third is never evaluated. The setting is re-applied only when
     * some check returned true.
     */
    private fun applyThemeState() {
        if (handleDarkThemeEnableState() || handleAutoDarkTheme() || handleDefaultDarkTheme()) {
            darkThemeUtils.applyCurrentSetting()
        }
    }

    /**
     * Returns true, after restoring the default, when the user has not approved the setting and it
     * differs from the config's defaultState.
     */
    private fun handleDefaultDarkTheme(): Boolean {
        val userNotApproved = !darkThemeUtils.isUserApproved()
        val actualDiffDefault = darkThemeUtils.getDarkThemeSetting() != darkThemeUtils.getDarkThemeConfig().defaultState
        val condition = userNotApproved && actualDiffDefault

        if (condition) {
            LOG.i("handleDefaultDarkTheme userNotApproved = $userNotApproved actualDiffDefault = $actualDiffDefault")
            darkThemeUtils.restoreDefault()
        }

        return condition
    }

    override fun isAccountsCarouselEnabled(): Boolean =
        configurationRepository.getConfiguration().leelooDesign.isAccountsChooserCycleEnabled

    // region Theme manger

    private val themeManagerImpl: ThemeManagerImpl = ThemeManagerImpl(
        configurationRepository, context,
        CommonDataManager.from(context), DefaultThemeProvider(context)
    )

    override val themeManager: ThemeManager
        get() = themeManagerImpl

    /**
     * Declared after themeManagerImpl because initializers run in declaration order, so the field
     * is already set before the listener can run.
     */
    init {
        // Re-apply the user theme and dark theme state once the actual configuration arrives
        InitConfigurationRepoManager.from(context).addActualConfigurationListener {
            themeManagerImpl
                .setUserThemeData(configurationRepository.getConfiguration().userThemeData)

            applyThemeState()
        }
    }

    companion object {
        private val LOG = Log.getLog("DesignManagerImpl")
    }
    // endregion
}
