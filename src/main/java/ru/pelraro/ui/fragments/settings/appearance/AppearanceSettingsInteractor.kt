/*
 * Decides which appearance settings rows appear and in what order, based on configuration flags,
 * features supported by the active account, stored preferences and the portal manager. onInit
 * calls the add helpers in a fixed order, each appending to the shared items list, then posts that
 * list once through the data channel exposed as channel. Showing a portal row also fires its
 * analytics event at that moment.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ForceAvatarsAndSnippetsStrategy
import ru.pelraro.config.GroupingTypeConfig
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager

class AppearanceSettingsInteractor(
    private val context: Context,
    private val config: Configuration,
    private val dataManager: DataManager,
    private val smartSortManager: SmartSortManager,
    private val portalManager: PortalManager,
    private val analytics: MailAppAnalytics
    ) : SettingsInteractor<AppearanceSettingsItems>() {

    /**
     * Created once per interactor; the channel property returns this same instance.
     */
    private val dataChannel: DataChannel<List<AppearanceSettingsItems>> = createDataChannel()
    private val items = mutableListOf<AppearanceSettingsItems>()

    private fun isThreadsFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.THREADS)
    }

    private fun addDarkThemeItem() {
        if (config.darkThemeConfig.isDarkThemeEnabled) {
            items += AppearanceSettingsItems.DARK_THEME
        }
    }

    private fun addGroupingItem() {
        if (config.mailsListViewConfig.groupingType != GroupingTypeConfig.NONE) {
            items += AppearanceSettingsItems.MESSAGE_LIST_GROUPING
        }
    }

    private fun addAvatarAndSnippetItems() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Both last-value keys default to true when absent, so with a strategy other than NONE and
        // no stored value the row is hidden; strategy ALL hides it even when the stored value is
        // false.
        if (shouldShowForceSetting(preferences.getBoolean("prefs_key_appearance_avatar_last_value", true),
                config.mailsListViewConfig.forceHideAvatarSettings)) {
            items += AppearanceSettingsItems.AVATAR_IN_MESSAGE_LIST
        }
        if (shouldShowForceSetting(preferences.getBoolean("prefs_key_appearance_snippets_last_value", true),
                config.mailsListViewConfig.forceHideSnippetSettings)) {
            items += AppearanceSettingsItems.MESSAGE_SNIPPETS
        }
    }

    private fun addPrivacyItem() {
        // Requires both the configuration flag and support for the active login; the && skips the
        // feature check when the flag is off.
        if (config.isPersonalDataProcessingDenialVisible && dataManager.isFeatureSupported(dataManager.activeLogin, MailFeature.PERSONAL_DATA_PROCESSING_DENIAL)) {
            items += AppearanceSettingsItems.PRIVACY
        }
    }

    private fun addThemePickerItem() {
        val login = dataManager.activeLogin
        if (dataManager.isFeatureSupported(login, MailFeature.THEME_PICKER, context)) {
            items += AppearanceSettingsItems.THEME_PICKER
        }
    }

    private fun addThreadsItems() {
        // With the new meta-thread settings, the checkbox and smart sort rows are each added only
        // when supported; otherwise a single THREADS_SCREEN link is added with no feature check.
        if (config.isNewMetaThreadsSettingsEnabled) {
            if (isThreadsFeatureSupported()) {
                items += AppearanceSettingsItems.THREADS_CHECKBOX
            }
            if (isSmartSortAvailable()) {
                items += AppearanceSettingsItems.SMART_SORT
            }
        } else {
            items += AppearanceSettingsItems.THREADS_SCREEN
        }
    }

    private fun addPortalItems() {
        if (portalManager.shouldShowToggleModeInSettings()) {
            items += AppearanceSettingsItems.PORTAL_MODE_TOGGLE
            // The event fires each time the row is added, that is, on every onInit in which the
            // manager allows the toggle.
            analytics.onPortalEnableButtonInSettingsShown()
        }

        if (portalManager.shouldShowAppsChooserInSettings()) {
            items += AppearanceSettingsItems.PORTAL_APPS_CHOOSER
            analytics.onPortalChooseAppsInSettingsShown()
        }
    }

    private fun addRemoveEmojiItem() {
        if (config.isEmojisSettingsEnabled) {
            items += AppearanceSettingsItems.REMOVE_EMOJI
        }
    }

    private fun isSmartSortAvailable(): Boolean {
        val profile = dataManager.mailboxContext.profile
        // True if at least one MetaThreadType is available for the current profile; any stops at
        // the first match.
        return MetaThreadType.values().any { smartSortManager.isAvailableInSettings(it, profile) }
    }

    // A forced strategy hides the setting, unless it was last disabled and the strategy is not ALL
    private fun shouldShowForceSetting(lastPrefValue: Boolean, strategy: ForceAvatarsAndSnippetsStrategy): Boolean {
        // Example: NONE gives true for any last value, ALL gives false for any last value, and any
        // other strategy gives true only when lastPrefValue is false.
        return if (strategy == ForceAvatarsAndSnippetsStrategy.NONE) true else {
            !lastPrefValue && strategy != ForceAvatarsAndSnippetsStrategy.ALL
        }
    }

    override val channel: DataChannel<List<AppearanceSettingsItems>>
        get() = dataChannel

    /**
     * The list is appended to without being cleared, and the order of these calls is the order of
     * the posted rows, so portal rows come first and the emoji row last.
     */
    override fun onInit() {
        addPortalItems()
        addDarkThemeItem()
        addThemePickerItem()
        addAvatarAndSnippetItems()
        addThreadsItems()
        addPrivacyItem()
        addGroupingItem()
        addRemoveEmojiItem()
        channel.postValue(items)
    }
}
