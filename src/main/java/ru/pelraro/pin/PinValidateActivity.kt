/*
 * Hosts PIN validation, and finishes at once in onCreate and in onResume whenever the service
 * reports that the PIN is already entered. It then lays the content behind transparent status and
 * navigation bars, applies the background and bottom insets, and wires the forgot-PIN button. It
 * creates a snackbar updater over the coordinator layout. On first creation only, it adds either
 * the overflow error fragment, when the PIN is locked, or the fragment chosen by
 * PinValidateFragmentFactory. Snackbar requests and dismissals are forwarded to the updater.
 */
package ru.pelraro.pin

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.utils.NavigationBarUtils
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets

@AndroidEntryPoint
class PinValidateActivity : Hilt_PinValidateActivity() {
    /**
     * Created in onCreate, so snackbar calls made before that are ignored.
     */
    private var snackbarUpdater: SnackbarUpdaterImpl? = null

    @Inject
    lateinit var backgroundSetter: BackgroundSetter

    @Inject
    lateinit var pinValidationService: PinValidationService

    @Inject
    lateinit var analytics: PinAnalytics

    private var forgotPinButton: View? = null

    private fun setupForgotPinButton() {
        val forgotPinButton: View = findViewById(R.id.forgot_pin_button)
        forgotPinButton.setOnClickListener(ForgotClickListener())
    }

    private fun finishIfPinEntered() {
        // The tag looked up matches ValidatePinFragment's fragmentTag, so fragments with other
        // tags are not found by this call.
        if (pinValidationService.isPinEntered()) {
            analytics.pinFinishedSinceAlreadyEntered()
            val fragment = supportFragmentManager.findFragmentByTag("VALIDATE_PIN_FRAGMENT")
            removeFragment(fragment)
            finish()
        }
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater?.replaceSnackbar(oldState, newState)
    }

    override fun showSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater?.show(params)
        // Returns true whether or not the updater exists.
        return true
    }

    override fun onBackPressed() {
        // The navigator decides what back does on this screen.
        pinNavigator.handleBackPressed(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishIfPinEntered()
        setContentView(R.layout.pin_validate)
        // Lets content draw under the system bars; the inset padding on the button and the
        // coordinator keeps them clear of the bottom bar.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        forgotPinButton = findViewById(R.id.forgot_pin_button)
        forgotPinButton?.let {
            it.applyInsets(Insets.BOTTOM)
        }
        backgroundSetter.applyBackground(findViewById<ImageView>(R.id.picture_background))
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        NavigationBarUtils.setNavigationBarColor(this, Color.TRANSPARENT)
        setupForgotPinButton()
        val coordinatorView = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        coordinatorView?.let {
            it.applyInsets(Insets.BOTTOM)
        }
        snackbarUpdater = SnackbarUpdaterImpl(coordinatorView, LayoutInflater.from(this), this, null)
        // After recreation the fragment manager restores the existing fragment, so a fragment is
        // added only on first creation.
        if (savedInstanceState == null) {
            if (isPinLocked()) {
                addFragment(R.id.fragment_container, ValidatePinOverflowErrorFragment())
            } else {
                // The factory picks the fingerprint variant when protection is enabled in the
                // repository.
                val fragmentFactory = PinValidateFragmentFactory(pinDataRepository)
                addFragment(R.id.fragment_container, fragmentFactory.createFragment())
            }
        }
    }

    override fun onResume() {
        // The check runs again so that returning to an already-validated session closes this
        // screen.
        finishIfPinEntered()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        applyOrientation()
    }

    override fun setLoadingState(isLoading: Boolean) {
        forgotPinButton?.let {
            // The forgot-PIN button is shown while loading is true and made invisible, keeping its
            // space, when loading is false.
            it.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        }
    }

    private inner class ForgotClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            showForgotPinDialog()
        }
    }

    override fun dismissSnackbar(params: SnackbarParams) {
        snackbarUpdater?.dismissSnackbar(params)
    }
}
