/*
 * Turns filters settings navigation requests into fragment transactions and activity launches on
 * the injected hosting activity. At construction it registers a listener for
 * DeleteFilterConfirmationResult, so deleting takes two steps. A Navigation.DeleteFilter event
 * shows the confirmation dialog, and a confirmed result from that dialog adds the progress
 * fragment for the same account and filter id. A declined result does nothing.
 */
package ru.pelraro.filter.navigation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import ru.pelraro.filter.view.DeleteFilterConfirmationDialog
import ru.pelraro.filter.view.DeleteFilterProgress
import ru.pelraro.filter.view.FiltersSettingsFragment
import ru.pelraro.filter.viewmodel.FiltersSettingsViewModel.Navigation
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.navigation.listenForActivityResult
import ru.pelraro.ui.FilterActivity
import javax.inject.Inject

class FiltersSettingsNavigatorImpl @Inject constructor(
    private val activity: FragmentActivity,
    private val navigator: Navigator
) : FiltersSettingsNavigator {

    /**
     * Read from the activity on each access instead of being stored.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * Runs once per navigator instance, so the listener is attached as soon as the activity's
     * graph creates this navigator.
     */
    init {
        listenToNavigation()
    }

    private fun listenToNavigation() {
        activity.listenForActivityResult(
            DeleteFilterConfirmationResult
        ) { result ->
            if (result.isConfirmed) {
                showDeleteProgress(result.account, result.filterId)
            }
        }
    }

    override fun showFiltersSettings(account: String) {
        // The tag lookup prevents adding a second settings fragment, for example after recreation,
        // when the fragment manager has already restored the first one.
        val filtersSettingsFragment = fragmentManager.findFragmentByTag(TAG_FILTERS_SETTINGS_FRAGMENT)
        if (filtersSettingsFragment == null) {
            showFiltersFragment(account)
        }
    }

    override fun navigate(navigation: Navigation) {
        when (navigation) {
            is Navigation.AddFilter -> openAddFilter(navigation.account)
            is Navigation.EditFilter -> openEditFilter(navigation.account, navigation.filterId)
            is Navigation.ViewFilter -> openViewFilter(navigation.account, navigation.filterId)
            is Navigation.DeleteFilter -> showDeleteDialog(navigation.account, navigation.filterId)
        }
    }

    private fun showFiltersFragment(account: String) {
        val settingsFragment = FiltersSettingsFragment.newInstance(name = account)
        fragmentManager.beginTransaction()
            .add(android.R.id.content, settingsFragment, TAG_FILTERS_SETTINGS_FRAGMENT)
            .commit()
    }

    private fun openAddFilter(account: String) {
        // Add and edit resolve their target through Navigator from a string-resource action, while
        // view targets FilterActivity directly; all three pass the account under "account_name".
        val intent = navigator.createIntentFromResource(R.string.action_add_filter)
            .putExtra("account_name", account)
        activity.startActivity(intent)
    }

    private fun openEditFilter(account: String, filterId: String) {
        val intent = navigator.createIntentFromResource(R.string.action_edit_filter)
            .putExtra("account_name", account)
            .putExtra("filter_id", filterId)
        activity.startActivity(intent)
    }

    private fun openViewFilter(account: String, filterId: String) {
        val intent = Intent(activity, FilterActivity::class.java)
            .putExtra("account_name", account)
            .putExtra("filter_id", filterId)
        activity.startActivity(intent)
    }

    private fun showDeleteDialog(account: String, filterId: String) {
        val deleteDialog = DeleteFilterConfirmationDialog.newInstance(account = account, filterId = filterId)
        fragmentManager.beginTransaction()
            .add(deleteDialog, TAG_DELETE_FILTER_DIALOG)
            .commitAllowingStateLoss()
    }

    private fun showDeleteProgress(account: String, filterId: String) {
        val deleteProgress = DeleteFilterProgress.newInstance(account = account, filterId = filterId)
        // Uses the same state-loss tolerance as the dialog, so a confirmation that arrives after
        // the state is saved still adds the progress fragment.
        fragmentManager.beginTransaction()
            .add(deleteProgress, TAG_DELETE_FILTER_PROGRESS)
            .commitAllowingStateLoss()
    }

    companion object {
        private const val TAG_FILTERS_SETTINGS_FRAGMENT = "filters_settings_fragment"
        private const val TAG_DELETE_FILTER_DIALOG = "DeleteFilterDialog"
        private const val TAG_DELETE_FILTER_PROGRESS = "delete_filter_dialog"
    }

}
