/*
 * Sets up the toolbar of a settings screen found inside a given root view. It sets the title and
 * marks it as an accessibility heading, then takes the back icon from a manager built by
 * ToolbarConfigurator. Pressing the navigation button finishes the activity, and the default
 * status bar configuration is applied last.
 */
package ru.pelraro.ui.fragments.settings

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator

object SettingsToolbar {

    fun setTitleFromResource(activity: FragmentActivity, rootView: View, titleId: Int) {
        // getText returns a CharSequence, so any styling in the string resource is kept.
        setupToolbar(activity, rootView, activity.getText(titleId))
    }

    fun setupToolbar(activity: FragmentActivity, rootView: View, title: CharSequence) {
        val actionBarShadow = rootView.findViewById<View>(R.id.action_bar_shadow)
        // If the R.id.toolbar view is missing, or is not a CustomToolbar, this cast throws.
        val toolbar = rootView.findViewById<View>(R.id.toolbar) as CustomToolbar
        toolbar.title = title
        toolbar.setAccessibilityTitleHeading()
        val toolbarManager = ToolbarConfigurator().createToolbarManagerWithVisibility(activity, toolbar, actionBarShadow)
        toolbar.setNavigationIcon(toolbarManager.configuration.backIcon)
        toolbar.setNavigationOnClickListener { finishActivity(activity, it) }
        StatusBarConfigurator.applyDefaultConfiguration(activity)
    }

    /**
     * The clicked view is ignored, so any navigation click simply finishes the activity.
     */
    private fun finishActivity(activity: FragmentActivity, @Suppress("UNUSED_PARAMETER") v: View) {
        activity.finish()
    }
}
