/*
 * Stores the user's dark theme choice in default SharedPreferences and turns it into AppCompat
 * night modes and resource uiMode flags. getDarkThemeSetting is the hub: the stored value counts
 * only while the user-approved flag is set, and otherwise the configuration's default state is
 * used. The enable, disable, restore and approve paths all write those two keys. Each
 * DarkThemeSetting applies itself through setDefaultNightMode, which changes AppCompat only when
 * the mode differs, while the companion's helpers rewrite the night bits of activity and
 * application Resources directly. Two process-wide flags stop applyThemeToContext and the WebView
 * workaround from repeating after their first success.
 */
package ru.pelraro.util

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.BaseModuleEntryPoint
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import android.content.res.Configuration as ResConfiguration

class DarkThemeUtils(context: Context) {

    /**
     * Only the application context is kept, so an Activity passed to the constructor is not
     * retained by this object; preferences come from it too.
     */
    private val context = context.applicationContext
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context)

    /**
     * The configuration is looked up on the first getDarkThemeConfig call and reused for the rest
     * of this instance's life.
     */
    private val darkThemeConfigLazy = lazy {
        Locator
            .from(this.context)
            .locate(ConfigurationRepository::class.java)
            .configuration
            .darkThemeConfig
    }

    /**
     * Resolves the effective setting and hands it to AppCompat; returns true only when the default
     * night mode actually changed.
     */
    fun applyCurrentSetting(): Boolean {
        val setting = getDarkThemeSetting()
        log.i("Applying ${setting.prefName}")
        return setting.apply()
    }

    /**
     * With approval cleared, getDarkThemeSetting returns the config default even when a theme is
     * stored.
     */
    private fun dismissUserApproval(){
        log.i("Dismiss user approve")
        preferences.edit().putBoolean(KEY_PREF_DARK_THEME_USER_APPROVED, false).apply()
    }

    /**
     * Removes the pending mode key that applyAfterRestart reads.
     */
    private fun clearAfterEnableFlag() {
        preferences.edit().remove(KEY_PREF_DARK_THEME_AFTER_ENABLE).apply()
        log.i("Reset flag KEY_PREF_DARK_THEME_AFTER_ENABLED")
    }

    /**
     * Approval is recorded for the setting resolved before approval, and the setting is then
     * resolved again from the stored key. Example: not approved, stored DARK, default LIGHT:
     * markUserApproved gets LIGHT, so no design is saved, and then DARK is applied.
     */
    fun approveAndApply(): Boolean {
        markUserApproved(getDarkThemeSetting())
        return applyCurrentSetting()
    }

    /**
     * A missing key and an unrecognised stored string both give NONE.
     */
    fun getEnabledDesign(): DarkThemeEnabledDesign {
        return preferences.getString(KEY_PREF_DARK_THEME_ENABLED_FROM, null)?.let {
            DarkThemeEnabledDesign.fromPrefVal(it)
        } ?: DarkThemeEnabledDesign.NONE
    }

    /**
     * The design is written only the first time DARK is approved; non-DARK settings and any later
     * calls leave the key alone.
     */
    private fun saveEnabledDesign(newDarkThemeMode: DarkThemeSetting) {
        val notSavedYet = getEnabledDesign() == DarkThemeEnabledDesign.NONE
        val isDarkThemeEnabled = (newDarkThemeMode == DarkThemeSetting.DARK)
        log.i("NeedSaveActual design notSavedYet = $notSavedYet isDarkThemeEnabled = $isDarkThemeEnabled")
        if (notSavedYet && isDarkThemeEnabled) {
            // The saved design is always Leeloo.
            val actualDesign = DarkThemeEnabledDesign.LEELOO
            log.i("Saving KEY_PREF_DARK_THEME_ENABLED_FROM: $actualDesign")
            preferences.edit().putString(KEY_PREF_DARK_THEME_ENABLED_FROM, actualDesign.prefVal).apply()
        }
    }

    /**
     * Every approval also runs the design check before setting the approved flag to true.
     */
    private fun markUserApproved(state: DarkThemeSetting){
        log.i("User approved state: $state")
        saveEnabledDesign(state)
        preferences.edit().putBoolean(KEY_PREF_DARK_THEME_USER_APPROVED, true).apply()
    }

    /**
     * With nothing stored, the lookup uses LIGHT, so an approved user with no stored value gets
     * LIGHT. An unknown stored name gives null and falls back to the config default, even when
     * approved.
     */
    fun getDarkThemeSetting(): DarkThemeSetting {
        val themePref = preferences.getString(KEY_PREF_DARK_THEME, null)

        // Если пользователь одобрил сохранённый режим, возвращаем его.
        // Иначе берём дефолтный из конфига.
        val userDefinedState = DarkThemeSetting.fromPrefName(themePref ?: DarkThemeSetting.LIGHT.prefName)
        val userApproved = isUserApproved()
        val result = if (userDefinedState != null && userApproved) {
            userDefinedState
        } else {
            getDarkThemeConfig().defaultState
        }

        log.i("darkThemeSettingState: themePref=$themePref, userApproved=$userApproved, result=$result")
        return result
    }

    /**
     * Approval is dropped, so until the next approval the effective setting is the config default,
     * not the stored LIGHT; nothing is applied here.
     */
    fun disableDarkTheme() {
        log.i("Disable dark theme")
        dismissUserApproval()
        val newMode = DarkThemeSetting.LIGHT
        preferences.edit().putString(KEY_PREF_DARK_THEME, newMode.prefName).apply()
    }

    /**
     * Unlike disableDarkTheme, this approves and applies at once; the result of apply is ignored.
     */
    fun enableDarkTheme() {
        val darkThemeSetting = DarkThemeSetting.DARK
        markUserApproved(darkThemeSetting)
        preferences.edit().putString(KEY_PREF_DARK_THEME, darkThemeSetting.prefName).apply()
        darkThemeSetting.apply()
    }

    fun getDarkThemeConfig(): Configuration.DarkThemeConfig {
        return darkThemeConfigLazy.value
    }

    /**
     * Promotes a pending mode to the main theme key and then clears it; with no pending key
     * nothing changes. An unknown pending name is replaced by the config default. Approval is not
     * touched, so the promoted value takes effect only once approved.
     */
    fun applyAfterRestart() {
        log.i("Start apply after restart")
        val newModeRaw = preferences.getString(KEY_PREF_DARK_THEME_AFTER_ENABLE, null)
        if (newModeRaw != null) {
            val newMode = DarkThemeSetting.fromPrefName(newModeRaw) ?: getDarkThemeConfig().defaultState

            preferences.edit().putString(
                KEY_PREF_DARK_THEME,
                newMode.prefName
            ).apply()

            clearAfterEnableFlag()
        }
    }

    /**
     * Stores the config default and drops approval, so both branches of getDarkThemeSetting yield
     * the default.
     */
    fun restoreDefault() {
        val defaultState = getDarkThemeConfig().defaultState.prefName
        log.i("Restore to default. Default = $defaultState")
        dismissUserApproval()
        preferences.edit().putString(KEY_PREF_DARK_THEME, defaultState).apply()
    }

    /**
     * Each setting pairs a resource night flag, used by applyThemeToResources, with an AppCompat
     * night mode; AUTO uses FOLLOW_SYSTEM on API 29+ and AUTO_TIME below.
     */
    enum class DarkThemeSetting(
        val prefName: String,
        val flag: Int
    ) {
        LIGHT("LIGHT", ResConfiguration.UI_MODE_NIGHT_NO) {
            override fun apply(): Boolean = setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        },
        DARK("DARK", ResConfiguration.UI_MODE_NIGHT_YES) {
            override fun apply(): Boolean = setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        },
        AUTO("AUTO", ResConfiguration.UI_MODE_NIGHT_UNDEFINED) {
            override fun apply(): Boolean {
                return if (SdkUtils.isAtLeastApi29()) {
                    setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                } else {
                    setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
                }
            }
        };

        /**
         * @return true если применилось
         */
        abstract fun apply(): Boolean

        companion object {
            /**
             * Exact, case-sensitive match; returns null for any other name.
             */
            fun fromPrefName(prefName: String): DarkThemeSetting? {
                return values().firstOrNull { it.prefName == prefName }
            }
        }
    }

    /**
     * AUTO syncs from the UiModeManager mode; LIGHT and DARK rewrite the night bits of the
     * activity's resources only, not the application's.
     */
    fun applyResourceConfiguration(activity: Activity) {
        val state = getDarkThemeSetting()
        log.i("setResourceConfigurationUiFlag state=$state")
        val activityResources = activity.resources
        when {
            state == DarkThemeSetting.AUTO -> syncActivityTheme(activity)
            else -> applyThemeToResources(activityResources, state)
        }
    }

    fun isUserApproved(): Boolean {
        val approved = preferences.getBoolean(KEY_PREF_DARK_THEME_USER_APPROVED, false)
        log.i("Is approved by user: $approved")
        return approved
    }

    enum class DarkThemeEnabledDesign(val prefVal: String) {
        LEELOO("leeloo"),
        NONE("none");

        companion object {
            fun fromPrefVal(prefVal: String) = values().firstOrNull { it.prefVal == prefVal }
        }
    }

    companion object {
        private const val KEY_PREF_DARK_THEME = "key_pref_dark_theme"
        private const val KEY_PREF_DARK_THEME_USER_APPROVED = "key_pref_dark_theme_user_approved"
        private const val KEY_PREF_DARK_THEME_AFTER_ENABLE = "key_pref_dark_theme_after_enable"
        private const val KEY_PREF_DARK_THEME_ENABLED_FROM = "key_pref_dark_theme_enabled_from"

        private val log = Log.getLog("DarkThemeUtils")

        /**
         * Returns whether a change was made; e.g. current MODE_NIGHT_YES and requested
         * MODE_NIGHT_YES makes no call and returns false.
         */
        private fun setDefaultNightMode(mode: Int): Boolean {
            log.i("AppCompatDelegate.setDefaultNightMode($mode)")
            val currentMode = AppCompatDelegate.getDefaultNightMode()
            val needSet = currentMode != mode
            if (needSet) {
                AppCompatDelegate.setDefaultNightMode(mode)
            }
            return needSet
        }

        /**
         * Process-wide; once set, applyThemeToContext never patches resources again while the
         * process lives.
         */
        private var configApplied = false
        /**
         * Patches the given context's and the application's resources when the effective setting
         * differs from the UiModeManager mode, e.g. setting DARK with the system at NO. If they
         * match, the flag stays unset, so a later call can still patch.
         */
        fun applyThemeToContext(context: Context){
            val applicationContext = context.applicationContext
            val state = DarkThemeUtils(applicationContext).getDarkThemeSetting()
            if (state != getSystemNightModeSetting(applicationContext) && !configApplied) {
                val activityResources = context.resources
                applyThemeToResources(activityResources, state)
                val applicationResources = applicationContext.resources
                applyThemeToResources(applicationResources, state)
                configApplied = true
            }
        }

        /**
         * Returns whether the activity's resources are in night mode once the setting is applied.
         */
        @JvmStatic
        fun applyAutoTheme(activity: Activity): Boolean {
            // Only AUTO touches resources here; the result is read from the activity's
            // configuration afterwards, so it reflects any sync just made.
            val state = DarkThemeUtils(activity).getDarkThemeSetting()
            if (state == DarkThemeSetting.AUTO) {
                syncActivityTheme(activity)
            }
            return isSystemDarkMode(activity)
        }

        /**
         * Compares the UiModeManager mode with the night bits already in the activity's
         * configuration. If the manager reports AUTO, nothing changes; otherwise a mismatch, e.g.
         * manager YES with configuration NO, rewrites activity and application resources to the
         * manager's mode.
         */
        private fun syncActivityTheme(activity: Activity) {
            val isSystemDarkMode = isSystemDarkMode(activity)
            val systemState = if (isSystemDarkMode) {
                DarkThemeSetting.DARK
            } else {
                DarkThemeSetting.LIGHT
            }
            val nightMode = getSystemNightModeSetting(activity)
            if(nightMode == DarkThemeSetting.AUTO){
                 return
            }
            if(nightMode != systemState) {
                val activityResources = activity.resources
                applyThemeToResources(activityResources, nightMode)
                val applicationResources = activity.applicationContext.resources
                applyThemeToResources(applicationResources, nightMode)
            }
        }

        /**
         * Reads the night bits of the activity's current resource configuration, which
         * applyThemeToResources may already have rewritten; only UI_MODE_NIGHT_YES gives true.
         */
        @JvmStatic
        fun isSystemDarkMode(activity: Activity): Boolean {
            log.i("activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK = ${activity.resources.configuration.uiMode and ResConfiguration.UI_MODE_NIGHT_MASK} | Configuration.UI_MODE_NIGHT_NO = ${ResConfiguration.UI_MODE_NIGHT_NO} | Configuration.UI_MODE_NIGHT_YES = ${ResConfiguration.UI_MODE_NIGHT_YES}")
            val nightMode = activity.resources.configuration.uiMode and ResConfiguration.UI_MODE_NIGHT_MASK
            return if(nightMode == ResConfiguration.UI_MODE_NIGHT_NO) {
                false
            } else return nightMode == ResConfiguration.UI_MODE_NIGHT_YES
        }

        /**
         * Works on a copy, clears every flag any setting uses, then ORs in the chosen flag. NO
         * (0x10) and YES (0x20) cover UI_MODE_NIGHT_MASK and UNDEFINED is 0, so the night bits are
         * fully reset. Example: uiMode 0x21 with LIGHT becomes 0x01 after clearing, then 0x11.
         */
        private fun applyThemeToResources(res: Resources, state: DarkThemeSetting) {
            val resConfig = android.content.res.Configuration(res.configuration)
            val flagsToClear = DarkThemeSetting.values().map { it.flag }
            val newUiMode = flagsToClear.fold(res.configuration.uiMode) { uiMode, flag ->
                uiMode and flag.inv()
            } or state.flag
            resConfig.uiMode = newUiMode
            res.updateConfiguration(resConfig, res.displayMetrics)
        }

        /**
         * Set only after a WebView is created without error, so a failed attempt is retried on the
         * next call.
         */
        private var hotfixApplied = false

        @JvmStatic
        fun applyWebViewHotfix(context: Context) {
            val isWVHotfixEnabled = Locator
                .from(context)
                .locate(ConfigurationRepository::class.java)
                .configuration
                .isWebviewHotfixEnabled
            val darkThemePref = DarkThemeUtils(context).getDarkThemeSetting()
            val systemNightMode = getSystemNightModeSetting(context)
            val needToTurnWebView = darkThemePref != systemNightMode
            val isBlocked = BaseModuleEntryPoint.getWebViewWorkaroundManager(context).isWorkaroundEnabled
            // Needs all four: not yet applied, a setting that differs from the UiModeManager mode,
            // the config switch on, and no block from the workaround manager. A WebView is created
            // before the setting is applied again; any Throwable shows the update dialog instead
            // and leaves hotfixApplied false.
            if (!hotfixApplied && needToTurnWebView && isWVHotfixEnabled && !isBlocked) {
                try {
                    WebView(context)
                    hotfixApplied = true
                    DarkThemeUtils(context).applyCurrentSetting()
                } catch (t: Throwable) {
                    log.w("WebView creating error", t)
                    Locator
                        .from(context)
                        .locate(WebViewUpdateDialogCreator::class.java)
                        .showUpdateDialog(context)
                }
            }
        }

        /**
         * MODE_NIGHT_NO and any other value not listed map to LIGHT.
         */
        private fun getSystemNightModeSetting(context: Context): DarkThemeSetting {
            val um = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            return when(um.nightMode){
                UiModeManager.MODE_NIGHT_AUTO -> DarkThemeSetting.AUTO
                UiModeManager.MODE_NIGHT_YES -> DarkThemeSetting.DARK
                else -> DarkThemeSetting.LIGHT
            }
        }

        /**
         * With the alternate method, the stored or default setting decides, and AUTO defers to
         * UiModeManager, whose own AUTO counts as not night. Otherwise the context's resource
         * night bits decide, and only UI_MODE_NIGHT_YES gives true.
         */
        @JvmStatic
        fun isNightModeActive(context: Context): Boolean {
            val useAltMethod = Locator
                .from(context)
                .locate(ConfigurationRepository::class.java)
                .configuration
                .darkThemeConfig
                .useAltNightModeMethod
            return if(useAltMethod){
                when (DarkThemeUtils(context).getDarkThemeSetting()) {
                    DarkThemeSetting.LIGHT -> false
                    DarkThemeSetting.DARK -> true
                    DarkThemeSetting.AUTO -> when (getSystemNightModeSetting(context)) {
                        DarkThemeSetting.LIGHT -> false
                        DarkThemeSetting.AUTO -> false
                        DarkThemeSetting.DARK -> true
                    }
                }
            } else {
                val nightMode = context.resources.configuration.uiMode and ResConfiguration.UI_MODE_NIGHT_MASK
                return if(nightMode == ResConfiguration.UI_MODE_NIGHT_NO) {
                    false
                } else return nightMode == ResConfiguration.UI_MODE_NIGHT_YES
            }
        }

    }
}
