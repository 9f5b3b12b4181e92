/*
 * Runs the child-account tab of the registration pager. On view creation it binds the views, asks
 * the view model to load the parent state, wires the buttons and installs the birthday validator
 * that the view model publishes. The view model then calls showParentState or showNoParentState,
 * which switch between the registration form with a parent card and a no-parent card. Validation
 * extends the base check with a birthday check. The parent email being shown is also written into
 * accountData.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.march.viewmodel.viewModel
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.registration.ui.Checkable
import ru.pelraro.registration.ui.ValueChecker
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment
import ru.pelraro.ui.fragments.regtabs.regtabsadapter.TabsRegContract
import ru.pelraro.ui.registration.RegistrationFragmentsConductor
import ru.pelraro.util.log.Log
import ru.pelraro.widget.RegViewInterface
import com.my.mail.R

@AndroidEntryPoint
class TabChildRegFragment : Hilt_TabChildRegFragment(), TabsRegContract.ViewPagerTab, TabChildRegViewModel.View {

    private var viewPagerHost: TabsRegContract.ViewPagerHost? = null
    private var regBirth: RegViewInterface? = null
    private var birthDay: Checkable<Long>? = null
    private lateinit var parentCardDescription: TextView
    private lateinit var noParentCardDescription: TextView
    private lateinit var bindAnotherParentButton: Button
    private lateinit var aboutChildBoxButton: Button

    private var parentInfoCard: ViewGroup? = null
    private var regContainer: ViewGroup? = null
    private var noParentCard: ViewGroup? = null
    private lateinit var noParentStateOpenLoginButton: Button
    private lateinit var noParentStateOpenParentChoiceButton: Button

    private var viewModel: TabChildRegViewModel? = null

    /**
     * Uses the configured child EULA and falls back to the bundled reg_child_eula string when the
     * configured value is empty (TextUtils.isEmpty also treats null as empty).
     */
    override fun getAgreementUrl(): String =
        getConfiguration().regFlowConfig.childEula.let {
            getString(R.string.reg_child_eula).let { defaultAgreementUrl ->
                log.d("getAgreementUrl called. agreementUrl = $it. defaultAgreementUrl = $defaultAgreementUrl")
                if (TextUtils.isEmpty(it)) defaultAgreementUrl else it
            }
        }

    override fun getLayoutId() = R.layout.reg_child_tab

    override fun needToolbar() = false

    override fun isSocialRegNeeded() = false

    override fun hideErrorViews() {
        super.hideErrorViews()
        regBirth?.setError(false)
    }

    /**
     * Starts from the base result and can only lower it. A failing birthday sets the error flag,
     * reports analytics and forces false. A passing one clears the flag. If no birthday field was
     * bound, the base result stands.
     */
    override fun isAccountDataValid(): Boolean {
        var isDataValid = super.isAccountDataValid()
        birthDay?.let {
            if (it.checkValue()) {
                regBirth?.setError(false)
            } else {
                regBirth?.setError(true)
                getAnalytics().onCantShowCreateChildMail()
                log.d("Show birthday error")
                isDataValid = false
            }
        }
        return isDataValid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = viewModel(TabChildRegViewModel::class.java, this)
    }

    /**
     * bindViews must run first: setupButtons, the state callbacks and the validator collector all
     * use fields that it initializes, and the lateinit ones throw if read before.
     */
    override fun onViewCreated(view: View, saveInstanceState: Bundle?) {
        super.onViewCreated(view, saveInstanceState)
        bindViews(view)
        viewModel?.startLoading()
        setupButtons()
        observeBirthdayValidator()
    }

    /**
     * After the base fill, puts the known login into the login field and selects the matching
     * domain in the domain spinner.
     */
    override fun fillKnownFields(fieldValues: SocialAuthKnownFields.KnownFieldValues) {
        super.fillKnownFields(fieldValues)
        loginView.setText(fieldValues.login)
        selectDomain(fieldValues)
    }

    /**
     * Errors and all fields are cleared before refilling, so values that the new data leaves out
     * do not survive from the previous state.
     */
    override fun restoreState(data: SocialAuthKnownFields.KnownFieldValues) {
        hideErrorContainer()
        hideErrorViews()
        clearFields()
        fillKnownFields(data)
    }

    /**
     * Shows the form together with the parent card. The email goes into the card text and into
     * accountData, so the registration request carries the parent shown here.
     */
    override fun showParentState(parentEmail: String, hasMorePotentialParents: Boolean) {
        log.d("Show reg state. parentEmail = $parentEmail. hasMorePotentialParents = $hasMorePotentialParents")
        updateParentCards(true)
        setParentCardDescription(parentEmail)
        setupAnotherParentButton(hasMorePotentialParents)
        with(accountData) {
            this.parentEmail = parentEmail
        }
    }

    /**
     * Exactly one of the two no-parent buttons is left visible. With more candidates it offers
     * parent choice; otherwise it offers login, and the description text changes to match.
     */
    override fun showNoParentState(hasMoreParents: Boolean) {
        updateParentCards(false)
        if (hasMoreParents) {
            log.d("Show no parent state with open choice button")
            noParentCardDescription.text = resources.getString(R.string.reg_child_has_potential_parents_description)
            noParentStateOpenLoginButton.visibility = View.GONE
            noParentStateOpenParentChoiceButton.visibility = View.VISIBLE
        } else {
            log.d("Show no parent state with open login button")
            noParentCardDescription.text = resources.getString(R.string.reg_child_no_more_potential_parents_description)
            noParentStateOpenLoginButton.visibility = View.VISIBLE
            noParentStateOpenParentChoiceButton.visibility = View.GONE
        }
    }

    /**
     * Resets the name, surname, login, gender and birthday inputs. The domain selection is not
     * touched here.
     */
    private fun clearFields() {
        firstName.setText("")
        secondName.setText("")
        loginView.setText("")
        clearGender()
        clearBirthday()
    }

    /**
     * The casts use nullable types, so a layout without reg_birth or birth leaves regBirth or
     * birthDay null, and the birthday checks are then skipped.
     */
    private fun bindViews(view: View) {
        viewPagerHost = TabsRegContract.attachToHost(this)
        noParentCard = view.findViewById(R.id.no_parent_card)
        parentInfoCard = view.findViewById(R.id.parent_info_card)
        regContainer = view.findViewById(R.id.reg_container)
        regBirth = view.findViewById<View>(R.id.reg_birth) as RegViewInterface?
        birthDay = view.findViewById<View>(R.id.birth) as Checkable<Long>?
        parentCardDescription = view.findViewById(R.id.parent_card_description)
        noParentCardDescription = view.findViewById(R.id.no_parent_card_description)
        bindAnotherParentButton = view.findViewById(R.id.another_parent_button)
        aboutChildBoxButton = view.findViewById(R.id.about_childbox_button)
        noParentStateOpenLoginButton = view.findViewById(R.id.open_login_button)
        noParentStateOpenParentChoiceButton = view.findViewById(R.id.open_parent_choice)
        // Routes editor actions from the login field, such as the keyboard action key, to the
        // listener shared with the base class.
        loginView.setOnEditorActionListener(mOnEditorActionListener)
    }

    /**
     * The collection is bound to the fragment lifecycle. Each emitted validator is wrapped in a
     * ValueChecker together with this fragment and replaces the checker on the birthday field. The
     * state flow delivers its current value at once, so the field gets a checker as soon as
     * collection starts.
     */
    private fun observeBirthdayValidator() {
        viewModel?.also {
            collectOnFragmentLifecycle(flow = it.birthdayValidatorState) { birthdayValidator ->
                log.d("set birthday validator")
                birthDay?.setValueChecker(ValueChecker(birthdayValidator, this))
            }
        }
    }

    private fun setupButtons() {
        noParentStateOpenLoginButton.setOnClickListener { onLoginChildClick() }
        noParentStateOpenParentChoiceButton.setOnClickListener { onParentChoiceClick() }
        aboutChildBoxButton.setOnClickListener { onAboutChildClick() }
    }

    /**
     * Sends the analytics event first and then leaves for the login screen.
     */
    private fun onLoginChildClick() {
        getAnalytics().onClickLoginChildTab()
        openLoginScreen()
    }

    private fun onParentChoiceClick() {
        openParentChoiceScreen()
    }

    /**
     * Opens the about-childbox URL with an ACTION_VIEW intent, so whichever app handles that link,
     * usually a browser, shows it.
     */
    private fun onAboutChildClick() {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(getString(R.string.about_childbox_url))
        })
        getAnalytics().onClickAboutChildReg()
        log.d("About childbox clicked")
    }

    /**
     * The two modes are mutually exclusive: the form and the parent card are shown together, and
     * the no-parent card only without them.
     */
    private fun updateParentCards(hasParent: Boolean) {
        if (hasParent) {
            regContainer?.isVisible = true
            parentInfoCard?.isVisible = true
            noParentCard?.isVisible = false
        } else {
            regContainer?.isVisible = false
            parentInfoCard?.isVisible = false
            noParentCard?.isVisible = true
        }
    }

    /**
     * The implicit LOGIN action is limited to this app's package. CLEAR_TOP with SINGLE_TOP means
     * that if the login activity is already in the task, the activities above it are removed and
     * the existing instance receives the intent instead of a new one being created.
     */
    private fun openLoginScreen() {
        log.d("Open login screen")
        startActivity(Intent().also {
            it.action = "ru.pelraro.auth.LOGIN"
            it.setPackage(requireActivity().packageName)
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
    }

    /**
     * The fragment swap happens only when the hosting activity is a
     * RegistrationFragmentsConductor; under any other host the click does nothing.
     */
    private fun openParentChoiceScreen() {
        log.d("Open parent choice screen")
        (activity as? RegistrationFragmentsConductor)?.openFragment(
            ParentChoiceFragment.newInstance(),
            null
        )
    }

    // Without further potential parents the button leads to the login screen instead of the parent choice.
    private fun setupAnotherParentButton(hasMoreParents: Boolean) {
        // Each call replaces the previous listener, so the button follows the latest state. The
        // analytics event is sent only on the parent-choice path.
        if (hasMoreParents) {
            bindAnotherParentButton.setOnClickListener {
                openParentChoiceScreen()
                getAnalytics().onClickBindAnotherChildTab()
            }
        } else {
            bindAnotherParentButton.setOnClickListener {
                openLoginScreen()
            }
        }
    }

    /**
     * The parent email is put into the localized format string, and the result is parsed as HTML
     * so the markup in the string resource is shown as styling.
     */
    private fun setParentCardDescription(parent: String) {
        val descriptionText = getString(R.string.parent_card_description)
        parentCardDescription.text = HtmlCompat.fromHtml(
            String.format(descriptionText, parent),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    }

    private fun selectDomain(fieldValues: SocialAuthKnownFields.KnownFieldValues) {
        val domain = "@" + fieldValues.domain
        for (i in 0 until mDomainAdapter.count) {
            if (domain == mDomainAdapter.getItem(i)) {
                mDomains.setSelection(i)
            }
        }
    }

    companion object {
        private val log = Log.getLog("TabChildRegFragment")

        /**
         * The extra flags repeat the needToolbar and isSocialRegNeeded overrides in the arguments,
         * so code that reads the arguments sees the same values.
         */
        fun createInstance(position: Int, tag: String): TabChildRegFragment {
            return TabChildRegFragment().apply {
                arguments = TabsRegContract.createArguments(position, tag).apply {
                    putBoolean("need_toolbar", false)
                    putBoolean("need_social_reg", false)
                }
            }
        }

    }
}
