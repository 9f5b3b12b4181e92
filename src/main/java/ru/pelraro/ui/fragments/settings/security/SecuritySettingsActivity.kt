/*
 * Hosts the security settings screen. onCreate sets the layout and places a
 * SecuritySettingsFragment in the fragment container, passing it a boolean argument copied from
 * the launching intent. It then builds the snackbar updater over that container. The activity
 * exposes the updater through SnackBarUpdaterHolder so the fragment can show messages, and
 * onRequestResult uses it to confirm a successful password change.
 */
package ru.pelraro.ui.fragments.settings.security

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.util.SnackbarParamsProviderImpl
import ru.pelraro.utils.bundleOf
import com.my.mail.R

@AndroidEntryPoint
class SecuritySettingsActivity : Hilt_SecuritySettingsActivity(), SnackBarUpdaterHolder {

    /**
     * Assigned only in onCreate, so reading it earlier through getSnackbarUpdater throws.
     */
    private lateinit var snackUpdater: SnackbarUpdater

    private val paramsProvider by lazy {
        SnackbarParamsProviderImpl(this)
    }

    private fun initSnackUpdater(viewGroup: ViewGroup) {
        snackUpdater = MailSnackbarUpdaterImpl(viewGroup, layoutInflater, this, true)
    }

    override fun getSnackbarUpdater() = snackUpdater

    override fun shouldRegisterDeeplink() = true

    override fun onRequestResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        when(requestCode){
            RequestCode.CHANGE_PASS_SUCCESS -> {
                // Other result codes, such as a cancelled flow, show nothing.
                if (resultCode == RESULT_OK) {
                    snackUpdater.showSnackbar(paramsProvider.changePasswordSuccessParams())
                }
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        setContentView(R.layout.settings_activity)
        replaceFragment(
            R.id.fragment_container,
            SecuritySettingsFragment().apply {
                // If the intent has no extras or lacks this key, the argument is false.
                arguments = bundleOf("open_web_auth_n_extra_title" to (extras?.getBoolean(
                    "open_web_auth_n_extra_title") ?: false))
            }
        )
        initSnackUpdater(findViewById(R.id.fragment_container))
    }
}
