/*
 * Adds an AppHost extension that builds the standard portal toolbar for an app. It fills in the
 * title and the description, which defaults to empty, and hands the toolbar to injectToolbarView.
 * A DefaultToolbarThemeChangeProcessor is attached so that both text views follow theme changes.
 */
package ru.pelraro.portal.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import ru.pelraro.portal.app.adapter.ui.DefaultToolbarThemeChangeProcessor

fun AppHost.injectDefaultToolbar(
    context: Context,
    appId: String,
    title: String,
    description: String = "",
) {
    // The layout is inflated without a parent and not attached, because the host attaches the
    // toolbar itself. The cast throws if the layout's root is not a Toolbar.
    val toolbar = LayoutInflater.from(context).inflate(
        R.layout.default_portal_toolbar_view, null, false
    ) as Toolbar
    // Clears any navigation icon, so the default toolbar shows no back button.
    toolbar.setNavigationIcon(null)
    val titleView = toolbar.findViewById<TextView>(R.id.toolbar_title)
    titleView.text = title
    val descriptionView = toolbar.findViewById<TextView>(R.id.toolbar_description)
    descriptionView.text = description
    // The same title and description views are passed to the theme processor, so it restyles
    // exactly the texts set above.
    injectToolbarView(
        appId = appId, toolbar = toolbar,
        themeListener = DefaultToolbarThemeChangeProcessor(titleView, descriptionView)
    )
}
