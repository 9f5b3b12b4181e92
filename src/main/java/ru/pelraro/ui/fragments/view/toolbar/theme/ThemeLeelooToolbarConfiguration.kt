/*
 * Adds the themed-configuration contract to the plain Leeloo configuration while fixing the search
 * and navigation icons to the themed color; everything else keeps the inherited plain values.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.base.LeelooToolbarConfiguration

open class ThemeLeelooToolbarConfiguration(val context: Context) : LeelooToolbarConfiguration(context), ThemeToolbarConfiguration {
    override fun getSearchIconColor(): Int = ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon_theme)

    override fun getSearchIconResource(): Int = R.drawable.ic_search_colored

    override fun getNavigationIconColor(): Int = ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon_theme)

    /**
     * Stores nothing, so the flag has no effect and the overrides above never change.
     */
    override fun setThemeEnabled(isThemeOn: Boolean) {
    }

    override fun getToolbarHeight(): Int = super<LeelooToolbarConfiguration>.getToolbarHeight()
}
