/*
 * Builds and drives the screen that lists app catalog categories, inside a host fragment that also
 * implements VKAppsCatalogFragmentImpl. The fragment forwards its view lifecycle here.
 * onCreateView inflates the layout. onViewCreated wires the toolbar, separators and paginated
 * list, then asks the presenter to load categories. onDestroyView hands teardown to the presenter.
 * The presenter calls back into showCategoriesResult, showError and openCategory, and openCategory
 * forwards to the fragment's openSection.
 */
package com.vk.superapp.apps.redesignv2.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.vk.core.extensions.click
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.requestAccessibilityFocus
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.ui.VkDecoration
import com.vk.core.util.Screen
import com.vk.core.view.AppBarShadowView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.RecyclerPaginatedView
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.VKAppsCatalogFragmentImpl
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.categories.CategoriesAdapter

class VKAppsCatalogCategoriesDelegate<F>(
    private val fragment: F
) : VKAppsCatalogCategoriesContract.View
        where F : Fragment,
              F : VKAppsCatalogFragmentImpl {

    override lateinit var categoriesRecycler: RecyclerPaginatedView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar

    // Must stay above categoriesAdapter: properties initialize in declaration order, and the
    // adapter receives the presenter, which would still be null if the two were swapped.
    override val presenter: VKAppsCatalogCategoriesContract.Presenter = VKAppsCatalogCategoriesPresenter(this)

    override val context: Context
        get() = fragment.requireContext()

    private val categoriesAdapter = CategoriesAdapter(presenter)

    private lateinit var decoration: VkDecoration

    override fun onCreateView(context: Context, container: ViewGroup?): View? {
        return LayoutInflater.from(context).inflate(
            R.layout.vk_apps_catalog_section_details_fragment,
            container,
            false
        )
    }

    override fun onDestroyView() = presenter.onDestroyView()

    override fun onViewCreated(view: View, context: Context) {
        appBarLayout = view.findViewById(R.id.app_bar_layout)
        toolbar = configureToolbar(view, context)
        val shadowView = view.findViewById<AppBarShadowView>(R.id.shadow)
        shadowView.isSeparatorAllowed = false

        decoration = VkDecoration(context)
            .setSeparatorHorizontalPadding(Screen.dp(16))
            .setProvider(categoriesAdapter)

        view.findViewById<RecyclerPaginatedView>(R.id.details_list).also {
            it.recyclerView.addItemDecoration(decoration)
            it.initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR).buildAndSet()
            it.adapter = categoriesAdapter
            it.isSwipeRefreshEnabled = false
            // categoriesRecycler is assigned before the presenter calls below, because showError
            // and the toolbar tap both read this lateinit field.
            categoriesRecycler = it
        }

        presenter.onViewCreated()
        presenter.reloadCategories()
    }

    private fun configureToolbar(view: View, context: Context): Toolbar {
        return view.findViewById<Toolbar>(R.id.toolbar).also {
            // The tinted back arrow is set only on phone layouts; on tablets this call sets no
            // icon.
            if (!Screen.isTabletUI(context)) {
                VkThemeHelperBase.setNavigationIconWithThemeColor(
                    it,
                    com.vk.core.icons.sak.generated.R.drawable.vk_icon_arrow_left_outline_28
                )
            }

            it.setNavigationContentDescription(R.string.accessibility_toolbar_back)
            it.setTitle(it.context.getString(R.string.vk_catalog_categories))
            it.setNavigationOnClickListener { fragment.activity?.onBackPressed() }
            // A tap on the toolbar scrolls the list back to the top
            it.setOnClickListenerWithLock {
                val layoutManager = categoriesRecycler.recyclerView.layoutManager
                // True whenever the first fully visible item is not at position 0. Examples are 5,
                // or -1 when no item is fully visible, or a non-linear layout manager, where the
                // call yields null. With the first item at 0 the tap does nothing.
                val canScrollToTop = (layoutManager as? LinearLayoutManager)
                    ?.findFirstCompletelyVisibleItemPosition() != 0

                if (canScrollToTop) {
                    categoriesRecycler.recyclerView?.scrollToPosition(0)
                    // The app bar is also expanded, with animation, so the header comes back along
                    // with the list position.
                    appBarLayout.setExpanded(true, true)
                }
            }
            it.modifyAccessibilityInfo {
                // Gives accessibility services a click label saying that the tap scrolls to the
                // top.
                click(context, R.string.vk_accessibility_scroll_to_top)
            }
        }
    }

    override fun openCategory(category: AppsCategory) {
        fragment.openSection(category.sectionId, category.title)
    }

    override fun showCategoriesResult(items: List<CatalogItem.Section.Category>) {
        categoriesAdapter.setItems(items)
        // Accessibility focus moves to the toolbar so that it starts at the top of the screen once
        // the list is filled.
        toolbar.requestAccessibilityFocus()
    }

    // Shows the paginated view's own error state in place of the list.
    override fun showError() = categoriesRecycler.showError()
}
