/*
 * Shows a screen for choosing among stored accounts, with buttons to sign in with another account,
 * create one, or use VK ID auth. Each choice is forwarded to a callback taken from CallbackHolder,
 * and an analytics event is sent. All configuration arrives through the arguments Bundle built by
 * newInstance: onCreate reads the account list, authorized logins, limit flag and bitmap icon, and
 * lazy properties read the remaining flags on first use. onCreateView inflates the layout and
 * bindViews picks one header state (force-auth, limit error, VK logo or simplified), then adds
 * account rows, click listeners and the icon. Shared holders and the callback are cleared only
 * when the activity is finishing, not on configuration changes.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.StatusBarUtils
import ru.pelraro.credentialsexchanger.analytics.CredAnalyticsEvent
import ru.pelraro.credentialsexchanger.autologin.AutoLoginSnackShowDelegateHolder
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.GeneralHolder
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.network.ImageLoader
import ru.pelraro.credentialsexchanger.presentation.view.AccountView
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder
import ru.pelraro.utils.extensions.resolveAttributeData

internal class ChoiceFragment : Fragment() {

    /**
     * Set in onCreate and nulled in onDestroy once the activity is really finishing; every handler
     * calls it with ?. so clicks after that do nothing.
     */
    var callback: ChoiceFragmentCallback? = null
        private set
    private var appIcon: Bitmap? = null
    var accounts = ArrayList<Account>()
        private set
    /**
     * Logins shown as authorized; each account click appends one, with no duplicate check, and the
     * list is written back into the arguments.
     */
    var authorizedEmails = ArrayList<String>()
        private set
    private var isAccountLimitExceeded = false
    private var restoreVkEmailHelper: RestoreVkEmailHelper? = null
    /**
     * This and the flags below are read from the arguments on first access and then cached;
     * LazyThreadSafetyMode.NONE skips locking, which holds because lifecycle and click callbacks
     * run on the main thread. A missing Bundle or key gives false, -1 or null.
     */
    private val socialAccountEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean(EXTRA_SOCIAL_ACCOUNT_ENABLED, false) ?: false
    }
    private val simpleFragment: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean(EXTRA_IS_SIMPLE_CHOICE_FRAGMENT, false) ?: false
    }
    /**
     * -1 means no resource, matching the appIconRes ?: -1 written by newInstance; applyIcon tests
     * this value.
     */
    private val appIconRes: Int by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(EXTRA_APP_ICON_RES, -1) ?: -1
    }
    private val vkidAuthWithoutPasswordEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean(EXTRA_IS_VKID_AUTH_WITHOUT_PASSWORD_ENABLED, false) ?: false
    }
    private val enteredEmail: String? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString(EXTRA_ENTERED_EMAIL, null)
    }
    private val autoLogin: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean(EXTRA_IS_AUTO_LOGIN, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Expects the keys newInstance writes; a missing list makes getSerializable return null
        // and the non-null cast fail. With no Bundle at all the fields keep their empty defaults.
        arguments?.run {
            accounts = getSerializable(EXTRA_ACCOUNTS) as ArrayList<Account>
            isAccountLimitExceeded = getBoolean(EXTRA_IS_ACCOUNT_LIMIT_EXCEEDED)
            appIcon = getParcelable(EXTRA_APP_ICON)
            authorizedEmails = getSerializable(EXTRA_AUTHORIZED_EMAILS) as ArrayList<String>
        }

        // Read again on every onCreate, so a fragment recreated after rotation picks up the same
        // callback that onDestroy left in place.
        callback = CallbackHolder.choiceCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Copied to a local so the smart cast to RestoreVkEmailHelperHolder holds; the activity
        // getter could change between the check and the call.
        val activity = activity
        if (activity is RestoreVkEmailHelperHolder) {
            restoreVkEmailHelper = activity.getRestoreVkEmailHelper()
        }

        val rootView = inflater.inflate(R.layout.fragment_choice, container, false)
        // Dismisses any keyboard left open from an earlier input screen before the list appears.
        hideKeyboard()
        bindViews(rootView)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation the fragment is recreated and must still find the callback and loader state,
        // so clearing happens only on final destruction; the callback is told before the reference
        // is dropped.
        if (!requireActivity().isChangingConfigurations) {
            CallbackHolder.clear()
            ImageLoader.clear()
            callback?.onDestroy()
            callback = null
        }
    }

    /**
     * Like the other lateinit views, assigned in bindViews during onCreateView; touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var backButton: ImageView

    override fun onDestroyView() {
        super.onDestroyView()
        // The helper belongs to the activity, so it is dropped with the view and fetched again in
        // the next onCreateView.
        restoreVkEmailHelper = null
    }

    override fun onResume() {
        super.onResume()
        // Paired with onStop, which restores the colour this replaces while the screen is visible.
        StatusBarUtils.applyDefaultStatusBar(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        StatusBarUtils.restoreStatusBarColor(requireActivity())
    }

    private fun addAccountViews(rootView: View) {
        val llAccounts = rootView.findViewById<LinearLayout>(R.id.llChoiceAccounts)
        // Rows appear in the same order as the list passed to newInstance.
        for (account in accounts) {
            // VK accounts are listed only when social accounts are enabled
            if (!socialAccountEnabled) {
                if (account.type == "vk") {
                    continue
                }
            }
            llAccounts.addView(createAccountView(rootView, account))
        }
    }

    private fun createAccountView(rootView: View, account: Account): AccountView {
        // Mutates the shared Account object itself, so AccountView sees the flag when bind runs
        // below.
        account.isAuthorized = account.login in authorizedEmails
        return AccountView(rootView.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val accountCallback = object : AccountView.AccountCallback {
                override fun onAccountClick(mailAccount: Account) {
                    callback?.onAccountSelected(mailAccount)
                    // Saved back into the arguments so the authorized marker survives the fragment
                    // being recreated.
                    authorizedEmails.add(mailAccount.login)
                    arguments?.putSerializable(EXTRA_AUTHORIZED_EMAILS, authorizedEmails)
                    AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ChoiceActionLogin(socialBindType.stringToken))
                    if (autoLogin) {
                        // Passes the full list size, including VK accounts skipped by
                        // addAccountViews.
                        AutoLoginSnackShowDelegateHolder.getDelegate()?.setWasAutologin(accounts.size)
                    }
                }

                override fun onTwoFaError() {
                    // Only ESIA gets the ESIA help link; VK and UNKNOWN both get the VK one.
                    val link = if (socialBindType == SocialBindType.ESIA)
                        rootView.context.resources.getString(R.string.credentials_exchanger_2fa_error_esia)
                    else rootView.context.resources.getString(R.string.credentials_exchanger_2fa_error_vk)
                    openUrl(link)
                    AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ChoiceActionSetting(socialBindType.stringToken))
                }

                override fun onForceVkidAccountClick(mailAccount: Account) {
                    // Runs the whole account-click path first (callback, authorized list,
                    // analytics), then the extra event.
                    this.onAccountClick(mailAccount)
                    // This local shadows the enteredEmail property: it holds the login of this
                    // row's account, not the email from the arguments.
                    val enteredEmail = account.login
                    val accountsLogins = accounts.map { it.login }
                    AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ForceVkidAccountClick(enteredEmail, ArrayList(accountsLogins)))
                }

                override fun onUnblockClick(url: String) {
                    // Prefers the activity's restore helper and falls back to the callback; see
                    // handleFailUrl.
                    handleFailUrl(url)
                    AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ChoiceActionUnblock(socialBindType.stringToken))
                }
            }
            bind(
                socialBindType, account, socialAccountEnabled, accountCallback, vkidAuthWithoutPasswordEnabled
            )
        }
    }

    /**
     * Recomputed from the arguments on each access. For example, newInstance(type = VK) stores
     * VK.stringToken, which reads back as VK; a missing or unknown token gives UNKNOWN.
     */
    private val socialBindType: SocialBindType
        get() = when (arguments?.getString(SOCIAL_BIND_TYPE_KEY)) {
            SocialBindType.ESIA.stringToken -> SocialBindType.ESIA
            SocialBindType.VK.stringToken -> SocialBindType.VK
            else -> SocialBindType.UNKNOWN
        }

    private fun hideKeyboard() {
        // Returns quietly when detached or when the service is unavailable.
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // May be null when no view has focus; passed through as is.
        val token = activity?.currentFocus?.windowToken
        inputManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun bindViews(rootView: View) {
        icon = rootView.findViewById(R.id.ivChoiceIcon)
        loginButton = rootView.findViewById(R.id.btnChoiceSignInOtherAccount)
        signupButton = rootView.findViewById(R.id.btnChoiceCreateNewAccount)
        backButton = rootView.findViewById(R.id.ivChoiceBack)
        vkidAuthButton = rootView.findViewById(R.id.btnChoiceVkidAuth)
        choiceHeader = rootView.findViewById(R.id.llChoiceHeaderStandard)
        choiceHeaderErrorLimit = rootView.findViewById(R.id.llChoiceHeaderErrorLimit)
        choiceHeaderErrorDetails = rootView.findViewById(R.id.tvChoiceErrorDetails)
        choiceHeaderVkidAuthWithoutPassword = rootView.findViewById(R.id.llChoiceHeaderForceAuth)
        vkidAuthWithoutPasswordTitle = rootView.findViewById(R.id.tv_forceAuthTitle)
        vkidAuthWithoutPasswordSubtitle = rootView.findViewById(R.id.tv_forceAuthSubtitle)

        // Force-auth wins over the limit error. For example, with the flag set, type VK and
        // GeneralHolder disabled, the force-auth state is shown even if the account limit is
        // exceeded.
        if (shouldShowVkForceAuth()) {
            showVkidAuthState()
        } else {
            if (isAccountLimitExceeded) showErrorLimitState(rootView)
        }

        // Runs after the state above and overrides its visibilities. When GeneralHolder is
        // enabled, the force-auth state is already excluded by vkidAuthWithoutPasswordAvailable,
        // and simpleFragment has no effect.
        if (GeneralHolder.isEnabled) showVkLogoState(rootView)
        else if (simpleFragment) {
            hideAuthButtons()
        }

        // Account rows are added in every state, after the visibility changes above.
        addAccountViews(rootView)
        setupClickListeners()
        applyIcon()

        AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ChoiceActionView(socialBindType.stringToken))
    }

    /**
     * False whenever GeneralHolder is enabled, which keeps force-auth and the VK logo state from
     * being chosen together.
     */
    private val vkidAuthWithoutPasswordAvailable: Boolean
        get() = !GeneralHolder.isEnabled && socialBindType == SocialBindType.VK

    private fun shouldShowVkForceAuth(): Boolean {
        return vkidAuthWithoutPasswordEnabled && vkidAuthWithoutPasswordAvailable
    }


    private fun applyIcon() {
        // A resource id takes precedence over the bitmap; with neither, the layout's own image
        // stays. Because this runs after showVkLogoState, a supplied icon replaces the VK logo.
        if (appIconRes != -1) {
            val logoDrawable = ContextCompat.getDrawable(requireContext(), appIconRes)
            icon.setImageDrawable(logoDrawable)
        } else {
            if (appIcon != null) icon.setImageBitmap(appIcon)
        }
    }

    private fun setupClickListeners() {
        // Method references fit View.OnClickListener's single View parameter; the handlers ignore
        // it.
        loginButton.setOnClickListener(::onLoginClick)
        signupButton.setOnClickListener(::onSignupClick)
        backButton.setOnClickListener(::onBackClick)
        vkidAuthButton.setOnClickListener(::onVkidAuthClick)
    }

    private fun onLoginClick(view: View) {
        callback?.onLoginRequested()
        AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ChoiceActionBind(
            CredAnalyticsEvent.BindAction.BIND_OTHER, socialBindType.stringToken))
    }

    private fun onSignupClick(view: View) {
        callback?.onSignupRequested()
        AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ChoiceActionBind(
            CredAnalyticsEvent.BindAction.BIND_NEW, socialBindType.stringToken))
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onVkidAuthClick(view: View) {
        // Unlike the other button handlers, the event is sent before the callback.
        AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ForceVkidOtherAccountClick())
        callback?.onVkidAuthRequested()
    }

    private lateinit var choiceHeader: LinearLayout
    private lateinit var choiceHeaderErrorLimit: LinearLayout
    private lateinit var choiceHeaderErrorDetails: TextView
    private lateinit var choiceHeaderVkidAuthWithoutPassword: LinearLayout
    private lateinit var vkidAuthWithoutPasswordTitle: TextView
    private lateinit var vkidAuthWithoutPasswordSubtitle: TextView

    private lateinit var icon: ImageView
    private lateinit var loginButton: Button
    private lateinit var signupButton: Button
    private lateinit var vkidAuthButton: Button

    private fun showErrorLimitText(rootView: View) {
        // Always uses the ESIA wording; reached only for non-VK types, ESIA and UNKNOWN.
        rootView.findViewById<TextView>(R.id.choice_error_limit_text).text =
            rootView.context.resources.getString(R.string.choice_subtitle_error_limit_esia)
        choiceHeaderErrorDetails.visibility = View.GONE
    }

    private fun showErrorLimitState(rootView: View) {
        choiceHeader.visibility = View.GONE
        choiceHeaderErrorLimit.visibility = View.VISIBLE
        loginButton.visibility = View.GONE
        signupButton.visibility = View.GONE

        // For VK the details view stays visible and becomes a link to the help page; other types
        // get static text instead.
        if (socialBindType == SocialBindType.VK) setupErrorDetailsClick(rootView)
        else showErrorLimitText(rootView)
    }

    private fun hideAuthButtons() {
        // INVISIBLE keeps the back button's space in the layout, while GONE collapses the two
        // buttons.
        backButton.visibility = View.INVISIBLE
        loginButton.visibility = View.GONE
        signupButton.visibility = View.GONE
    }

    private fun setupErrorDetailsClick(rootView: View) {
        choiceHeaderErrorDetails.setOnClickListener {
            openHelpUrl(rootView, it)
        }
    }

    private fun openHelpUrl(rootView: View, view: View) {
        val schemeUnencrypted =
            rootView.context.resources.getString(R.string.credentials_exchanger_def_scheme)
        val host =
            rootView.context.resources.getString(R.string.credentials_exchanger_help_mail_host)
        val url = "$schemeUnencrypted://$host/mail/account/signup/trouble/vkconnect/max"
        openUrl(url)
    }

    /**
     * Reuses the error-limit header container with its details line hidden; the VK ID button is
     * left as is.
     */
    private fun showVkLogoState(rootView: View) {
        icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ce_ic_logo_vk_mail, rootView.context.theme))
        choiceHeader.visibility = View.GONE
        choiceHeaderErrorLimit.visibility = View.VISIBLE
        choiceHeaderErrorDetails.visibility = View.GONE
        loginButton.visibility = View.GONE
        signupButton.visibility = View.GONE
    }

    private fun showVkidAuthState() {
        icon.visibility = View.GONE
        choiceHeader.visibility = View.GONE
        choiceHeaderVkidAuthWithoutPassword.visibility = View.VISIBLE
        loginButton.visibility = View.GONE
        signupButton.visibility = View.GONE
        vkidAuthButton.visibility = View.VISIBLE

        // Looks only at the email from the arguments; a blocked match takes priority over a 2FA
        // match, and with neither the layout's default texts remain.
        val notAuthBlocked = accounts.find { it.login == enteredEmail && it.authError == AuthError.BLOCKED }
        val notAuth2FA = accounts.find { it.login == enteredEmail && it.authError == AuthError.TWO_FA }

        if (notAuthBlocked != null) {
            vkidAuthWithoutPasswordTitle.text = getString(R.string.force_vkid_auth_account_blocked_title, notAuthBlocked.login)
            vkidAuthWithoutPasswordSubtitle.text = getString(R.string.force_vkid_auth_account_blocked_subtitle)
            vkidAuthWithoutPasswordSubtitle.setTextColor(resources.getColor(R.color.ce_colorText, context?.theme))
        } else if (notAuth2FA != null) {
            vkidAuthWithoutPasswordTitle.text = getString(R.string.force_vkid_auth_account_2fa_error_title)
            vkidAuthWithoutPasswordSubtitle.text = getString(R.string.force_vkid_auth_account_2fa_error_subtitle)
            vkidAuthWithoutPasswordSubtitle.setTextColor(resources.getColor(R.color.ce_colorText, context?.theme))
        }

        // Tints the back arrow from the theme attribute so it stays visible in this state.
        backButton.imageTintList = ColorStateList.valueOf(
            requireContext().resolveAttributeData(ru.pelraro.design_system_attributes.R.attr.vkuiColorIconPrimary)
        )

        // Sent every time this state is shown, whether or not a matching account was found.
        AnalyticsHolder.analytics?.sendEvent(CredAnalyticsEvent.ForceVkidChoiceAuthError("mail_choice"))
    }
    private fun handleFailUrl(failUrl: String) {
        if (restoreVkEmailHelper != null) {
            // Opens the restore flow with the failing URL; the callback is not notified on this
            // path.
            restoreVkEmailHelper?.openRestoreVkEmail(failUrl, true)
        } else {
            callback?.onFailUrl(failUrl)
        }
    }

    private fun openUrl(url: String?) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        // If no app handles the intent, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        startActivity(i)
    }

    /**
     * Implemented by whatever CallbackHolder.choiceCallback holds; onDestroy is called only on
     * final destruction, never on configuration changes.
     */
    interface ChoiceFragmentCallback {
        fun onAccountSelected(mailAccount: Account)
        fun onSignupRequested()
        fun onLoginRequested()
        fun onVkidAuthRequested()
        fun onFailUrl(failUrl: String)
        fun onDestroy()
    }

    companion object {

        /**
         * Writes every key the fragment later reads. The Drawable is turned into a Bitmap so it
         * fits in the Bundle, and a null appIconRes is stored as -1.
         */
        fun newInstance(
            accounts: ArrayList<Account>,
            isAccountLimitExceeded: Boolean,
            appIcon: Drawable?,
            @DrawableRes
            appIconRes: Int?,
            authorizedEmails: ArrayList<String>,
            type: SocialBindType,
            isSimpleChoiceFragment: Boolean,
            socialAccountEnabled: Boolean,
            vkidAuthWithoutPasswordEnabled: Boolean,
            enteredEmail: String?,
            isAutoLogin: Boolean
        ) = ChoiceFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_ACCOUNTS, accounts)
                putBoolean(EXTRA_IS_ACCOUNT_LIMIT_EXCEEDED, isAccountLimitExceeded)
                putParcelable(EXTRA_APP_ICON, appIcon?.toBitmap())
                putInt(EXTRA_APP_ICON_RES, appIconRes ?: -1)
                putSerializable(EXTRA_AUTHORIZED_EMAILS, authorizedEmails)
                putString(SOCIAL_BIND_TYPE_KEY, type.stringToken)
                putBoolean(EXTRA_IS_SIMPLE_CHOICE_FRAGMENT, isSimpleChoiceFragment)
                putBoolean(EXTRA_SOCIAL_ACCOUNT_ENABLED, socialAccountEnabled)
                putBoolean(
                    EXTRA_IS_VKID_AUTH_WITHOUT_PASSWORD_ENABLED, vkidAuthWithoutPasswordEnabled
                )
                putString(EXTRA_ENTERED_EMAIL, enteredEmail)
                putBoolean(EXTRA_IS_AUTO_LOGIN, isAutoLogin)
            }
        }

        /**
         * Bundle keys shared by newInstance, onCreate and the lazy properties; renaming one on
         * only one side makes it read back as its default.
         */
        private const val EXTRA_ACCOUNTS = "extra_accounts"
        private const val EXTRA_IS_ACCOUNT_LIMIT_EXCEEDED = "extra_is_account_limit_exceeded"
        private const val EXTRA_APP_ICON = "extra_app_icon"
        private const val EXTRA_APP_ICON_RES = "extra_app_icon_res"
        private const val EXTRA_AUTHORIZED_EMAILS = "extra_authorized_emails"
        private const val SOCIAL_BIND_TYPE_KEY = "social_bind_type_key"
        private const val EXTRA_IS_SIMPLE_CHOICE_FRAGMENT = "extra_is_simple_choice_fragment"
        private const val EXTRA_SOCIAL_ACCOUNT_ENABLED = "extra_social_account_enabled"
        private const val EXTRA_IS_VKID_AUTH_WITHOUT_PASSWORD_ENABLED = "extra_is_vkid_auth_without_password_enabled"
        private const val EXTRA_ENTERED_EMAIL = "extra_entered_email"
        private const val EXTRA_IS_AUTO_LOGIN = "extra_is_auto_login"
    }
}
