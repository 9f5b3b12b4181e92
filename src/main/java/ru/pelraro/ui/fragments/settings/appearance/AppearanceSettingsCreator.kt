/*
 * Builds the appearance settings screen for a fragment: createInteractor supplies the
 * AppearanceSettingsInteractor that decides which AppearanceSettingsItems are shown, and
 * createView turns each of those items into a View. Configuration and the data manager are fetched
 * once at construction and shared by both paths, so the same configuration drives both the item
 * list and the rows' defaults. Most rows are checkboxes or text links built through the
 * SettingsItems or MailAppSettingsItems helpers. The dark theme row is a DarkThemeListItemTile
 * wired to the fragment's shared DialogProvider.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.portal.PortalManager
import ru.pelraro.settings.ListItemInteractorWithAnalyticsFactory
import ru.pelraro.settings.MailAppItemsPresenterFactoryImpl
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.darktheme.DarkThemeListItemTile
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.SettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen
import ru.pelraro.ui.fragments.settings.appearance.emoji.RemoveEmojiInteractorFactory
import ru.pelraro.ui.fragments.settings.appearance.portal.PortalToggleCheckboxInteractorFactory
import ru.pelraro.ui.fragments.settings.appearance.threads.ThreadsInteractorFactory
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorage
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.utils.Locator

class AppearanceSettingsCreator(val fragment: Fragment, private val dialogProvider: DialogProvider) : SettingsScreen.Creator<AppearanceSettingsItems> {

    /**
     * These are resolved from fragment.context when the creator is constructed, which the fragment
     * does inside onCreateView, so later calls reuse the same configuration and data manager
     * instead of looking them up again.
     */
    private val configuration = ConfigurationRepository.from(fragment.context).configuration
    private val commonDataManager = CommonDataManager.from(fragment.context)
    private val darkThemeConfig = configuration.darkThemeConfig

    /**
     * The default option name comes from DarkThemeUtils.getDarkThemeConfig(), not from the
     * darkThemeConfig field above.
     */
    private fun getDefaultDarkThemePrefName(context: Context) : String{
        val darkThemeUtils = DarkThemeUtils(context)
        val darkThemeConfig = darkThemeUtils.getDarkThemeConfig()
        return darkThemeConfig.defaultState.prefName
    }

    /**
     * All three array selectors branch on the same isAutoAvailable flag, so values, labels and
     * descriptions always come from the same set: the full arrays when automatic mode is
     * available, the short ones otherwise.
     */
    private fun getDarkThemeDescriptionsRes() = when(darkThemeConfig.isAutoAvailable) {
        true  -> R.array.prefs_dark_theme_descriptions
        false -> R.array.prefs_dark_theme_descriptions_short
    }

    private  fun getDarkThemeLabelsRes() = when(darkThemeConfig.isAutoAvailable) {
        true  -> R.array.prefs_dark_theme_labels
        false -> R.array.prefs_dark_theme_labels_short
    }

    private fun getDarkThemeValuesRes() = when(darkThemeConfig.isAutoAvailable) {
        true  -> R.array.prefs_dark_theme_values
        false -> R.array.prefs_dark_theme_values_short
    }

    /**
     * The obtainer is keyed by the interactor class and given a builder lambda; every dependency,
     * including the smart sort manager with its folder matcher and local storage, is constructed
     * inside that lambda, so none is built unless the lambda runs.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<AppearanceSettingsItems> {
        return interactorObtainer.get(AppearanceSettingsInteractor::class.java) {
            AppearanceSettingsInteractor(
                fragment.requireContext(),
                configuration,
                commonDataManager,
                SmartSortManagerImpl(fragment.requireContext(),
                    FolderMatcherImpl(fragment.context),
                    configuration,
                    SmartSortLocalStorageImpl(fragment.requireContext())
                ),
                Locator.from(fragment.context).locate(PortalManager::class.java),
                MailAppDependencies.analytics(fragment.context)
            )
        }
    }

    /**
     * Called for each item in the list the interactor posts; every branch builds a fresh view, and
     * the key, title and default value of each row are chosen here rather than in the interactor.
     */
    override fun createView(item: AppearanceSettingsItems): View {
        val inflater = fragment.layoutInflater
        val activity = fragment.requireActivity()
        // Built on every call, though only the THREADS_CHECKBOX branch uses it, to derive a
        // per-login preference key.
        val threadsLocalStorage: ThreadsLocalStorage = ThreadsLocalStorageImpl(activity)

        // The when is an expression returning View with no else branch, so every
        // AppearanceSettingsItems constant needs a branch here or the code does not compile.
        return when (item) {
            AppearanceSettingsItems.DARK_THEME ->  {
                // The tile stores its choice under key_pref_dark_theme, with the three resource
                // arrays picked by isAutoAvailable and a default name taken from DarkThemeUtils;
                // dialogProvider is the fragment's shared instance, so dialog results the fragment
                // forwards reach this tile.
                val darkThemeItemTile = DarkThemeListItemTile(
                    inflater,
                    MailAppItemsPresenterFactoryImpl(ListItemInteractorWithAnalyticsFactory(fragment)),
                    dialogProvider,
                    SettingsNavigator.darkThemeApplyNew(activity),
                    R.string.pref_dark_theme_title,
                    getDarkThemeValuesRes(),
                    getDarkThemeLabelsRes(),
                    getDarkThemeDescriptionsRes(),
                    "key_pref_dark_theme",
                    getDefaultDarkThemePrefName(activity)
                )
                darkThemeItemTile.rootView
            }
            // The checkbox persists under prefs_key_appearance_avatar, whereas the interactor
            // decides visibility from the separate prefs_key_appearance_avatar_last_value key;
            // each click also reports the new state through the analytics method reference.
            AppearanceSettingsItems.AVATAR_IN_MESSAGE_LIST      ->  MailAppSettingsItems.createCheckboxItem(fragment,
                    "prefs_key_appearance_avatar",
                    R.string.prefs_appearance_avatar,
                    defaultValue = fragment.resources.getBoolean(R.bool.prefs_appearance_avatar_default_value),
                    onClickCallback = MailAppDependencies.analytics(fragment.context)::messageListAvatarsState)
            AppearanceSettingsItems.MESSAGE_SNIPPETS            ->  MailAppSettingsItems.createCheckboxItem(fragment,
                    "prefs_key_appearance_snippets",
                    R.string.prefs_appearance_snippets,
                    defaultValue = fragment.resources.getBoolean(R.bool.prefs_appearance_snippets_default_value),
                    onClickCallback = MailAppDependencies.analytics(fragment.context)::messageListSnippetsState)
            AppearanceSettingsItems.ADS_SUBSCRIPTIONS           ->  SettingsItems.createTextItem(fragment, SettingsNavigator.openAdsSubscriptionsSettings(activity), inflater, R.string.subscriptions_activity_title)
            AppearanceSettingsItems.ADS_ENABLED                 ->  MailAppSettingsItems.createCheckboxItem(fragment,
                    "dont_use_this_password_jgeVjtimgjvjxm",
                    R.string.prefs_advertising_enabled,
                    defaultValue = fragment.resources.getBoolean(R.bool.prefs_advertising_enabled))
            AppearanceSettingsItems.THREADS_SCREEN              ->  SettingsItems.createTextItem(fragment, SettingsNavigator.openThreadPreference(activity), inflater, R.string.thread_preference_activity_title)
            // The key is derived from the active login, and the !! makes this branch throw a
            // NullPointerException when no login is active, so this item can only be built while
            // one is.
            AppearanceSettingsItems.THREADS_CHECKBOX            ->  SettingsItems.createCheckboxItem(fragment,
                    prefKey = threadsLocalStorage.keyFor(commonDataManager.activeLogin!!),
                    interactorFactory = ThreadsInteractorFactory(fragment),
                    title = R.string.prefs_threads_enabled,
                    defaultValue = fragment.resources.getBoolean(R.bool.prefs_threads_enabled_default_value)
                )
            AppearanceSettingsItems.REMOVE_EMOJI                ->  SettingsItems.createCheckboxItem(fragment,
                    prefKey = "prefs_key_remove_emoji",
                    interactorFactory = RemoveEmojiInteractorFactory(fragment),
                    title = R.string.prefs_hide_emoji,
                    defaultValue = configuration.isEmojisNeedToRemove)
            AppearanceSettingsItems.SMART_SORT                  ->  SettingsItems.createTextItem(fragment, SettingsNavigator.openSmartSort(activity), inflater, R.string.prefs_smart_sort)
            // The default comes from mailsListViewConfig.isGroupingSettingDefaultValue; the
            // callback gets the state as a string, so a click yielding "true" sends
            // messageListGroupingState("Enable") and "false" sends "Disable".
            AppearanceSettingsItems.MESSAGE_LIST_GROUPING       ->  MailAppSettingsItems.createCheckboxItem(fragment,
                    "prefs_key_show_message_grouping",
                    R.string.prefs_message_list_grouping,
                    defaultValue = configuration.mailsListViewConfig.isGroupingSettingDefaultValue,
                    onClickCallback = { state ->
                        // Only "true" and "false" states are reported to analytics
                        when (state) {
                            "true" -> MailAppDependencies.analytics(fragment.context).messageListGroupingState("Enable")
                            "false" -> MailAppDependencies.analytics(fragment.context).messageListGroupingState("Disable")
                            else -> return@createCheckboxItem
                        }
                    })
            AppearanceSettingsItems.PRIVACY                     ->  SettingsItems.createTextItem(fragment, SettingsNavigator.openPrivacySettings(activity), inflater, R.string.personal_data_activity_title)
            AppearanceSettingsItems.THEME_PICKER                ->  SettingsItems.createTextItem(fragment, SettingsNavigator.openThemePicker(activity), inflater, R.string.theme_picker)
            // Unlike the other checkboxes this one passes no defaultValue and is backed by an
            // interactor from PortalToggleCheckboxInteractorFactory.
            AppearanceSettingsItems.PORTAL_MODE_TOGGLE          ->  SettingsItems.createCheckboxItem(fragment,
                                                                    prefKey = "",
                                                                    interactorFactory = PortalToggleCheckboxInteractorFactory(fragment),
                                                                    title = R.string.portal_mode_setting)
            AppearanceSettingsItems.PORTAL_APPS_CHOOSER         ->  SettingsItems.createTextItem(fragment, SettingsNavigator.openPortalAppsChooser(activity), inflater, R.string.portal_apps_chooser_setting)
        }
    }
}
