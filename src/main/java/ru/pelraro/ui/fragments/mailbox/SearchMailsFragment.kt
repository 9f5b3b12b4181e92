/*
 * Runs the mailbox search screen: a search toolbar with an auto-complete field, a row of tabs that
 * picks which message field the text matches, a panel of advanced filters, and a result list fed
 * by a SearchMessagesController. buildSearchQuery joins the typed text, the current tab and the
 * filter panel into a MailboxSearch, and performSearch hands it to the controller and the
 * analytics handler. Results come back through onHeadersLoaded and onRefreshFinished. The search,
 * its source and the darkened state are held in fields, restored from arguments or the saved
 * Bundle before onViewCreated runs the first search, and saved again in onSaveInstanceState. While
 * the query is being edited the list is darkened and guarded by a touch interceptor, and picker
 * activities return filter values through handleDialogResult.
 */
package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.CharacterStyle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import java.io.Serializable
import java.util.Arrays
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.MetaSearchAnalyticsHolder
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.toTransactionInfo
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator
import ru.pelraro.logic.content.impl.SearchAnalyticBase
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.folders.SearchMessagesController
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.portal.PortalManager
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.AdvancedFiltersPickersActivity
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomSearchToolbar
import ru.pelraro.ui.EditModeListener
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView
import ru.pelraro.ui.advancedfiltersview.ExpandableViewGroup
import ru.pelraro.ui.fragments.SearchViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter
import ru.pelraro.ui.fragments.adapter.PeopleSearchSuggestionsAdapter
import ru.pelraro.ui.fragments.adapter.RecentSearchesAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.SectionedSearchSuggestionsAdapter
import ru.pelraro.ui.fragments.adapter.SimpleSearchSuggestionsAdapter
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsContract
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchMailsPresenter
import ru.pelraro.ui.fragments.mailbox.filter.search.SearchSuggestionResult
import ru.pelraro.ui.fragments.mailbox.list.SearchItemsListView
import ru.pelraro.ui.fragments.view.DarkenLayerTypeProperty
import ru.pelraro.ui.fragments.view.SlidingTabLayout
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfigurationSearch
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

/**
 * Acts as the presenter's view, the controller's refresh callback, the listener for the filter
 * panel's expand progress and for tab clicks, and the snackbar host for the list, so most
 * callbacks into this screen arrive as overrides below.
 */
