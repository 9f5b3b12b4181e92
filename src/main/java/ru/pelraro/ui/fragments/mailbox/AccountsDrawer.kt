/*
 * Builds the account drawer fragment. In onCreate it takes the navigation resolver and the account
 * selection listener from the host activity, creates the account chooser, the options view and the
 * quota section, and adds a section holding the add-account and log-out options. onCreateView
 * inflates the chooser header, lets the options view add its options to the adapter, and puts a
 * ListView over that adapter into the container before binding the header. List taps run the
 * tapped option's click action. As a SectionHolder it removes, shows, hides and adds sections on
 * the same adapter, and closeScreen restarts the task through ClearTaskActivity.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.PortalAppLifecycleTracker
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.account.LeelooAccountChooserView
import ru.pelraro.ui.accessibility.AccessibilityViewManager
import ru.pelraro.ui.accessibility.DrawerType
import ru.pelraro.ui.cloud.presentation.quota.QuotaSectionView
import ru.pelraro.ui.fragments.adapter.FolderListSection
import ru.pelraro.ui.fragments.adapter.OptionSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.options.LeelooOptionsView
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

/**
 * The account drawer: the carousel of the signed-in accounts over a list with the account
 * options (the settings screens, quota, help, about, feedback, add account, log out). Picking an account goes to the host activity,
 * which must implement AccountSelectionListener and NavDrawerResolver.
 */
@AndroidEntryPoint
class AccountsDrawer : Hilt_AccountsDrawer(), AdapterView.OnItemClickListener, ViewNavigator, SectionHolder {

    /**
     * Hilt injects these when the fragment attaches, so they are ready by the time onCreate uses
     * them.
     */
    @Inject
    lateinit var portalAppLifecycleTracker: PortalAppLifecycleTracker
    @Inject
    lateinit var accessibilityViewManager: AccessibilityViewManager

    /**
     * These are set in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accountChooserView: LeelooAccountChooserView
    private lateinit var optionsAdapter: OptionsAdapter
    private lateinit var optionsView: LeelooOptionsView
    private lateinit var quotaSectionView: QuotaSectionView
    private lateinit var navigationResolver: NavDrawerResolver
    /**
     * Only the list is tied to the view: it is nulled in onDestroyView, while the adapter and the
     * views built in onCreate outlive view recreation.
     */
    private var accountOptionsList: ListView? = null
    private val accessibilityDelegate = AccountsDrawerAccessibilityDelegate()

    override fun getLayoutResId(): Int = R.layout.fragment_accounts_drawer

    override fun getDrawerType(): DrawerType = DrawerType.Account

    override fun shouldDrawHandle() = true

