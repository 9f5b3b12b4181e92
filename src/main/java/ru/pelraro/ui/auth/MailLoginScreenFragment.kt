/*
 * Login screen for the mail app on top of the shared LoginScreenFragment: it picks the auth type
 * from configuration, offers code and QR sign-in when enabled, and adds a back toolbar when the
 * provider option is on. Code-auth availability comes back through onCodeAuthAvailable, and QR
 * results sign in through authenticateWithBundle. When paused before authorization starts, it
 * schedules a session-restore return for the typed login. Pending requests are cancelled across
 * the whole app unless sign-in succeeded.
 */
package ru.pelraro.ui.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthUtil
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.CodeAuthDelegate
import ru.pelraro.auth.LoginScreenFragment
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.FromScreen
import ru.pelraro.logic.navigation.restoreauth.LoginParams
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper
import ru.pelraro.qr_auth.ui.QrLoginActivityContract
import ru.pelraro.ui.SocialAuthButtonsView
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

open class MailLoginScreenFragment : LoginScreenFragment(), CodeAuthDelegate.CodeAuthAvailabilityListener {

    companion object {
        private val log = Log.getLog("MailLoginScreenFragment")
    }

    /**
     * The QR screen answers with the auth URL of the scanned code and its login, which sign in
     * as a web-auth-n login does.
     */
    private val qrLogin = registerForActivityResult(QrLoginActivityContract()) { output ->
        output ?: return@registerForActivityResult
        // No password is passed; the URL and email travel in the bundle under the web-auth-n keys.
        authenticateWithBundle(output.email, null, Authenticator.Type.WEB_AUTH_N, Bundle().apply {
            putString("login_extra_web_auth_n_url", output.authUrl)
            putString("login_extra_web_auth_n_email", output.email)
        })
    }

    override fun getAccountPackage() = "com.my.mail"

    /**
     * Existing and new logins read separate configuration flags, and the chosen flag becomes the
     * third argument to resolveType.
     */
    override fun resolveAuthType(login: String, isAlreadyExistingAccount: Boolean): Authenticator.Type {
        val configuration = ConfigurationRepository.from(context).configuration
        val oauthEnabledAtStart = if (isAlreadyExistingAccount) {
            configuration.existingLoginSuppressedOauth
        } else {
            configuration.newLoginSuppressedOauth
        }
        return Authenticator.resolveType(login, null, oauthEnabledAtStart)
    }

    /**
     * This fragment is the listener, so a positive check is reported through onCodeAuthAvailable.
     */
    override fun startCodeAuth() {
        val appContext = context?.applicationContext
        if (ConfigurationRepository.from(appContext).configuration.isCodeAuthEnabled) {
            // Without a context the migrate flag counts as off.
            val migrateToPost = appContext?.let { MigrateToPostUtils.isMigrateToPost12153Enabled(it) } ?: false
            CodeAuthDelegate(appContext, migrateToPost).checkPushAuthCode(login, this)
        }
    }

    override fun cancelPendingRequests() {
        super.cancelPendingRequests()
        // This cancels every task in the app-wide RequestArbiter, not only this screen's, and is
        // skipped when detached, and after a sign-in succeeded: the mailbox opened over it has begun its first load.
        if (isAuthSucceeded) return
        activity?.applicationContext?.let {
            Locator.locate(it, RequestArbiter::class.java).cancelAllTasks()
        }
    }

    override fun onCodeAuthAvailable() {
        log.d("onCodeAuthAvailable")
        // When showLifecycleSafe refuses, the availability is dropped and nothing is kept for
        // later.
        if (showLifecycleSafe()) {
            showCodeAuthOption()
        }
    }

    override fun isImapOnly(): Boolean {
        return ConfigurationRepository.from(context).configuration.isImapOnly
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cloned inflater wraps the activity in MailRuLogin_Theme, so the base layout is
        // styled by that theme whatever the activity's own theme is.
        val themedInflater =
            inflater.cloneInContext(ContextThemeWrapper(activity, R.style.MailRuLogin_Theme))
        val view = super.onCreateView(
            themedInflater,
            container,
            savedInstanceState
        )

        // The QR sign-in button shows only where the configuration turns QR login on.
        view?.findViewById<SocialAuthButtonsView>(R.id.vkAuthButtonViewLogin)?.initVkView(
            fromScreen = FromScreen.LOGIN,
            isQrLoginEnabled = ConfigurationRepository.from(context).configuration.qrLoginConfig.isEnabled,
            qrLoginClickListener = { qrLogin.launch(DarkThemeUtils.isDarkTheme(requireContext())) }
        )

        if (!AuthenticatorConfig.getInstance().isProviderOptionEnabled()) {
            return view
        }
        // The toolbar's back arrow hands off to the activity's normal back handling.
        val toolbar = Toolbar(requireContext()).apply {
            title = getString(R.string.add_your_email)
            setBackgroundColor(Color.TRANSPARENT)
            setTitleTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    ru.pelraro.ui.R.color.text_inverse
                )
            )
            setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
        // The cast needs the base class to return a non-null ViewGroup root.
        val viewGroup = view as ViewGroup
        // Index 0 places the toolbar ahead of every view the base layout already holds.
        viewGroup.addView(toolbar, 0)
        return view
    }

    override fun onPause() {
        super.onPause()
        // Don't schedule a session restore once authorization has been started
        if (!isCurrentSessionAuthStarted) {
            context?.let { restoreSession(it) }
        }
    }

    override fun startPerformanceTrace() {
        // The login trace starts before the base class runs its own trace work.
        PerformanceMonitor.getInstance(context).loginAccountTrace().start()
        super.startPerformanceTrace()
    }

    protected open fun restoreSession(context: Context) {
        // Read before scheduling, so the restore records whether any app account already exists.
        val hasPreviouslyActiveSession = AuthUtil.hasAppAccounts(context)
        // Both the build variant and a mail-domain service are required; a null or empty login
        // then schedules nothing.
        if (BuildVariantHelper.isSessionRestoreAvailable() && serviceResources.isMailDomain) {
            val login = login
            if (login != null && !login.isEmpty()) {
                // The restore always uses the DEFAULT type, whatever resolveAuthType chose for
                // this login.
                SessionRestoreHelper(context).scheduleReturn(
                    LoginParams(
                        login,
                        serviceResources,
                        Authenticator.Type.DEFAULT,
                        hasPreviouslyActiveSession
                    )
                )
            }
        }
    }
}
