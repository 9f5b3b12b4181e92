/*
 * Base for PIN screens, combining injected navigation and PIN data with fragment transaction
 * helpers, a forgot-PIN dialog and the screen-orientation choice. Subclasses call addFragment for
 * the first fragment, and showFragment later swaps the one in fragment_container with a fade. The
 * dialog's positive button leads to the PIN screen through PinNavigator.
 */
package ru.pelraro.pin

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.pin.R
import ru.pelraro.snackbar.SnackbarUpdater

/**
 * Base class needed for correct activity/fragment presentation.
 */
@AndroidEntryPoint
abstract class PinBaseActivity : Hilt_PinBaseActivity(), SetFragmentInterface, PinActivityInterface, SnackbarUpdater {
    @Inject
    lateinit var pinNavigator: PinNavigator

    @Inject
    lateinit var pinDataRepository: PinDataRepository

    /**
     * Read from resources on each access, so the value can differ by resource configuration.
     */
    private val isRotationEnabled: Boolean
        get() = resources.getBoolean(R.bool.enable_pin_settings_rotation)

    private fun logout() {
        pinNavigator.openPinScreen(this)
    }

    private fun logoutAndNavigate(di: DialogInterface, i: Int) {
        logout()
    }

    private fun cancelDialog(di: DialogInterface, i: Int) {
        di.cancel()
    }

    /**
     * The positive button routes through logoutAndNavigate to the PIN screen, and the negative
     * button only cancels the dialog.
     */
    override fun showForgotPinDialog() {
        val dialog = android.app.AlertDialog.Builder(this).create()
        dialog.setTitle(R.string.forgot_pin_dialog_title)
        val forgotPinDialogMessage = resources.getString(R.string.forgot_pin_dialog_message)
        dialog.setMessage(forgotPinDialogMessage)
        dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.logout)) { di: DialogInterface, i: Int -> logoutAndNavigate(di, i) }
        dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel)) { di: DialogInterface, i: Int -> cancelDialog(di, i) }
        dialog.show()
    }

    /**
     * Adds the fragment under its fragmentTag. The commit is asynchronous, so the fragment is not
     * attached when this returns.
     */
    protected fun addFragment(containerId: Int, fragment: PinFragmentBase) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(containerId, fragment, fragment.fragmentTag)
        transaction.commit()
    }

    /**
     * Replaces the fragment in fragment_container, unlike addFragment, which takes any container
     * id.
     */
    override fun showFragment(fragment: PinFragmentBase) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.replace(R.id.fragment_container, fragment, fragment.fragmentTag)
        transaction.commit()
    }

    /**
     * Any positive last-entered time counts as locked; zero or negative does not.
     */
    protected fun isPinLocked(): Boolean {
        return pinDataRepository.lastEnteredTime > 0
    }

    protected fun removeFragment(fragment: Fragment?) {
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }
    }

    /**
     * Portrait is forced when rotation is disabled; otherwise the repository's backgroundMode
     * value becomes the requested orientation.
     */
    protected fun applyOrientation() {
        requestedOrientation = if (!isRotationEnabled) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            pinDataRepository.backgroundMode
        }

    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    override fun setLoadingState(enable: Boolean) {
    }
}
