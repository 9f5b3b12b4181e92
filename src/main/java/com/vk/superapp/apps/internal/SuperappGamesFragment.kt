/*
 * Shows the games catalog, either the games main page or one section, on top of the shared mini
 * apps fragment. It gives the base class a factory for the games presenter, which receives the
 * selected section id and the catalog callback. The presenter drives this screen in two ways: it
 * calls showPaginatedResult with mapped rows, and it calls showSection to open a section. Opening
 * a section switches to a new instance of this fragment built for that section id and title.
 */
package com.vk.superapp.apps.internal

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.resolveInt
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.apps.R
import com.vk.superapp.apps.SuperappCatalogCallback

internal class SuperappGamesFragment : BaseSuperappMiniAppsFragment(R.layout.vk_mini_apps_fragment) {

    override val presenterProvider: (String?, SuperappCatalogCallback?) -> SuperappMiniAppsContract.Presenter = { selectedSectionId, callback ->
        SuperappGamesPresenter(selectedSectionId, callback)
    }

    override fun createToolbarView(contentView: ViewGroup): View = Toolbar(ContextThemeWrapper(context, R.style.ActionBarTheme)).apply {
        VkThemeHelperBase.setDynamicTitleColor(this, R.attr.vk_header_text)
        // When no section title is set, the toolbar falls back to the generic games title.
        title = sectionTitle ?: getString(R.string.vk_games)
        this.navigationIcon = AppCompatResources.getDrawable(
            context, R.drawable.vk_icon_arrow_left_outline_28
        )!!.mutate().apply {
            setTint(VkThemeHelperBase.resolveColor(context, R.attr.vk_header_tint))
        }
        setBackground(ColorDrawable(context.resolveColor(R.attr.vk_header_background)))
        popupTheme = context.resolveInt(R.attr.actionBarPopupTheme)
        outlineProvider = ViewOutlineProvider.BOUNDS
        elevation = Screen.dpFloat(3f)
        setNavigationOnClickListener {
            onNavigateBack()
        }
    }

    /**
     * A reload replaces every row, while each later page is appended after the rows already shown.
     */
    override fun showPaginatedResult(apps: List<BaseAppItem>, isReload: Boolean) {
        if (isReload) {
            appsAdapter.setItems(apps)
        } else {
            appsAdapter.addItems(apps)
        }
    }

    override fun showSection(sectionId: String, title: String?) {
        switchToFragment(GamesFragmentBuilder().setSectionId(sectionId).setTitle(title).build())
    }

    class GamesFragmentBuilder : BaseSuperappMiniAppsFragment.Builder() {
        override val fragmentSupplier: () -> SuperappGamesFragment = { SuperappGamesFragment() }
    }
}
