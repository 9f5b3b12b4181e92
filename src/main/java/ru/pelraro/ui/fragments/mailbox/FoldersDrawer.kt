/*
 * Bottom-sheet drawer fragment that shows mail folders in a RecyclerView and ad sections in a list
 * view attached to the folder section. onCreate builds every collaborator from the host activity,
 * which must implement FoldersFragmentListener, NavDrawerResolver and AccessorHolder. onCreateView
 * then wires those objects into the views, so onCreate must run first or the lateinit fields
 * throw. Bottom-sheet state callbacks drive the drawer analytics, the delayed display of loaded
 * ads and the refresh after a header click. Request results from clear and create-folder dialogs
 * feed analytics before being passed to the superclass.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.postDelayedUntilDetached
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.accessibility.AccessibilityViewManager
import ru.pelraro.ui.dialogs.CreateFolderDialog
import ru.pelraro.ui.folder.chooser.FolderSectionView
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.LeelooMyTargetSectionsAdapter
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.AddNewFolderClickListener
import ru.pelraro.ui.fragments.adapter.folders.holders.FastActionClickListener
import ru.pelraro.ui.fragments.adapter.folders.holders.FastActionItem
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder
import ru.pelraro.ui.fragments.view.CustomListView
import ru.pelraro.ui.mytarget.MyTargetAdsSectionView
import ru.pelraro.ui.accessibility.DrawerType
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker

@AndroidEntryPoint
class FoldersDrawer : Hilt_FoldersDrawer(),
    AdapterView.OnItemClickListener,
    BaseFoldersHolder.OnFolderClickListener,
    MyTargetAdsListener,
    HeaderHolder.HeaderClickListener,
    AddNewFolderClickListener,
    FastActionClickListener,
    ViewNavigator {

    private lateinit var sectionsAdapter: LeelooMyTargetSectionsAdapter
    private lateinit var optionsAdapter: OptionsAdapter
    private lateinit var folderSectionView: FolderSectionView
    private lateinit var myTargetSectionView: MyTargetAdsSectionView
    private lateinit var foldersAnalytic: FoldersAnalytic
    private lateinit var navigationResolver: NavDrawerResolver
    private lateinit var foldersRecycleView: RecyclerView
    private lateinit var myTargetListView: CustomListView
    private lateinit var dataManager: CommonDataManager
    private lateinit var sessionTracker: SessionTracker
    /**
     * Set when ads arrive while the sheet is already collapsed or expanded, so the one-shot
     * callback in onAdsLoaded does not show them a second time.
     */
    private var sectionsShown = false
    private var handleView: View? = null
    @Inject
    lateinit var accessibilityViewManager: AccessibilityViewManager
    @Inject
    lateinit var configurationRepo: ConfigurationRepository
    @Inject
    lateinit var analytics: MailAppAnalytics
    private val accessibilityDelegate = FoldersDrawerAccessibilityDelegate()

    /**
     * requestLayout is needed so the recycler view resizes to the new sections.
     */
    private fun updateSections(sectionList: List<MyTargetSection>) {
        sectionsAdapter.setSections(sectionList)
        foldersRecycleView.requestLayout()
    }

    /**
     * The ad sections adapter is wrapped as one section of optionsAdapter, and the list view is
     * handed to folderSectionView to show it among the folders.
     */
    private fun setupListView() {

        optionsAdapter.addSection(SectionedListAdapter.Section(sectionsAdapter))
        myTargetListView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        myTargetListView.adapter = optionsAdapter
        myTargetListView.onItemClickListener = this
        folderSectionView.attachAdapterView(myTargetListView)
    }

    /**
     * CLEAR_TASK together with NEW_TASK starts ClearTaskActivity in a fresh task and drops the
     * existing back stack; this activity is also finished. Returns false without doing anything
     * when the fragment is not added.
     */
    override fun clearTaskAndExit(): Boolean {
        return if (isAdded) {
            val intent = Intent(activity, ClearTaskActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
            activity?.finish()
            true
        } else {
            false
        }
    }

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK skip analytics, but super is still called in every case.
        // Request codes are compared by reference.
        when {
            resultCode != Activity.RESULT_OK -> Unit
            requestCode === RequestCode.CLEAR_BIN -> {
                foldersAnalytic.onClearBinFinished()
            }

            requestCode === RequestCode.CLEAR_SPAM -> {
                foldersAnalytic.onClearSpamFinished()
            }

            requestCode === RequestCode.CREATE_FOLDER -> {
                analytics.onNewFolderAdded("FoldersList")
            }
        }
        super.onRequestResult(requestCode, resultCode, data)
    }

    /**
     * True only for STATE_COLLAPSED or STATE_EXPANDED; null and every other sheet state give
     * false.
     */
    fun isExpandedState(state: Int?) =
        state == BottomSheetBehavior.STATE_COLLAPSED ||
            state == BottomSheetBehavior.STATE_EXPANDED

    override fun getLayoutResId(): Int = R.layout.fragment_folders_drawer

    override fun isTwoPane(): Boolean {
        return SlideStackActivity.isTwoPaneLayout(requireContext())
    }

    override fun isNavigationAvailable(): Boolean = isAdded

    override fun closeScreen() {
        if (isAdded) {
            val intent = Intent(activity, ClearTaskActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
            activity?.finish()
        }
    }

    override fun onAdsLoaded(result: List<*>?) {
        // A null result becomes an empty list, and any entry that is not a MyTargetSection is
        // dropped.
        val sectionList = result.orEmpty().filterIsInstance<MyTargetSection>()
        if (isExpandedState(bottomSheetState)) {
            sectionsShown = true
            updateSections(sectionList)
        }
        // One-shot callback: on the first state change it shows the sections if the new state
        // qualifies and they were not shown yet, then removes itself whatever the state was.
        // Example: ads arrive while hidden, then the sheet collapses, and the sections appear on
        // that change.
        addBottomSheetCallback {
            onStateChanged { _, newState ->
                if (isExpandedState(newState) && !sectionsShown) {
                    updateSections(sectionList)
                }
                removeBottomSheetCallback(this@addBottomSheetCallback)
            }
        }
    }

    override fun onFolderClick(folder: MailBoxFolderEntry) =
        folderSectionView.onFolderClick(folder)

    override fun shouldDrawHandle() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement FoldersFragmentListener, and the same activity object
        // is cast to NavDrawerResolver and AccessorHolder below.
        val listener = (CastUtils.checkedCast(requireActivity(), FoldersFragmentListener::class.java) as FoldersFragmentListener)
        requireActivity().let { activity ->
            dataManager = CommonDataManager.from(activity)
            navigationResolver = (CastUtils.checkedCast(activity, NavDrawerResolver::class.java) as NavDrawerResolver)
            sectionsAdapter = LeelooMyTargetSectionsAdapter(activity)
            optionsAdapter = OptionsAdapter(activity)
            sessionTracker = SessionTracker.getInstance(requireContext())
            // Must be built before foldersAnalytic, which takes it. The non-null assertion on
            // interactorAccessor throws if the host has none.
            folderSectionView = FolderSectionView(
                navigationResolver, this, listener, this,
                this, this, this, CastUtils.checkedCast(activity, AccessorHolder::class.java).interactorAccessor!!, configurationRepo
            ).apply {
                initAdapterAndViewModel()
            }
            myTargetSectionView =
                MyTargetAdsSectionView(this, this, presenterFactory, this)
            foldersAnalytic = FoldersAnalytic(
                activity, sectionsAdapter, folderSectionView, dataManager, accessibilityErrorDelegate
            )
            // Created here rather than inflated, and given layout params and an adapter later in
            // setupListView.
            myTargetListView = CustomListView(activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view.apply {
            foldersRecycleView = findViewById(R.id.folder_list)
        }
        // Depends on folderSectionView and the adapters created in onCreate, and on
        // foldersRecycleView found just above.
        folderSectionView.setupRecyclerView(foldersRecycleView)
        setupListView()
        foldersAnalytic.onFoldersVisible()
        folderSectionView.onPause()
        accessibilityDelegate.setupAccountSettingsScroll(folderSectionView.getAdapter(), { bottomSheetState }, foldersRecycleView, ::expandSheet)
        // Logs drawer opened and expanded while the fragment is added, and removes itself once the
        // sheet is hidden, so later openings need a new callback.
        addBottomSheetCallback {
            onStateChanged { _, state ->
                when {
                    state == BottomSheetBehavior.STATE_HIDDEN -> removeBottomSheetCallback(
                        this@addBottomSheetCallback
                    )

                    state == BottomSheetBehavior.STATE_COLLAPSED && isAdded -> foldersAnalytic.onDrawerOpened()
                    state == BottomSheetBehavior.STATE_EXPANDED && isAdded -> foldersAnalytic.onDrawerExpanded()
                }
            }
        }
        // The close action reopens the drawer through the resolver. It is only wired when
        // accessibility is enabled.
        accessibilityDelegate.setupCloseButton(view) { navigationResolver.openDrawer() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        folderSectionView.onResume()
    }

    override fun onDetach() {
        super.onDetach()
        folderSectionView.onDestroyView()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Clicks on any other item type are ignored.
        when (val item = parent.getItemAtPosition(position)) {
            is AppWallBanner -> myTargetSectionView.handleBannerClick(sectionsAdapter, item, position)
            is MyTargetSection -> myTargetSectionView.openSlot(item.sectionType, item.title)
        }
    }

    override fun onPause() {
        super.onPause()
        accessibilityViewManager.setFragmentAccessibility(true, this)
    }

    override fun onResume() {
        super.onResume()
        accessibilityViewManager.setFragmentAccessibility(false, this)
    }

    override fun onStart() {
        super.onStart()
        myTargetSectionView.startIfEnabled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted with a 300 ms delay through postDelayedUntilDetached; it does nothing while
        // handleView is null.
        view.postDelayedUntilDetached(
            {
                handleView?.also { handleView ->
                    accessibilityDelegate.setupHandleView(handleView, savedInstanceState)
                }
            },
            300
        )
    }

    override fun getDrawerType(): DrawerType = DrawerType.Folders

    override fun onFastActionClick(item: FastActionItem) {
        // Only the CLEANMASTER type is handled; other fast actions do nothing.
        if (item.type == FastActionItem.Type.CLEANMASTER) {
            openUrlWithLogin(configurationRepo.configuration.cleanMasterUrl)
            analytics.onManageSubscriptionsClicked("FoldersList")
            sessionTracker.onScreenOpened("CleanMaster")
        }
    }

    override fun onHeaderClick() {
        // Registered before openDrawer() so that a state change it triggers is not missed. On
        // STATE_HIDDEN it removes itself, logs the header click and refreshes the drawer.
        addBottomSheetCallback {
            onStateChanged { _, state ->
                when {
                    state == BottomSheetBehavior.STATE_HIDDEN -> {
                        removeBottomSheetCallback(this@addBottomSheetCallback)
                        foldersAnalytic.onDrawerHeaderClicked()
                        navigationResolver.refreshDrawer()
                    }
                }
            }
        }
        navigationResolver.openDrawer()
    }

    override fun onAddNewFolderClick(existFolders: List<*>?) {
        analytics.onNewFolderCLicked("FoldersList")
        // The active login is asserted non-null and throws otherwise. The target code
        // CREATE_FOLDER routes a RESULT_OK back to onRequestResult for the analytics event.
        // commitAllowingStateLoss lets the dialog be added even after state was saved, at the cost
        // of it not being restored.
        CreateFolderDialog.newInstance(dataManager.activeLogin!!, existFolders, true)
            .also {
                it.setTargetFragmentWithCode(this, RequestCode.CREATE_FOLDER)
                parentFragmentManager.beginTransaction()
                    .add(it, "create_folder_dialog_name")
                    .commitAllowingStateLoss()
            }
    }

    /**
     * The active login is put into the executor extras under "account_login". The Navigator's path
     * for the url is observed on the main thread, and PendingActionObserver runs it with that
     * executor.
     */
    private fun openUrlWithLogin(url: String) {
        val executor: ContextExecutor<Activity> = ActivityContextExecutor(requireActivity())
        executor.extras.putString(
            "account_login",
            dataManager.activeLogin!!
        )
        Locator.from(requireContext()).locate(Navigator::class.java).findPathFor(url)
            .observe(Schedulers.mainThread(), PendingActionObserver(executor))
    }

    companion object
}
