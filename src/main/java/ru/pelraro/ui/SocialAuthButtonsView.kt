/*
 * Builds the alternative sign-in block for the login and registration screens: a VK ID fast-login
 * button with optional agreements and ESIA button, plus a QR login button. The host calls
 * initVkView with feature flags; it inflates the layout only when VK ID or QR login is usable,
 * then shows the matching buttons. Events reach the host through VkAuthButtonListener: from the
 * button's user-shown callback, from the text getter, which also records the action text and
 * reveals the agreements, and from the auth callback registered by subscribeAuthCallback, which
 * reports cancellations. subscribeAuthCallback and unsubscribeAuthCallback are meant to be called
 * as a pair.
 */
package ru.pelraro.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import com.vk.auth.ui.fastloginbutton.VkFastLoginButton
import com.vk.silentauth.SilentAuthInfo
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.credentialsexchanger.FromScreen
import ru.pelraro.credentialsexchanger.data.VkidAuthWithoutPasswordHolder
import ru.pelraro.qr_auth.ui.QrLoginEnterButton
import ru.pelraro.registration.ui.RegistrationAccessibilityDelegate
import ru.pelraro.social.auth.presentation.UiManagerHolder
import ru.pelraro.ui.auth.universal.esia.EsiaButtonView
import ru.pelraro.utils.setDelayedClickListener

