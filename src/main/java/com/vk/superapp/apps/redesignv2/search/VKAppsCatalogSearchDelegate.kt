/*
 * Runs the apps catalog search screen for a host fragment and acts as the view side of a presenter
 * that it creates for itself. The host passes on onCreateView, onViewCreated and onDestroyView.
 * onViewCreated wires the inflated layout: it builds the search bar into the app bar, sets up the
 * paginated list with the adapter, then starts the presenter and asks it for the placeholder.
 * Query text goes from the search bar to the presenter, which calls back to fill the adapter with
 * placeholder sections or results, open apps or categories, and show errors.
 */
package com.vk.superapp.apps.redesignv2.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.vk.core.extensions.disposeOnDestroy
import com.vk.core.snackbar.VkSnackbar
import com.vk.core.ui.VkDecoration
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import com.vk.core.view.AppBarShadowView
import com.vk.internal.core.ui.search.BaseVkSearchView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.RecyclerPaginatedView
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.VKAppsCatalogErrorViewConfigurationImpl
import com.vk.superapp.apps.redesignv2.VKAppsCatalogFragmentImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.search.VKAppsCatalogSearchAdapter
import com.vk.superapp.bridges.superappUiRouter

/**
 * The host has to be a Fragment, for its context, view lifecycle, activity and snackbar binding,
 * and also a VKAppsCatalogFragmentImpl, for openSection.
 */
class VKAppsCatalogSearchDelegate<F>(private val fragment: F)
    : VKAppsCatalogSearchContract.View
        where F : Fragment, F : VKAppsCatalogFragmentImpl {

    private val searchPresenter = VKAppsCatalogSearchPresenter(this)
    // The adapter reads presenter through its getter, which returns searchPresenter. This line
    // must stay below the searchPresenter initializer, or the adapter would receive null.
    private val adapter = VKAppsCatalogSearchAdapter(this.presenter)

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var searchView: BaseVkSearchView
    private lateinit var decoration: VkDecoration

    // This is assigned only in onViewCreated, so showError before that throws on the uninitialized
    // lateinit.
    override lateinit var searchRecycler: RecyclerPaginatedView

    override val context: Context
        get() = fragment.requireContext()

    override val presenter: VKAppsCatalogSearchContract.Presenter
        get() = searchPresenter

    // Factory that builds the search bar. A provider passed to setSearchViewProvider only takes
    // effect if it is set before onViewCreated calls setupSearchView.
    private var searchViewProvider: (Context) -> BaseVkSearchView = { context ->
        BaseVkSearchView(context)
    }

    override fun clearSearchQuery() {
        searchView.clearQuery()
    }

    override fun onCreateView(context: Context, container: ViewGroup?): View? {
        return LayoutInflater.from(context).inflate(R.layout.vk_apps_catalog_search_fragment, container, false)
    }

    override fun onDestroyView() {
        presenter.onDestroyView()
    }

    override fun onViewCreated(view: View, context: Context) {
        // The app bar must be looked up before setupSearchView, which adds the search bar to it.
        appBarLayout = view.findViewById(R.id.app_bar_layout)
        setupSearchView(context)
        view.findViewById<AppBarShadowView>(R.id.shadow).apply { setSeparatorAllowed(false) }

        // The decoration takes its separator rules from the adapter. It is attached to the inner
        // RecyclerView below, and its bottom margin is set once the list is built.
        decoration = VkDecoration(context).setProvider(adapter)
        searchRecycler = view.findViewById<RecyclerPaginatedView>(R.id.search_list).apply {
            recyclerView.addItemDecoration(decoration)
            initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR).buildAndSet()
            setAdapter(this@VKAppsCatalogSearchDelegate.adapter)
            setSwipeRefreshEnabled(false)
            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Hides the keyboard as soon as the user starts dragging the list. The
                        // isInitialized check guards the lateinit access.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && ::searchView.isInitialized) {
                            searchView.hideKeyboard()
                        }
                    }
                }
            )
        }
        decoration.setSeparatorBottomMargin(Screen.dp(4))

        // Presenter start-up runs only after searchRecycler and the adapter are in place, so any
        // callbacks it makes find them set.
        presenter.onViewCreated()
        presenter.reloadSearchPlaceholder()

        // The keyboard is opened through a post with a 200 ms delay on the search bar, not
        // directly during view setup.
        searchView.postDelayed({
            openSearchKeyboard()
        }, 200L)
    }

    override fun openApp(app: WebApiApplication, webViewUrl: String) {
        superappUiRouter.openWebApp(context, app, WebAppEmbeddedUrl(webViewUrl))
    }

    override fun openCategory(category: AppsCategory) {
        fragment.openSection(category.sectionId, category.title)
    }

    fun <SV: BaseVkSearchView> setSearchViewProvider(provider: (Context) -> SV) {
        searchViewProvider = provider
    }

    override fun showAppLoadingError() {
        Toast.makeText(context, R.string.vk_common_network_error, Toast.LENGTH_SHORT).show()
    }

    override fun showError() {
        searchRecycler.showError(null, VKAppsCatalogErrorViewConfigurationImpl())
    }

    override fun showSearchPlaceholder(sections: List<CatalogItem>) {
        adapter.setItems(sections)
    }

    override fun showSearchResults(items: List<CatalogItem>, isReload: Boolean) {
        // true replaces the whole list; false appends the items after the ones already shown, as
        // for a further page.
        if (isReload) {
            adapter.setItems(items)
        } else {
            adapter.addItems(items)
        }
    }

    override fun showTagsMaxCountError(maxCount: Int) {
        // The keyboard is hidden before the snackbar appears. maxCount is formatted into the
        // message, and the snackbar is bound to the host fragment's view.
        KeyboardUtils.hideKeyboard(context)
        VkSnackbar.Builder(context)
            .setIcon(com.vk.core.icons.sak.generated.R.drawable.vk_icon_info_24)
            .setIconTint(VkThemeHelperBase.resolveColor(context, com.vk.core.ui.design.palette.R.attr.vk_icon_tertiary))
            .setMessage(context.getString(R.string.vk_apps_tags_max_count_error, maxCount))
            .bindToFragmentView(fragment)
            .show()
    }

    private fun setupSearchView(context: Context) {
        searchView = searchViewProvider(context).apply {
            setHint(R.string.vk_search)
            setVoiceInputEnabled(true)
            // The back arrow goes to the activity's back handling; nothing happens when the
            // fragment is detached and activity is null.
            setOnBackClickListener {
                fragment.activity?.onBackPressed()
            }
            if (Screen.isTabletUI(context)) {
                forceTranslateBack(false)
            }
            val backgroundColor = R.attr.vk_header_background
            VkThemeHelperBase.setDynamicBackgroundColor(this, backgroundColor)
            // Each query change is trimmed and passed to the presenter. The subscription is
            // disposed with the view lifecycle, so a recreated view subscribes anew and the old
            // one is dropped.
            observeQueryChangeEvents(200L)
                .map { it.text.trim().toString() }
                .subscribe { query ->
                    presenter.onSearchQueryChanged(query)
                }
                .disposeOnDestroy(fragment.viewLifecycleOwner)
        }
        val searchLayoutParams = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            Screen.dp(56)
        ).apply {
            // With scroll, enter-always and snap, the bar scrolls away with the list, comes back
            // on any upward scroll, and settles either fully shown or fully hidden.
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        }
        VkThemeHelperBase.setDynamicBackgroundColor(appBarLayout, R.attr.vk_header_background)
        appBarLayout.addView(searchView, searchLayoutParams)
    }

    private fun openSearchKeyboard() {
        searchView.openKeyboard()
    }
}
