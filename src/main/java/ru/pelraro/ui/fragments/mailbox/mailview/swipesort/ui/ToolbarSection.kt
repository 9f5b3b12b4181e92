/*
 * Configures the screen toolbar entirely in its constructor and keeps no state, so callers need
 * not hold the instance. It sets the title, a background from the secondary background theme
 * attribute, and a back icon read from a manager built by ToolbarConfigurator. Navigation clicks
 * report ToolbarBackPressed to the view model and then finish the activity.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.utils.getColorFromAttr

class ToolbarSection(
    view: View,
    viewModel: MailSwipeSortViewModel,
    fragment: Fragment
) {
    init {
        val shadowView = view.findViewById<View>(R.id.action_bar_shadow)
        val toolbar = view.findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setTitle(toolbar.context.getString(R.string.swipe_sort_toolbar_title))
        toolbar.setNavigationOnClickListener {
            viewModel.eventHandler(MailSwipeSortViewModel.Event.ToolbarBackPressed)
            // Finishes directly instead of going through the back dispatcher, so the fragment's
            // back callback and its BackPressed event do not fire for toolbar navigation.
            fragment.requireActivity().finish()
        }
        val toolbarConfigurator = ToolbarConfigurator()
        toolbar.setNavigationIcon(
            toolbarConfigurator.createToolbarManagerWithVisibility(fragment.requireActivity(), toolbar, shadowView)
                .configuration
                .backIcon
        )
        toolbar.setBackgroundColor(fragment.requireContext().getColorFromAttr(R.attr.vkuiColorBackgroundSecondary))
    }
}