class SocialAuthButtonsView
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var rootView: View
    private lateinit var buttonsContainer: ViewGroup
    private lateinit var vkIdTitle: TextView
    private lateinit var vkFastLoginButton: VkFastLoginButton

    private lateinit var agreementsView: VkAuthAgreementsView
    private lateinit var esiaButton: EsiaButtonView
    private lateinit var qrLoginButton: QrLoginEnterButton

    // Filled by the text getter each time the VK button computes its label; stays empty until the
    // button has asked for it at least once.
    var btnActionText = ""
        private set
    private var authButtonListener: VkAuthButtonListener? = null
    private var authCallback: VkClientAuthCallback? = null
    // Set to true once the VK button reports a user and never reset, so isUserShown stays true for
    // the life of this view.
    private var userShown = false

    private val accessibilityDelegate = RegistrationAccessibilityDelegate()

    private fun bindViews(view: View) {
        buttonsContainer = view.findViewById(R.id.buttonsContainer)
        vkIdTitle = view.findViewById(R.id.tvVkIdTitle)
        vkFastLoginButton = view.findViewById(R.id.btnVkIdAuth)
        agreementsView = view.findViewById(R.id.viewVkIdAgreements)
        esiaButton = view.findViewById(R.id.btnEsiaAuth)
        qrLoginButton = view.findViewById(R.id.qrEnter)
    }

    fun setAuthButtonListener(vkAuthButtonListener: VkAuthButtonListener) {
        authButtonListener = vkAuthButtonListener
    }

    fun removeAuthButtonListener() {
        authButtonListener = null
    }

    interface VkAuthButtonListener {

        fun onAgreementsReady(viewAgreements: VkAuthAgreementsView)
        fun onAuthCancelled(screen: String)
        fun onAvatarUrlReceived(avatarURL: String)
        fun onUserShown()
    }

    fun initVkView(
        isVKConnectLoginEnabled: Boolean = false,
        isSuperappKitInitialized: Boolean = false,
        isOneTapEnabled: Boolean = false,
        fromScreen: FromScreen = FromScreen.LOGIN,
        analytics: MailAppAnalytics? = null,
        isEsiaLoginEnabled: Boolean = false,
        isEsiaRegEnabled: Boolean = false,
        esiaButtonListener: EsiaButtonView.ClickListener? = null,
        isQrLoginEnabled: Boolean = false,
        qrLoginClickListener: View.OnClickListener? = null
    ) {
        // Example: connect login on but the kit not initialized, and QR requested from
        // REGISTRATION, gives both flags false, so nothing is inflated and every lateinit view
        // stays unset; the methods that touch those views rely on this check having passed.
        val isVkIdEnabled = isVKConnectLoginEnabled && isSuperappKitInitialized
        val isQrEnabled = isQrLoginEnabled && fromScreen == FromScreen.LOGIN
        if (!isVkIdEnabled && !isQrEnabled) {
            return
        }

        // Passing this as the root attaches the inflated layout to this FrameLayout, and the
        // returned view is the frame itself.
        rootView = inflate(context, R.layout.leeloo_social_auth, this)
        bindViews(rootView)

        if (fromScreen == FromScreen.LOGIN) {
            vkIdTitle.text = resources.getString(R.string.other_signin_methods)
        } else {
            vkIdTitle.text = resources.getString(R.string.crate_account_from)
            vkIdTitle.contentDescription = resources.getString(R.string.accessibility_to_miss_registration_use_vk_id)
            // The before-click hook that applies the custom UI is installed only off the login
            // screen.
            vkFastLoginButton.setCallbacks(object : VkFastLoginButton.Callbacks {
                override fun onBeforeClick() {
                    UiManagerHolder.applyCustomUi()
                }
            })
        }

        if (isVkIdEnabled) {
            buttonsContainer.visibility = View.VISIBLE
            analytics?.onVkIdButtonShown(fromScreen.name)
            // Converts 16sp to pixels using the display's scaled density, for example about 32px
            // at density 2.0 with normal font scale.
            val oneLineTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                resources.displayMetrics
            )
            vkFastLoginButton.setOneLineTextSize(oneLineTextSize)
            vkFastLoginButton.setTermsAreShown(isOneTapEnabled)
            vkFastLoginButton.setTextGetter(createTextGetter(isOneTapEnabled))
            vkFastLoginButton.setUserShownCallback(object : VkFastLoginButton.UserShownCallback {
                override fun onUserShown(silentAuthInfo: SilentAuthInfo) {
                    userShown = true
                    authButtonListener?.onUserShown()
                }
            })
            accessibilityDelegate.setupBindButton(vkFastLoginButton)

            // && binds tighter than ||, so ESIA shows for login only when the login flag is set
            // and for registration only when the registration flag is set; it is also nested under
            // VK ID, so it never appears without the VK button.
            if (isEsiaLoginEnabled && fromScreen == FromScreen.LOGIN || isEsiaRegEnabled && fromScreen == FromScreen.REGISTRATION) {
                showEsiaButton(fromScreen, esiaButtonListener)
            }
        }

        // QR login is offered only on the login screen, as isQrEnabled already requires
        // FromScreen.LOGIN.
        if (isQrEnabled) {
            qrLoginButton.visibility = View.VISIBLE
            qrLoginButton.setDelayedClickListener { qrLoginClickListener?.onClick(it) }
        }
    }

    private fun showEsiaButton(awaitingEsiaInteractionType: FromScreen, esiaButtonListener: EsiaButtonView.ClickListener?) {
        esiaButton.visibility = View.VISIBLE
        esiaButton.bind(esiaButtonListener, awaitingEsiaInteractionType)
    }

    fun isUserShown(): Boolean = userShown

    fun clearAuthButtonListener() {
        authButtonListener = null
    }

    // The VK button calls this getter to build its label, so the agreements view and the
    // accessibility setup are applied only after the button knows the user's name.
    private fun createTextGetter(showTerms: Boolean): VkFastLoginButton.TextGetter {
        return object : VkFastLoginButton.TextGetter() {
            override fun getActionText(
                context: Context,
                firstName: String,
                lastName: String,
                actionTextSize: VkFastLoginButton.ActionTextSize
            ): String {
                // Keeps the library's default text and only records it, so the label itself stays
                // unchanged.
                btnActionText = super.getActionText(context, firstName, lastName, actionTextSize)
                if (showTerms) {
                    agreementsView.visibility = View.VISIBLE
                    agreementsView.setListener(TextGetterAgreementsListener())
                    authButtonListener?.onAgreementsReady(agreementsView)
                }
                accessibilityDelegate.setupBindButton(vkFastLoginButton, true)
                return btnActionText
            }
        }
    }

    // On cancel, reports FORCE_AUTH instead of the given screen while the password-less holder
    // flag is set, then clears that flag so later cancels report the real screen.
    private fun createAuthCallback(fromScreen: FromScreen): VkClientAuthCallback {
        return object : VkClientAuthCallback {
            override fun onCancel() {
                super.onCancel()
                val realFromScreen = if (VkidAuthWithoutPasswordHolder.isEnabled) {
                    FromScreen.FORCE_AUTH
                } else {
                    fromScreen
                }
                authButtonListener?.onAuthCancelled(realFromScreen.name)
                VkidAuthWithoutPasswordHolder.isEnabled = false
            }
        }
    }

    /**
     * Registers the auth callback with VK; remove it with [unsubscribeAuthCallback]
     * when it is no longer needed.
     */
    fun subscribeAuthCallback(fromScreen: FromScreen = FromScreen.LOGIN) {
        // Only the latest callback is kept for removal, so call unsubscribeAuthCallback before
        // subscribing again.
        val callback = createAuthCallback(fromScreen)
        VkClientAuthLib.addAuthCallback(callback)
        authCallback = callback
    }

    fun unsubscribeAuthCallback() {
        authCallback?.let {
            VkClientAuthLib.removeAuthCallback(it)
        }
    }

    // Fires the VK button's click handler without a user tap; it needs initVkView to have inflated
    // the layout first.
    fun clickVkIdButton() {
        vkFastLoginButton.callOnClick()
    }

    private inner class TextGetterAgreementsListener : VkAuthAgreementsView.VkAuthAgreementsListener {
        override fun onAgreementsClicked() {
            // The agreements view has no checkbox: a tap opens the VK consent sheet, as on the bind screens.
            val activity = context as? FragmentActivity ?: return
            VkConsentScreenBottomSheetFragment.newInstance(null)
                .show(activity.supportFragmentManager, "VkConsentScreenBottomSheetFragment")
        }
    }
}
