/*
 * A vertical LinearLayout built entirely in code that acts as the passive View half of the fast
 * login. VkFastLoginPresenter, created together with it, decides what to show and calls back into
 * the show, hide and set methods. Clicks, focus changes and text edits are forwarded to the
 * presenter. Text edits and country choices are pushed into Rx PublishSubjects that the presenter
 * reads through the change-event methods. The host drives the presenter through attach and detach
 * to the window and explicit onResume and onPause calls, and can save and restore its state as a
 * Parcelable. Hand-offs to other sign-in screens go through the inner FastLoginRouter.
 */
package com.vk.auth.ui.fastlogin

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.ui.password.askpassword.VkAskPasswordActivity
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.tertiarybutton.TertiaryButtonConfig
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The one-tap sign-in block: the accounts found on the device (or a phone / login field when
 * there are none) with a continue button, an alternative sign-in and the "another way" button.
 * [VkFastLoginPresenter] drives it; the views are built in code.
 */
open class VkFastLoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), VkFastLoginContract.View {

    /** What the host hears from the block besides the sign-in result itself. */
    interface FastLoginViewCallback {
        /**
         * Both hooks do nothing by default, so a host overrides only the one it needs.
         */
        fun onAnotherWayToLogin() {}
        fun onContinueWithNoDataClick() {}
    }

    /**
     * Children are stacked in the order they are added in init, which differs from this
     * declaration order near the end. The show methods mostly toggle visibility; only the two
     * containers get their rows rebuilt.
     */
    private val progress = ProgressBar(context)
    private val usersContainer = LinearLayout(context).apply { orientation = VERTICAL }
    private val countryButton = TextView(context)
    private val phoneInput = EditText(context).apply { inputType = InputType.TYPE_CLASS_PHONE }
    /**
     * The e-mail variation makes the keyboard offer the characters an address needs.
     */
    private val loginInput = EditText(context).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
    private val errorText = TextView(context)
    private val continueButton = Button(context)
    private val continueProgress = ProgressBar(context)
    private val secondaryAuthButton = Button(context)
    private val alternativeAuthButton = Button(context)
    private val anotherWayButton = Button(context)
    private val externalServicesContainer = LinearLayout(context).apply { orientation = HORIZONTAL }
    private val tertiaryButton = Button(context)

    /**
     * A PublishSubject emits only to current subscribers, so an event fired before the presenter
     * subscribes is not replayed to it.
     */
    private val countryEvents = PublishSubject.create<Country>()
    private val phoneEvents = PublishSubject.create<TextViewTextChangeEvent>()
    private val loginEvents = PublishSubject.create<TextViewTextChangeEvent>()

    private var users: List<VkSilentAuthUiInfo> = emptyList()
    /**
     * Stays -1 until the presenter first calls selectUser.
     */
    private var selectedUser = -1

    /**
     * Property initializers run in declaration order. The router must exist before the presenter
     * receives it here, or the presenter would get null.
     */
    private val router = FastLoginRouter()
    private val presenter = VkFastLoginPresenter(context, this, router, false)

    init {
        orientation = VERTICAL
        listOf(
            progress, usersContainer, countryButton, phoneInput, loginInput, errorText,
            continueButton, continueProgress, secondaryAuthButton, alternativeAuthButton,
            externalServicesContainer, tertiaryButton, anotherWayButton
        ).forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
        // The users container, continue button, alternative sign-in button and services container
        // start visible; everything listed here stays hidden until a show method turns it on.
        listOf(progress, countryButton, phoneInput, loginInput, errorText, continueProgress,
            secondaryAuthButton, tertiaryButton, anotherWayButton).forEach { it.visibility = GONE }

        continueButton.text = context.getString(android.R.string.ok)
        continueButton.setOnClickListener { presenter.onContinueClick() }
        countryButton.setOnClickListener { presenter.onSelectCountryClick() }
        secondaryAuthButton.setOnClickListener { presenter.onSecondaryAuthClick() }
        alternativeAuthButton.setOnClickListener { presenter.onAlternativeAuthClick() }
        anotherWayButton.setOnClickListener { presenter.onAnotherWayAuthClick() }
        phoneInput.setOnFocusChangeListener { _, hasFocus -> presenter.onPhoneFocusChange(hasFocus) }
        phoneInput.addTextChangedListener(changeWatcher(phoneInput, phoneEvents))
        loginInput.addTextChangedListener(changeWatcher(loginInput, loginEvents))
    }

    fun setCallback(callback: FastLoginViewCallback) = presenter.setCallback(callback)

