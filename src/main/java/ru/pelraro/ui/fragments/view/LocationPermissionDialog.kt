/*
 * Shows a dialog asking the user to allow coarse location, and decides when to show it. The
 * companion's showIfNeeded checks the run count, the last shown date and the configured interval,
 * then adds the dialog under a fixed tag so a second copy is not added. Once shown, onStart
 * reports the show to the view model. Allow reports consent, dismisses the dialog and starts the
 * system permission request, while Skip or cancelling reports a skip.
 */
package ru.pelraro.ui.fragments.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.DaysOfUsageCounter

@AndroidEntryPoint
class LocationPermissionDialog : Hilt_LocationPermissionDialog() {

    /**
     * Scoped to this fragment; every show, allow and skip event from the dialog goes through it.
     */
    val viewModel by viewModels<LocalPermissionViewModel>()

    private fun onAllowClick(view: View) {
        viewModel.onLocationAllowed()
        dismiss()
        // The request is made through the activity with its request code, so the result goes to
        // the activity rather than to this dismissed dialog.
        Permission.ACCESS_COARSE_LOCATION.request(requireActivity(), RequestCode.GET_PERMISSIONS_FOR_ACTIVITY)
    }

    private fun onSkipClick(view: View) {
        viewModel.onLocationSkipped()
        dismiss()
    }

    /**
     * Pressing back or touching outside counts as a skip; the buttons call dismiss(), which does
     * not go through onCancel, so a button skip is not reported twice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onLocationSkipped()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val contentView = layoutInflater.inflate(R.layout.simple_dialog, null)
        val dialog = Dialog(activity)
        dialog.setContentView(contentView)
        dialog.window?.let { window ->
            window.attributes.width = if (SystemUtils.isTablet(activity)) {
                activity.resources.getDimensionPixelSize(R.dimen.popup_tablet_width)
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Clears the window background so that only the inflated layout's own background
            // shows.
            window.decorView.background.alpha = 0
        }
        val titleView: TextView = contentView.findViewById(R.id.title)
        val okButton: TextView = contentView.findViewById<TextView>(R.id.ok_button).apply {
            setOnClickListener(::onAllowClick)
        }
        val skipButton: TextView = contentView.findViewById<TextView>(R.id.skip_button).apply {
            setOnClickListener(::onSkipClick)
        }
        titleView.text = getString(R.string.allow_coarse_location_permission)
        okButton.text = getString(R.string.grand_permission)
        skipButton.text = getString(R.string.permission_skip)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just the first, so the show is reported again whenever the
        // fragment starts again.
        viewModel.showLocationDialog()
    }

    companion object {

        // Shown after enough runs, then again only once the configured interval has passed
        @JvmStatic
        fun showIfNeeded(applicationContext: Context, configuration: Configuration, sharedPreferences: SharedPreferences, supportFragmentManager: FragmentManager) {
            val runsCount = DaysOfUsageCounter.getRunsCountIgnoreUpdate(applicationContext)
            val minRunsCount = configuration.locationPermissionDialog.minRunsCount
            val lastShownDate = sharedPreferences.getLong("location_dialog_shown_date", -1)
            // When nothing was stored, lastShownDate is -1 and this value means nothing, but the
            // check below decides before it is used.
            val daysSinceLastShow = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastShownDate)
            val daysForNextShow = configuration.locationPermissionDialog.daysForNextShow
            // A dialog that was never shown is shown now, and a daysForNextShow of -1 turns off
            // repeats. Example: minRunsCount 3, runsCount 5, last shown 10 days ago and
            // daysForNextShow 7 give true.
            val needShowDialog = runsCount >= minRunsCount && (lastShownDate == -1L || daysForNextShow != -1 && daysSinceLastShow >= daysForNextShow)
            // A dialog already attached under the tag blocks another one, for example after the
            // activity is recreated.
            val isDialogHasBeenShown = supportFragmentManager.findFragmentByTag("LOCATION_PERMISSION_TAG") != null
            if (needShowDialog && !isDialogHasBeenShown) {
                // The commit allows adding after state is saved; such an add may then be lost
                // instead of throwing.
                LocationPermissionDialog().also { it ->
                    supportFragmentManager.beginTransaction()
                        .add(it, "LOCATION_PERMISSION_TAG")
                        .commitAllowingStateLoss()
                }
            }
        }
    }
}
