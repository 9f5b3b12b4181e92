/*
 * Adjusts the slide-stack toolbar for the portal screen: portal resources replace the top padding,
 * spinner layout and filter title size, and the search and navigation icons share one color chosen
 * by the inherited theme flag.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R

open class PortalToolbarConfiguration(appContext: Context) : SlideStackToolbarConfiguration(appContext) {

    /**
     * The parent keeps its context private, so this class holds its own reference to it.
     */
    private val context = appContext

    override fun getSearchIconColor(): Int = ContextCompat.getColor(context,
            if (isThemeEnabled()) R.color.themed_portal_search_toolbar_icon else R.color.portal_search_toolbar_icon)

    override fun getNavigationIconColor(): Int = getSearchIconColor()
    override fun getPaddingTop(): Int = context.resources.getDimensionPixelSize(R.dimen.portal_mails_toolbar_padding_top)
    override fun getToolbarSpinnerLayout(): Int = R.layout.portal_toolbar_spinner_custom_view
    override fun getFilterSpinnerTitleSize(): Float = context.resources.getDimension(R.dimen.portal_mails_filter_spinner_title)
}
