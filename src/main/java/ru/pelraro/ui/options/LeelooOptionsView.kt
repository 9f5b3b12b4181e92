/*
 * Builds and keeps current the option list of an account menu. Each add method creates an item
 * through OptionItemInfoFactoryCreator, wraps it in a section and appends it to the given
 * OptionsAdapter. Feature-gated sections are also kept in a field and get their first visibility
 * without animation. Later, onContextChanged and onUserDataRefreshed call refreshAllSections. It
 * re-checks every stored section against mailbox features and dual-mode service state through
 * sectionHolder, rebuilds the add-account/sign-out block and then calls onSectionsUpdateListener.
 * A field stays null until its add method runs, so refreshes skip sections that were never added.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.cloud.app.utils.CloudMainApp
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.miniapp.view.MiniappActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.dual.ServiceModeResolver
import ru.pelraro.portal.kit.PortalAppLifecycleTracker
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.ui.account.AccountChooserView
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.EmptyOptionDivider
import ru.pelraro.ui.fragments.adapter.EmptyOptionDividerSection
import ru.pelraro.ui.fragments.adapter.FolderListSection
import ru.pelraro.ui.fragments.adapter.LeelooSignOutOptionSection
import ru.pelraro.ui.fragments.adapter.OptionDivider
import ru.pelraro.ui.fragments.adapter.OptionDividerSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter.Section
import ru.pelraro.ui.fragments.adapter.SecurityOptionSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.entrypoint.createOptionItem
import ru.pelraro.ui.fragments.settings.DeveloperSettingsActivity
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.cloud.CloudSettingsActivity
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.StartAuthorizedWevViewActivityNavigator
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

/**
 * Callers choose which add methods to call and in what order, and that decides which sections
 * appear and where. Only sections stored in the nullable fields below take part in later
 * refreshes.
 */
