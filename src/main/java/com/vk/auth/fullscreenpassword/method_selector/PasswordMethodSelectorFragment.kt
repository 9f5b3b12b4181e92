/*
 * A password entry screen for the auth flow. It shows a subtitle with the login highlighted,
 * passes every edit of the password field to the presenter, and sends clicks on forgot-password,
 * verify-by-phone and continue to presenter methods. The presenter gets the FullscreenPasswordData
 * that createArgs puts in the fragment arguments. onViewCreated binds every view before
 * presenter.attachView, so the presenter's calls back into the View methods find the lateinit
 * fields set. Other verification methods are offered through a router, whose callback reports the
 * user's choice to the presenter.
 */
package com.vk.auth.fullscreenpassword.method_selector

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.fullscreenpassword.FullscreenPasswordData
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.BottomPaddingKeyboardObserver
import com.vk.auth.utils.KeyboardController
import com.vk.auth.verification.method_selection.api.MethodSelectorAdditionalData
import com.vk.auth.verification.method_selection.api.MethodSelectorCallbackImpl
import com.vk.auth.verification.method_selection.impl.MethodSelectorRouterImpl
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase
import com.vk.stat.sak.scheme.SchemeStatSak

internal open class PasswordMethodSelectorFragment : LandingFragment<PasswordMethodSelectorContract.Presenter>(),
        PasswordMethodSelectorContract.View {

    companion object {
        private const val PASSWORD_METHOD_SELECTOR_DATA = "PASSWORD_METHOD_SELECTOR_DATA"

        /**
         * The returned bundle must be set as the fragment's arguments. createPresenter and
         * showMethodSelectorView both read the data back under the same key.
         */
        fun createArgs(data: FullscreenPasswordData) =
                Bundle(1).apply { putParcelable(PASSWORD_METHOD_SELECTOR_DATA, data) }
    }

    private lateinit var rootContainer: View
    private lateinit var subtitle: TextView
    private lateinit var passwordContainer: VkAuthPasswordView
    private lateinit var passwordView: EditText
    private lateinit var errorView: TextView
    private lateinit var verifyByPhone: View
    private var keyboardObserver: BottomPaddingKeyboardObserver? = null

    private val router = MethodSelectorRouterImpl()
    /**
     * The lambdas read presenter only when the selector reports a click, not when this field is
     * built, which happens before createPresenter runs.
     */
    private val callback = MethodSelectorCallbackImpl(
        onVerificationTypeClick = { presenter.onVerificationTypeClick(it) },
        onRestoreAccessClick = { presenter.onRestoreMethodSelectorClicked() }
    )

    override fun createPresenter(savedInstanceState: Bundle?): PasswordMethodSelectorPresenter {
        return PasswordMethodSelectorPresenter(
                passwordData = requireArguments().getParcelable(PASSWORD_METHOD_SELECTOR_DATA)
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return makeScrollable(inflater, null, R.layout.vk_auth_fullscreen_password)
    }

    override val eventScreen: SchemeStatSak.EventScreen
        get() = SchemeStatSak.EventScreen.AUTH_PASSWORD

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootContainer = view.findViewById(R.id.fullscreen_password_root_contrainer)
        subtitle = view.findViewById(R.id.sub_title)
        passwordContainer = view.findViewById(R.id.password_container)
        val forgetPassword: TextView = view.findViewById(R.id.fullscreen_password_forget_password)
        forgetPassword.setOnClickListener { presenter.onForgetPasswordClick() }
        passwordView = view.findViewById(R.id.vk_password)
        // Every text change reaches presenter.setPassword, including the change made by
        // setPassword below. So a value the presenter pushes into the field is reported back to
        // it.
        passwordView.addTextChangedListener(passwordTextWatcher)
        errorView = view.findViewById(R.id.error_message)

        verifyByPhone = view.findViewById(R.id.verify_by_phone)
        verifyByPhone.setOnClickListener { presenter.onVerifyByPhoneClicked() }

        continueButton?.setOnClickListener { presenter.onContinueClick() }

        keyboardObserver = BottomPaddingKeyboardObserver(rootContainer).also {
            KeyboardController.addObserver(it)
        }

        AuthUtils.showKeyboard(passwordView)
        // attachView runs last so that the presenter's first calls into the View find every view
        // and listener in place.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // The keyboard observer and text watcher are unregistered before the view hierarchy is
        // torn down. Otherwise the destroyed view would keep reacting to keyboard changes and
        // pushing text to the presenter.
        keyboardObserver?.let { KeyboardController.removeObserver(it) }
        passwordView.removeTextChangedListener(passwordTextWatcher)
        super.onDestroyView()
    }

    override fun closeScreen() {
        activity?.onBackPressed()
    }

    override fun setPassword(password: String) {
        passwordView.setText(password)
    }

    override fun setUiLocked(lock: Boolean) {
        // Unlocking does not by itself enable continue. With lock = false and
        // isContinueButtonEnabled() = false, the button stays disabled, while verifyByPhone
        // follows the lock alone.
        continueButton?.isEnabled = !lock && presenter.isContinueButtonEnabled()
        verifyByPhone.isEnabled = !lock
    }

    override fun updateSubtitleLogin(publicLogin: String, isLoginPhone: Boolean) {
        val suffix = if (isLoginPhone) {
            getString(R.string.vk_auth_fullscreen_password_subtitle_suffix_phone)
        } else {
            getString(R.string.vk_auth_fullscreen_password_subtitle_suffix_email)
        }
        val subtitlePlaceHolder = getString(R.string.vk_auth_fullscreen_password_subtitle, suffix, publicLogin)
        // The span runs from the first occurrence of the login in the formatted string to its end.
        // For example, a 5-character login found at index 12 is coloured over 12..17.
        val keyWord = subtitlePlaceHolder.indexOf(publicLogin)
        val endKeyword = keyWord + publicLogin.length

        val spannable = SpannableStringBuilder(subtitlePlaceHolder)
        val color = VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_text_primary)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the login outside the
        // colour span.
        spannable.setSpan(ForegroundColorSpan(color), keyWord, endKeyword, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        subtitle.text = spannable
    }

    override fun showVerifyByPhone() {
        verifyByPhone.setVisible()
    }

    override fun setLoginButtonLocked(locked: Boolean) {
        // Unlike setUiLocked, this sets the button from the flag alone and skips the presenter's
        // isContinueButtonEnabled check.
        continueButton?.isEnabled = !locked
    }

    override fun showMethodSelectorView() {
        // The arguments are read again here rather than kept from createPresenter. A missing sid
        // or login is passed on as an empty string through orEmpty.
        val data = requireArguments().getParcelable<FullscreenPasswordData>(PASSWORD_METHOD_SELECTOR_DATA)
        router.showSelector(
                fm = requireActivity().supportFragmentManager,
                callback = callback,
                additionalData = MethodSelectorAdditionalData(
                        sid = data?.sid.orEmpty(),
                        login = data?.login.orEmpty(),
                        selectedType = VerificationMethodTypes.PASSWORD
                )
        )
    }

    override fun showIncorrectLoginError() {
        // The error background and the visible message are set together. hideIncorrectLoginError
        // reverses both, and setGone also removes the message from the layout.
        passwordContainer.setPasswordBackgroundId(R.drawable.vk_auth_bg_edittext_error)
        errorView.setVisible()
    }

    override fun hideIncorrectLoginError() {
        passwordContainer.setPasswordBackgroundId(R.drawable.vk_auth_bg_edittext_stated)
        errorView.setGone()
    }

    /**
     * Only afterTextChanged does any work, so the presenter receives the complete text once per
     * edit.
     */
    private val passwordTextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            presenter.setPassword(s.toString())
        }
    }
}
