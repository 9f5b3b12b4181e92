/*
 * Binds an activity to AppUpdateViewModel. Effects from the view model either start the Play
 * in-app update flow or show a reinstall snackbar. The result of the update flow and the
 * snackbar's button click are sent back to the view model as events. The view model comes lazily
 * from the activity's scope, and its effects are collected through collectOnActivityLifecycle.
 */
package ru.pelraro.appupdate

import android.app.Activity
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity

import com.google.android.play.core.appupdate.AppUpdateManagerFactory

import ru.pelraro.march.viewmodel.collectOnActivityLifecycle
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater

class AppUpdateSection(
        private val activity: FragmentActivity,
        private val snackbarUpdater: SnackbarUpdater
) {

    private val viewModelLazy = activity.viewModels<AppUpdateViewModel>()
    private val viewModel get() = viewModelLazy.value

    private val updateManager = AppUpdateManagerFactory.create(activity.applicationContext)

    /**
     * Because registration happens during construction, the section must be created before the
     * activity starts, as AndroidX requires; the result counts as confirmed only for RESULT_OK.
     */
    private val updateLauncher = activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        viewModel.eventHandler(AppUpdateViewModel.Event.UpdateConfirmationResult(result.resultCode == Activity.RESULT_OK))
    }

    companion object {
        private const val SHOW_REINSTALL_SNACKBAR_DURATION = 7000
    }

    init {
        activity.collectOnActivityLifecycle(viewModel.effects) { effect ->
            when (effect) {
                is AppUpdateViewModel.Effect.StartUpdateFlow -> updateManager.startUpdateFlowForResult(
                    effect.info,
                    updateLauncher,
                    effect.options
                )
                AppUpdateViewModel.Effect.ShowReinstallSnackBar -> showReinstallSnackbar()
            }
        }
    }

    private fun showReinstallSnackbar() {
        // Reinstall clicks are passed to the view model as an event rather than handled here.
        val listener = View.OnClickListener {
            viewModel.eventHandler(AppUpdateViewModel.Event.ReinstallClicked)
        }
        val snackbarParams = SnackbarParams()
            .setMessage(activity.getString(R.string.reinstall_app_snackbar_text))
            .setButton(activity.getString(R.string.reinstall_app_button_text), listener)
            .setDuration(SHOW_REINSTALL_SNACKBAR_DURATION)
        snackbarUpdater.showSnackbar(snackbarParams)
    }
}
