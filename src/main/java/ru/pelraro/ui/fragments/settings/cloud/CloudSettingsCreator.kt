/*
 * Builds the views for the cloud settings screen, which are an account spinner and two switches,
 * and supplies the screen's interactor. The spinner follows the upload user from UploadSdk through
 * a coroutine collector. When the user picks an account, setUploadUser authorizes it and passes
 * its token to the SDK. The fields selectedPosition and user are shared by the collector, the
 * spinner listener and the auth callback. Those coroutines run in the fragment's view lifecycle
 * scope, so createView needs the fragment's view to exist.
 */
package ru.pelraro.ui.fragments.settings.cloud

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.my.mail.R
import kotlinx.coroutines.launch
import ru.pelraro.cloud.app.data.CloudSharedPreferences
import ru.pelraro.cloud.app.utils.analitics.events.SimpleCloudEvents
import ru.pelraro.cloud.upload.UploadSdk
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.info.AccessTokenAuthInfo
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.settings.MailAppSettingsItems
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.settings.screen.SettingsScreen

/**
 * fragment supplies the context, resources and lifecycle scope, and dataAdapter holds account
 * logins, so a spinner position maps to a login by index.
 */
class CloudSettingsCreator(
    val fragment: Fragment,
    private val dataAdapter: ArrayAdapter<String>
) : SettingsScreen.Creator<CloudSettingsItems> {

    private val uploadSdk = UploadSdk.instance

    override fun createView(item: CloudSettingsItems): View =
        when (item) {
            CloudSettingsItems.ACCOUNT -> Spinner(fragment.requireContext())
                .apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // Only the horizontal margins change, to 8dp each (16px at density 2.0),
                        // while top and bottom keep their current values.
                        setMargins(
                            dpToPx(8f).toInt(),
                            topMargin,
                            dpToPx(8f).toInt(),
                            bottomMargin
                        )
                    }

                    adapter = dataAdapter
                    onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                // Recolour the selected item's text; failures here are ignored
                                try {
                                    (parent?.getChildAt(0) as? TextView)?.setTextColor(
                                        resources.getColor(
                                            R.color.text
                                        )
                                    )
                                } catch (e: Exception) {
                                }

                                // Comparing against selectedPosition stops a programmatic
                                // setSelection from the collector below from authorizing again,
                                // because the collector stores the position before selecting it.
                                // While selectedPosition is still -1, any selection passes.
                                dataAdapter.getItem(position)?.let { accountName ->
                                    if (position != selectedPosition) setUploadUser(accountName)
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }

                    // Keep the spinner in sync with the upload user, falling back to the first account
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        // Each emission adopts the SDK's upload user when it is non-blank and
                        // present in the adapter. Otherwise it pushes the adapter's first login
                        // back through setUploadUser.
                        UploadSdk.instance
                            .observeUser()
                            .collect { flowUser ->
                                if (
                                    flowUser.uploadUser.isNotBlank() &&
                                    dataAdapter.getPosition(flowUser.uploadUser) != -1
                                ) {
                                    // selectedPosition must be set before setSelection so the
                                    // listener sees a matching position and skips setUploadUser.
                                    // user keeps the login for the next change event.
                                    selectedPosition = dataAdapter.getPosition(flowUser.uploadUser)
                                    setSelection(selectedPosition)
                                    user = flowUser.uploadUser
                                } else dataAdapter.getItem(0)?.let { setUploadUser(it) }
                            }
                    }
                }

            // This switch uses the prefsName key, which the fragment seeds from the SDK defaults.
            // On change the value goes to the SDK and is logged with its negation as the old
            // state, so turning it on sends (false, true).
            CloudSettingsItems.AUTO_UPLOAD_ENABLED ->
                MailAppSettingsItems.createSwitchItem(
                    fragment,
                    CloudSharedPreferences.prefsName,
                    R.string.cloud_settings_item_auto_upload,
                    observer = { data ->
                        val uploadEnabled = data.toBoolean()
                        uploadSdk.setAutoUploadEnabled(uploadEnabled)
                        SimpleCloudEvents.autoUploadChanged(!uploadEnabled, uploadEnabled)
                    }
                )

            // This works like the auto-upload switch, but it is keyed by secondaryPrefsName and
            // drives setWifiOnly.
            CloudSettingsItems.WIFI_ONLY_TOGGLE ->
                MailAppSettingsItems.createSwitchItem(
                    fragment,
                    CloudSharedPreferences.secondaryPrefsName,
                    R.string.cloud_settings_item_wifi_only_upload,
                    observer = { data ->
                        val isAutoUploadWifiOnlyEnabledNew = data.toBoolean()
                        uploadSdk.setWifiOnly(isAutoUploadWifiOnlyEnabledNew)
                        SimpleCloudEvents.wifiOnlyChanged(
                            !isAutoUploadWifiOnlyEnabledNew,
                            isAutoUploadWifiOnlyEnabledNew
                        )
                    }
                )
        }

    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<CloudSettingsItems> =
        interactorObtainer.get(CloudSettingsInteractor::class.java) { CloudSettingsInteractor() }

    /**
     * Converts dp to pixels with the current display metrics, so the fragment must be attached.
     */
    private fun dpToPx(dp: Float): Float =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                fragment.requireContext().resources.displayMetrics
            )

    /**
     * Holds the spinner index last applied from the SDK, and stays -1 until the first matching
     * emission.
     */
    private var selectedPosition: Int = -1
    /**
     * Holds the login last set as upload user, which is reported as the previous user in the
     * change event.
     */
    private var user: String = ""

    /**
     * Finds the account whose login matches and requests an access token for it; an unknown login
     * does nothing. On success the login and token go to UploadSdk.trackEvent. The change event is
     * then logged before user is overwritten, so it still carries the old login.
     */
    private fun setUploadUser(user: String) {
        Portal
            .getAuthManager()
            .getAccounts()
            .firstOrNull { it.login == user }
            ?.let { account ->
                Portal.getAuthManager().authProvider.authorize(
                    account,
                    "",
                    object : AuthProvider.AuthCallback<AccessTokenAuthInfo> {
                        override fun onSuccess(authInfo: AccessTokenAuthInfo?) {
                            // A success callback that carries no auth info is ignored.
                            authInfo ?: return
                            fragment.viewLifecycleOwner.lifecycleScope.launch {
                                uploadSdk.trackEvent(account.login, authInfo.accessToken)
                                SimpleCloudEvents.uploadUserChanged(this@CloudSettingsCreator.user, account.login)
                                this@CloudSettingsCreator.user = account.login
                            }
                        }

                        // A failure only shows a toast, and user and selectedPosition stay
                        // unchanged.
                        override fun onError() {
                            Toast.makeText(
                                fragment.context,
                                "Ошбика получения токена выбранного пользователя",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
            }
    }

}
