/*
 * Shows a screen saying an account email is blocked, with a back button and a button that opens a
 * recovery URL through RestoreVkEmailNavigator. newInstance puts the email and URL in the
 * arguments bundle, and both are read lazily, with marker strings as fallbacks. onCreateView
 * creates the navigator and inflates the layout. onViewCreated then finds the views and wires the
 * listeners, so the navigator exists before any click can reach navigateToRecovery.
 */
package ru.pelraro.social_auth.presentation.forceauthorizationbyvkid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.LazyThreadSafetyMode.NONE
import ru.pelraro.social_auth.R
import ru.pelraro.social_auth.domain.RestoreVkEmailNavigator
import ru.pelraro.social_auth.utils.setThrottledClickListener

/** FragmentSDK для шага восстановления почты */
internal class BeforeRecoveryForceVKIDAuthFragmentSDK : Fragment() {

    private lateinit var backButton: ImageButton
    private lateinit var emailText: TextView
    private lateinit var restoreButton: Button
    /**
     * Read on first access in bindEmailText. NONE skips locking because the shown code reads it
     * only from view callbacks on the main thread. After newInstance("x", url) the text shows x.
     * With no arguments or no key, getString yields BLOCKED_EMAIL_IS_EMPTY, which is displayed as
     * is.
     */
    private val blockedEmail: String by lazy(NONE) {
        arguments?.getString(BLOCKED_EMAIL_KEY, BLOCKED_EMAIL_IS_EMPTY) ?: BLOCKED_EMAIL_IS_EMPTY
    }
    private val failUrl: String by lazy(NONE) {
        arguments?.getString(FAIL_URL_KEY, FAIL_URL_IS_EMPTY) ?: FAIL_URL_IS_EMPTY
    }
    /**
     * Null until onCreateView runs, then rebuilt on each call for the current container.
     * navigateToRecovery uses a safe call, so a click with no navigator does nothing.
     */
    private var navigator: RestoreVkEmailNavigator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        navigator = RestoreVkEmailNavigator(requireActivity(), container)
        val rootView = inflater.inflate(
            R.layout.social_auth_sdk_your_account_is_blocked_force_vkid_auth,
            container,
            false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
    }

    /**
     * The views must be assigned before the listener setters run, because those setters read the
     * lateinit fields and would throw if called earlier.
     */
    private fun bindViews(createdView: View) {
        backButton = createdView.findViewById(R.id.back_button_recovery_force_vkid_auth)
        emailText = createdView.findViewById(R.id.blocked_email_textview)
        restoreButton = createdView.findViewById(R.id.go_to_recovery_button)

        setBackButtonListener()
        bindEmailText()
        setRestoreButtonListener()
    }

    private fun navigateToRecovery() {
        navigator?.openFailUrl(failUrl, true)
    }

    private fun setBackButtonListener() {
        backButton.setOnClickListener { onBackClicked(it) }
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun bindEmailText() {
        emailText.text = blockedEmail
    }

    private fun setRestoreButtonListener() {
        restoreButton.setThrottledClickListener { navigateToRecovery() }
    }

    /**
     * The keys are private, so newInstance is the intended way to fill the arguments that
     * blockedEmail and failUrl read.
     */
    companion object {

        private const val BLOCKED_EMAIL_KEY = "BLOCKED_EMAIL_KEY"
        private const val FAIL_URL_KEY = "FAIL_URL_KEY"
        private const val BLOCKED_EMAIL_IS_EMPTY = "BLOCKED_EMAIL_IS_EMPTY"
        private const val FAIL_URL_IS_EMPTY = "FAIL_URL_IS_EMPTY"

        internal fun newInstance(blockedEmail: String, failUrl: String) =
            BeforeRecoveryForceVKIDAuthFragmentSDK().apply {
                arguments = bundleOf(
                    BLOCKED_EMAIL_KEY to blockedEmail,
                    FAIL_URL_KEY to failUrl,
                )
            }
    }
}
