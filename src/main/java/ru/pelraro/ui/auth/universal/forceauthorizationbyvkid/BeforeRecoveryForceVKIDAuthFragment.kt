/*
 * Shows a screen for a blocked email address and lets the user go back or start restoring it.
 * newInstance packs the email and a fail URL into the arguments, and onCreate reads them back,
 * using placeholder strings when they are absent. onViewCreated gets a RestoreVkEmailHelper from
 * the host activity, then binds the views and click listeners. The restore button hands the fail
 * URL to that helper. The helper is dropped in onDestroyView, so restore clicks after that do
 * nothing.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder
import ru.pelraro.utils.CastUtils

class BeforeRecoveryForceVKIDAuthFragment : Fragment() {
    companion object {
        /**
         * These literal keys must match blockedEmailKey and failUrlKey below, because onCreate
         * reads the arguments through those fields.
         */
        fun newInstance(blockedEmail: String, failUrl: String): BeforeRecoveryForceVKIDAuthFragment {
            val args = Bundle().apply {
                putString("BLOCKED_EMAIL_KEY", blockedEmail)
                putString("FAIL_URL_KEY", failUrl)
            }

            return BeforeRecoveryForceVKIDAuthFragment().apply {
                arguments = args
            }
        }
    }

    private val blockedEmailKey: String = "BLOCKED_EMAIL_KEY"
    private val blockedEmailEmptyValue: String = "BLOCKED_EMAIL_IS_EMPTY"
    private val failUrlKey: String = "FAIL_URL_KEY"
    private val failUrlEmptyValue: String = "FAIL_URL_IS_EMPTY"

    private lateinit var blockedEmail: String
    private lateinit var backButton: ImageButton
    private lateinit var emailText: TextView
    private lateinit var restoreButton: Button
    private lateinit var failUrl: String

    private var restoreVkEmailHelper: RestoreVkEmailHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.your_account_is_blocked_force_vkid_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Expects the host activity to implement RestoreVkEmailHelperHolder. The helper is fetched
        // again each time the view is created.
        restoreVkEmailHelper = CastUtils.safeCast(activity, RestoreVkEmailHelperHolder::class.java).getRestoreVkEmailHelper()
        bindViews(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both give the placeholder. For example, an empty
        // Bundle puts BLOCKED_EMAIL_IS_EMPTY into the email text view.
        blockedEmail = arguments?.getString(blockedEmailKey, blockedEmailEmptyValue) ?: blockedEmailEmptyValue
        failUrl = arguments?.getString(failUrlKey, failUrlEmptyValue) ?: failUrlEmptyValue
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the helper cleared, the safe call in requestEmailRestore does nothing until the
        // view is created again.
        restoreVkEmailHelper = null
    }

    private fun bindViews(view: View) {
        backButton = view.findViewById(R.id.back_button_recovery_force_vkid_auth)
        emailText = view.findViewById(R.id.blocked_email_textview)
        restoreButton = view.findViewById(R.id.go_to_recovery_button)

        setupBackButton()
        populateEmailText()
        setupRestoreButton()
    }

    private fun setupBackButton() {
        backButton.setOnClickListener(::onBackButtonClick)
    }

    private fun populateEmailText() {
        emailText.text = blockedEmail
    }

    private fun onBackButtonClick(v: View) {
        requireActivity().onBackPressed()
    }

    private fun setupRestoreButton() {
        restoreButton.setOnClickListener(::onRestoreButtonClick)
    }

    private fun onRestoreButtonClick(v: View) {
        requestEmailRestore()
    }

    private fun requestEmailRestore() {
        // From this screen the second argument is always true.
        restoreVkEmailHelper?.openRestoreVkEmail(failUrl, true)
    }
}
