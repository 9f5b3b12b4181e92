/*
 * Drives a two-step login screen that accepts addresses on any mail domain. It builds its
 * presenter and a design resolver, maps each login step to a screen state, and each state sets
 * which of the add-account, restore-password and SMS views are shown. It also builds login
 * suggestions by joining the typed name with domains from configuration, and remembers which
 * suggestion was picked so it can report a suggestion status when the user proceeds.
 * authDesignResolver is only assigned inside createPresenter, so the error delegates and
 * isDomainPanelEnabled must not run before the presenter is created.
 */
package ru.pelraro.ui.auth.universal

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.my.mail.R
import kotlin.properties.Delegates
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.BaseLoginScreenFragment
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.auth.LoginFragmentSearcher
import ru.pelraro.auth.Message
import ru.pelraro.auth.bind.SocialLoginInfoHolder
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.KeyboardVisibilityHelper
import ru.pelraro.utils.setDelayedClickListener

open class UniversalLoginScreenFragment : MailTwoStepLoginScreenFragment() {
    private var restorePasswordView: View? = null
    private var emailServicesLogosView: View? = null
    private var restorePasswordTextView: FontTextView? = null
    private var loginEdited = false
    private var domainSuggestionState = DomainSuggestionState()
    /**
     * Assigned only in createPresenter; reading it before that throws IllegalStateException, and
     * each createPresenter call replaces it with a new resolver.
     */
    private var authDesignResolver: AuthDesignResolver by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than in a field initializer so subclasses can supply a different
        // listener by overriding createKeyboardListener.
        keyboardVisibilityListener = createKeyboardListener()
    }

    protected open fun createKeyboardListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return UniversalHideCreateAccountListener()
    }

    /**
     * Holds the last domain suggestion the user picked and whether a different suggestion was
     * picked after the first one.
     */
    class DomainSuggestionState {
        enum class State(val state: String) {
            FIRST("enteredManually"),
            SECOND("suggestSelected"),
            THIRD("suggestChanged"),
            FOURTH("changedManually");
        }

        var currentLogin: String? = null
            private set
        var isWasChanged = false
            private set

        fun updateLogin(login: String?) {
            if (currentLogin != null) {
                isWasChanged = true
            }
            currentLogin = login
        }
    }

    override fun createErrorDelegate(view: View): ErrorDelegate {
        return authDesignResolver.getLoginErrorDelegate(view)
    }

    override fun createLoginErrorDelegate(view: View): ErrorDelegate {
        return authDesignResolver.getPasswordErrorDelegate(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! turns a null view from the superclass into a NullPointerException here.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        loginField.clearFocus()
        restorePasswordView = view.findViewById(R.id.restore_inner_password)
        // The add-account container doubles as the restore text only when it is a FontTextView;
        // otherwise this stays null and its click listener and accessibility setup are skipped.
        restorePasswordTextView = findAddAccountContainer(view) as? FontTextView
        restorePasswordView?.setOnClickListener(restoreClickListener)
        emailServicesLogosView = view.findViewById(R.id.email_services_logos_imageview)
        emailServicesLogosView?.setOnClickListener{
            MailAppDependencies.analytics(context).imageClickedAnalytic()
        }
        // Sends clicks on the text to the same restoreClickListener that handles
        // restorePasswordView.
        restorePasswordTextView?.setDelayedClickListener(1000) {
            restoreClickListener.onClick(it)
        }
        applyAccessibility()
        return view
    }

    fun getDomainSuggestionStatus(): DomainSuggestionState.State {
        return if (domainSuggestionState.currentLogin == null) {
            DomainSuggestionState.State.FIRST
        } else if (domainSuggestionState.currentLogin != login) {
            DomainSuggestionState.State.FOURTH
        } else if (domainSuggestionState.isWasChanged) {
            DomainSuggestionState.State.THIRD
        } else {
            DomainSuggestionState.State.SECOND
        }
    }

    override fun getMessageVisitor(): Message.Visitor {
        return UniversalMessageVisitor()
    }

    /**
     * Fills screenStates so the two-step presenter shows the Universal variant for each of the
     * four steps.
     */
    override fun initScreenStates() {
        screenStates[TwoStepAuthPresenter.View.Step.PASSWORD] = UniversalPasswordScreen()
        screenStates[TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE] = UniversalPasswordWithoutRestoreScreen()
        screenStates[TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS] = UniversalPasswordWithSmsScreen()
        screenStates[TwoStepAuthPresenter.View.Step.LOGIN] = UniversalLoginScreen()
    }

    private fun applyAccessibility() {
        accessibilityDelegate.apply {
            initButtonAccessibility(restorePasswordTextView)
            updateButtonAccessibility(restorePasswordView)
        }
    }

    override fun createPresenter(): UniversalAuthPresenter {
        authDesignResolver = AuthDesignFactory()
            .createResolver()
        return UniversalAuthPresenter(
            requireContext().applicationContext,
            authDesignResolver.theme,
            this,
            forceVkidAuthInteractor,
            isLoginScreenForBind
        )
    }

    /**
     * A null error message is replaced with the generic network error string, so the user always
     * sees some text.
     */
    override fun onAuthError(error: String?, errorType: Int) {
        super.onAuthError(error, errorType)
        if (error != null) {
            showErrorMessage(error)
        } else {
            showErrorMessage(resources.getString(R.string.network_error))
        }
    }

    override fun dismiss() {
        // The activity is finished only when the host activity finds no login fragment and no
        // social bind is pending. Before that, a new presenter selects a valid account if a login
        // already exists. In every other case dismissal is left to the superclass.
        if (CastUtils.checkedCast<LoginFragmentSearcher>(activity, LoginFragmentSearcher::class.java).findLoginFragment() == null && !SocialLoginInfoHolder.hasSocialBind()) {
            if (isLoginExisting) {
                createPresenter().selectValidAccount()
            }
            activity?.finish()
        } else {
            super.dismiss()
        }
    }

    override fun onProceedClick() {
        // The status is reported only while the fragment has a context. focusPasswordField sends
        // the same event.
        if(context != null){
            MailAppDependencies.analytics(context).sendDomainSuggestionFlowAnalytics(getDomainSuggestionStatus().state)
        }
        super.onProceedClick()
    }

    override fun focusPasswordField() {
        if(context != null){
            MailAppDependencies.analytics(context).sendDomainSuggestionFlowAnalytics(getDomainSuggestionStatus().state)
        }
        super.focusPasswordField()
    }

    override fun onLoginFieldDone() {
        // When forced VK ID auth is enabled in configuration, the login field's done action does
        // nothing.
        if (!ConfigurationRepository.from(requireContext()).configuration.isEnableForceAuthByVKID) {
            super.onLoginFieldDone()
        }
    }

    override fun onDomainSuggestionSelected(position: Int) {
        selectDomainSuggestion(position)
        val suggested: List<String>? = domainAdapter.getItem(position)?.split('@')
        if(suggested != null && suggested.size == 2){
            // The domain's position in loginSuggestedDomains is reported, capped at 50; a domain
            // missing from that list gives -1 and is not reported.
            var index: Int = ConfigurationRepository.from(context).configuration.loginSuggestedDomains.indexOf(suggested[1])
            if (index > 50) {
                index = 50
            }
            if(index >= 0 && context != null){
                MailAppDependencies.analytics(context).sendDomainClickedAnalytics(index)
            }
        }
        super.onDomainSuggestionSelected(position)
    }

    private fun selectDomainSuggestion(position: Int) {
        val suggestion: String? = domainAdapter.getItem(position)
        // The state changes only when the pick differs from the stored one, so picking the same
        // suggestion twice does not count as a change.
        if (domainSuggestionState.currentLogin == null || !domainSuggestionState.currentLogin.equals(suggestion)) {
            domainSuggestionState.updateLogin(suggestion)
        }
    }

    override fun isDomainPanelEnabled(): Boolean {
        return authDesignResolver.usesCompactLayout
    }

    override fun createDomainSuggestionsBuilder(potentialLogin: String, context: Context): BaseLoginScreenFragment.DomainSuggestionsBuilder {
        return ConfigurableDomainSuggestionsBuilder(potentialLogin, context)
    }

    protected fun getRestorePasswordView(): View? {
        return restorePasswordView
    }

    companion object {}

    /**
     * Joins the typed account name with each configured domain to make the suggestion list.
     */
    private inner class ConfigurableDomainSuggestionsBuilder(private val account: String, private val context: Context) : BaseLoginScreenFragment.DomainSuggestionsBuilder {
        private val buffer = StringBuilder()
        override fun build(): Pair<Int, List<String>> {
            // In bind mode the domains come from the VK bind list; otherwise from the general
            // login domain list.
            val domains: List<String> = if (isLoginScreenForBind) {
                ConfigurationRepository.from(context).configuration.socialLoginConfig.vkBindSuggestDomains
            } else {
                ConfigurationRepository.from(context).configuration.loginSuggestedDomains
            }
            val suggestions: MutableList<String> = ArrayList(domains.size)
            for (domain in domains) {
                addSuggestion(domain, suggestions)
            }
            // The "suggested" analytics event is sent only when configuration holds at least one
            // domain.
            if(domains.isNotEmpty()) {
                MailAppDependencies.analytics(context).sendLoginDomainSuggested()
            }
            return Pair(5, suggestions)
        }

        private fun addSuggestion(domain: String, suggestions: MutableList<String>) {
            buffer.append(account).append('@').append(domain)
                .let { suggestions.add(it.toString()) }
            buffer.setLength(0)
        }

    }

    inner class UniversalMessageVisitor : TwoStepLoginMessageVisitor() {
        override fun buildAccountBundle(message: Message?): Bundle {
            val bundle = super.buildAccountBundle(message)
            // Marks accounts added through this screen with a login-to-other-domain service type.
            bundle.putString("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN")
            return bundle
        }

        override fun onNeedSendServerSettings(message: Message?) {
            // The mail login screen is opened only while the fragment is attached and has a
            // fragment manager.
            if (isAdded && fragmentManager != null) {
                openMailLoginScreen(message)
            }
        }

        override fun authenticate(message: Message?) {
            // Fills the login field with the account name from the message and puts the cursor
            // after it; a missing message, bundle or name leaves the field unchanged.
            val authAccount = message?.bundle?.getString(AccountManager.KEY_ACCOUNT_NAME) ?: return
            loginField.setText(authAccount)
            loginField.setSelection(authAccount.length)
        }
    }

    /**
     * On the password step the add-account container is hidden and the restore-password link is
     * shown.
     */
    inner class UniversalPasswordScreen : PasswordScreen() {
        override fun showFragment(fragment: Fragment?) {
            super.showFragment(fragment)
            addAccountContainer.visibility = View.GONE
            var restorePasswordView = getRestorePasswordView()
            restorePasswordView?.visibility = View.VISIBLE
        }
    }

    open inner class UniversalLoginScreen : LoginScreen() {
        override fun showFragment(fragment: Fragment?) {
            super.showFragment(fragment)
            // The login-edit watcher is attached when the login step is shown; subclasses can
            // supply another through createTextWatcher.
            attachTextWatcher()
        }

        protected open fun createTextWatcher(): TextWatcher {
            return UniversalTextWatcher()
        }

        private fun attachTextWatcher() {
            loginField.addTextChangedListener(createTextWatcher())
        }
    }
    open inner class UniversalTextWatcher : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // loginEdited belongs to the fragment, so the edit-started event is sent once per
            // fragment instance, however many watchers are attached.
            if(!loginEdited){
                MailAppDependencies.analytics(context).sendLoginEditStarted()
                loginEdited = true
            }

        }

        override fun afterTextChanged(s: Editable?) {}

    }
    /**
     * On the SMS password step restore is hidden and the SMS sign-in button is shown, if it
     * exists.
     */
    inner class UniversalPasswordWithSmsScreen : PasswordWithSmsScreen() {
        override fun showFragment(fragment: Fragment?) {
            super.showFragment(fragment)
            addAccountContainer.visibility = View.GONE
            val restorePasswordView = getRestorePasswordView()
            restorePasswordView?.visibility = View.GONE
            val smsView = signInSmsButton
            smsView?.visibility = View.VISIBLE
        }
    }

    /**
     * On this step restore, SMS and add-account are all hidden, leaving only the password input.
     */
    inner class UniversalPasswordWithoutRestoreScreen : PasswordWithoutRestore() {
        override fun showFragment(fragment: Fragment?) {
            super.showFragment(fragment)
            addAccountContainer.visibility = View.GONE
            val restorePasswordView = getRestorePasswordView()
            restorePasswordView?.visibility = View.GONE
            val smsView = signInSmsButton
            smsView?.visibility = View.GONE
        }
    }

    /**
     * Hides the add-account container while the keyboard is open and shows it again when the
     * keyboard closes.
     */
    inner class UniversalHideCreateAccountListener : HideCreateAccountListener() {
        override fun onKeyboardOpened() {
            addAccountContainer.visibility = View.GONE
        }

        override fun onKeyboardClosed() {
            addAccountContainer.visibility = View.VISIBLE
        }
    }
}
