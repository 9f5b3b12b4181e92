/*
 * Hosts setting or validating a PIN, chosen by the launching intent's action, on a transparent
 * toolbar over a background picture. Only the first creation adds a fragment, since on recreation
 * the fragment manager restores the existing one. When validation is locked, it shows an overflow
 * error instead of the validation fragment. Snackbar calls from fragments are forwarded to a
 * SnackbarUpdaterImpl bound to coordinator_layout.
 */
package ru.pelraro.pin

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.pin.R
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.utils.NavigationBarUtils
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.uikit.reporter.ErrorReporter

@AndroidEntryPoint
class PinChangeActivity : Hilt_PinChangeActivity() {
    private lateinit var snackbarUpdater: SnackbarUpdaterImpl
    @Inject
    lateinit var backgroundSetter: BackgroundSetter

    @Inject
    lateinit var errorReporter: ErrorReporter

    override fun onStart() {
        super.onStart()
        // Orientation is reapplied on each start, so a changed setting takes effect when the
        // screen returns.
        applyOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_change)
        // Lets content lay out behind the navigation bar; the toolbar's inset listener supplies
        // the spacing.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        setupToolbar()
        backgroundSetter.applyBackground(findViewById(R.id.picture_background))
        StatusBarUtils.setStatusBarColor(this, 0)
        NavigationBarUtils.setNavigationBarColor(this, 0)
        // Must be created before any snackbar override is called, as the field is lateinit.
        snackbarUpdater = SnackbarUpdaterImpl(findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this, null)
        if (savedInstanceState == null) {
            // An action other than the two known ones adds no fragment, leaving the container
            // empty.
            when (intent.action) {
                ACTION_SET_PIN -> addFragment(R.id.fragment_container, SetPinFragment())
                // When locked, the error reporter is flushed before the overflow error fragment is
                // shown.
                ACTION_VALIDATE_PIN -> if (isPinLocked()) {
                    errorReporter.flush()
                    addFragment(R.id.fragment_container, ValidatePinOverflowErrorFragment())
                } else {
                    // The factory reads the repository to decide which validation fragment to
                    // create.
                    val fragmentFactory = PinValidateFragmentFactory(pinDataRepository)
                    addFragment(R.id.fragment_container, fragmentFactory.createFragment())
                }
            }
        }
    }

    fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Applies the left, top and right system insets as margins with a bottom margin of zero.
        // It returns the insets unchanged so other views still receive them.
        toolbar.setOnApplyWindowInsetsListener{ _, insets ->
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(insets.systemWindowInsetLeft,
                    insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight, 0)
            toolbar.layoutParams = params
            insets
        }


        // Without the extra, getIntExtra returns NO_TITLE and the title becomes an empty string.
        val titleResId: Int = intent.getIntExtra(EXTRA_TITLE, NO_TITLE)
        toolbar.title = if (titleResId != NO_TITLE) getString(titleResId) else ""
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        val toolbarContentColor = ContextCompat.getColor(this, R.color.pin_toolbar_elements)
        toolbar.setTitleTextColor(toolbarContentColor)
        toolbar.navigationIcon?.setTint(toolbarContentColor)
        setSupportActionBar(toolbar)
        // The navigation icon closes the activity.
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.replaceSnackbar(oldState, newState)
    }

    /**
     * Always reports the snackbar as shown.
     */
    override fun showSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater.show(params)
        return true
    }

    override fun dismissSnackbar(params: SnackbarParams) {
        snackbarUpdater.dismissSnackbar(params)
    }

    companion object {
        private const val EXTRA_TITLE = "pin_change_extra_key_title"
        /**
         * Marks a missing title extra, so it must differ from any real resource id.
         */
        private const val NO_TITLE = -100
        private const val ACTION_SET_PIN = "action_set_pin"
        private const val ACTION_VALIDATE_PIN = "action_validate_pin"
    }
}