class LeelooOptionsView(
    context: Context,
    activity: Activity,
    dataManager: DataManager,
    private val sectionHolder: SectionHolder,
    private val serviceModeResolver: ServiceModeResolver,
    private val accountChooserView: AccountChooserView,
    private val appLifecycleTracker: PortalAppLifecycleTracker,
    private val onSectionsUpdateListener: (Boolean) -> Unit,
) : OptionsView(context, activity, dataManager) {
    /**
     * Each field is null until the matching add method stores its section. The refresh helpers
     * reach it through null-safe calls, so refreshing a section that was never added does nothing.
     */
    private var videocallsSection: FolderListSection? = null
    private var cleanMasterSection: FolderListSection? = null
    private var migrateXmailSection: FolderListSection? = null
    private var loginAndSecuritySection: FolderListSection? = null
    private var helpSection: FolderListSection? = null
    private var finesSection: FolderListSection? = null
    private var covidSection: FolderListSection? = null
    private var miniappSection: FolderListSection? = null
    private var addressBookSection: FolderListSection? = null
    private var mailboxSettingsSection: SecurityOptionSection? = null
    private var cloudSettingsSection: SecurityOptionSection? = null
    /**
     * These three are read once at construction. Later config changes are not picked up by checks
     * such as swipeSort.enabled or xmailMigrationEntryPointExp unless a new view is created.
     */
    private val sessionTracker: SessionTracker = SessionTracker.getInstance(context)
    private val configuration: Configuration = ConfigurationRepository.from(context).configuration
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    /**
     * Holds the empty divider and the sign-out section from the most recent rebuildOptionSections.
     * The next rebuild passes them to sectionHolder.setSections before it clears and refills the
     * list.
     */
    private val sectionList: MutableList<OptionSection<*>> = ArrayList()

    /**
     * A null feature means the section is not gated, so it counts as available. Otherwise the
     * current mailbox context decides.
     */
    private fun isAvailable(feature: MailFeature<*>?) =
        feature == null || dataManager.mailboxContext.isFeatureAvailable(feature, context)

    private fun openAddressBook() {
        PortalKitHelper.openApp(activity, "AddressBook")
    }

    private fun openApplicationSettings() {
        promoManager.onSettingsOpened()
        activity.startActivity(Intent(activity, ApplicationSettingsActivity::class.java))
    }

    private fun openAppearanceSettings() {
        activity.startActivity(Intent(activity, AppearanceSettingsActivity::class.java))
    }

    /**
     * Resolves the URL through the Navigator found by Locator and runs the resulting pending
     * action on the main thread. The executor carries the active login as the "account_login"
     * extra. An active login is required, because the !! throws when dataManager.activeLogin is
     * null.
     */
    private fun openPathWithLogin(url: String) {
        val executor: ContextExecutor<Activity> = ActivityContextExecutor(activity)
        // Set before findPathFor is called, so the extra is already there when
        // PendingActionObserver later runs the action with this executor.
        executor.extras.putString("account_login", dataManager.activeLogin!!)
        Locator.from(context)
            .locate(Navigator::class.java)
            .findPathFor(url)
            .observe(Schedulers.mainThread(), PendingActionObserver(executor))
    }

    private fun openCloudSettings() {
        activity.startActivity(Intent(activity, CloudSettingsActivity::class.java))
    }

    private fun openDeveloperSettings() {
        activity.startActivity(Intent(activity, DeveloperSettingsActivity::class.java))
    }

    /**
     * The help URL comes from resources. The analytics call is handed to the navigator as a
     * callback rather than sent here, so when it fires depends on
     * StartAuthorizedWevViewActivityNavigator.
     */
    private fun openHelp() {
        val helpUrl = activity.getString(R.string.help_link)
        StartAuthorizedWevViewActivityNavigator(activity, helpUrl) {
            MailAppDependencies.analytics(activity).sendOnHelpClickedAnalytics("settings")
        }.navigate()
    }

    private fun openInformationSettings() {
        activity.startActivity(Intent(activity, InformationSettingsActivity::class.java))
    }

    private fun openSecuritySettings() {
        activity.startActivity(Intent(activity, SecuritySettingsActivity::class.java))
    }

    private fun openMailSettings() {
        activity.startActivity(Intent(activity, MailSettingsActivity::class.java))
    }


    /**
     * Records the click first, then starts the login flow through an implicit action intent. The
     * extra tells that flow the request came from the account settings entry point.
     */
    private fun startXmailMigration() {
        analytics.onMigrationMenuItemClicked("migrate")

        val intent = Intent().apply {
            action = "ru.pelraro.auth.LOGIN"

            // Restricting the intent to this app's own package means only a component of this app
            // can receive the LOGIN action.
            setPackage(activity.applicationContext.packageName)

            putExtra(
                "login_extra_xmail_migration_from",
                "xmail-account-settings"
            )
        }

        activity.startActivity(intent)
    }

    /**
     * Does nothing when there is no active login, unlike openPathWithLogin, which requires one.
     */
    private fun openMiniapp() {
        val activeLogin = dataManager.activeLogin
        if (activeLogin != null) {
            val miniAppIntent = Intent(activity, MiniappActivity::class.java)
            miniAppIntent.putExtra("account_login", activeLogin)
            activity.startActivity(miniAppIntent)
        }
    }

    private fun openPersonalDataSettings() {
        activity.startActivity(Intent(activity, PersonalDataSettingsActivity::class.java))
    }

    /**
     * A null service means the section is not tied to a dual-mode service and is treated as
     * active. Otherwise the service must be in mail-app mode.
     */
    private fun isDualModeServiceActive(service: DualModeService?) =
        service == null || serviceModeResolver.isInMailAppMode(service)

    /**
     * The add-account option and its leading divider depend on the ADD_ACCOUNT_SIGN_OUT feature,
     * not on any general mail flag.
     */
    private val isMailEnabled: Boolean
        get() = isAvailable(MailFeature.ADD_ACCOUNT_SIGN_OUT)

    private val isLogOutEnabled: Boolean
        get() = isAvailable(MailFeature.LOG_OUT)

    /**
     * The address book is gated twice: by its mail feature and by the ADDRESS_BOOK dual-mode
     * service.
     */
    private fun refreshAddressBookSection(animated: Boolean) =
        updateSectionVisibility(
            addressBookSection,
            animated,
            MailFeature.ADDRESS_BOOK,
            DualModeService.ADDRESS_BOOK
        )

    /**
     * All visibility refreshes here are animated. The account block is rebuilt with an adapter
     * refresh. The mailbox and cloud items are then recreated, and the listener is told last with
     * true, after every section change has been applied.
     */
    private fun refreshAllSections() {
        refreshVideocallsSection(true)
        refreshCleanMasterSection(true)
        refreshLoginAndSecuritySection(true)
        refreshHelpSection(true)
        refreshFinesSection(true)
        refreshMiniappSection(true)
        refreshCovidSection(true)
        refreshAddressBookSection(true)
        rebuildOptionSections(true)
        refreshMailboxSettingsSection()
        refreshCloudSettingsSection()
        refreshMigrateXmailSection(true)
        onSectionsUpdateListener(true)
    }

    private fun refreshVideocallsSection(animated: Boolean) =
        updateSectionVisibility(
            videocallsSection,
            animated,
            MailFeature.VIDEOCALLS,
            DualModeService.VIDEOCALLS
        )

    private fun refreshCleanMasterSection(animated: Boolean) =
        updateSectionVisibility(cleanMasterSection, animated, MailFeature.CLEAN_MASTER)

    private fun refreshCovidSection(animated: Boolean) =
        updateSectionVisibility(covidSection, animated, MailFeature.COVID)

    private fun refreshFinesSection(animated: Boolean) =
        updateSectionVisibility(finesSection, animated, MailFeature.FINES)

    private fun refreshMiniappSection(animated: Boolean) =
        updateSectionVisibility(miniappSection, animated, MailFeature.MINIAPP)

    private fun refreshHelpSection(animated: Boolean) =
        updateSectionVisibility(helpSection, animated, MailFeature.HELP)

    private fun refreshLoginAndSecuritySection(animated: Boolean) =
        updateSectionVisibility(loginAndSecuritySection, animated, MailFeature.LOGIN_AND_SECURITY)

    private fun refreshMigrateXmailSection(animated: Boolean) =
        updateSectionVisibility(migrateXmailSection, animated, MailFeature.XMAIL_MIGRATION)

    /**
     * The cloud section is shown only when portal mode is active and CloudMainApp reports support;
     * otherwise it is hidden. These show and hide calls pass no animation flag, unlike
     * updateSectionVisibility.
     */
    private fun refreshCloudSettingsSection() {
        val isPortalModeActive = Locator.locate(
            activity,
            PortalManager::class.java
        ).isPortalModeActive()

        if (isPortalModeActive && CloudMainApp.isSupported(context)) {
            // The item is rebuilt on every refresh and replaces the section's items as a
            // one-element list. Its click handler is the same as the one in
            // addCloudSettingsOption.
            val item = OptionItemInfoFactoryCreator.create(context).createCloudSettingsItem {
                openCloudSettings()
                sessionTracker.onScreenOpened("CloudSettings")
                analytics.onCloudSettingsClicked()
            }

            cloudSettingsSection?.setItems(listOf(item))
            cloudSettingsSection?.let { sectionHolder.showSection(it) }
        } else {
            cloudSettingsSection?.let { sectionHolder.hideSection(it) }
        }
    }

    /**
     * Only swaps in a freshly created item. Visibility of the mailbox section is never changed
     * here, so once added it stays as sectionHolder left it.
     */
    private fun refreshMailboxSettingsSection() {
        val item = OptionItemInfoFactoryCreator.create(context).createMailboxSettingsItem {
            openMailSettings()
            sessionTracker.onScreenOpened("MailboxSettings")
            analytics.onMailboxSettingsClicked()
        }

        mailboxSettingsSection?.setItems(listOf(item))
    }

    /**
     * Shows the section only when both checks pass. For example, videocalls with VIDEOCALLS
     * available but the service not in mail-app mode is hidden. A null section skips everything,
     * including the feature lookup.
     */
    private fun updateSectionVisibility(
        section: FolderListSection?,
        animated: Boolean,
        feature: MailFeature<*>?,
        service: DualModeService? = null,
    ) {
        section?.let {
            if (isAvailable(feature) && isDualModeServiceActive(service)) {
                sectionHolder.showSection(it, animated)
            } else {
                sectionHolder.hideSection(it, animated)
            }
        }
    }

    /**
     * Rebuilds the account block at the end of the list. For example, with mail enabled,
     * experiment EXP3 active, migration available and log-out enabled, the block holds addAccount,
     * migration and logOut in that order, preceded by the empty divider. With nothing enabled, the
     * sign-out section still gets added with an empty option list.
     */
    private fun rebuildOptionSections(needRefreshAdapter: Boolean) {
        val accountOptions = mutableListOf<OptionsAdapter.OptionItemInfo>()

        // Must run before clear(), because it is given the sections recorded by the previous
        // rebuild.
        sectionHolder.setSections(sectionList)
        sectionList.clear()

        // New divider and option instances are created on each rebuild. They come from
        // accountChooserView even when they end up unused.
        val emptyDivider = EmptyOptionDividerSection(activity, EmptyOptionDivider())
        val addAccountOption = accountChooserView.createAddAccountOption()
        val logOutOption = accountChooserView.createLogOutOption()

        // Read once so the divider decision and the flag passed to LeelooSignOutOptionSection use
        // the same value.
        val isMailEnabled = isMailEnabled

        if (isMailEnabled) {
            // The divider is added to the holder only when mail is enabled. It is still recorded
            // in sectionList below either way.
            sectionHolder.addSection(emptyDivider)
            accountOptions.add(addAccountOption)
        }

        // The migration sign-out item needs both the EXP3 experiment value and the XMAIL_MIGRATION
        // feature.
        if (configuration.xmailMigrationEntryPointExp == Configuration.XmailMigrationEntryPointExp.EXP3 &&
            isAvailable(MailFeature.XMAIL_MIGRATION)) {
            val startXmailMigrationItem = OptionItemInfoFactoryCreator.create(context).createXmailMigrationSignOutItem {
                startXmailMigration()
            }

            accountOptions.add(startXmailMigrationItem)
        }

        if (isLogOutEnabled) {
            accountOptions.add(logOutOption)
        }

        val signOutAndSettingSection = LeelooSignOutOptionSection(
            context,
            accountOptions,
            isMailEnabled
        )

        // Records both new sections for the next rebuild's setSections call.
        sectionList.addAll(listOf(emptyDivider, signOutAndSettingSection))
        // Only this final addition carries needRefreshAdapter, so one refresh flag covers the
        // whole rebuild.
        sectionHolder.addSection(signOutAndSettingSection, needRefreshAdapter)
    }

    /**
     * The base class handles the context change first, then every section is re-evaluated for the
     * new mailbox context.
     */
    override fun onContextChanged(context: MailboxContext?) {
        super.onContextChanged(context)

        refreshAllSections()
    }

    /**
     * Index of the last section, counting from zero. It is -1 when the adapter is empty.
     */
    private val OptionsAdapter.lastSectionPosition: Int
        get() = count - 1

    /**
     * Not stored in a field, so no refresh ever hides or shows the developer settings section.
     */
    fun addDeveloperSettingsOption(optionsAdapter: OptionsAdapter) {
        val devSettingsOption = OptionItemInfoFactoryCreator.create(context).createDeveloperSettingsItem {
            openDeveloperSettings()
        }

        optionsAdapter.addSection(
            Section(
                SecurityOptionSection(
                    activity,
                    devSettingsOption
                )
            )
        )
    }

    /**
     * The section is stored before the refresh call so that refreshAddressBookSection sees it and
     * sets the first visibility without animation.
     */
    fun addAddressBookOption(optionAdapter: OptionsAdapter) {
        val addressBookOption = OptionItemInfoFactoryCreator.create(context).createAddressBookSyncItem {
            openAddressBook()
        }

        val section = SecurityOptionSection(activity, addressBookOption)
        addressBookSection = section
        optionAdapter.addSection(Section(section))

        refreshAddressBookSection(false)
    }

    /**
     * The appearance section is always present once added and is not gated by any feature.
     */
    fun addAppearanceOption(optionAdapter: OptionsAdapter) {
        val appearanceOption = OptionItemInfoFactoryCreator.create(context).createAppearanceItem {
            openAppearanceSettings()
            sessionTracker.onScreenOpened("Appearance")
            analytics.onAppearanceClicked()
        }

        optionAdapter.addSection(Section(SecurityOptionSection(activity, appearanceOption)))
    }

    /**
     * The click records analytics before starting CallsActivity and marks the Calls screen as
     * opened afterwards.
     */
    fun addVideocallsOption(optionAdapter: OptionsAdapter) {

        val videosOption = OptionItemInfoFactoryCreator.create(context)
            .createCallsItem {
                analytics.onVideocallsInMenuClicked()
                CallsActivity.start(context)
                sessionTracker.onScreenOpened("Calls")
            }

        val section = AccountSettingsSection(activity, listOf(videosOption))
        videocallsSection = section
        optionAdapter.addSection(Section(section))

        refreshVideocallsSection(false)
    }

    /**
     * Besides opening the configured URL with the active login, the click sends two analytics
     * events and reports the app as shown to appLifecycleTracker under the adapter id read from
     * resources.
     */
    fun addCleanMasterOption(optionAdapter: OptionsAdapter) {
        val cleanMasterItem = OptionItemInfoFactoryCreator.create(context).createManageSubscriptionsItem {
            openPathWithLogin(configuration.cleanMasterUrl)
            analytics.onCleanMasterClicked()
            analytics.onManageSubscriptionsClicked("Settings")
            sessionTracker.onScreenOpened("CleanMaster")

            val cleanupAdapterId = context.getString(R.string.more_tab_adapter_id)
            appLifecycleTracker.onAppShown(cleanupAdapterId)
        }

        val section = AccountSettingsSection(activity, listOf(cleanMasterItem))
        cleanMasterSection = section
        optionAdapter.addSection(Section(section))

        refreshCleanMasterSection(false)
    }

    /**
     * The section is created with one item and then immediately re-evaluated. If portal mode or
     * cloud support is missing, it is hidden right after being added.
     */
    fun addCloudSettingsOption(optionAdapter: OptionsAdapter) {
        val item = OptionItemInfoFactoryCreator.create(context).createCloudSettingsItem {
            openCloudSettings()
            sessionTracker.onScreenOpened("CloudSettings")
            analytics.onCloudSettingsClicked()
        }

        val section = SecurityOptionSection(activity, item)
        cloudSettingsSection = section
        optionAdapter.addSection(Section(section))

        refreshCloudSettingsSection()
    }

    fun addCovidOption(optionAdapter: OptionsAdapter) {
        val covidOption = OptionItemInfoFactoryCreator.create(context).createCoronavirusItem {
            analytics.sendCovidClickAnalytics()
            openPathWithLogin(configuration.covidUrl)
            sessionTracker.onScreenOpened("Covid")
        }

        val section = AccountSettingsSection(activity, listOf(covidOption))
        covidSection = section
        optionAdapter.addSection(Section(section))

        refreshCovidSection(false)
    }

    /**
     * The URL comes from resources, not from configuration like the covid and clean-master
     * entries. It opens with the active login.
     */
    fun addFinesOption(optionAdapter: OptionsAdapter) {
        val finesOption = OptionItemInfoFactoryCreator.create(context).createMyDocumentsItem {
            val addDocUrl = context.getString(R.string.add_documents_url)
            openPathWithLogin(addDocUrl)
            analytics.sendFinesClickAnalytics()
        }

        val section = AccountSettingsSection(activity, listOf(finesOption))
        finesSection = section
        optionAdapter.addSection(Section(section))

        refreshFinesSection(false)
    }

    /**
     * Adds a title divider, then runs each lambda, which is expected to add sections to the same
     * adapter. Every section they add must be an AccountSettingsSection, because the returned
     * callback casts each one. The callback hides the divider when none of those sections is
     * enabled and shows it otherwise. It is run once right away without animation, and callers
     * keep it to re-check visibility later.
     */
    fun addOptionGroup(
        optionAdapter: OptionsAdapter,
        title: Int,
        vararg addSections: () -> Unit,
    ): (Boolean) -> Unit {
        val groupTitle = activity.getString(title)
        val divider = OptionDivider(groupTitle)

        val optionSection = OptionDividerSection(activity, divider)
        optionAdapter.addSection(Section(optionSection))

        // Counting before and after the lambdas gives how many sections the group added. For
        // example, count goes from 11 to 14, so count is 3, end is 13 and start is 11.
        val startCount = optionAdapter.count
        addSections.forEach { it() }
        val count = optionAdapter.count - startCount

        val end = optionAdapter.lastSectionPosition
        // first section added by this group, right after the divider
        val start = optionAdapter.count - count

        // When the lambdas added nothing, start is end plus one and the range is empty. none() is
        // then true, so the divider is hidden.
        return fun(animated: Boolean) {
            when {
                (start..end).none {
                        (optionAdapter.getSectionAdapter(it) as AccountSettingsSection).isSectionEnabled } ->
                    sectionHolder.hideSection(optionSection, animated)
                else -> sectionHolder.showSection(optionSection, animated)
            }
        }.also { it(false) }
    }

    /**
     * The help entry is gated only by the HELP feature. Analytics for it are sent inside
     * openHelp's navigator callback, not here.
     */
    fun addHelpOption(optionAdapter: OptionsAdapter) {
        val option = OptionItemInfoFactoryCreator.create(context).createHelpItem {
            openHelp()
        }
        val section = AccountSettingsSection(activity, listOf(option))
        helpSection = section
        optionAdapter.addSection(Section(section))

        refreshHelpSection(false)
    }

    /**
     * Always visible once added, because the section is not kept in a field and never refreshed.
     */
    fun addInformationOption(optionAdapter: OptionsAdapter) {
        val item = OptionItemInfoFactoryCreator.create(context).createInformationItem {
            openInformationSettings()
            sessionTracker.onScreenOpened("Information")
            analytics.onInformationClicked()
        }

        optionAdapter.addSection(Section(AccountSettingsSection(activity, listOf(item))))
    }

    /**
     * Stored so refreshMailboxSettingsSection can later swap its item. No visibility refresh runs
     * here.
     */
    fun addMailboxSettingsOption(optionAdapter: OptionsAdapter) {
        val item = OptionItemInfoFactoryCreator.create(context).createMailboxSettingsItem {
            openMailSettings()
            sessionTracker.onScreenOpened("MailboxSettings")
            analytics.onMailboxSettingsClicked()
        }

        val section = SecurityOptionSection(activity, item)
        mailboxSettingsSection = section
        optionAdapter.addSection(Section(section))
    }


    /**
     * The caller's action runs before the migration starts, and the isPromoting flag only shapes
     * the toggle item. Visibility follows XMAIL_MIGRATION alone. The separate sign-out migration
     * item in the account block also needs the EXP3 experiment value.
     */
    fun addMigrateXmailOption(
        optionAdapter: OptionsAdapter,
        isPromoting: Boolean,
        action: () -> Unit = {},
    ) {
        val item = OptionItemInfoFactoryCreator.create(context)
            .createToggleOptionItem(isPromoting) {
                action()
                startXmailMigration()
            }

        val section = AccountSettingsSection(activity, listOf(item))
        migrateXmailSection = section
        optionAdapter.addSection(Section(section))

        refreshMigrateXmailSection(false)
    }

    /**
     * Both parameters are ignored. Any user-data refresh re-evaluates every section in the same
     * way as a context change.
     */
    override fun onUserDataRefreshed(profile: MailboxProfile, data: GetUserDataResult) {
        refreshAllSections()
    }

    /**
     * Visibility depends on the MINIAPP feature, and the click still does nothing when there is no
     * active login.
     */
    fun addMiniappOption(optionAdapter: OptionsAdapter) {

        val miniappOption = OptionItemInfoFactoryCreator.create(context).createVkComboItem {
            openMiniapp()
            sessionTracker.onScreenOpened("MiniApp")
            analytics.onMiniappClicked()
        }

        val section = AccountSettingsSection(activity, listOf(miniappOption))
        miniappSection = section
        optionAdapter.addSection(Section(section))

        refreshMiniappSection(false)
    }

    fun addPersonalDataOption(optionAdapter: OptionsAdapter) {
        val personalDataOption = OptionItemInfoFactoryCreator.create(context).createPersonalDataItem {
            openPersonalDataSettings()
            MailAppDependencies.analytics(context).onPersonalDataClicked()
            sessionTracker.onScreenOpened("PersonalData")
        }

        optionAdapter.addSection(Section(SecurityOptionSection(activity, personalDataOption)))
    }

    /**
     * Gated only by LOGIN_AND_SECURITY. Its section type is SecurityOptionSection, while most
     * other gated sections use AccountSettingsSection.
     */
    fun addLoginAndSecurityOption(optionAdapter: OptionsAdapter) {
        val option = OptionItemInfoFactoryCreator.create(context).createLoginAndSecurityItem {
            openSecuritySettings()
            sessionTracker.onScreenOpened("LoginAndSecurity")
            analytics.onLoginAndSecurityClicked()
        }

        val section = SecurityOptionSection(activity, option)
        loginAndSecuritySection = section
        optionAdapter.addSection(Section(section))

        refreshLoginAndSecuritySection(false)
    }

    /**
     * The screen and analytics events are recorded before the activity starts.
     * openApplicationSettings also notifies promoManager that settings were opened.
     */
    fun addSettingsOption(header: View, optionsAdapter: OptionsAdapter) {
        val settingsItem = OptionItemInfoFactoryCreator.create(context).createAppSettingsItem {
            sessionTracker.onScreenOpened("Settings")
            analytics.openSettingsAction(promoManager.settingsPromoState())
            openApplicationSettings()
        }
        optionsAdapter.addSection(Section(SecurityOptionSection(activity, settingsItem)))
    }

    /**
     * Adds the section only when swipe sort is enabled in the configuration read at construction.
     * It is shown through sectionHolder before being added to the adapter. It is not stored, so no
     * refresh ever hides it.
     */
    fun addSwipeSortOption(optionAdapter: OptionsAdapter) {
        if (configuration.swipeSort.enabled) {
            val section = AccountSettingsSection(context, listOf(createOptionItem(activity)))
            val newSection = Section(section)
            sectionHolder.showSection(section)
            optionAdapter.addSection(newSection)
        }
    }

    /**
     * Rebuilds only the account block, without the adapter refresh that refreshAllSections
     * requests, and without notifying onSectionsUpdateListener.
     */
    fun refreshOptionSections() = rebuildOptionSections(false)

    companion object
}
