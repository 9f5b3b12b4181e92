/*
 * Recolors views inside the action bar's custom view when the portal theme changes. The folder
 * name, search icon and spinner icon are looked up right away if the custom view is fully laid
 * out. Otherwise the lookup waits for a one-shot layout listener, and until then the references
 * stay null and color updates skip them. A theme mode change looks the views up again, stores the
 * flag in the configuration and reinitializes the toolbar manager. A color change gives the folder
 * name the accent color and the icons the secondary color.
 */
package ru.pelraro.ui.portal

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import com.my.mail.R
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class PortalToolbarThemeAnimator(
    private val actionBar: ActionBar,
    private val config: ThemeToolbarConfiguration,
    private val toolbarManager: ToolbarManager,
    private val useNewSearchIcon: Boolean
) : ThemeChangeListener {
    private var folderNameView: TextView? = null
    private var searchIcon: ImageView? = null
    private var spinnerIcon: ImageView? = null

    init {
        bindToolbarViews()
    }

    /**
     * With a spinner present, the folder name is read from the spinner's currently selected item
     * view. Without one, a plain toolbar title view is used.
     */
    private fun findFolderName(customView: View): TextView? {
        val spinner = customView.findViewById<Spinner>(R.id.spinner)
        return if (spinner != null) {
            spinner.selectedView.findViewById(R.id.folder_name)
        } else {
            customView.findViewById(R.id.toolbar_folder_name)
        }
    }

    private fun bindToolbarViews() {
        actionBar.customView?.apply {
            // The lookup runs now only if layout has finished and none is pending; otherwise it is
            // deferred to the next layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                folderNameView = findFolderName(this)
                spinnerIcon = findViewById(R.id.spinner_icon)
                searchIcon = findViewById(R.id.icon_search)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself first, so the lookup runs once per bind
                        // rather than on every later relayout.
                        v.removeOnLayoutChangeListener(this)
                        folderNameView = findFolderName(v)
                        spinnerIcon = v.findViewById(R.id.spinner_icon)
                        searchIcon = v.findViewById(R.id.icon_search)
                    }
                })
            }
        }
    }

    override fun onThemeModeChanged(isThemeOn: Boolean) {
        bindToolbarViews()
        config.setThemeEnabled(isThemeOn)
        toolbarManager.initialize()
    }

    override fun onColorsChanged(accent: Int, secondary: Int, tertiary: Int) {
        folderNameView?.setTextColor(accent)
        // With the new icon, the drawable itself comes from the toolbar configuration instead of
        // being tinted.
        if (useNewSearchIcon) {
            searchIcon?.setImageResource(toolbarManager.getConfiguration().getSearchIconResource())
        } else {
            searchIcon?.setColorFilter(secondary)
        }
        spinnerIcon?.setColorFilter(secondary)
    }
}