    override fun isTwoPane(): Boolean = SlideStackActivity.isTwoPaneLayout(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // The as casts throw if the host activity does not implement NavDrawerResolver and
        // AccountSelectionListener.
        navigationResolver = (CastUtils.checkedCast(activity, NavDrawerResolver::class.java) as NavDrawerResolver)
        val selectionListener = (CastUtils.checkedCast(activity, AccountSelectionListener::class.java) as AccountSelectionListener)
        accountChooserView = LeelooAccountChooserView(
            activity, this, activity, presenterFactory, selectionListener, this, navigationResolver,
            CommonDataManager.from(activity), Locator.from(activity).locate(DesignManager::class.java),
            MailAppDependencies.analytics(activity)
        )
        optionsAdapter = OptionsAdapter(activity)
        // The trailing lambda lets the options view redraw the list by notifying the adapter.
        optionsView = LeelooOptionsView(
            activity, activity, CommonDataManager.from(activity), this,
            Locator.from(activity).locate(PortalManager::class.java).serviceModeResolver(), accountChooserView,
            portalAppLifecycleTracker
        ) { optionsAdapter.notifyDataSetChanged() }
        quotaSectionView = QuotaSectionView(activity, activity, this, presenterFactory, portalAppLifecycleTracker)
        // Added in onCreate, so this section is created once for each fragment instance.
        val accountOptions = listOf(accountChooserView.createAddAccountOption(), accountChooserView.createLogOutOption())
        optionsAdapter.addSection(SectionedListAdapter.Section(FolderListSection(activity, accountOptions)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Falls back to the root view when the container id is missing; in that case the root must
        // itself be a ViewGroup or the cast throws.
        val content = view.findViewById<ViewGroup>(R.id.accounts_and_settings_container) ?: view as ViewGroup
        // The content view is passed only so the header gets layout params; it is attached later
        // as the list header.
        val header = inflater.inflate(R.layout.account_chooser, content, false)
        optionsView.addSettingsOption(header, optionsAdapter)
        optionsView.addPersonalDataOption(optionsAdapter)
        optionsView.addLoginAndSecurityOption(optionsAdapter)
        optionsView.addAppearanceOption(optionsAdapter)
        optionsView.addAddressBookOption(optionsAdapter)
        optionsView.addMailboxSettingsOption(optionsAdapter)
        optionsView.addCloudSettingsOption(optionsAdapter)
        // This drawer is passed to the quota section as its SectionHolder.
        quotaSectionView.initSection(this)
        optionsView.addVideocallsOption(optionsAdapter)
        optionsView.addMiniappOption(optionsAdapter)
        optionsView.addSwipeSortOption(optionsAdapter)
        optionsView.addHelpOption(optionsAdapter)
        optionsView.addInformationOption(optionsAdapter)
        optionsView.addDeveloperSettingsOption(optionsAdapter)
        optionsView.addFeedbackSection(optionsAdapter, false)
        val list = ListView(requireContext()).apply {
            // The header is added as not selectable. Positions given to onItemClick count the
            // header, and getItemAtPosition resolves them through the wrapped adapter.
            addHeaderView(header, null, false)
            adapter = optionsAdapter
            onItemClickListener = this@AccountsDrawer
        }
        content.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        accountOptionsList = list
        accountChooserView.bindHeader(header)
        optionsView.bindHeader(header)
        // The state supplier passes 0 while bottomSheetState is null.
        accessibilityDelegate.initAccountsList(optionsAdapter, { bottomSheetState ?: 0 }, list, ::expandSheet)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the handle closes the drawer through the host's resolver.
        accessibilityDelegate.setupHandleView(view, savedInstanceState) { navigationResolver.closeDrawer() }
        // Accounts are loaded once the view exists; refreshAccounts itself checks isAdded.
        refreshAccounts()
    }

    override fun onResume() {
        super.onResume()
        // Passes false while the drawer is resumed and true once it pauses.
        accessibilityViewManager.setFragmentAccessibility(false, this)
        accountChooserView.refreshAvatar()
        quotaSectionView.onResume()
    }

    override fun onPause() {
        super.onPause()
        accessibilityViewManager.setFragmentAccessibility(true, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        accountOptionsList = null
    }

    /**
     * Rows that are not OptionItemInfo, and options with no click action, are ignored.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        (parent.getItemAtPosition(position) as? OptionsAdapter.OptionItemInfo)?.getClickAction()?.run()
    }

    /** Reloads the accounts, e.g. after one was added, removed or signed in again. */
    fun refreshAccounts() {
        // Skipped while the fragment is not attached, so calls that arrive after detach do
        // nothing.
        if (isAdded) {
            accountChooserView.refreshAccounts()
        }
    }

    fun refresh() {
        refreshAccounts()
        optionsAdapter.notifyDataSetChanged()
    }

    override fun setSections(sections: List<OptionSection<*>>) {
        // Removes every adapter section whose adapter is among the given ones; nothing is added
        // here. filter builds a new list first, so removal does not change the list being
        // iterated.
        optionsAdapter.sections.filter { it.adapter in sections }.forEach(optionsAdapter::removeSection)
    }

    override fun showSection(section: OptionSection<*>, withAnimation: Boolean) {
        // Visibility is set on the section itself, and the whole list is notified to redraw.
        section.setVisibility(View.VISIBLE)
        optionsAdapter.notifyDataSetChanged()
    }

    override fun hideSection(section: OptionSection<*>, withAnimation: Boolean) {
        section.setVisibility(View.GONE)
        optionsAdapter.notifyDataSetChanged()
    }

    override fun addSection(section: OptionSection<*>, withNotifyAdapter: Boolean) {
        optionsAdapter.addSection(SectionedListAdapter.Section(section))
    }

    /**
     * Navigation counts as available only while the fragment is attached.
     */
    override fun isNavigationAvailable(): Boolean = isAdded

    override fun clearTaskAndExit(): Boolean {
        // Returns whether the screen was closed, which happens only while the fragment is
        // attached.
        return if (isAdded) {
            closeScreen()
            true
        } else {
            false
        }
    }

    /** Restarts the app's task, as after the last account was logged out. */
    override fun closeScreen() {
        if (isAdded) {
            // CLEAR_TASK with NEW_TASK clears the task and makes ClearTaskActivity its new root;
            // the current activity is finished as well.
            val intent = Intent(activity, ClearTaskActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
            activity?.finish()
        }
    }
}
