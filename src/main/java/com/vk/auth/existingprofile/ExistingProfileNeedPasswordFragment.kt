/*
 * Shows an existing account and asks for its password before logging in, as one variant of
 * BaseExistingProfileFragment whose hooks it overrides. initAdditionalViews finds the password
 * field, error label and forgot-password link, and registers two keyboard observers;
 * fillFromProfileInfo fills avatar, name and button text. Each edit to the password field is
 * copied into presenter.password, and the presenter calls back into the fill and error methods.
 * detachAdditionalViews removes the text watcher and both observers that initAdditionalViews
 * registered.
 */
package com.vk.auth.existingprofile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.ui.VkCustomExistingProfile
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.BottomPaddingKeyboardObserver
import com.vk.auth.utils.KeyboardController
import com.vk.auth.utils.OpenKeyboardObserver
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.stat.sak.scheme.SchemeStatSak

internal class ExistingProfileNeedPasswordFragment : BaseExistingProfileFragment() {
    override val eventScreen = SchemeStatSak.EventScreen.REGISTRATION_EXISTENT_ACCOUNT
    override var askPassword = true
    override var contentLayoutId = R.layout.vk_auth_existing_profile_login_need_password_fragment

    private lateinit var rootContainer: View
    private lateinit var passwordView: EditText
    private lateinit var errorView: TextView
    private lateinit var scrollingKeyboardObserver: OpenKeyboardObserver
    /**
     * Nullable rather than lateinit so onDestroyView can skip removal when initAdditionalViews
     * never created it.
     */
    private var bottomPaddingKeyboardObserver: BottomPaddingKeyboardObserver? = null

    override fun fillFromProfileInfo() {
        val avatarParams = VkAuthViewUtils.createAvatarImageParams(requireContext())
        avatarController.load(data.authProfileInfo.photo200, avatarParams)
        nameView.text = data.authProfileInfo.fullName
        // The login button names the account, e.g. the string resource with the profile's full
        // name substituted.
        loginButton.text = getString(R.string.vk_auth_log_in_as, data.authProfileInfo.fullName)
    }

    /**
     * The login argument is ignored here; a non-null password is shown with the cursor after its
     * last character (e.g. "abc" selects position 3), and null clears the field.
     */
    override fun fillLoginAndPassword(login: String, password: String?) =
        if (password != null) {
            passwordView.setText(password)
            passwordView.setSelection(password.length)
        } else {
            passwordView.setText("")
        }

    override fun hideIncorrectLoginError() {
        // Restores the normal state background that showIncorrectLoginError swapped for the error
        // one.
        passwordView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_stated)
        errorView.setGone()
    }

    override fun showIncorrectLoginError(error: String) {
        passwordView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_error)
        errorView.setVisible()
        errorView.text = error
    }

    /**
     * Only the password field is toggled here.
     */
    override fun setUiLocked(lock: Boolean) {
        passwordView.isEnabled = !lock
    }

    override fun initAdditionalViews(view: View, savedInstanceState: Bundle?) {
        rootContainer = view.findViewById(R.id.existing_profile_need_password_container)
        // Assigns the base-class property that the keyboard observer below scrolls.
        scrollingContainer = view.findViewById(R.id.base_auth_scrollable_content_container)
        val passwordContainer = view.findViewById<VkAuthPasswordView>(R.id.password_container)
        val forgetPassword = view.findViewById<View>(R.id.existing_fragment_forget_password)
        forgetPassword.setOnClickListenerWithLock { presenter.onForgetPasswordClick() }
        passwordView = view.findViewById(R.id.vk_password)
        passwordView.addTextChangedListener(passwordTextWatcher)
        errorView = view.findViewById(R.id.auth_existing_profile_error)
        // The local copy is handed to the observer's constructor, while the lambda rereads the
        // property each time the keyboard opens and scrolls down to the login button's bottom
        // edge.
        val scrollingContainer = scrollingContainer
        scrollingKeyboardObserver = OpenKeyboardObserver(scrollingContainer) {
            this.scrollingContainer?.scrollTo(0, loginButton.bottom)
        }
        KeyboardController.addObserver(scrollingKeyboardObserver)

        // Registered on the root container so the layout's bottom padding follows the keyboard;
        // kept in a field so it can be removed later.
        val bottomPaddingKeyboardObserver = BottomPaddingKeyboardObserver(rootContainer)
        KeyboardController.addObserver(bottomPaddingKeyboardObserver)
        this.bottomPaddingKeyboardObserver = bottomPaddingKeyboardObserver
        (AuthLibBridge.uiManager as? VkCustomExistingProfile)?.let {
            it.customizeTitle(view.findViewById(R.id.title), VkCustomExistingProfile.Mode.NeedPassword)
            it.customizeSubtitle(view.findViewById(R.id.subtitle), VkCustomExistingProfile.Mode.NeedPassword)
        }
        // Posted so the keyboard request runs after the view is attached rather than during setup.
        view.post { showPasswordKeyboard() }
    }

    override fun detachAdditionalViews() {
        KeyboardController.removeObserver(scrollingKeyboardObserver)
        bottomPaddingKeyboardObserver?.let { KeyboardController.removeObserver(it) }
        passwordView.removeTextChangedListener(passwordTextWatcher)
    }

    override fun onDestroyView() {
        // Removes the bottom-padding observer before the view is destroyed, even if
        // detachAdditionalViews has not run.
        bottomPaddingKeyboardObserver?.let { KeyboardController.removeObserver(it) }
        super.onDestroyView()
    }

    private fun showPasswordKeyboard() =
        AuthUtils.showKeyboard(passwordView)

    /**
     * Created with the fragment, so the same instance exists before initAdditionalViews adds it
     * and can be removed by detachAdditionalViews.
     */
    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Each change goes through the presenter's password setter, which also hides the error
            // and updates the button lock.
            presenter.password = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    }
}
