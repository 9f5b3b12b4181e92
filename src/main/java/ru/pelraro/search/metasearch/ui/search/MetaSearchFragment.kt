/*
 * Runs a search screen in which a text input feeds queries to SearchViewModel and a RecyclerView
 * shows typed result rows, with optional mail filters and a toolbar for acting on multiselected
 * letters. onActivityCreated creates the view model, calls the setup helpers in a fixed order and
 * then observes the view model's LiveData, which pushes state back into the views. The binding,
 * the snackbars and the multiselect model exist only between onCreateView and onDestroyView.
 * Multiselect uses a controller shared through AppModule. Toolbar clicks go to selectionListener,
 * which logs analytics, runs an action and leaves selection mode. The menu is handled by
 * SearchMenuConfigurator when the module provides one, and otherwise from a local menu resource.
 */
package ru.pelraro.search.metasearch.ui.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import java.util.EnumSet
import java.util.Locale
import kotlin.math.min
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.hideKeyboard
import ru.pelraro.search.common.extension.showFragmentToast
import ru.pelraro.search.common.extension.showKeyboard
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.common.ui.recycler.adapter.ViewHolderProvider
import ru.pelraro.search.common.ui.view.TextWatcherAdapter
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.model.MailMultiselectModel
import ru.pelraro.search.metasearch.databinding.SuperappsearchFragmentSearchBinding
import ru.pelraro.search.metasearch.di.AppModule
import ru.pelraro.search.metasearch.di.MetasearchDi
import ru.pelraro.search.metasearch.di.MetasearchFragmentModule
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.SearchMenuConfigurator
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState
import ru.pelraro.search.metasearch.ui.mailfilters.StickyFiltersHelper
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSubmitType
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper
import ru.pelraro.search.metasearch.util.analytics.SelectActionType
import ru.pelraro.ui.AdvancedFiltersPickersActivity
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView
import androidx.appcompat.widget.Toolbar

/**
 * [MetaSearchFragment]
 *
 * Сам поиск.
 * Поиск по письмам и фильтры по ним.
 * */
class MetaSearchFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window throws
     * because of the non-null assertion.
     */
    private var _binding: SuperappsearchFragmentSearchBinding? = null
    private val binding: SuperappsearchFragmentSearchBinding
        get() = _binding!!

    /**
     * Assigned in onActivityCreated before any setup helper runs. The text watcher and the click
     * handlers call it, so they must not fire before then.
     */
    private lateinit var viewModel: SearchViewModel

    /**
     * Assigned in setupRecycler. The multiselect model, applyViewState and updateVisibleRange all
     * use this instance.
     */
    private lateinit var adapter: SearchAdapter
    /**
     * Holds the last state passed to applyViewState.
     */
    private var viewState: SearchViewState? = null
    /**
     * Created only when mail filters are enabled. setupMailFilters runs before setupRecycler so
     * that createAdapter can register the MailFilters row with this helper.
     */
    private var stickyFiltersHelper: StickyFiltersHelper? = null

    /**
     * Set by pull-to-refresh so that the next committed list scrolls to the top. It is cleared
     * after every commit in scrollAfterUpdate.
     */
    private var refreshRequested = false
    /**
     * True when the fragment is rebuilt from a saved bundle. It suppresses the first scroll-to-top
     * so the restored position holds, and it is cleared after the first list commit.
     */
    private var hasSavedState = false
    /**
     * Decides whether setupMailFilters and createAdapter add the mail pieces. It must be set
     * before both of them run.
     */
    private var mailFiltersEnabled = false

    /**
     * Rebuilds the set from the ordinals written by newInstance; for example, [0, 2] gives the
     * first and third Capability constants. EnumSet.copyOf on a non-EnumSet collection needs at
     * least one element, so newInstance must receive a non-empty set.
     */
    private val capabilities: Set<Capability> by lazy {
        EnumSet.copyOf(requireArguments().getIntArray(ARG_CAPABILITIES)?.toList()?.map { Capability.values()[it] })
    }

    private val appModule: AppModule by lazy {
        MetasearchDi.appModule
    }

    /**
     * First access forces capabilities, and so requireArguments(), which means it can only be read
     * once arguments are attached.
     */
    private val fragmentModule: MetasearchFragmentModule by lazy {
        appModule.getMetasearchFragmentModule(capabilities)
    }

    private val analyticsHelper: SearchScreenAnalyticsHelper by lazy {
        fragmentModule.searchScreenAnalyticsHelper
    }

    private val launchModeManager: LaunchModeManager by lazy {
        fragmentModule.launchModeManager
    }

    private val capabilitiesManager: CapabilitiesManager by lazy {
        fragmentModule.capabilitiesManager
    }

    /**
     * Null means the fragment inflates R.menu.mails_edit_mode and handles item clicks itself in
     * onPrepareOptionsMenu and onToolbarItemClick.
     */
    private val searchMenuConfigurator: SearchMenuConfigurator? by lazy {
        fragmentModule.searchMenuConfigurator
    }

    // multiselect of mail letters
    private var multiselectController: MailMultiselectController? = null
    /**
     * Built in setupToolbar. The local toolbar handlers call it with non-null assertions, so
     * toolbar clicks depend on setupToolbar having run.
     */
    private var selectionListener: MailMultiselectController.OnMailSelectionChangedListener? = null

    /**
     * The same resources serve as snackbar text and as the message logged through
     * analyticsHelper.logErrorMessage.
     */
    private val errorTextRes = R.string.superappsearch_error_loading
    private val offlineTextRes = R.string.superappsearch_offline_notification

    /**
     * Built on first use after the view exists, and dropped with the view. Its action dismisses it
     * and then reloads.
     */
    private var _errorSnackbar: Snackbar? = null
    /**
     * The retry lambda reads errorSnackbar again when clicked. By then the getter returns the
     * cached instance, because also stored it right after creation.
     */
    private val errorSnackbar: Snackbar
        get() = _errorSnackbar ?: createErrorSnackbar(errorTextRes) { errorSnackbar.dismiss() }.also { _errorSnackbar = it }

    private var _offlineSnackbar: Snackbar? = null
    /**
     * Follows the same pattern as errorSnackbar: built on first use and dropped in onDestroyView.
     * Its action dismisses it and then calls viewModel.refresh().
     */
    private val offlineSnackbar: Snackbar
        get() = _offlineSnackbar ?: createErrorSnackbar(offlineTextRes) { offlineSnackbar.dismiss() }.also { _offlineSnackbar = it }

    /**
     * On every edit it updates the clear button, sends the text to the view model and mirrors it
     * into the shared currentQueryProvider. The queryLiveData observer detaches it while writing
     * text so that view-model updates are not echoed back as new queries.
     */
    private val textWatcher: TextWatcher = object : TextWatcherAdapter {
        override fun afterTextChanged(text: Editable?) {
            updateClearVisibility(text)
            text?.toString()?.let { viewModel.onNewQuery(it) }
            fragmentModule.currentQueryProvider.query = text.toString()
        }
    }

    companion object {

        private const val ARG_CAPABILITIES = "arg_capabilities"
        private const val ARG_OPENED_FROM = "arg_opened_from"

        /**
         * Bundle has no enum-set type, so capabilities travel as an int array of ordinals, and
         * openedFrom travels as a Serializable. The ordinals are decoded against the same
         * Capability.values() order in the capabilities property.
         */
        fun newInstance(
            capabilities: Set<Capability>,
            openedFrom: OpenedFrom
        ): MetaSearchFragment {
            return MetaSearchFragment().apply {
                arguments = Bundle().apply {
                    putIntArray(ARG_CAPABILITIES, capabilities.map { it.ordinal }.toIntArray())
                    putSerializable(ARG_OPENED_FROM, openedFrom)
                }
            }
        }
    }

    /**
     * The order matters. The view model must exist before the setup helpers attach listeners that
     * call it. setupMailFilters must come before setupRecycler so the adapter can see
     * stickyFiltersHelper. Restoring the selection must follow setupRecycler, which assigns
     * multiselectController.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        hasSavedState = savedInstanceState != null

        // The provider scopes the view model to this fragment, so the same instance and its
        // LiveData survive recreation.
        viewModel = ViewModelProvider(this, fragmentModule.provideSearchViewModelFactory())
            .get(SearchViewModel::class.java)
        val openedFrom = requireArguments().getSerializable(ARG_OPENED_FROM) as OpenedFrom
        viewModel.setOpenedFrom(openedFrom)
        mailFiltersEnabled = fragmentModule.capabilitiesManager.supportsMail()

        // Clears the shared query so nothing from an earlier screen is reported before the first
        // edit arrives through textWatcher.
        fragmentModule.currentQueryProvider.query = null
        setupClicks()
        setupSearchInput()
        setupMailFilters()
        setupRecycler()
        setupRefresh()
        setupBackPressed()
        setupToolbar()
        // Reads back the list saved under this key in onSaveInstanceState. Without a controller,
        // or with a null entry, nothing is restored.
        if (hasSavedState) {
            if (savedInstanceState?.get("MultiselectSavedItems") != null) {
                multiselectController?.restoreSelection(savedInstanceState.get("MultiselectSavedItems") as List<Int>)
            }
        }

        viewModel.viewStateLiveData.observe(viewLifecycleOwner) {
            applyViewState(it)
        }

        viewModel.mailFiltersLiveData.observe(viewLifecycleOwner) {
            applyMailFiltersState(it)
        }
        // While loading, clicks on results are disabled, the loading overlay is shown and the
        // clear button is hidden. Pull-to-refresh is switched off here and switched back on by the
        // error, offline or view-state observers.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            binding.run {
                searchResults.isLongClickable = !isLoading
                searchResults.isClickable = !isLoading
                searchLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
            }

            updateClearVisibility(isLoading = isLoading)

            if (isLoading) {
                applyRefreshEnabled(false)
            }
        }

        // Each error logs its text, shows the indefinite retry snackbar and enables
        // pull-to-refresh as a second way to retry.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            analyticsHelper.logErrorMessage(resources.getString(errorTextRes))

            errorSnackbar.show()
            applyRefreshEnabled(true)
        }

        // True shows the offline snackbar and logs it. False only dismisses the snackbar, which is
        // created on that first access if it did not exist yet.
        viewModel.offlineNotifLiveData.observe(viewLifecycleOwner) { hasConnectionError ->
            if (hasConnectionError) {
                analyticsHelper.logOfflineError()
                analyticsHelper.logErrorMessage(resources.getString(offlineTextRes))

                offlineSnackbar.show()
                applyRefreshEnabled(true)
            } else {
                offlineSnackbar.dismiss()
            }
        }

        // Removing the watcher around applySearchText stops the programmatic text from re-entering
        // viewModel.onNewQuery and currentQueryProvider.
        viewModel.queryLiveData.observe(viewLifecycleOwner) { query ->
            binding.searchInput.removeTextChangedListener(textWatcher)
            applySearchText(query)
            binding.searchInput.addTextChangedListener(textWatcher)
        }

        viewModel.refreshLiveData.observe(viewLifecycleOwner) {
            requestSearchFocus()
        }

        viewModel.errorMessageLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }

        // Any new tags value clears the advanced filters view, and the value itself is ignored.
        viewModel.mailFiltersTagsLiveData.observe(viewLifecycleOwner) {
            binding.searchAdvancedFilters.reset()
        }

        // Both helpers end in activity.invalidateOptionsMenu(), so either branch rebuilds the menu
        // through onCreateOptionsMenu and onPrepareOptionsMenu.
        if (hasSelection()) {
            invalidateMenu()
        } else {
            refreshMenu()
        }

        analyticsHelper.trackSearchInputAction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the framework does not call the options-menu callbacks below.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (searchMenuConfigurator != null) {
            searchMenuConfigurator!!.inflateMenu(menu, inflater)
        } else {
            inflater.inflate(R.menu.mails_edit_mode, menu)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is cloned with SuperAppSearchTheme so the layout takes this theme whatever
        // the host activity uses. The inflated toolbar then becomes the activity's support action
        // bar, with its title hidden.
        _binding = SuperappsearchFragmentSearchBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(activity, R.style.SuperAppSearchTheme)),
            container,
            false
        )
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(false)
        return binding.root
    }

    /**
     * Clearing the snackbar caches makes the next use build a snackbar against the new view. The
     * multiselect model, which wraps the old adapter, is detached and the vertical controller is
     * unbound with the view.
     */
    override fun onDestroyView() {
        _binding = null
        _errorSnackbar = null
        _offlineSnackbar = null
        multiselectController?.detachModel()
        fragmentModule.verticalController.unbind()
        super.onDestroyView()
    }

    /**
     * With a configurator, the menu is configured only while letters are selected, and the local
     * logic is skipped. Locally, the title shows the selection count and each pair of actions
     * shows one member. For example, with 3 selected and 2 of them read, 2 is not 3, so read is
     * shown; with all 3 flagged, unflag is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val configurator = searchMenuConfigurator
        if (configurator != null) {
            if (!multiselectController?.getSelectedItems().isNullOrEmpty()) {
                configurator.configureMenu(menu, appModule.mailMultiselectController)
            }
            return
        }

        // getSelectedItems() is read again for each filter and comparison below. The two counts
        // are only comparable if the selection does not change during this call.
        if (!multiselectController?.getSelectedItems().isNullOrEmpty()) {
            val readSelectedLetters =
                multiselectController?.getSelectedItems()?.filter { !it.isUnread }
            val flaggedSelectedLetters =
                multiselectController?.getSelectedItems()?.filter { it.isFlagged }
            binding.toolbar.title = multiselectController?.getSelectedItems()?.size.toString()
            if (readSelectedLetters?.size == multiselectController?.getSelectedItems()?.size) {
                menu.findItem(R.id.toolbar_action_unread).isVisible = true
                menu.findItem(R.id.toolbar_action_read).isVisible = false
            } else {
                menu.findItem(R.id.toolbar_action_unread).isVisible = false
                menu.findItem(R.id.toolbar_action_read).isVisible = true
            }
            if (flaggedSelectedLetters?.size == multiselectController?.getSelectedItems()?.size) {
                menu.findItem(R.id.toolbar_action_flag).isVisible = false
                menu.findItem(R.id.toolbar_action_unflag).isVisible = true
            } else {
                menu.findItem(R.id.toolbar_action_flag).isVisible = true
                menu.findItem(R.id.toolbar_action_unflag).isVisible = false
            }
            // Inside the spam folder the unspam action replaces spam.
            if (multiselectController?.isSpamFolder() == true) {
                menu.findItem(R.id.toolbar_action_spam).isVisible = false
                menu.findItem(R.id.toolbar_action_unspam).isVisible = true
            } else {
                menu.findItem(R.id.toolbar_action_spam).isVisible = true
                menu.findItem(R.id.toolbar_action_unspam).isVisible = false
            }
        }
    }

    /**
     * Stores the controller's saved selection under the key read in onActivityCreated. Without a
     * controller the stored value is null, and restoring skips it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putAll(
            bundleOf(
                Pair(
                    "MultiselectSavedItems",
                    multiselectController?.savedSelection()
                )
            )
        )
    }


    /**
     * The keyboard is raised each time the screen becomes visible, and onStop hides it again.
     */
    override fun onStart() {
        super.onStart()
        analyticsHelper.trackSearchScreenShown()
        requestSearchFocus()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboardAndFocus()
    }

    private fun setupClicks() {
        binding.searchBack.setOnClickListener { onBackClick(it) }
        binding.searchClear.setOnClickListener { onClearClick(it) }
        binding.searchIcon.setOnClickListener { onSearchIconClick(it) }
        binding.searchAdvancedFiltersBackground.setOnClickListener { onFiltersButtonClick(it) }
    }

    /**
     * chooseAction evaluates one of the two lambdas according to the launch mode. The resulting
     * action code is added to imeOptions and is also the only action the editor listener below
     * treats as a submit.
     */
    private fun setupSearchInput() {
        val imeAction: Int = launchModeManager.chooseAction(
            { EditorInfo.IME_ACTION_SEARCH },
            { EditorInfo.IME_ACTION_DONE }
        )
        binding.searchInput.run {
            imeOptions = imeOptions or imeAction
            // Other editor actions return false, so the platform handles them as usual.
            setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == imeAction) {
                    onSearch(AnalyticsSubmitType.KEYBOARD)
                    return@setOnEditorActionListener true
                }
                false
            }
            hint = buildSearchHint()
            addTextChangedListener(textWatcher)
            setOnClickListener {
                viewModel.onCrossClick(false)
                viewModel.onSearchInputClick()
            }
            // An ACTION_UP on an unfocused input is turned into a click and an analytics event.
            // Returning false still lets the EditText take focus and place the cursor.
            setOnTouchListener { v: View, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_UP) {
                    if (!binding.searchInput.isFocused) {
                        v.performClick()
                        analyticsHelper.trackSearchInputAction()
                    }
                }
                false
            }
        }
    }

    /**
     * The adapter is created first because MailMultiselectModel wraps it. The controller is the
     * shared instance from appModule, so this fragment registers itself on it and enables
     * selection only if the capabilities support mail multiselect.
     */
    private fun setupRecycler() {
        adapter = createAdapter()
        multiselectController = appModule.mailMultiselectController
        multiselectController?.fragment = this
        multiselectController?.attachModel(MailMultiselectModel(adapter))
        multiselectController?.setSelectionEnabled(fragmentModule.capabilitiesManager.supportsMailMultiselect())
        binding.searchResults.run {
            adapter = this@MetaSearchFragment.adapter
            // With no item animator, list diffs apply without change animations.
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Starting a drag on the list hides the keyboard and clears focus from the
                    // input.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        hideKeyboardAndFocus()
                    }
                }

                // Every scroll reports the fully visible range to the view model and the sticky
                // filters.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateVisibleRange(recyclerView.layoutManager as? LinearLayoutManager)
                }
            })
        }
    }


    /**
     * Pull-to-refresh starts disabled. It is enabled by an error, by the offline state or by a
     * non-suggest view state.
     */
    private fun setupRefresh() {
        binding.searchRefresh.setOnRefreshListener {
            onRefresh()
        }
        applyRefreshEnabled(false)
    }

    /**
     * When mail is not supported the helper stays null, no filter observers are attached and
     * createAdapter registers no mail rows.
     */
    private fun setupMailFilters() {
        if (mailFiltersEnabled.not()) return

        val helper = StickyFiltersHelper()
        stickyFiltersHelper = helper
        binding.mailFilters.let {
            it.setOnFilterClickListener(viewModel::onMailFilterClick)
            it.setStickyFiltersHelper(helper)
            helper.attach(it)
        }
        // The optional host callback switches the attachment-search and transaction features of
        // the advanced filters view.
        appModule.advancedMailFiltersCallback?.let {
            binding.searchAdvancedFilters.setAttachmentsSearchSupported(it.isAttachmentsSearchSupported())
            binding.searchAdvancedFilters.setTransactionsFeatureSupported(it.isTransactionsFeatureSupported())
        }

        // Each of these three LiveData values replaces one field of the advanced filters view.
        viewModel.mailFiltersDateLiveData
            .observe(viewLifecycleOwner) { binding.searchAdvancedFilters.selectedDatesRange = it }
        viewModel.mailFiltersSelectedLiveData
            .observe(viewLifecycleOwner) { binding.searchAdvancedFilters.selectedFolder = it }
        viewModel.mailFiltersVisibleLiveData
            .observe(viewLifecycleOwner) { binding.searchAdvancedFilters.selectedCategory = it }

        binding.searchAdvancedFilters.setAdvancedFiltersListener(object :
            AdvancedFiltersView.AdvancedFiltersListener {
            // The folder click maps to the secondary action and the date click to the primary
            // action.
            override fun onFolderClicked() {
                viewModel.onMailFilterSecondaryAction()
            }

            override fun onDateClicked() {
                viewModel.onMailFilterPrimaryAction()
            }

            // The transaction category picker answers through the receiver; the pick goes to the
            // view model, whose category data fills the filters view.
            override fun onCategoryClicked() {
                // The handler uses the main looper, so onReceiveResult runs on the main thread
                // before onSelected is called.
                val onSelected = viewModel.onMailFilterCategoryClicked()
                val receiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        // A result with no category is ignored. When no display name is returned,
                        // the category's enum name fills both fields of TransactionData.
                        val category = resultData?.let { AdvancedFiltersPickersActivity.getTransactionCategory(it) } ?: return
                        val name = AdvancedFiltersPickersActivity.getTransactionCategoryName(resultData) ?: category.name
                        onSelected(AdvancedFiltersView.TransactionData(category.name, name))
                    }
                }
                startActivity(AdvancedFiltersPickersActivity.createTransactionPickerIntent(requireContext(), null, receiver))
            }

            // A cleared field reaches the view model through the onFiltersChanged that the view
            // sends right after it resets the field.
            override fun onFolderCleared() = Unit

            override fun onCategoryCleared() = Unit

            override fun onDateCleared() = Unit

            // Each change sends the view's whole current config, not just the field that changed.
            override fun onFiltersChanged() {
                viewModel.onAdvancedFiltersApplied(binding.searchAdvancedFilters.getFiltersConfig())
            }

        })

        // The results list is laid out again once the filters view has a layout. If the view is
        // already laid out, doOnLayout runs at once. Otherwise a one-shot listener removes itself
        // at the first layout change and then waits for layout.
        binding.searchAdvancedFilters.let {
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                it.doOnLayout { binding.searchResults.requestLayout() }
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        (view as AdvancedFiltersView).doOnLayout { binding.searchResults.requestLayout() }
                    }
                })
            }
        }
    }

    /**
     * The sticky filter row gets every state first. Then the expanded flag drives the background
     * and the advanced filters view.
     */
    private fun applyMailFiltersState(state: MailFiltersViewState) {
        stickyFiltersHelper?.applyState(state)

        val expanded = state.isAdvancedFiltersExpanded
        // The background is visible only while the filters are expanded, and tapping it goes to
        // onMailFiltersHeaderClick.
        binding.searchAdvancedFiltersBackground.visibility = if (expanded) View.VISIBLE else View.GONE

        binding.searchAdvancedFilters.let {
            // expand() and collapse() run only on a laid-out view. Before layout, each state adds
            // its own one-shot listener, so several early states all run in arrival order and the
            // last one decides.
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                if (expanded) it.expand() else it.collapse()
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        if (expanded) it.expand() else it.collapse()
                    }
                })
            }
        }

    }

    /**
     * submitList diffs asynchronously, so scrolling waits for the commit callback. Every new state
     * also dismisses the error snackbar and enables refresh only when the rows are not suggests.
     */
    private fun applyViewState(viewState: SearchViewState) {
        adapter.submitList(viewState.items) {
            scrollAfterUpdate(viewState)
        }

        binding.searchNotFound.visibility = if (viewState.isNotFound) View.VISIBLE else View.GONE

        // The keyboard is hidden on "not found" in one launch mode only, and the other branch does
        // nothing.
        launchModeManager.chooseAction(
            {
                if (viewState.isNotFound) hideKeyboard()
            },
            {}
        )

        applyRefreshEnabled(!viewState.isSuggests)
        errorSnackbar.dismiss()
        this.viewState = viewState
    }

    /**
     * The cursor goes to the end of the inserted text.
     */
    private fun applySearchText(text: String) {
        binding.searchInput.setText(text)
        binding.searchInput.setSelection(text.length)
    }

    private fun applyRefreshEnabled(isEnabled: Boolean) {
        binding.searchRefresh.isEnabled = isEnabled
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onSearchIconClick(view: View) {
        onSearch(AnalyticsSubmitType.SEARCH_ICON)
    }

    /**
     * In one launch mode this submits the search with its source. In the other it closes the
     * screen through onSearchFallback.
     */
    private fun onSearch(submitSource: AnalyticsSubmitType) = launchModeManager.chooseAction(
        {
            viewModel.submitSearch(submitType = submitSource)
        },
        {
            onSearchFallback()
        }
    )

    private fun onSearchFallback() {
        activity?.onBackPressed()
    }

    /**
     * The cross reports true here, while a tap on the input reports false. Clearing the text fires
     * textWatcher, which sends an empty query to the view model.
     */
    private fun onClearClick(view: View) {
        viewModel.onCrossClick(true)
        binding.searchInput.text?.clear()
        requestSearchFocus()
        analyticsHelper.trackSearchInputAction()
    }

    private fun onFiltersButtonClick(view: View) {
        viewModel.onMailFiltersHeaderClick()
    }

    /**
     * The flag is set before refresh so that the resulting list commit scrolls to the top. The
     * swipe spinner stops at once, and the loading overlay from loadingLiveData shows progress
     * instead.
     */
    private fun onRefresh() {
        refreshRequested = true
        viewModel.refresh(true)
        binding.searchRefresh.isRefreshing = false
    }

    /**
     * ViewHolderProvider maps each SearchResultUi subclass to its view-holder factory. Row clicks
     * go straight to the view model, except that autocomplete also edits the input and mail
     * letters go through the multiselect controller.
     */
    private fun createAdapter(): SearchAdapter = SearchAdapter(
        ViewHolderProvider().apply {
            register(
                SearchResultUi.History::class.java,
                HistoryViewHolder.Factory(object : OnHistoryClickListener {
                    override fun onHistoryClick(
                        history: SearchResultUi.History,
                        position: Int
                    ) {
                        viewModel.onHistoryClick(history, position)
                    }

                    override fun onHistoryLongClick(
                        history: SearchResultUi.History,
                        position: Int
                    ) {
                        viewModel.onHistoryDeleteClick(history, position)
                    }
                })
            )
            register(
                SearchResultUi.AutoCompleteSuggests::class.java,
                AutoCompleteSuggestsViewHolder.Factory { autoCompleteSuggest: SearchResultUi.AutoCompleteSuggests.Data, from: Int, to: Int ->
                    val previousQuery: String = binding.searchInput.text.toString()
                    applySearchText(autoCompleteSuggest.textToInsert)
                    viewModel.onAutoCompleteSuggestClick(autoCompleteSuggest, from, to, previousQuery)
                }
            )
            register(
                SearchResultUi.TextSuggest::class.java,
                TextSuggestViewHolder.Factory(viewModel::onTextSuggestClick)
            )
            register(
                SearchResultUi.HeaderSuggests::class.java,
                HeaderSuggestsViewHolder.Factory()
            )
            register(
                SearchResultUi.SerpSite::class.java,
                SerpSiteViewHolder.Factory(viewModel::onSerpSiteClick)
            )

            register(
                SearchResultUi.Verticals::class.java,
                VerticalsViewHolder.Factory(
                    fragmentModule.verticalController,
                    viewModel::onVerticalSelected
                )
            )
            register(
                SearchResultUi.HeaderResult::class.java,
                HeaderResultViewHolder.Factory(viewModel::onHeaderClick)
            )
            register(
                SearchResultUi.SearchButton::class.java,
                SearchButtonViewHolder.Factory(viewModel::onSearchButtonClick)
            )
            register(
                SearchResultUi.NoLettersAndContacts::class.java,
                NoLettersAndContactsViewHolder.Factory()
            )
            register(
                SearchResultUi.Contact::class.java,
                ContactViewHolder.Factory(viewModel::onContactClick, appModule.contactsCallsCallback, analyticsHelper)
            )
            register(
                SearchResultUi.Spellchecker::class.java,
                SpellcheckerViewHolder.Factory(object : OnSpellcheckerClickListener {
                    override fun onSpellcheckerClick(isButtonClicked: Boolean) {
                        // A spellchecker row click passes false and the button flag. Search-only
                        // passes true and false.
                        viewModel.applySpellchecker(false, isButtonClicked)
                    }

                    override fun onSearchOnlyClick() {
                        viewModel.applySpellchecker(true, false)
                    }
                })
            )
            register(
                SearchResultUi.PagingLoading::class.java,
                PagingLoadingViewHolder.Factory()
            )
            register(
                SearchResultUi.CloudFile::class.java,
                CloudFileViewHolder.Factory(
                    viewModel::onCloudFileClick,
                    appModule.cloudThumbnailLoader
                )
            )
            register(
                SearchResultUi.Divider::class.java,
                DividerViewHolder.Factory()
            )
            // Mail rows are added only when mail filters are enabled, and the MailFilters row also
            // needs the helper created in setupMailFilters.
            if (mailFiltersEnabled) {
                stickyFiltersHelper?.let {
                    register(
                        SearchResultUi.MailFilters::class.java,
                        MailFiltersViewHolder.Factory(
                            it,
                            viewModel::onMailFilterClick
                        )
                    )
                }

                // A provider from appModule takes priority. The default ignores its parameters and
                // builds MailLetterViewHolder.Factory from the same appModule controller and
                // fragmentModule vertical controller.
                val viewHolderFactoryProvider = appModule.mailViewHolderFactoryProvider
                    ?: object : MailViewHolderFactoryProvider {
                        override fun createViewHolderFactory(
                            deprecatedOnClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener,
                            mailMultiselectController: MailMultiselectController,
                            searchVerticalController: VerticalController
                        ): BaseViewHolderFactory<SearchResultUi.MailLetter> {
                            return MailLetterViewHolder.Factory(
                                appModule.mailMultiselectController,
                                fragmentModule.verticalController,
                                deprecatedOnClickListener
                            )
                        }
                    }
                register(
                    SearchResultUi.MailLetter::class.java, viewHolderFactoryProvider.createViewHolderFactory(
                        object : MailViewHolderFactoryProvider.OnMailViewHolderClickListener {
                            override fun onMailClicked(letter: SearchResultUi.MailLetter, adapterPosition: Int) {
                                viewModel.onMailLetterClick(letter, adapterPosition)
                            }
                        },
                        appModule.mailMultiselectController,
                        fragmentModule.verticalController
                    )
                )
            }
        }
    )

    /**
     * The callback lives as long as the view. Each back press logs a return, even one that only
     * clears the selection. In selection mode it logs the unselected count, clears the selection
     * and consumes the press.
     */
    private fun setupBackPressed() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isEnabled) {
                        analyticsHelper.trackSearchReturn()

                        if (multiselectController?.let { controller ->
                                if (controller.isSelectionMode()) {
                                    val selectedLettersCount = controller.getSelectedItems().size
                                    analyticsHelper.trackMailsUnselected(selectedLettersCount)
                                    controller.clearSelection()
                                    return@let true
                                }
                                false
                            } == true) return

                        // Disabling first keeps the re-dispatched back press from reaching this
                        // callback again, so the next handler or the default behaviour runs.
                        isEnabled = false
                        requireActivity().onBackPressed()
                    }
                }
            })
    }

    private fun setupToolbar() {
        setupToolbarListener(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        // Most action handlers log trackMailsAction with the current count, run the matching mark
        // function and then call onMultiselectLeft, which clears the selection. Select-all instead
        // selects every letter and logs the new count.
        selectionListener = object : MailMultiselectController.OnMailSelectionChangedListener {
            override fun onMailSelected() {
                onPrepareOptionsMenu(binding.toolbar.menu)
            }

            // The menu is refreshed for the smaller selection. Emptying the selection leaves
            // multiselect mode.
            override fun onMailUnselected(isOneElementLeft: Boolean) {
                onPrepareOptionsMenu(binding.toolbar.menu)
                if (isOneElementLeft) {
                    analyticsHelper.trackMailsUnselected(1)
                }
                if (multiselectController?.getSelectedItems()?.isEmpty() == true) onMultiselectLeft()
            }

            // True maps to READ and false to UNREAD. The count is read before onMultiselectLeft
            // clears the selection.
            override fun onLetterSelectChanged(isSelect: Boolean) {
                if (isSelect) {
                    analyticsHelper.trackMailsAction(
                        SelectActionType.READ,
                        multiselectController!!.getSelectedItems().size
                    )
                    markRead(multiselectController!!.getSelectedItems())
                } else {
                    analyticsHelper.trackMailsAction(
                        SelectActionType.UNREAD,
                        multiselectController!!.getSelectedItems().size
                    )
                    markUnread(multiselectController!!.getSelectedItems())
                }
                onMultiselectLeft()
            }

            // True maps to FLAG and false to UNFLAG.
            override fun onSelectAllChanged(isSelect: Boolean) {
                if (isSelect) {
                    analyticsHelper.trackMailsAction(
                        SelectActionType.FLAG,
                        multiselectController!!.getSelectedItems().size
                    )
                    markFlagged(multiselectController!!.getSelectedItems())
                } else {
                    analyticsHelper.trackMailsAction(
                        SelectActionType.UNFLAG,
                        multiselectController!!.getSelectedItems().size
                    )
                    markUnflagged(multiselectController!!.getSelectedItems())
                }
                onMultiselectLeft()
            }

            // This maps to the DELETE action.
            override fun onSelectionCleared() {
                analyticsHelper.trackMailsAction(
                    SelectActionType.DELETE,
                    multiselectController!!.getSelectedItems().size
                )
                markDelete(multiselectController!!.getSelectedItems())
                onMultiselectLeft()
            }

            // This maps to the ARCHIVE action.
            override fun onSelectionUpdated() {
                analyticsHelper.trackMailsAction(
                    SelectActionType.ARCHIVE,
                    multiselectController!!.getSelectedItems().size
                )
                markArchive(multiselectController!!.getSelectedItems())
                onMultiselectLeft()
            }

            // True maps to SPAM and false to UNSPAM.
            override fun onMultiselectToggled(isSelect: Boolean) {
                if (isSelect) {
                    analyticsHelper.trackMailsAction(
                        SelectActionType.SPAM,
                        multiselectController!!.getSelectedItems().size
                    )
                    markSpam(multiselectController!!.getSelectedItems())
                } else {
                    analyticsHelper.trackMailsAction(
                        SelectActionType.UNSPAM,
                        multiselectController!!.getSelectedItems().size
                    )
                    markNotSpam(multiselectController!!.getSelectedItems())
                }
                onMultiselectLeft()
            }

            // This maps to the MOVE action.
            override fun onSelectionRequested() {
                analyticsHelper.trackMailsAction(
                    SelectActionType.MOVE,
                    multiselectController!!.getSelectedItems().size
                )
                markMove(multiselectController!!.getSelectedItems())
                onMultiselectLeft()
            }

            // Entering resets the selection, refreshes the model and prepares the menu. It then
            // swaps the search bar for the selection toolbar.
            override fun onMultiselectEntered() {
                multiselectController?.resetSelection()
                multiselectController?.refreshModel()
                onPrepareOptionsMenu(binding.toolbar.menu)
                binding.run {
                    toolbar.visibility = View.VISIBLE
                    searchBack.visibility = View.GONE
                    searchInputContainer.visibility = View.GONE
                }
            }


            // Leaving clears the selection and restores the search bar in place of the toolbar.
            override fun onMultiselectLeft() {
                multiselectController?.clearSelection()
                binding.run {
                    toolbar.visibility = View.GONE
                    searchBack.visibility = View.VISIBLE
                    searchInputContainer.visibility = View.VISIBLE
                }
            }

            override fun onSelectionMenuPrepared(menu: Menu, menuItem: MenuItem, selectedCount: Int) {}

            // Selects every item through the controller and logs the resulting count.
            override fun onSelectionRefreshed() {
                multiselectController?.selectAll()
                multiselectController?.getSelectedItems()?.let {
                    analyticsHelper.trackMailsSelected(
                        multiselectController?.getSelectedItems()?.size!!
                    )
                }
            }
        }.also {
            // A listener from appModule, when present, replaces this one on the controller.
            // selectionListener still holds the local object for toolbar clicks.
            multiselectController?.setListener(appModule.onMailSelectionChangedListener ?: it)
        }
    }

    private fun setupToolbarListener(toolbar: Toolbar) {
        toolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
            onToolbarItemClick(
                toolbar,
                menuItem
            )
        }
    }

    /**
     * Reads the shared controller from appModule directly, so it does not depend on
     * multiselectController being assigned.
     */
    private fun hasSelection(): Boolean = appModule.mailMultiselectController.getSelectedItems().isNotEmpty()

    /**
     * With no selection it returns false, so the click is not consumed. A configurator handles the
     * item and is then reported to the controller's listener. Otherwise items are matched by id,
     * and unknown ids are consumed.
     */
    private fun onToolbarItemClick(toolbar: Toolbar, item: MenuItem): Boolean {
        if (multiselectController == null || !hasSelection()) return false

        return if (searchMenuConfigurator != null) {
            searchMenuConfigurator!!.onMenuItemSelected(item, appModule.mailMultiselectController, toolbar.context)
            val menu: Menu = toolbar.menu
            notifyMenuItemSelected(item, menu)
            true
        } else {
            when (item.itemId) {
                R.id.toolbar_action_unread -> {
                    // Runs only when the selected letters are all read or none are read. For
                    // example, with 2 of 3 read, countUnreadSelected gives -1 and the click is not
                    // consumed.
                    if (countUnreadSelected() != -1) {
                        selectionListener!!.onLetterSelectChanged(false)
                        true
                    } else false

                }
                R.id.toolbar_action_read -> {
                    // Marks the letters read only when the read sub-action is hidden. Otherwise
                    // the click is consumed and nothing else happens here.
                    if (toolbar.menu.findItem(R.id.toolbar_sub_action_read).isVisible.not()) {
                        selectionListener!!.onLetterSelectChanged(true)
                        true
                    } else {
                        true
                    }
                }

                R.id.toolbar_sub_action_read -> {
                    selectionListener!!.onLetterSelectChanged(true)
                    true
                }

                R.id.toolbar_sub_action_unread -> {
                    selectionListener!!.onLetterSelectChanged(false)
                    true
                }

                // With the sub-action hidden, flagging needs the selection to be all flagged or
                // all unflagged, and a mixed selection returns false.
                R.id.toolbar_action_flag -> {
                    if (toolbar.menu.findItem(R.id.toolbar_sub_action_flag).isVisible.not()) {

                        if (countFlaggedSelected() != -1) {
                            selectionListener!!.onSelectAllChanged(true)
                            true
                        } else false

                    } else {
                        true
                    }
                }

                R.id.toolbar_sub_action_flag -> {
                    selectionListener!!.onSelectAllChanged(true)
                    true
                }

                // The check uses the flag sub-action's visibility before unflagging. When that
                // sub-action is visible, the click is consumed without action.
                R.id.toolbar_action_unflag -> {
                    if (toolbar.menu.findItem(R.id.toolbar_sub_action_flag).isVisible.not()) {
                        selectionListener!!.onSelectAllChanged(false)
                        true
                    } else {
                        true
                    }
                }

                R.id.toolbar_sub_action_unflag -> {
                    selectionListener!!.onSelectAllChanged(false)
                    true
                }

                R.id.toolbar_action_move -> {
                    selectionListener!!.onSelectionRequested()
                    true
                }

                R.id.toolbar_action_unspam -> {
                    selectionListener!!.onMultiselectToggled(false)
                    true
                }

                R.id.toolbar_action_spam -> {
                    selectionListener!!.onMultiselectToggled(true)
                    true
                }

                R.id.toolbar_action_delete -> {
                    selectionListener!!.onSelectionCleared()
                    true
                }

                R.id.toolbar_action_archive -> {
                    selectionListener!!.onSelectionUpdated()
                    true
                }

                // Safe calls here, unlike the other branches, make a missing listener a silent
                // no-op.
                R.id.toolbar_action_select_all -> {
                    selectionListener?.onSelectionRefreshed()
                    true
                }
                else -> true
            }

        }
    }

    /**
     * Scrolls to the top when the state asks for it on a fresh screen, or after a pull-to-refresh.
     * When the first item is already visible, no scroll event fires, so the visible range is
     * reported directly. A null layout manager counts as position 0.
     */
    private fun scrollAfterUpdate(viewState: SearchViewState) {
        val layoutManager = binding.searchResults.layoutManager as? LinearLayoutManager
        if ((viewState.shouldScrollToTop && !hasSavedState) || refreshRequested) {
            val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: 0
            if (firstVisible == 0) updateVisibleRange(layoutManager) else binding.searchResults.scrollToPosition(
                0
            )
        }
        hasSavedState = false
        refreshRequested = false
    }

    private fun hideKeyboardAndFocus() {
        hideKeyboard()
        binding.searchInput.clearFocus()
    }

    /**
     * The keyboard request is posted so that it runs after the focus change has been processed.
     */
    private fun requestSearchFocus() {
        binding.searchInput.requestFocus()
        binding.searchInput.post {
            showKeyboard()
        }
    }

    /**
     * Appends a lowercased name for each supported vertical after the base hint. For example,
     * names [a, b] give the hint followed by " a," and then " b", with no comma after the last
     * name.
     */
    private fun buildSearchHint(): String = buildString {
        append(getString(R.string.superappsearch_search_bar_hint))
        val verticalNames: List<String> = buildList {
            if (capabilitiesManager.supportsMail())
                add(getString(R.string.superappsearch_verticals_letters).lowercase(Locale.getDefault()))

            if (capabilitiesManager.hasCapability(Capability.CONTACTS))
                add(getString(R.string.superappsearch_verticals_contacts).lowercase(Locale.getDefault()))

            if (capabilitiesManager.hasCapability(Capability.SITES))
                add(getString(R.string.superappsearch_verticals_sites).lowercase(Locale.getDefault()))

        }

        verticalNames.forEachIndexed { i, item ->
            append(" $item")
            if (i != verticalNames.lastIndex) {
                append(",")
            }
        }
    }

    /**
     * The snackbar stays until dismissed. Its action runs onClickAction and then
     * viewModel.refresh(), and the message may wrap to any number of lines.
     */
    private fun createErrorSnackbar(@StringRes text: Int, onClickAction: () -> Unit): Snackbar {
        return Snackbar.make(binding.snackbarContainer, text, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.superappsearch_error_retry) { onClickAction(); viewModel.refresh() }
            .setActionTextColor(requireContext().getColorCompat(R.color.superappsearch_snackbar_button))
            .apply {
                (view.findViewById(com.google.android.material.R.id.snackbar_text) as TextView).maxLines =
                    Integer.MAX_VALUE
            }
    }

    /**
     * The defaults read the current input text and loading value. The clear button shows only for
     * non-empty text while nothing is loading.
     */
    private fun updateClearVisibility(
        inputText: CharSequence? = binding.searchInput.text,
        isLoading: Boolean = viewModel.loadingLiveData.value == true
    ) {
        val isClearVisible = inputText?.isNotEmpty() == true
        binding.searchClear.visibility = if (isClearVisible && !isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The last fully visible position is capped at the list's last index. For example, a 5-item
     * list has lastIndex 4, so a reported 6 becomes 4. An empty list gives lastIndex -1, which
     * equals NO_POSITION, so nothing is reported.
     */
    private fun updateVisibleRange(layoutManager: LinearLayoutManager?) {
        if (layoutManager == null) return

        val firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastIndex = layoutManager.findLastCompletelyVisibleItemPosition()

        val totalCount = adapter.currentList.lastIndex
        val actualIndex = min(lastIndex, totalCount)
        if (firstIndex != RecyclerView.NO_POSITION && actualIndex != RecyclerView.NO_POSITION) {
            viewModel.onListScrolled(firstIndex, actualIndex, adapter.currentList)

            stickyFiltersHelper?.onVisibleItemsChanged(firstIndex, adapter.currentList, layoutManager)
        }
    }

    /**
     * Tells the listener registered on the shared controller which item was chosen and how many
     * letters are selected.
     */
    private fun notifyMenuItemSelected(item: MenuItem, menu: Menu) {
        val multiselectListener = appModule.mailMultiselectController.getListener()
        multiselectListener?.onSelectionMenuPrepared(
            menu,
            item,
            appModule.mailMultiselectController.getSelectedItems().size
        )
    }

    /**
     * Rebuilds the options menu when attached to an activity, and does nothing when detached.
     */
    fun invalidateMenu() {
        val activity = activity
        if (activity != null) {
            activity.invalidateOptionsMenu()
        }
    }

    fun refreshMenu() {
        val activity = activity
        if (activity != null) {
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * The navigation icon logs the current selection size as unselected and then leaves selection
     * mode.
     */
    private fun onNavigationClick(view: View) {
        val selectedItems = multiselectController?.getSelectedItems()?.size

        if (selectedItems != null) {
            analyticsHelper.trackMailsUnselected(selectedItems)
        }

        if (selectionListener != null) {
            selectionListener!!.onMultiselectLeft()
        }
    }

    /**
     * Each mark function below only shows a toast with the number of letters it received.
     */
    private fun markArchive(selectedItems: Set<Any?>) {
        showFragmentToast("Mark archive this ${selectedItems.size} selected letters")
    }

    private fun markMove(selectedItems: Set<Any?>) {
        showFragmentToast("Move this ${selectedItems.size} selected letters")
    }

    private fun markDelete(selectedItems: Set<Any?>) {
        showFragmentToast("Mark delete this ${selectedItems.size} selected letters")
    }

    private fun markFlagged(selectedItems: Set<Any?>) {
        showFragmentToast("Mark flagged this ${selectedItems.size} selected letters")
    }

    private fun markUnflagged(selectedItems: Set<Any?>) {
        showFragmentToast("Mark unflagged this ${selectedItems.size} selected letters")
    }

    private fun markUnread(selectedItems: Set<Any?>) {
        showFragmentToast("Mark unread this ${selectedItems.size} selected letters")
    }

    private fun markRead(selectedItems: Set<Any?>) {
        showFragmentToast("Mark read this ${selectedItems.size} selected letters")
    }

    private fun markSpam(selectedItems: Set<Any?>) {
        showFragmentToast("Mark spam this ${selectedItems.size} selected letters")
    }

    private fun markNotSpam(selectedItems: Set<Any?>) {
        showFragmentToast("Mark no spam this ${selectedItems.size} selected letters")
    }

    // 1 if all selected letters are read, 0 if none, -1 otherwise
    private fun countUnreadSelected(): Int {
        // For example, with 3 selected: 3 read gives 1, 0 read gives 0 and 1 read gives -1. An
        // empty selection gives 1, because 0 equals 0 in the first test.
        val readSelectedLetters =
            multiselectController?.getSelectedItems()?.filter { !it.isUnread }
        return if (readSelectedLetters?.size == multiselectController!!.getSelectedItems().size) 1 else if (readSelectedLetters?.isEmpty() == true) 0 else -1

    }

    // 1 if all selected letters are flagged, 0 if none, -1 otherwise
    private fun countFlaggedSelected(): Int {
        // For example, with 4 selected: 4 flagged gives 1, none flagged gives 0 and 2 flagged
        // gives -1. An empty selection gives 1.
        val flaggedSelectedLetters =
            multiselectController?.getSelectedItems()?.filter { it.isFlagged }
        return if (flaggedSelectedLetters?.size == multiselectController!!.getSelectedItems().size) 1 else if (flaggedSelectedLetters?.isEmpty() == true) 0 else -1
    }

}