class SearchMailsFragment : MailsAbstractFragment(), SearchMailsContract.View,
    BaseMessagesController.OnRefreshControllerCallback, ExpandableViewGroup.ExpandableViewListener,
    SlidingTabLayout.OnTabClickListener, SnackbarUpdater,
    SearchItemsListView {
    private lateinit var rootView: View

    /**
     * Built in onCreate; loadSuggestions asks it for suggestions, and the answer comes back
     * through showSuggestions.
     */
    private lateinit var presenter: SearchMailsContract.Presenter

    private lateinit var toolbarManager: ToolbarManager

    private lateinit var toolbar: CustomSearchToolbar

    private lateinit var tabsLayout: View

    private lateinit var tabs: SlidingTabLayout

    private lateinit var advancedFiltersView: AdvancedFiltersView

    private lateinit var toolbarLayout: View

    private lateinit var showAdvancedSearchButton: ImageButton

    /**
     * Its currentPosition indexes SearchType.entries, and currentSearchType, searchFactory and
     * restoreState all read it, so initTabs must create it before restoreState or any search runs.
     */
    private lateinit var searchTypeAdapter: SearchTypeAdapter

    /**
     * Assigned in createController; messagesAdapter and every search start go through it.
     */
    private lateinit var controller: SearchMessagesController

    /**
     * Filled by showSuggestions and read by setupSuggestions; recentSearches also decides in
     * showRecentSearchesIfNeeded whether the drop-down opens at all.
     */
    private var suggestions: List<PeopleSearchSuggestion>? = null

    private var recentSearches: List<RecentMailboxSearch>? = null

    /**
     * Starts as a text search with empty text and is replaced by restoreState, buildSearchQuery or
     * the empty query in performSearch. Many readers dereference it with !!, so it must hold a
     * value whenever a search or an analytics call runs.
     */
    private var searchQuery: MailboxSearch? = MailboxSearch.createSearchForText("")

    /**
     * Created on first use by obtainDarkenAnimator and reused for both directions: start() darkens
     * and reverse() lightens.
     */
    private var darkenAnimator: ObjectAnimator? = null

    /**
     * Null when the container id is -1 or the view is not in the layout;
     * updateMassOperationsToolbar then does nothing.
     */
    private var massOperationsToolBar: MassOperationsToolBar? = null

    private lateinit var snackbarUpdater: SnackbarUpdaterImpl

    /**
     * Set once the exit slide starts, so a second back press during the 400 ms animation does not
     * start another one; the slide ends by finishing the activity.
     */
    private var toolbarHidePending = false

    /**
     * Becomes true on the first global layout after onResume, so the toolbar set-up there runs
     * once; setEditModeState leaves the toolbar icons alone until then.
     */
    private var layoutInitialized = false

    /**
     * Records whether the "search_suggest" input event was already sent for the current non-empty
     * text; it is reset when the field becomes empty, so the next typed character reports it
     * again.
     */
    private var isSuggestShown = false

    /**
     * True only when the fragment was created without saved state. It chooses between the slide-in
     * and slide-out of the toolbar and finishing the activity at once, and onBackPressed clears it
     * when the orientation changed.
     */
    private var isInitialOpen = false

    /**
     * The darken state last requested; setDarkenScreen returns early when asked for the same
     * state, and the value is saved and restored with the instance state.
     */
    private var isScreenDarkened = false

    /**
     * Reached only through darkScreenInterceptor, which creates it once, so the very instance that
     * is added to the list is the one removed later.
     */
    private lateinit var interceptor: DarkScreenTouchItemInterceptor

    /**
     * Holds the last search it reported, so each distinct query sends the start-search event once
     * even though tabs, the editor and suggestions all call it.
     */
    private val startSearchAnalytic: StartSearchAnalytic = StartSearchAnalytic()

    private lateinit var analyticsHandler: SearchAnalyticsHandler

    private val accessibilityDelegate: SearchAccessibilityDelegate = SearchAccessibilityDelegate()

    private val backClickListener: View.OnClickListener = View.OnClickListener { handleBackClick() }

    /**
     * Where the current query came from: USER from the keyboard, or a history, people or mail
     * suggestion. It is passed to the controller and, through its alias, to analytics, and it is
     * saved with the instance state.
     */
    private var querySource: QuerySource = QuerySource.USER

    /**
     * Shared by mail rows and recent-search rows: an item is reported as shown only on its first
     * appearance, and later scrolls that bring it back send nothing while it stays in the set.
     */
    private val shownItems: HashSet<Any> = HashSet()

    /**
     * Lazy getter so that the darkening listener and the lightening listener add and remove one
     * and the same interceptor.
     */
    private val darkScreenInterceptor: RecyclerView.OnItemTouchListener
        get() {
            if (!::interceptor.isInitialized) {
                interceptor = DarkScreenTouchItemInterceptor()
            }
            return interceptor
        }

    private val messagesAdapter: BaseMailMessagesAdapter<*>
        get() = controller.mailsAdapter

    private val hasMessagesInAdapter: Boolean
        get() = adapter.itemCount > 0

    private val searchView: AutoCompleteTextView
        get() = toolbar.searchEditText

    /**
     * The tab position is used directly as an index into SearchType.entries, so the tab order must
     * match the enum order.
     */
    private val currentSearchType: SearchType
        get() = SearchType.entries[searchTypeAdapter.currentPosition]

    private val searchFactory: SearchFactory
        get() = currentSearchType.searchFactory()

    /**
     * Looked up again on every access, so configuration changes are seen without recreating the
     * fragment.
     */
    private val configuration: Configuration
        get() = ConfigurationRepository.from(context).configuration

    private val searchConfig: SearchConfig
        get() {
            return SearchConfig.getInstance(requireContext())
        }

    private val isAdvancedSearchExpanded: Boolean
        get() = advancedFiltersView.isExpanded()

    private val isMassOperationsEnabled: Boolean
        get() = configuration.isSearchMassOperationsEnabled

    /**
     * Pairs each search factory with the string resource of its tab title.
     */
    enum class SearchTypeInfo(val searchFactory: SearchFactory, val titleResource: Int) {
        TEXT(TextSearchFactory(), R.string.tab_all),
        FROM(FromSearchFactory(), R.string.tab_from),
        TO(ToSearchFactory(), R.string.tab_to),
        SUBJECT(SubjectSearchFactory(), R.string.tab_subject)
    }

    /**
     * Has no members; SearchFactory extends it.
     */
    interface SearchStringExtractor

    /**
     * Turns the typed text into a builder that matches one message field, and reads that same
     * field back from a saved search so restoreState can refill the text box. It is Serializable
     * so it can travel in a Bundle.
     */
    interface SearchFactory : SearchStringExtractor, Serializable {
        fun createSearchBuilder(searchText: String): MailboxSearch.Builder

        fun extractSearchString(mailSearch: MailboxSearch?): String?
    }

    /**
     * Consumes the first touch on the darkened list so it does not reach a row: it lightens the
     * list, collapses the filters, hides the keyboard and removes itself, so later touches reach
     * the rows as usual.
     */
    private inner class DarkScreenTouchItemInterceptor : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            setDarkenScreen(false)
            setAdvancedSearchVisible(false)
            hideKeyboard()
            recyclerView.removeOnItemTouchListener(this)
            return true
        }
    }

    /**
     * The darken animator is shared and a new listener is added on every toggle, so each listener
     * removes itself on end or cancel; without this the listeners of earlier toggles would fire on
     * later runs too.
     */
    private open class DarkenAnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            animation.removeListener(this)
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
        }
    }

    /**
     * Runs as darkening begins: it gives the list a solid background, adds the touch interceptor,
     * tags the list as darkened and turns pull-to-refresh off while the query is edited.
     */
    private inner class FromLightToDarkAnimationListener : DarkenAnimationListener() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            // Once the fragment is detached there is no context for the colour, so nothing else is
            // touched.
            val context = context ?: return
            val color = ContextCompat.getColor(context, R.color.bg)
            recyclerView.setBackgroundColor(color)
            recyclerView.addOnItemTouchListener(darkScreenInterceptor)
            recyclerView.setTag(R.id.tag_darken_screen_enabled, true)
            swipeRefresh.isEnabled = false
        }
    }

    /**
     * The darkened tag is cleared as soon as lightening starts, but the background, the
     * interceptor and pull-to-refresh are restored only when the animation ends, so the list stays
     * guarded until it is fully light.
     */
    private inner class FromDarkToLightAnimationListener : DarkenAnimationListener() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            recyclerView.setTag(R.id.tag_darken_screen_enabled, false)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            recyclerView.setBackgroundColor(Color.TRANSPARENT)
            recyclerView.removeOnItemTouchListener(darkScreenInterceptor)
            swipeRefresh.isEnabled = true
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.search_fragment
    }

    /**
     * Routes picker results into the filter panel. Only an OK result that carries data is applied;
     * a cancel or any other code goes to the base class.
     */
    override fun handleDialogResult(code: RequestCode, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (code) {
                RequestCode.ADVANCED_SEARCH_FOLDER -> applyFolderResult(data)
                RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY -> applyTransactionCategoryResult(
                    data
                )
                // Both the label picker and the transaction picker return a transaction category,
                // so both codes share one apply method.
                RequestCode.ADVANCED_SEARCH_CATEGORIES_AND_LABELS -> applyTransactionCategoryResult(
                    data
                )
                RequestCode.ADVANCED_SEARCH_DATES_RANGE -> applyDatesResult(data)
                else -> super.handleDialogResult(code, resultCode, data)
            }
        } else {
            super.handleDialogResult(code, resultCode, data)
        }
    }

    /**
     * Adds the tab strip's height so the list content starts below the tabs as well as the
     * toolbar.
     */
    override fun getListTopOffset(): Int {
        val height = super.getListTopOffset()
        return height + tabsLayout.height
    }

    /**
     * Creates the presenter and the analytics handler and decides whether this is a fresh open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        presenter = SearchMailsPresenter(
            this,
            InteractorObtainers.forFragment(this),
            findInteractorAccessor(requireActivity()),
            dataManager
        )
        isInitialOpen = null == savedInstanceState
        if (isInitialOpen) {
            // Turns off the window transition on a fresh open, since onResume slides the toolbar
            // in by its own animation.
            requireActivity().overridePendingTransition(0, 0)
        }
        val context = requireContext()
        analyticsHandler = SearchAnalyticsHandler(context)
        // listAnalytics forwards list events to this handler, and createController passes the same
        // instance to the controller.
        listAnalytics.addHandler(analyticsHandler)
    }

    /**
     * The order of set-up matters: the toolbar manager must exist before the advanced views read
     * its icons, the tabs and filter views before restoreState fills them, and restoreState must
     * come before the text watcher is added so the restored text does not darken the list or fire
     * input analytics.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState) ?: return null

        rootView = root

        initToolbar()
        configureStatusBar()
        initAdvancedSearchViews()
        bindAdvancedFilters()
        initTabs()
        toolbarManager.initialize()
        val coordinatorLayout: ViewGroup = rootView.findViewById(R.id.coordinator_layout)
        snackbarUpdater = MailSnackbarUpdaterImpl(
            coordinatorLayout,
            inflater,
            requireContext(),
            massOperationsToolBarContainerId
        )

        // Saved state wins over the fragment arguments; the local name hides the fragment's own
        // arguments property for the rest of the method.
        val arguments = if (null == savedInstanceState) arguments else savedInstanceState
        if (arguments != null) {
            restoreState(arguments)
        }
        initAdvancedFiltersListeners()
        // Listeners go on the field only after restoreState, so the restored text reaches the
        // field quietly.
        initSearchInput()
        loadSuggestions()
        massOperationsToolBar = findMassOperationsToolBar(rootView, massOperationsToolBarContainerId)
        if (massOperationsToolBar != null) {
            massOperationsToolBar?.let { toolBar ->
                toolBar.setActionsCallback(MassOperationsToolbarListener())
            }
        }
        MailAppDependencies.analytics(context).onShowFilter("all")
        // Each scroll reports the mails that have just become fully visible.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                trackVisibleItems(recyclerView.layoutManager as? LinearLayoutManager)
            }
        })
        return rootView
    }

    /**
     * The result arrives later through showSuggestions.
     */
    fun loadSuggestions() {
        presenter.onSearch()
    }

    override fun onStart() {
        super.onStart()
        MailAppDependencies.analytics(context).searchView()
    }

    /**
     * The home item cancels multi-selection through the base class and puts the back icon back
     * when edit mode ended; outside multi-selection it runs the search again as a new user search.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.vk.qr.R.id.home) {
            if (isMultiSelectionEnabled) {
                super.onOptionsItemSelected(item)
                if (!adapter.isEditMode()) {
                    toolbar.setNavigationIcon(toolbarManager.getConfiguration().getBackIcon())
                }
            } else {
                performSearch(true)
            }
            return true
        }
        trackSelectAction(item)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Maps an edit-mode menu id to an action name for analytics, together with the size of the
     * selection. Read, unread, flag and unflag have both a menu id and a submenu id, select-all
     * reports the total item count, and unknown ids report nothing.
     */
    private fun trackSelectAction(item: MenuItem) {
        val selectionSize = selectedIds.size
        val id = item.itemId
        when (id) {
            editModeController.getReadMenuId(), editModeController.getReadSubMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "read")
            editModeController.getUnreadMenuId(), editModeController.getUnreadSubMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "unread")
            editModeController.getFlagMenuId(), editModeController.getFlagSubMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "flag")
            editModeController.getUnflagMenuId(), editModeController.getUnflagSubMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "unflag")

            editModeController.getPinMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "pin")

            editModeController.getUnpinMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "unpin")

            editModeController.getMoveMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "move")

            editModeController.getSpamMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "spam")

            editModeController.getDeleteMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "delete")

            editModeController.getArchiveMenuId() -> MailAppDependencies.analytics(
                context
            ).onSelectActionClick(selectionSize, "archive")

            R.id.toolbar_action_select_all -> {
                MailAppDependencies.analytics(context).onSelectActionAll(adapter.itemCount)
            }
        }
    }

    /**
     * Detaches the suggestions adapter, which setupSuggestions builds around the activity, before
     * the base class tears the view down.
     */
    override fun onDestroyView() {
        searchView.setAdapter(null)
        super.onDestroyView()
    }

    /**
     * Re-applies saved state, copies a query from the arguments into the filter panel, turns
     * pull-to-refresh off and runs the first search; that search counts as a new user search only
     * on a fresh open.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            restoreState(it)
        }
        if (arguments != null) {
            // applySearchQueryToFilters dereferences searchQuery, which restoreState has filled
            // from the arguments by now.
            applySearchQueryToFilters()
        }
        val refreshLayout = swipeRefresh
        refreshLayout.isEnabled = false
        performSearch(null == savedInstanceState)
        if (null != savedInstanceState) {
            setDarkenScreen(savedInstanceState.getBoolean(STATE_SCREEN_DARKEN))
        } else {
            val search = searchQuery
            setDarkenScreen(search == null || TextUtils.isEmpty(search.searchText))
        }
    }

    /**
     * Handles the toolbar's back button: in multi-selection it only clears the selection;
     * otherwise it leaves search.
     */
    private fun handleBackClick() {
        trackBackClick()
        if (isMultiSelectionEnabled) {
            adapter.clearSelection()
        } else {
            handleExitSearch()
            hideKeyboard()
        }
    }

    /**
     * Empty text means the user was looking at history; any text means suggestions were on screen.
     */
    private fun trackBackClick() {
        val searchView = searchView
        val text = searchView.text.toString()
        if (text.isEmpty()) {
            MailAppDependencies.analytics(context).onClickBack("search_history")
        } else {
            MailAppDependencies.analytics(context).onClickBack("search_suggest")
        }
    }

    /**
     * Ignores the given state and recomputes the mass toolbar from the adapter's current items.
     */
    override fun updateBottomBar(bottomBarState: BottomBarState) {
        updateMassOperationsToolbar(hasMessagesInAdapter, hasUnreadMessages())
    }

    /**
     * Builds the search controller. The folder provider lambda reads filterFolderId on every call,
     * so a folder picked later in the panel takes effect without rebuilding the controller.
     */
    override fun createController(savedInstanceState: Bundle?): BaseMessagesController<*> {
        val baseFilter = EditModeMailsSearchController(this, EditModeMailsSearchController.FilterFolderProvider {
            this.filterFolderId
        })
        val delegateFactory = Locator.locate(requireContext(), EmptyStateDelegateFactory::class.java)
        delegateFactory.setupPrototype(requireActivity())
        controller = SearchMessagesController(
            requireActivity(), this, swipeRefresh, this, this, this,
            baseFilter, currentFolder, searchQuery!!, this,
            paymentPlatesPresenterFactory, delegateFactory, SearchViewTypeFactoryCreator(),
            listAnalytics, analyticsHandler, goToActionHandler, goToActionAnalyticTracker
        )
        controller.mailsAdapter.itemActionsFactory = actionsFactory
        return controller
    }

    /**
     * Search shows no counter, so counter changes are ignored.
     */
    override fun onCounterChanged(counter: Long) {
    }

    /**
     * Mail decorations are not applied to the search list; both decoration calls are no-ops.
     */
    override fun addDecoration(mailsDecoration: MailsDecoration) {

    }

    override fun removeDecoration(mailsDecoration: MailsDecoration) {
    }

    override fun selectAllMails() {
        adapter.selectAllItems()
    }

    override fun clearItems() {
        adapter.clearSelection()
    }

    /**
     * Clears the meta search ids, then either finishes at once (not a fresh open) or slides the
     * toolbar up first; the hide animation finishes the activity when it ends.
     */
    private fun handleExitSearch() {
        val analyticsHolder = MetaSearchAnalyticsHolder
        analyticsHolder.appQid = null
        analyticsHolder.bqid = null
        if (!isInitialOpen) {
            activity?.finish()
        } else if (!toolbarHidePending) {
            toolbarHidePending = true
            hideToolbarLayout()
        }
    }

    /**
     * The title is always the search title, whatever folder is given.
     */
    override fun showFolder(folder: MailBoxFolder?) {
        setActionBarTitle(getString(R.string.mapp_search_letters))
    }

    fun isShowDrawerAndSearchToolbar(): Boolean {
        return false
    }

    /**
     * Keeps only recent searches and people suggestions of the expected types, reports the size of
     * the history and builds the drop-down only while the fragment is attached to an activity.
     */
    override fun showSuggestions(result: SearchSuggestionResult) {
        val recent = result.recentSuggestions.filterIsInstance<RecentMailboxSearch>()
        MailAppDependencies.analytics(context).onShowHistory(recent.size)
        suggestions = result.peopleSuggestions.filterIsInstance<PeopleSearchSuggestion>()
        recentSearches = recent
        if (activity != null) {
            setupSuggestions()
        }
    }

    /**
     * Adds a one-shot layout listener each resume; layoutInitialized makes sure the toolbar set-up
     * inside it runs only on the first layout of the fragment's life.
     */
    override fun onResume() {
        super.onResume()
        if (isMassOperationsEnabled) {
            MailAppDependencies.analytics(context)
                .metaThreadToolbarView(hasUnreadMessages(), screen)
        }
        val searchToolbar = toolbar
        searchToolbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!layoutInitialized) {
                    layoutInitialized = true
                    searchToolbar.title = ""
                    searchToolbar.setBackButtonClickListener(backClickListener)
                    searchToolbar.transitionToSearch()
                    searchToolbar.setEditMode(isMultiSelectionEnabled)
                    if (isInitialOpen) {
                        // Moves the toolbar up by its own height, so the slide in
                        // showToolbarLayout, which moves it down by that same height, ends back at
                        // zero: a 56 px toolbar goes from -56 to 0.
                        toolbarLayout.translationY = -toolbarLayout.height.toFloat()
                        showToolbarLayout()
                    } else {
                        onSearchToolbarReady()
                    }
                }
                // Removed after every first call, whether or not set-up ran, so the listener never
                // fires again for later layouts.
                searchToolbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Finds the fully visible rows and clamps the last one to the last mail index, because the
     * list can show rows past the mail items. With ten mails and rows 3 to 12 visible, last
     * becomes 9; -1 means no row is fully visible.
     */
    private fun trackVisibleItems(layoutManager: LinearLayoutManager?) {
        if (layoutManager == null) {
            return
        }
        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
            .coerceAtMost(adapter.getMailItems().lastIndex)
        if (first == -1 || last == -1) {
            return
        }
        trackShownMails(first, last, adapter.getMailItems())
    }

    /**
     * Records every row between first and last in shownItems and reports only MailMessage rows,
     * each with its position, its page number and the current query text. The position comes from
     * indexOf, so it is the first index at which an equal item sits.
     */
    private fun trackShownMails(first: Int, last: Int, currentList: List<*>) {
        for (i in first..last) {
            val mailListItem = currentList[i] as MailListItem<*>
            if (!shownItems.contains(mailListItem)) {
                shownItems.add(mailListItem)
                val position: Int = currentList.indexOf(mailListItem)
                if (mailListItem is MailMessage) {
                    MailAppDependencies.analytics(context)
                        .onShowMail(position, getPageNumber(position), searchQuery!!.searchText ?: "")
                }
            }
            if (i == last) {
                return
            }
        }
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.replaceSnackbar(oldState, newState)
    }

    /**
     * Reports the snackbar message before showing it and always claims the snackbar as handled.
     */
    override fun showSnackbar(params: SnackbarParams): Boolean {
        MailAppDependencies.analytics(context).onShowSnackbar(params.getMessage(), "search_input")
        snackbarUpdater.show(params)
        return true
    }

    override fun dismissSnackbar(params: SnackbarParams) {
        snackbarUpdater.dismissSnackbar(params)
    }

    /**
     * Writes every key that restoreState reads back; the search type is stored by enum name.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(STATE_SEARCH_QUERY, searchQuery)
        outState.putString(STATE_SEARCH_TYPE, currentSearchType.toString())
        outState.putString(STATE_ACTION_BAR_TEXT, searchView.text.toString())
        outState.putBoolean(STATE_ADVANCED_SEARCH_VISIBLE, isAdvancedSearchExpanded)
        outState.putBoolean(STATE_SCREEN_DARKEN, isScreenDarkened)
        outState.putSerializable(STATE_QUERY_SOURCE, querySource)
        super.onSaveInstanceState(outState)
    }

    /**
     * Restores the tab, the query, the filter panel's expansion, the field text and the query
     * source from either the arguments or a saved Bundle.
     */
    private fun restoreState(args: Bundle) {
        val name = args.getString(
            STATE_SEARCH_TYPE,
            SearchType.TEXT.toString()
        )
        // Arrays.binarySearch works here because enum values() are already sorted by ordinal and
        // enums compare by ordinal, so the result is the ordinal of the stored type. valueOf
        // throws on a name that is not a constant.
        searchTypeAdapter.setCurrentPosition(Arrays.binarySearch(SearchType.values(), SearchType.valueOf(name)))
        searchQuery = args.getSerializable(STATE_SEARCH_QUERY) as MailboxSearch?
        if (args.getBoolean(STATE_ADVANCED_SEARCH_VISIBLE)) {
            // Expanded without animation, as the panel was open when state was saved.
            advancedFiltersView.expandInstantly()
        }
        // Seeds the start-search tracker with the restored query, so running that same query again
        // does not report a new start.
        startSearchAnalytic.setSearch(searchQuery)
        searchQuery?.apply {
            // The saved toolbar text wins; otherwise the text comes from the field that the
            // current tab searches, for example the from value on the FROM tab.
            val searchText = args.getString(STATE_ACTION_BAR_TEXT) ?: searchFactory.extractSearchString(this)
            searchView.setText(searchText)
            updateAdvancedButtonState()
        }
        (args.getSerializable(STATE_QUERY_SOURCE) as QuerySource?)?.let {
            querySource = it
        }
    }

    /**
     * Back first collapses an open filter panel, then leaves multi-selection, and only then exits
     * search; it always reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        trackBackClick()
        if (isAdvancedSearchExpanded) {
            setAdvancedSearchVisible(false)
            return true
        }
        val prevOrientation = (activity as? BaseMailActivity)?.orientation
        val lastActivityOrientation = activity?.intent?.getIntExtra("extra_prev_orientation", 0)
        // When the activity's orientation differs from the one passed in the intent extra, the
        // exit skips the slide and finishes at once. A missing extra reads as 0, which leaves
        // isInitialOpen unchanged.
        if (prevOrientation != lastActivityOrientation && (lastActivityOrientation == null || lastActivityOrientation != 0)) {
            isInitialOpen = false
        }
        val toolbar = toolbar
        if (isMultiSelectionEnabled) {
            toolbar.setEditMode(false)
            exitEditMode()
            return true
        }
        handleExitSearch()
        return true
    }

    /**
     * In edit mode the base class builds the selection menu; otherwise the search menu from the
     * toolbar configuration is inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (toolbar.isEditMode()) {
            super.onCreateOptionsMenu(menu, inflater)
        } else {
            inflater.inflate(
                toolbarManager.getConfiguration().getSearchMenu(),
                menu
            )
        }
    }

    @get:Keep
    val screen: String
        get() = SCREEN_NAME

    @Keep
    fun getCurrentType(): String {
        return currentSearchType.toString()
    }

    /**
     * Reports the switch from the old tab to the new one before changing position, then searches
     * with the new field. The start-search event is left to the filter panel's collapse when the
     * panel is open.
     */
    override fun onTabClicked(tab: Any) {
        val selectedPageType = tab as SearchType
        analyticsHandler.reportFilterChanged(selectedPageType)
        MailAppDependencies.analytics(context).run {
            val sourceTypeName = getFilterName(currentSearchType)
            val targetTypeName = getFilterName(selectedPageType)
            onClickFilter(sourceTypeName, targetTypeName)
        }
        searchTypeAdapter.setCurrentPosition(getIndexOfSearchType(selectedPageType))
        performSearch(true)
        if (!isAdvancedSearchExpanded) {
            startSearchAnalytic.trackStartSearch(context, searchQuery!!)
        }
    }

    /**
     * Syncs the mass toolbar and tells an EditModeListener activity about the change. The
     * toolbar's edit mode and navigation icon are touched only after the first layout and only
     * while the toolbar is already in edit mode.
     */
    private fun setEditModeState(editMode: Boolean, updatingDataSetAllowed: Boolean) {
        val toolbar = toolbar
        updateMassOperationsToolbar(hasMessagesInAdapter, hasUnreadMessages())
        if (layoutInitialized && toolbar.isEditMode()) {
            toolbar.setEditMode(isMultiSelectionEnabled)
            if (isMultiSelectionEnabled) {
                toolbar.setNavigationIcon(toolbarManager.getConfiguration().getCancelIcon())
                toolbar.getNavigationButtonView().visibility = View.VISIBLE
            } else {
                toolbar.setNavigationIcon(toolbarManager.getConfiguration().getBackIcon())
            }
        }
        val activity = activity
        (activity as? EditModeListener)?.onEditModeChanged(editMode)
    }

    /**
     * Replaces the list with the loaded headers and reports the result size, the number of pages
     * and the items on the last page. The item count taken before the replacement lets the
     * first-result event fire only when the list goes from empty to non-empty, and
     * restoreEditState runs afterwards so the selection survives the new items.
     */
    override fun onHeadersLoaded(headers: List<*>) {
        @Suppress("UNCHECKED_CAST")
        val headers = headers as List<MailMessage?>
        val elementsCount = messagesAdapter.itemCount
        messagesAdapter.setMailItems(headers.filterIsInstance<MailListItem<*>>())
        val itemsCount: Int = getPageNumber(headers.size)
        // A new app query id is generated only when there is more than 1 page.
        if (itemsCount > 1) {
            MetaSearchAnalyticsHolder.appQid = UUID.randomUUID().toString()
        }

        val message = calculatePositionOnPage(headers.size, itemsCount)
        MailAppDependencies.analytics(context).onShowResult(message, itemsCount, searchQuery!!.searchText ?: "")
        if (elementsCount == 0 && messagesAdapter.itemCount > 0) {
            analyticsHandler.reportFirstResultShown()
        }
        restoreEditState()
    }

    // Items on the last page: 250 items give page 3 and 50 on it (pages hold 100, see getPageNumber).
    private fun calculatePositionOnPage(itemsCount: Int, page: Int): Int = itemsCount - (page - 1) * 100

    /**
     * A refresh ends either with the first-result event or the empty-result event, chosen by
     * whether the adapter holds any item.
     */
    override fun onRefreshFinished() {
        val elementsCount = messagesAdapter.itemCount
        if (elementsCount > 0) {
            analyticsHandler.reportFirstResultShown()
        } else {
            analyticsHandler.reportEmptyResult()
        }
    }

    /**
     * Rebuilds the toolbar configuration on every call; the unread flag follows multi-selection
     * and the content selector follows the unread state. The animator may be null when the
     * activity does not supply one.
     */
    private fun updateMassOperationsToolbar(hasEmails: Boolean, unreadContent: Boolean) {
        val toolBar = massOperationsToolBar ?: return
        val config = ToolbarConfigurationSearch().setWithUnread(isMultiSelectionEnabled).applyContentSelector(configuration, unreadContent)
        toolBar.animateToolbar(toolBarAnimator(), isMassOperationsEnabled, hasEmails, hasEmails, config)
    }

    /**
     * The base class ends edit mode first, then the toolbar and the activity are synced to it.
     */
    override fun finishEditMode(reason: DisablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.finishEditMode(reason, updatingDataSetAllowed)
        setEditModeState(false, updatingDataSetAllowed)
    }

    /**
     * The title shows only the number of selected items; the message count is not used.
     */
    override fun formatTitle(messagesCount: Int, selectedCount: Int): String {
        return getString(R.string.selected, selectedCount)
    }

    override fun enterEditMode(reason: EnablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.enterEditMode(reason, updatingDataSetAllowed)
        setEditModeState(true, updatingDataSetAllowed)
        MailAppDependencies.analytics(context).onQuickActionShow()
    }

    /**
     * This and the quick-action overrides below run the base action first and then report it; both
     * delete and move-to-trash report "delete" as the quick-action click.
     */
    override fun archiveMail(id: String) {
        super.archiveMail(id)
        MailAppDependencies.analytics(context).searchResultsListQuickAction("Archive", isSettingEnabled)
    }

    override fun markSpam(id: String) {
        super.markSpam(id)
        MailAppDependencies.analytics(context).searchResultsListQuickAction("MarkSpam", isSettingEnabled)
        MailAppDependencies.analytics(context).onQuickActionClick("spam")
    }

    override fun markNoSpam(id: String) {
        super.markNoSpam(id)
        MailAppDependencies.analytics(context).searchResultsListQuickAction("MarkNoSpam", isSettingEnabled)
    }

    override fun deleteMail(id: String) {
        super.deleteMail(id)
        MailAppDependencies.analytics(context).searchResultsListQuickAction("Delete", isSettingEnabled)
        MailAppDependencies.analytics(context).onQuickActionClick("delete")
    }

    override fun moveMailToTrash(id: String) {
        super.moveMailToTrash(id)
        MailAppDependencies.analytics(context).searchResultsListQuickAction("MoveToBin", isSettingEnabled)
        MailAppDependencies.analytics(context).onQuickActionClick("delete")
    }

    override fun moveMail(id: String, folderId: Long) {
        super.moveMail(id, folderId)
        MailAppDependencies.analytics(context).searchResultsListQuickAction(
            "Move",
            isSettingEnabled,
            folderId.toString()
        )
        MailAppDependencies.analytics(context).onQuickActionClick("move")
    }

    override fun markMail(operation: MarkOperation, id: String) {
        super.markMail(operation, id)
        MailAppDependencies.analytics(context)
            .searchResultsListQuickAction(operation.nameForLogger, isSettingEnabled)
        MailAppDependencies.analytics(context).onQuickActionClick(
            operation.nameForLogger.lowercase(
                Locale.ROOT
            )
        )
    }

    /**
     * A recycled quick-action holder is reported as a quick-action show.
     */
    override fun onQuickActionRecycled(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionRecycled(holder)
        MailAppDependencies.analytics(context).searchResultsListQuickAction("Show", isSettingEnabled)
        MailAppDependencies.analytics(context).onQuickActionShow()
    }

    /**
     * Scans the adapter's items and returns at the first unread MailItem; rows of other types are
     * skipped, and an empty list gives false.
     */
    fun hasUnreadMessages(): Boolean {
        for (item in adapter.getMailItems()) {
            if (item is MailItem<*> && item.isUnread) {
                return true
            }
        }
        return false
    }

    override fun getToolbarManager(): ToolbarManager {
        return toolbarManager
    }

    override fun onProgressChanged(position: Float) {
        // Rotates the advanced search icon around its centre while the filters expand
        val angle = 180 * position
        val matrix = Matrix()
        val drawable: Drawable = showAdvancedSearchButton.drawable
        val minimumWidth = drawable.minimumWidth
        val minimumHeight = drawable.minimumHeight
        // The translate centres the drawable in the button and the rotation turns it about the
        // button's centre: with a 48 by 48 button and a 24 by 24 icon the icon moves by 12,12 and
        // turns about 24,24, and at progress 0.5 the angle is 90 degrees.
        matrix.setTranslate(
            ((showAdvancedSearchButton.width - minimumWidth) / 2).toFloat(),
            ((showAdvancedSearchButton.height - minimumHeight) / 2).toFloat()
        )
        matrix.postRotate(
            angle,
            (showAdvancedSearchButton.width / 2.0f).roundToInt().toFloat(),
            (showAdvancedSearchButton.height / 2.0f).roundToInt().toFloat()
        )
        showAdvancedSearchButton.imageMatrix = matrix
        // The scrollable filter content fades in step with the expansion, fully clear at 0 and
        // opaque at 1.
        rootView.findViewById<View>(ru.pelraro.ui.R.id.advanced_search_scrollable_child).alpha = position
    }

    /**
     * Builds the drop-down adapter from the people suggestions and adds three sections: recent
     * searches, a people section with a header and an empty list, and a section of suggestions
     * found in letters. It ends by syncing the toolbar with the current edit mode.
     */
    private fun setupSuggestions() {
        val activity = activity
        val adapter = SectionedSearchSuggestionsAdapter(
            activity, suggestions, dataManager.mailboxContext,
            object : SuggestAnalytics {
                override fun onPeopleSuggestsShown(items: List<PeopleSearchSuggestion>) {
                    items.forEachIndexed { index, _ ->
                        MailAppDependencies.analytics(context)
                            .onShowQuickAnswerItem(index, "contacts")
                    }
                }

                override fun onSuggestsShown(count: Int) {
                    MailAppDependencies.analytics(context)
                        .onShowSuggest("search_suggest", count, searchView.text.toString())
                }

                override fun onHistoryShown(count: Int) {
                    MailAppDependencies.analytics(context).onShowHistory(count)
                }
            }
        )
        adapter.addSection(
            SectionedListAdapter.Section(
                RecentSearchesAdapter(
                    activity, recentSearches,
                    object : SuggestAnalytics {
                        // Each recent search is reported once, through the shownItems set that the
                        // mail rows also use, with the source chosen by whether the field is
                        // empty.
                        override fun onHistoryItemShown(pos: Int, item: RecentMailboxSearch) {
                            if (shownItems.contains(item)) {
                                return
                            }
                            shownItems.add(item)
                            val source =
                                if (searchView.text.isEmpty()) "search_history" else "search_suggest"
                            MailAppDependencies.analytics(context).onShowHistoryItem(
                                source,
                                getAnalyticsSourceName(currentSearchType),
                                pos,
                                searchView.text.toString()
                            )
                        }
                    }
                )
            )
        )
        adapter.addSection(
            SectionedListAdapter.Section(
                resources.getString(R.string.search_suggestions_people),
                PeopleSearchSuggestionsAdapter(activity, ArrayList()), true
            )
        )
        adapter.addSection(
            SectionedListAdapter.Section(
                resources.getString(R.string.search_suggestions_in_letters),
                SimpleSearchSuggestionsAdapter(activity), true
            )
        )
        searchView.setAdapter(adapter)
        setEditModeState(isMultiSelectionEnabled, true)
    }

    /**
     * Makes the search toolbar the support action bar and builds a toolbar manager from the
     * theme's toolbar configuration; the search menu comes from that same configuration.
     */
    private fun initToolbar() {
        toolbarLayout = rootView.findViewById(R.id.toolbar_layout)
        toolbar = rootView.findViewById(R.id.toolbar)
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        val builder = ThemeConfigToolbarConfigurationCreator(requireContext())
        val creator: ThemeToolbarConfiguration = builder.create()
        val toolbarManagerFactory = ToolbarManagerFactory()
        toolbarManager = toolbarManagerFactory.createSupportToolbarManager(
            requireActivity(),
            creator,
            toolbar
        )
        toolbar.inflateMenu(creator.getSearchMenu())
        toolbarManager.updateView(rootView.findViewById<View>(R.id.toolbar_divider))
        toolbarManager.detachFromView(rootView)
    }

    private fun configureStatusBar() {
        StatusBarConfigurator.configure(requireActivity())
    }

    /**
     * Fills the tab strip from searchTypeAdapter, uses a custom tab layout and routes tab clicks
     * to onTabClicked.
     */
    private fun initTabs() {
        tabs = rootView.findViewById(R.id.tabs)
        tabsLayout = rootView.findViewById(R.id.tabs_layout)
        searchTypeAdapter = SearchTypeAdapter()
        tabs.setCustomTabView(R.layout.tab_item, com.vk.qr.R.id.text)
        tabs.setCustomTabColorizer(SimpleColorizer())
        tabs.setPageAdapter(searchTypeAdapter)
        tabs.setOnTabClickedListener(this)
    }

    /**
     * A colour int of 0 is fully transparent, so neither an indicator nor dividers are drawn.
     */
    private class SimpleColorizer : SlidingTabLayout.TabColorizer {
        override fun getIndicatorColor(position: Int): Int {
            return 0
        }

        override fun getDividerColor(position: Int): Int {
            return 0
        }
    }

    /**
     * The button starts with the down-arrow icon, which onProgressChanged then rotates as the
     * panel opens.
     */
    private fun initAdvancedSearchViews() {
        val rootContainerView: View = rootView
        showAdvancedSearchButton =
            rootContainerView.findViewById(R.id.advanced_search)
        val turnedButton = toolbarManager.getConfiguration().getArrowDownIcon()
        showAdvancedSearchButton.setImageResource(turnedButton)
        advancedFiltersView =
            rootView.findViewById(R.id.advanced_search_view)
    }

    /**
     * Turns the attachment, transaction and label options on or off from the mailbox's feature
     * flags before the panel is shown.
     */
    private fun bindAdvancedFilters() {
        advancedFiltersView.isClickable = true
        val mailboxContext = dataManager.mailboxContext
        val isAttachmentsSearchSupported =
            mailboxContext.isFeatureAvailable(MailFeature.ATTACHMENTS_SEARCH)
        val transactionFeatures = checkTransactionFeatures(mailboxContext)
        val isTransactionFeatureAvailable = transactionFeatures.first
        val isLabelsFeatureAvailable = transactionFeatures.second
        advancedFiltersView.setAttachmentsSearchSupported(isAttachmentsSearchSupported)
        advancedFiltersView.setTransactionsFeatureSupported(isTransactionFeatureAvailable)
        advancedFiltersView.setLabelsFeatureSupported(isLabelsFeatureAvailable)
        advancedFiltersView.updateCategoryLabel()
    }

    /**
     * first tells whether transactions are available and second whether labels are.
     */
    private fun checkTransactionFeatures(mailboxContext: MailboxContext): Pair<Boolean, Boolean> {
        val isTransactionFeatureAvailable =
            mailboxContext.isFeatureAvailable(MailFeature.TRANSACTIONS, context)
        val isLabelsFeatureAvailable = mailboxContext.isFeatureAvailable(MailFeature.LABELS, context)
        return Pair(isTransactionFeatureAvailable, isLabelsFeatureAvailable)
    }

    /**
     * Clearing a filter reports it as off and opening a picker reports it as on. Any change to the
     * filters gets a new app query id, reports the checkbox that changed, runs the search and
     * refreshes the button's selected state.
     */
    private fun initAdvancedFiltersListeners() {
        showAdvancedSearchButton.setOnClickListener(ToggleAdvancedSearchListener())
        advancedFiltersView.addExpandableViewListener(this)
        advancedFiltersView.setAdvancedFiltersListener(object :
            AdvancedFiltersView.AdvancedFiltersListener {
            override fun onCategoryClicked() {
                openCategoryPicker()
            }

            override fun onCategoryCleared() {
                MailAppDependencies.analytics(context)
                    .onClickFilterMore("category", false)
            }

            override fun onDateCleared() {
                MailAppDependencies.analytics(context)
                    .onClickFilterMore("date", false)
            }

            override fun onFolderCleared() {
                MailAppDependencies.analytics(context)
                    .onClickFilterMore("folder", false)
            }

            override fun onDateClicked() {
                openDatesPicker()
            }

            override fun onFolderClicked() {
                openFolderPicker()
            }

            override fun onFiltersChanged() {
                MetaSearchAnalyticsHolder.appQid = UUID.randomUUID().toString()
                trackFilterChange()
                performSearch(true)
                updateAdvancedButtonState()
            }
        })
    }

    /**
     * Opens the label picker when labels are available, or when transactions are available and the
     * configuration allows more than transaction categories; otherwise it opens the transaction
     * picker with the current category preselected. Both answers come back through
     * handleDialogResult.
     */
    private fun openCategoryPicker() {
        MailAppDependencies.analytics(context).onClickFilterMore("category", true)
        val mailboxContext = dataManager.mailboxContext
        val transactionFeatures = checkTransactionFeatures(mailboxContext)
        val isTransactionFeatureAvailable = transactionFeatures.first
        val isLabelsFeatureAvailable = transactionFeatures.second
        if (isTransactionFeatureAvailable && configuration.useNotOnlyTransactionCategoriesForSearch ||
            isLabelsFeatureAvailable
        ) {
            startActivityForRequest(
                AdvancedFiltersPickersActivity.createLabelPickerIntent(
                    requireContext(), null
                ),
                RequestCode.ADVANCED_SEARCH_CATEGORIES_AND_LABELS
            )
        } else {
            startActivityForRequest(
                AdvancedFiltersPickersActivity.createTransactionPickerIntent(
                    requireContext(),
                    selectedTransactionCategory,
                    null
                ),
                RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY
            )
        }
    }

    /**
     * The picker opens on the range already chosen, or with nulls when none is set.
     */
    private fun openDatesPicker() {
        MailAppDependencies.analytics(context).onClickFilterMore("date", true)
        startActivityForRequest(
            AdvancedFiltersPickersActivity.createDatePickerIntent(
                requireContext(),
                beginDate,
                endDate,
                null
            ),
            RequestCode.ADVANCED_SEARCH_DATES_RANGE
        )
    }

    private fun openFolderPicker() {
        MailAppDependencies.analytics(context).onClickFilterMore("folder", true)
        startActivityForRequest(
            AdvancedFiltersPickersActivity.createFolderPickerIntent(
                requireContext(),
                null
            ),
            RequestCode.ADVANCED_SEARCH_FOLDER
        )
    }

    /**
     * A result without a folder leaves the current selection as it is.
     */
    private fun applyFolderResult(data: Intent) {
        val folder = AdvancedFiltersPickersActivity.getFolder(data)
        folder?.let { folderToApply ->
            val id = folderToApply.id
            val name = folderToApply.getName(requireActivity())
            val folderData = AdvancedFiltersView.FolderData(id.toLong(), name)
            advancedFiltersView.selectedFolder = folderData
        }
    }

    /**
     * Both dates go through MailboxSearch.copyDate before they are stored as the panel's range.
     */
    fun applyDatesResult(data: Intent) {
        val beginDate = AdvancedFiltersPickersActivity.getBeginDate(data)
        val endDate = AdvancedFiltersPickersActivity.getEndDate(data)
        val copyBeginDate = MailboxSearch.copyDate(beginDate)
        val copyEndDate = MailboxSearch.copyDate(endDate)
        val datesRange = AdvancedFiltersView.DatesRange(copyBeginDate, copyEndDate)
        advancedFiltersView.selectedDatesRange = datesRange
    }

    /**
     * A category applies only when toTransactionInfo maps it; info.lastIndex is passed to
     * getString as a resource id to get the shown name.
     */
    private fun applyTransactionCategoryResult(data: Intent) {
        val category = AdvancedFiltersPickersActivity.getTransactionCategory(data)
        category?.let { safeCategory ->
            safeCategory.toTransactionInfo()?.let { info ->
                val name = safeCategory.name
                val categoryName = requireContext().getString(info.lastIndex)
                val transactionData = AdvancedFiltersView.TransactionData(name, categoryName)
                advancedFiltersView.selectedCategory = transactionData
            }
        }
    }

    /**
     * Mirrors a given query into the filter panel: missing flags count as off, dates apply only
     * when both ends are set, and a searchCategory that maps overrides the transactionCategory.
     * prevFilterConfig gets only the checkbox values, so diffFilterConfig reports later changes
     * against the state that was just restored.
     */
    fun applySearchQueryToFilters() {
        val search = searchQuery!!
        val unread = search.unread ?: false
        val flagged = search.flagged ?: false
        val withAttachments = search.withAttachments ?: false
        val datesRange = if (search.beginDate != null && search.endDate != null) {
            AdvancedFiltersView.DatesRange(
                MailboxSearch.copyDate(search.beginDate.date),
                MailboxSearch.copyDate(search.endDate.date)
            )
        } else {
            null
        }
        val transactionCategory = search.transactionCategory
        var transactionData: AdvancedFiltersView.TransactionData? =
            transactionCategory?.toTransactionInfo()?.let { info ->
                AdvancedFiltersView.TransactionData(
                    transactionCategory.name,
                    requireContext().getString(info.lastIndex)
                )
            }
        search.searchCategory?.let { searchCategory ->
            searchCategory.toTransactionInfo()?.let { info ->
                transactionData = AdvancedFiltersView.TransactionData(
                    searchCategory.name,
                    requireContext().getString(info.lastIndex)
                )
            }
        }
        val folderData = search.mailBoxFolder?.let { mailBoxFolder ->
            AdvancedFiltersView.FolderData(mailBoxFolder.id.toLong(), mailBoxFolder.getName(requireActivity()))
        }
        advancedFiltersView.setConfig(
            AdvancedFiltersView.FiltersConfig(withAttachments, flagged, unread, folderData, datesRange, transactionData)
        )
        advancedFiltersView.prevFilterConfig =
            AdvancedFiltersView.FiltersConfig(withAttachments, flagged, unread, null, null, null)
    }

    /**
     * These getters read the panel's live selection, so the next query built uses whatever is
     * chosen at that moment.
     */
    private val beginDate: Date?
        get() = advancedFiltersView.selectedDatesRange?.beginDate

    private val endDate: Date?
        get() = advancedFiltersView.selectedDatesRange?.endDate

    private val filterFolderId: Long?
        get() = advancedFiltersView.selectedFolder?.id

    private val selectedTransactionCategory: MailItemTransactionCategory?
        get() =
            advancedFiltersView.selectedCategory?.let {
                // valueOf throws when the stored id is not a constant name.
                MailItemTransactionCategory.valueOf(it.id)
            }

    /**
     * Wires the search field: a touch darkens the list and returns false so the field still takes
     * focus and places the cursor, and the search key or any key-down event runs a user search and
     * hides the drop-down and keyboard.
     */
    private fun initSearchInput() {
        val view: AutoCompleteTextView = searchView
        MailAppDependencies.analytics(context).onShowSearchInput("search_history")
        view.setSelectAllOnFocus(false)
        view.onItemClickListener = SuggestClickListener()
        view.setOnTouchListener { _, event ->
            setDarkenScreen(true)
            if (event.action == MotionEvent.ACTION_DOWN) {
                MailAppDependencies.analytics(context).onClickSearchInput("search_history")
            }
            false
        }
        addSearchTextWatcher()
        view.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.action == KeyEvent.ACTION_DOWN) {
                querySource = QuerySource.USER
                performSearch(true)
                updateMassOperationsToolbar(hasMessagesInAdapter, hasUnreadMessages())
                // An open filter panel defers the start-search event until it collapses.
                if (!isAdvancedSearchExpanded) {
                    startSearchAnalytic.trackStartSearch(context, searchQuery!!)
                }
                view.dismissDropDown()
                hideKeyboard()
                true
            } else false
        }
    }

    private fun addSearchTextWatcher() {
        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Each edit reports the input state, darkens the list and strips every character style
            // span, so the field keeps plain text.
            override fun afterTextChanged(s: Editable) {
                trackSearchInputState(s)
                setDarkenScreen(true)
                clearSpans(s)
            }
        })
    }

    private fun hasActiveFilters(): Boolean {
        return advancedFiltersView.getFiltersConfig().hasAnyFilter()
    }

    /**
     * Trims like String.trim, treating every char up to U+0020 as blank: the first phase moves
     * start past leading blanks, the second moves end back past trailing ones. For "  ab " start
     * ends at 2 and end at 3, so there is a query; for "   " start passes end and the range is
     * empty. Active filters count as a query even with no text.
     */
    private fun hasNonBlankQuery(): Boolean {
        val textLength = searchView.length()
        var hasQuery = false
        if (textLength > 0) {
            val searchText = searchView.text.toString()
            var start = 0
            var end = searchText.length - 1
            var startedWord = false
            while (start <= end) {
                val c = if (!startedWord) searchText[start] else searchText[end]
                val isSpace = c.code <= 0x20
                if (!startedWord) {
                    if (!isSpace) {
                        startedWord = true
                    } else {
                        start++
                    }
                } else {
                    if (!isSpace) {
                        break
                    }
                    end--
                }
            }
            hasQuery = (start..end).isEmpty().not()
        }
        return hasQuery || hasActiveFilters()
    }

    /**
     * The listener added here removes itself when the run ends or is cancelled. start() plays the
     * alpha from ENABLE_DARKEN_ALPHA to DISABLE_DARKEN_ALPHA and reverse() plays it back.
     */
    fun setDarkenScreen(enable: Boolean) {
        if (isScreenDarkened == enable) {
            return
        }
        isScreenDarkened = enable
        val darkenAnimator = obtainDarkenAnimator()
        if (enable) {
            log.d("Darken enabled")
            darkenAnimator.addListener(FromLightToDarkAnimationListener())
            darkenAnimator.start()
        } else {
            log.d("Darken disabled")
            darkenAnimator.addListener(FromDarkToLightAnimationListener())
            darkenAnimator.reverse()
        }
    }

    private fun clearSpans(text: Spannable) {
        val spans = text.getSpans(0, text.length, CharacterStyle::class.java)
        for (span in spans) {
            text.removeSpan(span)
        }
    }

    /**
     * The content description is updated first so accessibility announces the new state of the
     * button.
     */
    private fun setAdvancedSearchVisible(show: Boolean) {
        accessibilityDelegate.updateContentDescription(showAdvancedSearchButton, show)
        if (show) {
            advancedFiltersView.expand()
        } else {
            advancedFiltersView.collapse()
        }
    }

    /**
     * The button looks selected while any filter is active, even with the panel closed.
     */
    private fun updateAdvancedButtonState() {
        showAdvancedSearchButton.isSelected = hasActiveFilters()
    }

    /**
     * The animator is bound to the list that exists on first use and runs for the platform's short
     * animation time.
     */
    private fun obtainDarkenAnimator(): ObjectAnimator {
        var darkenAnimator = darkenAnimator
        if (null == darkenAnimator) {
            val recyclerView = recyclerView
            darkenAnimator = ObjectAnimator.ofFloat(
                recyclerView, DarkenLayerTypeProperty(),
                ENABLE_DARKEN_ALPHA, DISABLE_DARKEN_ALPHA
            )
            val duration = resources.getInteger(android.R.integer.config_shortAnimTime)
            darkenAnimator.duration = duration.toLong()
            this.darkenAnimator = darkenAnimator
        }
        return darkenAnimator!!
    }

    private fun hideToolbarLayout() {
        animateToolbarLayout(false) {
            onToolbarHidden()
        }
    }

    private fun showToolbarLayout() {
        animateToolbarLayout(true) {
            onToolbarShown()
        }
    }

    /**
     * Moves the layout by its own height, down to show and up to hide, over 400 ms; when the move
     * ends the callback runs and the animation's listeners are removed.
     */
    private fun animateToolbarLayout(expand: Boolean, onAnimationEnd: Runnable) {
        val height = toolbarLayout.height
        toolbarLayout.animate()
            .translationYBy(if (expand) height.toFloat() else -height.toFloat())
            .setDuration(400).setInterpolator(FastOutSlowInInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd.run()
                    animation.removeAllListeners()
                }
            })
            .start()
    }

    private fun onToolbarHidden() {
        activity?.finish()
    }

    private fun onToolbarShown() {
        onSearchToolbarReady()
    }

    /**
     * Runs once the toolbar is in place: an empty field gets the keyboard and the recent searches
     * may open. Nothing happens once the fragment is detached.
     */
    private fun onSearchToolbarReady() {
        if (isAdded) {
            if (searchView.text.isEmpty()) {
                toolbar.showKeyboardAsync()
            }
            showRecentSearchesIfNeeded()
        }
    }

    /**
     * Opens the recent-search drop-down only while the toolbar is in edit mode and the query is
     * missing, empty or "*", which TextSearchFactory builds for empty text. It also needs the
     * fragment attached, the drop-down anchor present in the activity and at least one recent
     * search.
     */
    private fun showRecentSearchesIfNeeded() {
        if (toolbar.isEditMode()) {
            val search = searchQuery
            if (search != null && search.searchText != "*") {
                if (search.searchText.isNotEmpty()) {
                    return
                }
            }
            val activity: Activity? = activity
            if (isAdded && activity != null && activity.findViewById<View>(searchView.dropDownAnchor) != null) {
                if (!recentSearches.isNullOrEmpty()) {
                    searchView.showDropDown()
                    MailAppDependencies.analytics(context).searchRecentView()
                }
            }
        }
    }

    /**
     * Leaves multi-selection first so a new result set never keeps an old selection. With text or
     * filters it builds and starts the query through clearFocusAndHide and then reports it;
     * otherwise it starts an empty-text query. Either way the edit-mode UI is refreshed at the
     * end.
     */
    private fun performSearch(isUserPerspectiveNewSearch: Boolean) {
        if (isMultiSelectionEnabled) {
            setEditModeState(false, true)
            exitEditMode()
        }
        if (hasNonBlankQuery()) {
            clearFocusAndHide()
            val filtersConfig =
                advancedFiltersView.getFiltersConfig()
            // clearFocusAndHide has already replaced searchQuery, so the analytics calls below
            // read the new query's text.
            val searchText = searchQuery!!.searchText
            analyticsHandler.startSearch(
                searchText ?: "", querySource.alias, filtersConfig.category?.id?.lowercase(Locale.ROOT),
                isUserPerspectiveNewSearch
            )
            analyticsHandler.reportSearchStarted(
                searchQuery!!.searchText ?: "",
                isUserPerspectiveNewSearch,
                querySource.alias
            )
            // Starts the server and local search traces of the performance monitor on the
            // application context.
            requireContext().applicationContext.run {
                val instance = PerformanceMonitor.getInstance(this)
                val searchTrace = instance.searchServerTrace()
                searchTrace.start()
                instance.searchLocalTrace().start()
            }
        } else {
            // Built with empty text directly, not through a factory, so the blank case does not
            // turn into the "*" text search.
            searchQuery =
                MailboxSearch.Builder().setSearchText("").build()
            controller.startSearch(searchQuery!!, querySource)
        }
        updateEditModeUi()
    }

    /**
     * With the filter panel collapsed it drops focus, moves the cursor to the end, hides the
     * keyboard and lightens the list; with the panel open the user stays in the filters. It then
     * resets the meta search ids, builds the query, checks it against the portal phrase and starts
     * the search.
     */
    private fun clearFocusAndHide() {
        if (!advancedFiltersView.isExpanded()) {
            searchView.clearFocus()
            searchView.setSelection(searchView.text.length)
            hideKeyboard()
            setDarkenScreen(false)
        }
        val metaSearchAnalyticsHolder = MetaSearchAnalyticsHolder
        metaSearchAnalyticsHolder.appQid = UUID.randomUUID().toString()
        metaSearchAnalyticsHolder.bqid = null
        metaSearchAnalyticsHolder.foundCount = 0
        searchQuery = buildSearchQuery()
        checkSecretPhrase(searchQuery!!.searchText)
        controller.startSearch(searchQuery!!, querySource)
        MailAppDependencies.analytics(context)
            .searchEvent(EVENT_RESULTS_LABEL, getCurrentType())
    }

    /**
     * When PortalManager says the query text matches its phrase, portal mode is toggled; any other
     * text leaves it unchanged.
     */
    private fun checkSecretPhrase(phrase: String) {
        log.i("Checking for secret phrases match...")
        val portalManager = Locator.from(context).locate(PortalManager::class.java)
        if (portalManager.doesItMatchSecretPhrase(phrase)) {
            log.i("Secret phrase match!")
            portalManager.togglePortalMode()
        }
    }

    private fun hideKeyboard() {
        val inputManager = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            searchView.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * Returns the position of the type in SearchType.entries, the same index the tab adapter uses.
     */
    private fun getIndexOfSearchType(type: SearchType): Int {
        val types = SearchType.entries
        for (i in types.indices) {
            if (type == types[i]) {
                return i
            }
        }
        throw IllegalArgumentException("No such search type")
    }

    /**
     * Null when the activity does not implement ToolbarAnimatorFactory.
     */
    private fun toolBarAnimator(): ToolBarAnimator? {
        return (activity as? ToolbarAnimatorFactory)?.getToolBarAnimator()
    }

    /**
     * -1 means there is no container id, so no lookup is made.
     */
    private fun findMassOperationsToolBar(parentView: View, resId: Int): MassOperationsToolBar? {
        return if (resId != -1) parentView.findViewById(resId) else null
    }

    /**
     * Removes soft hyphens (U+00AD) from the text and lets the current tab's factory decide the
     * field, so "report" on the FROM tab becomes setFrom("report"). Checkbox filters are set only
     * when on, and dates, folder, category and the new-search flag are always applied.
     */
    private fun buildSearchQuery(): MailboxSearch {
        val builder = searchFactory.createSearchBuilder(searchView.text.toString().replace("\u00AD", ""))
        advancedFiltersView.getFiltersConfig().apply {
            val hasAttachments = isWithAttachments
            val flagged = isFlagged
            if (isUnread) {
                builder.setUnread(true)
            }
            if (flagged) {
                builder.setFlagged(true)
            }
            if (hasAttachments) {
                builder.setWithAttachments()
            }
            applyDatesToBuilder(builder)
            applyFolderToBuilder(builder)
            applyCategoryToBuilder(builder)
            builder.setIsNewSearchEnabled(searchConfig.isNewMailsSearchEnabled())
        }
        return builder.build()
    }

    private fun applyDatesToBuilder(builder: MailboxSearch.Builder) {
        builder.setBeginDate(beginDate)
        builder.setEndDate(endDate)
    }

    /**
     * Turns the picked folder id into a folder through dataManager; with no folder picked the
     * builder gets null.
     */
    private fun applyFolderToBuilder(builder: MailboxSearch.Builder) {
        val folderData = advancedFiltersView.selectedFolder
        val folder: MailBoxFolder? = folderData?.let {
            dataManager.getFolder(
                AccessCallBackHolder(accessibilityErrorDelegate, null), it.id
            )
        }
        builder.setFolder(folder)
    }

    /**
     * Without either configuration flag the choice goes in as a transaction category, otherwise as
     * a search category; both take the same selected value.
     */
    private fun applyCategoryToBuilder(builder: MailboxSearch.Builder) {
        if (!configuration.useNotOnlyTransactionCategoriesForSearch && !configuration.isSearchByLabelsEnabled) {
            builder.setTransactionCategory(selectedTransactionCategory)
        } else {
            builder.setSearchCategory(selectedTransactionCategory)
        }
    }

    /**
     * Filter names for tab and filter analytics; getAnalyticsSourceName below differs only for TO
     * and FROM.
     */
    private fun getFilterName(type: SearchType): String {
        return when (type) {
            SearchType.TEXT -> "all"
            SearchType.SUBJECT -> "subject"
            SearchType.TO -> "to"
            SearchType.FROM -> "from"
        }
    }

    private fun getAnalyticsSourceName(type: SearchType): String {
        return when (type) {
            SearchType.TEXT -> "all"
            SearchType.SUBJECT -> "subject"
            SearchType.TO -> "inbox_to"
            SearchType.FROM -> "inbox_from"
        }
    }

    /**
     * Sends "search_history" on every edit that leaves the field empty, but "search_suggest" only
     * once per stretch of non-empty text.
     */
    private fun trackSearchInputState(currentText: Editable) {
        if (currentText.toString().isEmpty()) {
            MailAppDependencies.analytics(context)
                .onShowSearchInput("search_history")
            isSuggestShown = false
        } else {
            if (!isSuggestShown) {
                MailAppDependencies.analytics(context)
                    .onShowSearchInput("search_suggest")
                isSuggestShown = true
            }
        }
    }

    /**
     * Nothing is reported when no checkbox changed, for example when only the date or folder did.
     */
    private fun trackFilterChange() {
        val pair = diffFilterConfig() ?: return
        MailAppDependencies.analytics(context).onClickFilterMore(pair.first, pair.second)
    }

    // Reports the first checkbox filter that changed since the previous apply
    private fun diffFilterConfig(): Pair<String, Boolean>? {
        val filterConfig = advancedFiltersView.getFiltersConfig()
        val attach = filterConfig.isWithAttachments
        val flagged = filterConfig.isFlagged
        val unread = filterConfig.isUnread
        val prevConfig = advancedFiltersView.prevFilterConfig
        val prevAttach = prevConfig.isWithAttachments
        val prevFlagged = prevConfig.isFlagged
        val prevUnread = prevConfig.isUnread
        // The current config becomes the baseline before the result is returned, so the next call
        // compares against this one; when several checkboxes changed at once only the first in the
        // order below is reported.
        advancedFiltersView.prevFilterConfig = advancedFiltersView.getFiltersConfig()
        return when {
            prevAttach != attach -> Pair<String, Boolean>("with_attachments", attach)
            prevFlagged != flagged -> Pair<String, Boolean>("flagged", flagged)
            prevUnread != unread -> Pair<String, Boolean>("unread", unread)
            else -> null
        }
    }

    /**
     * Empty text becomes "*" so an all-fields search can still run with filters alone.
     */
    private class TextSearchFactory : SearchFactory {
        override fun createSearchBuilder(searchText: String): MailboxSearch.Builder {
            return MailboxSearch.Builder().setSearchText(
                if (TextUtils.isEmpty(searchText)) "*" else searchText
            )
        }

        override fun extractSearchString(mailSearch: MailboxSearch?): String? {
            return mailSearch?.searchText
        }

        companion object {
            /**
             * A fixed serialVersionUID keeps serialized factories readable as long as the value
             * stays the same; the other factories follow the same rule.
             */
            private const val serialVersionUID = 7011358025784305024L
        }
    }

    /**
     * Each field factory reads back the same field it sets, so restoreState can refill the text
     * box from a saved search.
     */
    private class FromSearchFactory : SearchFactory {
        override fun createSearchBuilder(searchText: String): MailboxSearch.Builder {
            return MailboxSearch.Builder().setFrom(searchText)
        }

        override fun extractSearchString(mailSearch: MailboxSearch?): String? {
            return mailSearch?.from
        }

        companion object {
            private const val serialVersionUID = -7432622272591322983L
        }
    }

    private class ToSearchFactory : SearchFactory {
        override fun createSearchBuilder(searchText: String): MailboxSearch.Builder {
            return MailboxSearch.Builder().setTo(searchText)
        }

        override fun extractSearchString(mailSearch: MailboxSearch?): String? {
            return mailSearch?.to
        }

        companion object {
            private const val serialVersionUID = 6970898983716567991L
        }
    }

    private class SubjectSearchFactory : SearchFactory {
        override fun createSearchBuilder(searchText: String): MailboxSearch.Builder {
            return MailboxSearch.Builder().setSubject(searchText)
        }

        override fun extractSearchString(mailSearch: MailboxSearch?): String? {
            return mailSearch?.subject
        }

        companion object {
            private const val serialVersionUID = -5638936975453179197L
        }
    }

    /**
     * Every callback has an empty default, so each adapter listener overrides only the ones it
     * needs.
     */
    interface SuggestAnalytics {
        fun onHistoryItemShown(pos: Int, item: RecentMailboxSearch) {}

        fun onHistoryShown(count: Int) {}

        fun onPeopleSuggestsShown(items: List<PeopleSearchSuggestion>) {}

        fun onSuggestsShown(count: Int) {}
    }

    /**
     * Opening the panel darkens the list and reports the filter switch; closing lightens it and
     * reports the start of the search, which tabs and the search key skip while the panel is open.
     */
    private inner class ToggleAdvancedSearchListener : View.OnClickListener {
        override fun onClick(v: View) {
            val isVisible = !isAdvancedSearchExpanded
            setAdvancedSearchVisible(isVisible)
            if (isVisible) {
                val source = getFilterName(currentSearchType)
                MailAppDependencies.analytics(context).onClickFilter(source, "more")
                MailAppDependencies.analytics(context).searchActionToggleAdvancedSearch()
                setDarkenScreen(true)
                analyticsHandler.reportFilterMore()
            } else {
                val source = getFilterName(currentSearchType)
                MailAppDependencies.analytics(context).onClickFilter("more", source)
                setDarkenScreen(false)
                startSearchAnalytic.trackStartSearch(context, searchQuery!!)
            }
        }
    }

    /**
     * Forwards the mass toolbar's buttons to the adapter and the controller and reports each one
     * with a count bucket from MailsOperationCountEvaluator.
     */
    private inner class MassOperationsToolbarListener : MassOperationsToolBar.ActionsCallback {
        /**
         * Toggles: in edit mode it clears the selection, otherwise it selects every item; the
         * bucket is based on all items in the adapter.
         */
        override fun onSelectAllClicked() {
            if (adapter.isEditMode()) {
                adapter.clearSelection()
            } else {
                adapter.selectAllItems()
            }
            val messagesCountBucket = MailsOperationCountEvaluator().evaluate(availableMessagesCount)
            MailAppDependencies.analytics(context)
                .metaThreadToolbarActionWithCountBucket(
                    "selectall",
                    hasUnreadMessages(),
                    screen,
                    messagesCountBucket
                )
            MailAppDependencies.analytics(context).onSelectActionAll(availableMessagesCount)
        }

        /**
         * Reports the size of the selection only; the delete itself is handled elsewhere.
         */
        override fun onDeleteAllClicked() {
            val messagesCountBucket = MailsOperationCountEvaluator().evaluate(adapter.selectedItems.count())
            MailAppDependencies.analytics(context).onSelectActionClick(messagesCountBucket.toInt(), "delete")
        }

        override fun onEditClicked() {
            enterEditMode(null, true)
        }

        // Search results span folders, so there is no folder push filter to mute; the search
        // toolbar configuration offers no mute entry.
        override fun onMuteClicked() = Unit

        override fun onUnmuteClicked() = Unit

        /**
         * Binds the controller's edit mode and reports a bucket of the selected unread items.
         */
        override fun onMarkAllReadClicked() {
            controller.bindEditMode()
            val messagesCountBucket = MailsOperationCountEvaluator().evaluate(unreadMessagesCount)
            MailAppDependencies.analytics(context)
                .metaThreadToolbarActionWithCountBucket(
                    "markread",
                    hasUnreadMessages(),
                    screen,
                    messagesCountBucket
                )
            MailAppDependencies.analytics(context).onSelectActionClick(messagesCountBucket.toInt(), "read")
        }

        override fun onOverflowOpened() {
            MailAppDependencies.analytics(context)
                .metaThreadToolbarAction("addition", hasUnreadMessages(), screen)
        }

        override fun onCancelEditClicked() {
            exitEditMode()
        }

        @get:Keep
        private val availableMessagesCount: Int
            get() = adapter.itemCount

        /**
         * Counts only selected items that are unread MailItems.
         */
        @get:Keep
        private val unreadMessagesCount: Int
            get() = adapter.selectedItems.count { it is MailItem<*> && it.isUnread }
    }

    /**
     * AutoCompleteTextView has already put the chosen item's text into the field before this runs,
     * so the search below uses it. A person switches to the FROM tab, a recent search restores its
     * own tab, and each kind sets its query source before the search starts.
     */
    private inner class SuggestClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            val item: Any? = parent.getItemAtPosition(position)
            if (item is PeopleSearchSuggestion) {
                // The reported position is the person's index among the people suggestions.
                val positionOfItem = parent.adapter.let {
                    (it as SectionedSearchSuggestionsAdapter).peopleSuggestions.indexOf(item)
                }
                MailAppDependencies.analytics(context).onClickQuickAnswerItem("contacts", positionOfItem)
                val typeIndex = SearchType.entries.indexOf(SearchType.FROM)
                searchTypeAdapter.setCurrentPosition(typeIndex)
                querySource = QuerySource.PEOPLE_SUGGESTION
            } else if (item is RecentMailboxSearch) {
                val searchTypeIndex = SearchType.entries.indexOf(item.searchType)
                searchTypeAdapter.setCurrentPosition(searchTypeIndex)
                val source = getAnalyticsSourceName(SearchType.entries[searchTypeIndex])
                val screenName =
                    if (searchView.text.isEmpty()) "search_history" else "search_suggest"
                MailAppDependencies.analytics(context).onClickHistoryItem(
                    screenName,
                    position,
                    source,
                    searchView.text.toString()
                )

                MailAppDependencies.analytics(context).searchRecentAction()
                querySource = QuerySource.HISTORY
            } else if (item is SearchSuggestion) {
                val positionOfItem = parent.adapter.let {
                    (it as SectionedSearchSuggestionsAdapter).peopleSuggestions.indexOf(item)
                }
                MailAppDependencies.analytics(context).onClickQuickAnswerItem("search", positionOfItem)
                querySource = QuerySource.MAIL_SUGGESTION
            }
            performSearch(true)
            startSearchAnalytic.trackStartSearch(context, searchQuery!!)

            updateMassOperationsToolbar(hasMessagesInAdapter, hasUnreadMessages())
            hideKeyboard()
            MailAppDependencies.analytics(context)
                .searchEvent(EVENT_SUGGEST_TAP_LABEL, getCurrentType())
        }
    }

    /**
     * Shows one tab per SearchType entry, in enum order, titled from the entry's string resource.
     */
    private inner class SearchTypeAdapter : SlidingTabLayout.PageAdapter() {
        override fun getCount(): Int {
            return SearchType.entries.size
        }

        override fun getItem(position: Int): Any {
            return SearchType.entries[position]
        }

        override fun configureTabView(view: TextView, position: Int) {
            val context: Context? = activity
            val text = context?.getString(SearchType.entries[position].titleResource())
            view.text = text
        }

        /**
         * Changing the tab during multi-selection turns the toolbar's edit mode off.
         */
        override fun setCurrentPosition(index: Int) {
            super.setCurrentPosition(index)
            if (isMultiSelectionEnabled) {
                toolbar.setEditMode(false)
            }
        }
    }

    /**
     * Reports a start-search event only when the search differs, by equals, from the last one it
     * saw, using the tab and filter fields that SearchAnalyticBase derives from getMailboxSearch.
     */
    private class StartSearchAnalytic : SearchAnalyticBase() {
        private var lastSearch: MailboxSearch? = null

        override fun getMailboxSearch(): MailboxSearch? {
            return lastSearch
        }

        fun setSearch(mailSearch: MailboxSearch?) {
            lastSearch = mailSearch
        }

        fun trackStartSearch(context: Context?, search: MailboxSearch) {
            if (lastSearch != search) {
                lastSearch = search
                MailAppDependencies.analytics(context).searchUserStartSearchAction(tab, unread, attach, date, folder, category)
            }
        }
    }

    /**
     * The STATE_ keys are shared by onSaveInstanceState and restoreState and must not change
     * between the two.
     */
    companion object {
        private const val STATE_SEARCH_QUERY = "extra_search_query"
        private const val STATE_SEARCH_TYPE = "extra_search_type"
        private val log = Log.getLog("SearchMailsFragment")
        private const val STATE_ACTION_BAR_TEXT = "extra_action_bar_text"
        private const val STATE_ADVANCED_SEARCH_VISIBLE = "extra_advanced_search_visible"
        private const val STATE_SCREEN_DARKEN = "extra_screen_darken"
        private const val STATE_QUERY_SOURCE = "extra_query_source"
        /**
         * The darken animator plays from ENABLE_DARKEN_ALPHA to DISABLE_DARKEN_ALPHA, 1.0 down to
         * 0.4, and reverse() plays it back.
         */
        private const val ENABLE_DARKEN_ALPHA = 1.0f
        private const val DISABLE_DARKEN_ALPHA = 0.4f
        private const val massOperationsToolBarContainerId = R.id.search_mass_operations_toolbar
        private const val SCREEN_NAME = "Search"
        private const val EVENT_RESULTS_LABEL = "Results"
        private const val EVENT_SUGGEST_TAP_LABEL = "Suggest_tap"
    }
}
