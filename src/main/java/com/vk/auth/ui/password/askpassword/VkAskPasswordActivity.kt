/*
 * Builds the password screen in code, then creates the presenter with this activity as its view
 * and router, gives it the data from the intent and attaches it. Button clicks go straight to the
 * presenter, which drives the view through show and hide calls and leaves through the router. Each
 * router call starts the host's sign-in activity on a named screen and finishes this one. Without
 * the data extra the activity finishes before any view or presenter exists.
 */
package com.vk.auth.ui.password.askpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.internal.AuthLibBridge

/**
 * Asks the password for the case [VkAskPasswordData] names (token extension, sign-in by login,
 * super-app token or e-mail) and hands it to [VkAskPasswordPresenter]; the views are built in code.
 */
class VkAskPasswordActivity : FragmentActivity(), VkAskPasswordContract.View, VkAskPasswordContract.Router {

    private lateinit var presenter: VkAskPasswordPresenter
    private lateinit var userText: TextView
    private lateinit var passwordInput: EditText
    private lateinit var errorText: TextView
    private lateinit var progress: ProgressBar
    private lateinit var continueButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val data = intent.getParcelableExtra<VkAskPasswordData>(KEY_DATA)
        if (data == null) {
            finish()
            return
        }
        userText = TextView(this)
        passwordInput = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        errorText = TextView(this).apply { visibility = View.GONE }
        progress = ProgressBar(this).apply { visibility = View.GONE }
        continueButton = Button(this).apply {
            setText(android.R.string.ok)
            // The listeners read presenter only when clicked, after onCreate has set it, so
            // building the buttons before the presenter exists is fine.
            setOnClickListener { presenter.onPasswordEntered(passwordInput.text.toString()) }
        }
        val anotherUser = Button(this).apply {
            setOnClickListener { presenter.onAnotherUserClick() }
        }
        val forgot = Button(this).apply {
            setOnClickListener { presenter.onForgotPassword() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // The order of this list is the top-to-bottom order on screen.
            listOf(userText, passwordInput, errorText, progress, continueButton, anotherUser, forgot)
                .forEach { addView(it) }
        })
        // The activity is passed three times, as context, view and router; the data is set before
        // onAttach.
        presenter = VkAskPasswordPresenter(this, this, this)
        presenter.setAskPasswordData(data)
        presenter.onAttach()
    }

    override fun onDestroy() {
        // Guarded because an early finish in onCreate leaves presenter unset, and reading an unset
        // lateinit throws.
        if (::presenter.isInitialized) presenter.onDetach()
        super.onDestroy()
    }

    /* View */

    override fun showUser(name: String?, phone: String?, avatar: String?, isNewUser: Boolean) {
        // Name and phone go on separate lines with nulls dropped; avatar and isNewUser are not
        // used. Name "Ann" with a null phone gives just "Ann".
        userText.text = listOfNotNull(name, phone).joinToString("\n")
        userText.visibility = View.VISIBLE
    }

    override fun hideUser() {
        userText.visibility = View.GONE
    }

    /**
     * Not-my-account leads to the login and password screen and closes this one.
     */
    override fun showNotMyAccount() = openEnterLoginPassword()

    /**
     * Continue stays disabled while progress shows, so the password cannot be sent again until
     * hideProgress enables it.
     */
    override fun showProgress() {
        progress.visibility = View.VISIBLE
        continueButton.isEnabled = false
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
        continueButton.isEnabled = true
    }

    override fun showError(message: String?) {
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }

    override fun hideError() {
        errorText.visibility = View.GONE
    }

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate = DefaultCommonApiErrorViewDelegate(this)

    /* Router */

    override fun openEnterLoginPassword() = openAuth(SCREEN_LOGIN_PASSWORD)

    override fun openSignUp() = openAuth(SCREEN_SIGN_UP)

    override fun openRestore() = openAuth(SCREEN_RESTORE)

    /**
     * Every router opening starts the class AuthLibBridge gives, with the screen name under
     * KEY_SCREEN, then finishes, so back does not return here.
     */
    private fun openAuth(screen: String) {
        startActivity(Intent(this, AuthLibBridge.authActivityClass).putExtra(KEY_SCREEN, screen))
        finish()
    }

    companion object {
        private const val KEY_DATA = "askPasswordData"
        /**
         * The extra key and the three screen names that openAuth sends.
         */
        const val KEY_SCREEN = "authScreen"
        const val SCREEN_LOGIN_PASSWORD = "loginPassword"
        const val SCREEN_SIGN_UP = "signUp"
        const val SCREEN_RESTORE = "restore"

        fun start(context: Context, data: VkAskPasswordData) {
            val intent = Intent(context, VkAskPasswordActivity::class.java).putExtra(KEY_DATA, data)
            // Starting an activity from a non-activity context, such as the application, needs the
            // new-task flag.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
