/*
 * Lists mail filters with a toolbar, sending the add, view, edit and delete actions to
 * FiltersSettingsViewModel and drawing the state it publishes. onCreateView builds the toolbar,
 * progress dialog, adapter and list. onViewCreated then links prepareUi to uiState, the navigator
 * to one-off events, and the authorization consumer to the fragment. onResume asks the view model
 * to refresh. The lateinit views must be set in onCreateView before any state arrives, because
 * prepareUi reads all of them.
 */
package ru.pelraro.filter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.auth.consumer.consumeAuthorization
import ru.pelraro.data.entities.Filter
import ru.pelraro.filter.navigation.FiltersSettingsNavigator
import ru.pelraro.filter.viewmodel.FiltersSettingsViewModel
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.adapter.FiltersSettingsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.uikit.dialog.ProgressDialog

@AndroidEntryPoint
class FiltersSettingsFragment : Hilt_FiltersSettingsFragment() {
    
    @Inject
    lateinit var navigator: FiltersSettingsNavigator

    private lateinit var progressDialog: ProgressDialog
    private lateinit var filtersAdapter: FiltersSettingsAdapter
    private lateinit var listView: ListView
    private lateinit var emptyView: View
    private val viewModel: FiltersSettingsViewModel by viewModels()

    /**
     * Applies one state snapshot. The adapter always gets the filter list and meta-folder flag.
     * The empty view is attached the first time the state is empty and is never detached
     * afterwards. The progress dialog changes only when its visibility differs from
     * state.progress, so repeated emissions don't stack show or dismiss calls.
     */
    private fun prepareUi(state: FiltersSettingsViewModel.State) {
        with(filtersAdapter) {
            setFilters(state.filters)
            setShowMetaFolder(state.metaThreadsEnabled)
        }
        if (state.emptyState) {
            if (listView.emptyView == null) {
                listView.setEmptyView(emptyView)
            }
        }
        if (state.progress) {
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        } else {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    private fun applyNavigationIcon(toolbar: CustomToolbar, toolbarConfiguration: ToolbarConfiguration) {
        // Takes the drawable from application resources but resolves it with the toolbar's theme;
        // backIcon comes from the toolbar configuration.
        toolbar.navigationIcon = ResourcesCompat.getDrawable(
                toolbar.context.applicationContext.resources, toolbarConfiguration.backIcon, toolbar.context.theme)
    }

    /**
     * Back navigation finishes the whole hosting activity rather than popping this fragment.
     */
    private fun onNavigationClick(view: View) {
        requireActivity().finish()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Returns true only for the new-filter action; any other item returns false and is left
        // unhandled.
        if (item.itemId == R.id.toolbar_action_new_filter) {
            viewModel.onAddClick()
            return true
        }
        return false
    }

    private fun onFilterInfoClick(view: View) {
        // A row click reads the Filter from the tag of its filter_info child, while edit and
        // delete read the clicked view's own tag. The adapter must set these tags, or the cast
        // throws.
        val filter = view.findViewById<View>(R.id.filter_info).tag as Filter
        viewModel.onViewClick(filter)
    }

    private fun onFilterEditClick(view: View) {
        val filter = view.tag as Filter
        viewModel.onEditClick(filter)
    }

    private fun onFilterDeleteClick(view: View) {
        val filter = view.tag as Filter
        viewModel.onDeleteClick(filter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated with no parent, so the root's XML layout params are not applied.
        val view = inflater.inflate(R.layout.filters_settings, null)

        val toolbar = view.findViewById<CustomToolbar>(R.id.toolbar)
        val shadow = view.findViewById<View>(R.id.action_bar_shadow)
        // The manager's configuration supplies both the back icon and the filters menu resource
        // used below.
        val toolbarManager = ToolbarConfigurator().createToolbarManagerWithVisibility(
                requireActivity(), toolbar, shadow)
        val toolbarConfiguration = toolbarManager.configuration

        toolbar.setTitle(R.string.filters)

        applyNavigationIcon(toolbar, toolbarConfiguration)

        toolbar.inflateMenu(toolbarConfiguration.filtersMenu)
        toolbar.setNavigationOnClickListener(this::onNavigationClick)
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick)

        progressDialog = ProgressDialog(activity)
        progressDialog.setMessage(requireActivity().getString(R.string.progress_load_filters))

        filtersAdapter = FiltersSettingsAdapter(activity).apply {
            setItemClickListener(this@FiltersSettingsFragment::onFilterInfoClick)
            setEditClickListener(this@FiltersSettingsFragment::onFilterEditClick)
            setDeleteClickListener(this@FiltersSettingsFragment::onFilterDeleteClick)
        }
        listView = view.findViewById<ListView>(R.id.listView).apply {
            adapter = filtersAdapter
        }
        emptyView = view.findViewById(R.id.empty)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the list reloads whenever the screen
        // returns to the foreground.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both collectors follow the fragment lifecycle: prepareUi renders state, and the
        // navigator handles one-off events.
        collectOnFragmentLifecycle(viewModel.uiState, ::prepareUi)
        collectOnFragmentLifecycle(viewModel.events, navigator::navigate)
        consumeAuthorization(viewModel.authConsumer)
    }

    companion object {
        fun newInstance(name: String?): FiltersSettingsFragment {
            return FiltersSettingsFragment().apply {
                arguments = Bundle().apply {
                    // The account name may be null and is stored unchanged under the "account"
                    // key.
                    putString("account", name)
                }
            }
        }
    }
}