    /** The outside sign-in services offered besides the phone or login. */
    fun setLoginServices(loginServices: List<VkOAuthService>) = presenter.setExternalServices(loginServices)

    fun restoreUserState() = presenter.restoreUserState()

    fun setEnterPhoneOnly() = presenter.setEnterPhoneOnly()

    /** Replaces what the alternative sign-in button does. */
    fun setAlternativeSecondaryAuthClickListener(listener: () -> Unit) {
        // Replaces the listener set in init, so Presenter.onAlternativeAuthClick no longer runs
        // for this button.
        alternativeAuthButton.setOnClickListener { listener() }
    }

    /** Shows or hides the "sign in another way" button. */
    fun setAnotherWayAuth(enabled: Boolean) {
        // No View contract method touches this button, so it keeps whatever the host sets here.
        anotherWayButton.visibility = if (enabled) VISIBLE else GONE
    }

    fun setSecondaryAuthInfo(service: VkOAuthService?) = presenter.setSecondaryAuth(service)

    /** Shows these users instead of the ones the view would load from the device. */
    fun provideUsers(users: List<VkSilentAuthUiInfo>) = presenter.provideUsers(users)

    fun setStateChangeListener(listener: VkFastLoginStateChangeListener?) = presenter.setStateChangeListener(listener)

    fun setAuthMetaInfo(info: VkAuthMetaInfo?) = presenter.setAuthMetaInfo(info)

    fun setHideAlternativeAuth(hide: Boolean) = presenter.hideAlternativeAuth(hide)

    fun setTertiaryButtonConfig(config: TertiaryButtonConfig) = presenter.setTertiaryButtonConfig(config)

    /**
     * Always reloads with the loader shown.
     */
    fun reload(forceLoadUsers: Boolean = false) = presenter.reload(forceLoadUsers, true)

    /**
     * The result may be null; restoreState ignores null, so the host can pass back whatever it
     * saved.
     */
    fun saveState(): Parcelable? = presenter.saveState()

    fun restoreState(state: Parcelable?) {
        if (state != null) presenter.restoreState(state)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach()
    }

    override fun onDetachedFromWindow() {
        // The presenter is detached before the view leaves the window, mirroring
        // onAttachedToWindow, where it is attached only after super.
        presenter.onDetach()
        super.onDetachedFromWindow()
    }

    fun onResume() = presenter.onResume()

    fun onPause() = presenter.onPause()

    /* VkFastLoginContract.View */

    override fun showUsersExistProgress(uiInfo: VkFastLoginContract.LoadingUiInfo) = showLoading()

    /**
     * Both loading variants show the same spinner, whatever uiInfo holds. Inputs and the users
     * list are hidden; the buttons keep their current visibility.
     */
    override fun showNoUsersExistProgress(uiInfo: VkFastLoginContract.LoadingUiInfo) = showLoading()

    private fun showLoading() {
        progress.visibility = VISIBLE
        usersContainer.visibility = GONE
        hideInputs()
    }

    override fun hideProgress() {
        progress.visibility = GONE
    }

    /**
     * Each row shows the modified user when one exists, otherwise the silent-auth info. A missing
     * name or phone is dropped from the label, so a user without a name shows only the phone line.
     */
    override fun showUsers(users: List<VkSilentAuthUiInfo>, single: Boolean, hideAlternativeAuth: Boolean) {
        hideProgress()
        hideInputs()
        this.users = users
        // Rows are rebuilt so that child positions always match indices in the new list.
        usersContainer.removeAllViews()
        users.forEachIndexed { index, user ->
            val info = user.modifiedUser?.user ?: user.silentAuthInfo
            val row = TextView(context).apply {
                text = listOfNotNull(info.fullName, info.phone).joinToString("\n")
                setPadding(0, 16, 0, 16)
                // The index is captured per row, so a tap reports the row's position in this list.
                setOnClickListener { presenter.onUserClicked(index) }
            }
            usersContainer.addView(row)
        }
        usersContainer.visibility = VISIBLE
        alternativeAuthButton.visibility = if (hideAlternativeAuth) GONE else VISIBLE
        continueButton.visibility = VISIBLE
    }

    /**
     * Shows the mask instead of the raw phone when one is given. The alternative sign-in button
     * keeps its current visibility.
     */
    override fun showProvidedUser(phone: String, name: String?, phoneMask: String?) {
        hideProgress()
        hideInputs()
        usersContainer.removeAllViews()
        usersContainer.addView(TextView(context).apply {
            text = listOfNotNull(name, phoneMask ?: phone).joinToString("\n")
        })
        usersContainer.visibility = VISIBLE
        continueButton.visibility = VISIBLE
    }

