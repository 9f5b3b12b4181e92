/*
 * Drives the section details screen for a fragment by building a presenter from the section id in
 * the arguments, then wiring the toolbar, app bar and paginated list. onViewCreated must run
 * before any presenter callback, since it sets the lateinit views those callbacks write to.
 * Results come back through showDetailsResults, and app taps come back through openApp, which
 * routes to the web app screen.
 */
package com.vk.superapp.apps.redesignv2.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.vk.core.extensions.click
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.requestAccessibilityFocus
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.icons.sak.generated.R as iconsR
import com.vk.core.ui.VkDecoration
import com.vk.core.util.Screen
import com.vk.core.view.AppBarShadowView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.RecyclerPaginatedView
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.details.SectionDetailsAdapter
import com.vk.superapp.bridges.superappUiRouter

class VKAppsCatalogSectionDetailsDelegate(
    private val fragment: Fragment,
) : VKAppsCatalogSectionDetailsContract.View {

    companion object {
        const val KEY_SECTION_ID = "section_id"
        const val KEY_TITLE = "title"
    }

    /**
     * requireArguments throws when the fragment has no arguments, and the !! throws when the
     * section id is missing, so the delegate cannot be built without one.
     */
    private val sectionPresenter = VKAppsCatalogSectionDetailsPresenter(
        view = this,
        sectionId = fragment.requireArguments().getString(KEY_SECTION_ID)!!,
    )

    /**
     * The presenter getter reads sectionPresenter, which is declared above and so is already set
     * here; moving this line above it would hand the adapter a null presenter.
     */
    private val adapter = SectionDetailsAdapter(presenter)

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var decoration: VkDecoration
    override lateinit var detailsRecycler: RecyclerPaginatedView

    override val context: Context
        get() = fragment.requireContext()

    override val presenter: VKAppsCatalogSectionDetailsContract.Presenter
        get() = sectionPresenter

    private fun configureToolbar(view: View, context: Context): Toolbar {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            if (!Screen.isTabletUI(context)) {
                VkThemeHelperBase.setNavigationIconWithThemeColor(this, iconsR.drawable.vk_icon_arrow_left_outline_28)
            }
            setNavigationContentDescription(R.string.accessibility_toolbar_back)
            // A missing title argument becomes an empty string, which lets updateTitle fill it in
            // later; a non-empty argument title is never overwritten.
            title = fragment.requireArguments().getString(KEY_TITLE) ?: ""
            setNavigationOnClickListener { navigateBack() }
        }

        // Tapping the toolbar itself scrolls the list to the top, and the accessibility info
        // labels that click action for screen readers.
        toolbar.setOnClickListenerWithLock {
            scrollToTop()
        }
        toolbar.modifyAccessibilityInfo { click(context, R.string.vk_accessibility_scroll_to_top) }
        return toolbar
    }

    private fun scrollToTop() {
        val layoutManager = detailsRecycler.recyclerView.layoutManager
        // Scrolls only when the first fully visible row is not row 0, for example 5, or -1 when no
        // row is fully visible; with a non-linear layout manager it always scrolls. The app bar is
        // expanded too, so the header shows again.
        val scrollToTop = (layoutManager as? LinearLayoutManager)
            ?.findFirstCompletelyVisibleItemPosition()
            ?.let { visiblePosition ->
                visiblePosition != 0
            } ?: true
        if (scrollToTop) {
            detailsRecycler.recyclerView?.scrollToPosition(0)
            appBarLayout.setExpanded(true, true)
        }
    }

    private fun navigateBack() {
        fragment.activity?.onBackPressed()
    }

    override fun onCreateView(context: Context, container: ViewGroup?): android.view.View? {
        return LayoutInflater.from(context)
            .inflate(R.layout.vk_apps_catalog_section_details_fragment, container, false)
    }

    override fun onDestroyView() {
        presenter.onDestroyView()
    }

    override fun onViewCreated(view: android.view.View, context: Context) {
        appBarLayout = view.findViewById(R.id.app_bar_layout)
        toolbar = configureToolbar(view, context)
        view.findViewById<AppBarShadowView>(R.id.shadow).setSeparatorAllowed(false)

        // The adapter acts as provider for the separators, which are drawn with 16 dp horizontal
        // padding.
        decoration = VkDecoration(context)
            .setSeparatorHorizontalPadding(Screen.dp(16))
            .setProvider(adapter)

        detailsRecycler = view.findViewById<RecyclerPaginatedView>(R.id.details_list).apply {
            recyclerView.addItemDecoration(decoration)
            initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR)
                .buildAndSet()
            setAdapter(adapter)
            setSwipeRefreshEnabled(false)
        }

        // The presenter is told last, because any callback it triggers writes to the toolbar,
        // adapter or list set above, and lateinit fields throw if read before assignment.
        presenter.onViewCreated()
        presenter.reloadDetails()
    }

    override fun openApp(app: WebApiApplication, webViewUrl: String) {
        superappUiRouter.openWebApp(context, app, WebAppEmbeddedUrl(webViewUrl))
    }

    override fun showAppLoadingError() {
        Toast.makeText(context, R.string.vk_common_network_error, Toast.LENGTH_SHORT).show()
    }

    override fun showDetailsResults(items: List<CatalogItem.Section.SingleApp>, isReload: Boolean) {
        if (isReload) {
            adapter.setItems(items)
            // After a full reload, accessibility focus moves to the toolbar so a screen reader
            // starts from the top of the new list.
            toolbar.requestAccessibilityFocus()
        } else {
            adapter.addItems(items)
        }
    }

    override fun showError() {
        detailsRecycler.showError()
    }

    override fun updateTitle(title: String) {
        if (toolbar.title.isNullOrEmpty()) {
            toolbar.title = title
        }
    }
}
