/*
 * Runs the QR login flow in one fullscreen, portrait activity driven by QrLoginViewModel. Each
 * state maps its screen to one of three fragments, swapped into a single container. Effects either
 * close the activity with a result or hand a URL to another app. Fragment callbacks and the back
 * button only forward events to the view model, which decides every transition. Night mode is
 * forced from a boolean intent extra.
 */
package ru.pelraro.qr_auth.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.march.viewmodel.collectOnActivityLifecycle
import ru.pelraro.qr_auth.R
import ru.pelraro.qr_auth.ui.QrLoginViewModel.Screen
import ru.pelraro.qr_auth.ui.confirm.ConfirmAwaitingFragment
import ru.pelraro.qr_auth.ui.error.SomethingWrongFragment
import ru.pelraro.qr_auth.ui.qr_read.QrReadFragment

@AndroidEntryPoint
class QrLoginActivity :
    Hilt_QrLoginActivity(),
    QrReadFragment.QrScanListener,
    SomethingWrongFragment.OnClickListener,
    ConfirmAwaitingFragment.OnClickListener {
    private val viewModel by viewModels<QrLoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFullscreenWindow()
        setContentView(R.layout.qr_login_activity)
        // Runs after setContentView, so the override reaches resources resolved later, not views
        // already inflated.
        applyDarkMode(intent.getBooleanExtra(DARK_MODE_ENABLED_KEY, false))
        // Every emitted state replaces the fragment with a new instance, even when the screen has
        // not changed.
        collectOnActivityLifecycle(viewModel.stateFlow) { state ->
            when (state.screen) {
                Screen.QrCodeScanner -> {
                    showQrScanner()
                }
                Screen.AwaitConfirmation -> {
                    showConfirmAwaiting()
                }
                Screen.Error -> {
                    showError()
                }
            }
        }
        collectOnActivityLifecycle(viewModel.effectFlow) { effect ->
            when (effect) {
                is QrLoginViewModel.Effect.Exit -> {
                    // Exit always finishes with RESULT_OK. A missing URL shows only as absent
                    // intent data.
                    finishWithResult(effect.url)
                }

                is QrLoginViewModel.Effect.OpenUrl -> {
                    openUrl(effect.url)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * super is not called, so whether the screen closes depends on what the view model does with
     * the event.
     */
    override fun onBackPressed() {
        viewModel.eventHandler(QrLoginViewModel.Event.OnBackPressed)
    }

    override fun onQrUrlScanned(url: String) {
        viewModel.eventHandler(QrLoginViewModel.Event.QrUrlScanned(url))
    }

    override fun onMoreClick() {
        viewModel.eventHandler(QrLoginViewModel.Event.MoreInfoClick)
    }

    override fun onScanQrClick() {
        viewModel.eventHandler(QrLoginViewModel.Event.QrScanClick)
    }

    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        // Allows the swap after onSaveInstanceState, but the change may then be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    private fun setupFullscreenWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Below API 26 the navigation bar is made translucent as well.
            if (!SdkUtils.isAtLeastApi26()) {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
    }

    private fun finishWithResult(authUrl: String?) {
        val result = Intent().apply {
            // A null or empty URL leaves data unset, and QrLoginActivityContract turns that into a
            // null result.
            data = if (authUrl.isNullOrEmpty()) null else Uri.parse(authUrl)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun showConfirmAwaiting() = replaceFragment(ConfirmAwaitingFragment.newInstance())

    private fun showQrScanner() = replaceFragment(QrReadFragment.create())

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // When no installed app handles the URL, nothing happens.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun applyDarkMode(darkMode: Boolean) {
        if (darkMode) setUiMode(UI_MODE_NIGHT_YES) else setUiMode(UI_MODE_NIGHT_NO)
    }

    private fun setUiMode(uiMode: Int) {
        val res = resources
        with(Configuration(res.configuration)) {
            // Clears every night bit, then sets the chosen one. For example, a current uiMode of
            // 0x21 (normal type, night yes) with darkMode false becomes 0x01 | 0x10 = 0x11.
            this.uiMode = uiMode or (res.configuration.uiMode and
                UI_MODE_NIGHT_NO.inv() and
                UI_MODE_NIGHT_YES.inv() and
                UI_MODE_NIGHT_UNDEFINED.inv())
            res.updateConfiguration(this, res.displayMetrics)
        }
    }

    private fun showError() = replaceFragment(SomethingWrongFragment.newInstance())

    companion object {
        // Read here and written by QrLoginActivityContract.createIntent.
        const val DARK_MODE_ENABLED_KEY = "dark_mode_key"
    }
}