    override fun showOnlyContinueButton(userInfo: VkFastLoginNoNeedDataUserInfo?) {
        hideProgress()
        hideInputs()
        usersContainer.visibility = GONE
        alternativeAuthButton.visibility = GONE
        continueButton.visibility = VISIBLE
    }

    /**
     * The error text is left as it is, so an error already shown stays on screen.
     */
    override fun showEnterPhone(uiInfo: VkFastLoginContract.InputUiInfo) {
        hideProgress()
        usersContainer.visibility = GONE
        loginInput.visibility = GONE
        countryButton.visibility = VISIBLE
        phoneInput.visibility = VISIBLE
        continueButton.visibility = VISIBLE
    }

    override fun showEnterLogin(uiInfo: VkFastLoginContract.InputUiInfo) {
        hideProgress()
        usersContainer.visibility = GONE
        countryButton.visibility = GONE
        phoneInput.visibility = GONE
        loginInput.visibility = VISIBLE
        continueButton.visibility = VISIBLE
    }

    private fun hideInputs() {
        countryButton.visibility = GONE
        phoneInput.visibility = GONE
        loginInput.visibility = GONE
        errorText.visibility = GONE
    }

    /**
     * Exactly one row is marked selected. An index with no row clears the mark on all rows but is
     * still reported to the presenter.
     */
    override fun selectUser(index: Int) {
        selectedUser = index
        for (i in 0 until usersContainer.childCount) {
            usersContainer.getChildAt(i).isSelected = i == index
        }
        presenter.onUserChanged(index)
    }

    override fun scrollToPosition(index: Int) {
        // Asking the parent to focus the child brings it into view in a scrolling ancestor. An
        // index without a row returns null and is ignored.
        usersContainer.getChildAt(index)?.let { child -> child.parent.requestChildFocus(child, child) }
    }

    override fun selectCountry(country: Country) {
        countryButton.text = "${country.name} +${country.code}"
        // Emitting here means a country chosen by the presenter also reaches its own country
        // stream.
        countryEvents.onNext(country)
    }

    override fun showCountryChooser(countries: List<Country>) {
        // which is the position in the dialog list, built in the same order as countries, so it
        // indexes straight back into it.
        AlertDialog.Builder(context)
            .setItems(countries.map { "${it.name} +${it.code}" }.toTypedArray()) { _, which ->
                presenter.onCountrySelected(countries[which])
            }
            .show()
    }

    override fun setPhoneWithoutCode(phoneWithoutCode: String) {
        // setText fires the TextWatcher. Skipping equal text avoids an echo event on phoneEvents
        // and keeps the cursor where it is.
        if (phoneInput.text.toString() != phoneWithoutCode) phoneInput.setText(phoneWithoutCode)
    }

    override fun setLogin(login: String) {
        if (loginInput.text.toString() != login) loginInput.setText(login)
    }

    override fun setContinueButtonEnabled(enabled: Boolean) {
        continueButton.isEnabled = enabled
    }

    override fun showContinueButtonProgress(show: Boolean) {
        continueProgress.visibility = if (show) VISIBLE else GONE
        // Hiding the progress enables the button again, whatever setContinueButtonEnabled set
        // before.
        continueButton.isEnabled = !show
    }

    override fun setAlternativeAuthButtonText(text: String) {
        alternativeAuthButton.text = text
    }

    override fun showSecondaryAuth(service: VkOAuthService) {
        secondaryAuthButton.text = service.serviceName
        secondaryAuthButton.visibility = VISIBLE
    }

    override fun hideSecondaryAuth() {
        secondaryAuthButton.visibility = GONE
    }

    override fun showExternalServices(services: List<VkOAuthService>) {
        externalServicesContainer.removeAllViews()
        services.forEach { service ->
            externalServicesContainer.addView(Button(context).apply {
                text = service.serviceName
                setOnClickListener { presenter.onOAuthServiceClick(service) }
            })
        }
        externalServicesContainer.visibility = VISIBLE
    }

    override fun hideExternalServices() {
        externalServicesContainer.removeAllViews()
        externalServicesContainer.visibility = GONE
    }

    override fun applyTertiaryButtonState(config: TertiaryButtonConfig) {
        val textRes = config.text
        // Visible only when show is true and a text resource exists. The text is still applied
        // when hidden, ready for a later show.
        tertiaryButton.visibility = if (config.show && textRes != null) VISIBLE else GONE
        if (textRes != null) tertiaryButton.setText(textRes)
    }

    override fun showIncorrectPhoneError() {
        // The same errorText serves phone, login and input errors, so any hide call clears
        // whichever one is shown.
        errorText.text = context.getString(android.R.string.dialog_alert_title)
        errorText.visibility = VISIBLE
    }

    override fun hideIncorrectPhoneError() {
        errorText.visibility = GONE
    }

    override fun hideIncorrectLoginError() {
        errorText.visibility = GONE
    }

    override fun showInputError(message: String) {
        errorText.text = message
        errorText.visibility = VISIBLE
    }

    override fun showErrorDialog(message: String, titleResId: Int?) {
        AlertDialog.Builder(context)
            .apply { if (titleResId != null) setTitle(titleResId) }
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun showErrorToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun showPhoneKeyboard() = showKeyboard(phoneInput)

    override fun showLoginKeyboard() = showKeyboard(loginInput)

    private fun showKeyboard(input: EditText) {
        // The input method shows the keyboard for the focused view, so focus is requested first.
        // If the service is not an InputMethodManager, the cast yields null and nothing happens.
        input.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * The return types are narrower than the contract's Observable<*>.
     */
    override fun countryChangeEvents(): Observable<Country> = countryEvents

    override fun phoneChangeEvents(): Observable<TextViewTextChangeEvent> = phoneEvents

    override fun loginChangeEvents(): Observable<TextViewTextChangeEvent> = loginEvents

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate =
        DefaultCommonApiErrorViewDelegate(context)

    /**
     * Emits on every change, typed or set in code, carrying the view, the new text and the changed
     * span. Only onTextChanged reports anything.
     */
    private fun changeWatcher(view: TextView, subject: PublishSubject<TextViewTextChangeEvent>) =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                subject.onNext(TextViewTextChangeEvent(view, s, start, before, count))
            }
            override fun afterTextChanged(s: Editable) {}
        }

    /** Opens the sign-in screens the fast login hands over to, in the host's auth activity. */
    private inner class FastLoginRouter : VkFastLoginContract.Router {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the context start an activity even when it is not an
         * Activity, as Android requires.
         */
        private fun authIntent(): Intent =
            Intent(context, AuthLibBridge.authActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        /**
         * Null phone, sid and source values are stored as null extras. Country and secondary
         * service are added only when present, the service by its name.
         */
        override fun openAlternativeSecondaryAuth(data: VkFastLoginContract.Router.AlternativeAuthData) {
            val intent = authIntent()
                .putExtra(EXTRA_PREFILL_PHONE, data.preFillPhoneWithoutCode)
                .putExtra(EXTRA_VALIDATE_PHONE_SID, data.validatePhoneSid)
                .putExtra(EXTRA_EMAIL_AVAILABLE, data.emailAvailable)
                .putExtra(EXTRA_LOGIN_SOURCE, data.loginSource)
            data.preFillCountry?.let { intent.putExtra(EXTRA_PREFILL_COUNTRY, it) }
            data.secondaryAuth?.let { intent.putExtra(EXTRA_SECONDARY_AUTH, it.name) }
            context.startActivity(intent)
        }

        override fun openAuthAfterPhoneConfirmation(info: VkValidatePhoneRouterInfo) {
            context.startActivity(authIntent().putExtra(EXTRA_VALIDATE_PHONE_SID, info.sid))
        }

        override fun openAuthAfterEmailConfirmation(data: VerificationScreenData.Email) {
            context.startActivity(authIntent().putExtra(EXTRA_VALIDATE_EMAIL_SID, data.sid))
        }

        override fun openEnterPassword(data: VkAskPasswordData) {
            // The password screen is its own activity, not the auth activity the other routes
            // open.
            VkAskPasswordActivity.start(context, data)
        }
    }

    /**
     * Extra keys under which the router stores its data; public, so code outside this view can
     * read the same keys.
     */
    companion object {
        const val EXTRA_PREFILL_PHONE = "preFillPhoneWithoutCode"
        const val EXTRA_PREFILL_COUNTRY = "preFillCountry"
        const val EXTRA_VALIDATE_PHONE_SID = "validatePhoneSid"
        const val EXTRA_EMAIL_AVAILABLE = "emailAvailable"
        const val EXTRA_LOGIN_SOURCE = "loginSource"
        const val EXTRA_SECONDARY_AUTH = "secondaryAuth"
        const val EXTRA_VALIDATE_EMAIL_SID = "validateEmailSid"
    }
}
