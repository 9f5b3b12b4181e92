/*
 * A passive view for DeleteAccountViewModel. User actions call the view model with the active
 * login, and the view model drives the screen through the DeleteAccountViewModel.View methods
 * below. Every view reference is nullable and used with ?., so a call that arrives without a view
 * does nothing. The countdown is the only state the fragment keeps itself. When the countdown
 * ends, it hands the state it was given back to the view model.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.viewmodel.viewModelWithData

/**
 * Deletes the active account: the delete button asks the server for a confirmation code (sent by
 * SMS, or by a call when the SMS does not arrive), the code typed in confirms the deletion. While a
 * code is awaited a countdown runs; when it ends the screen offers the next way.
 */
@AndroidEntryPoint
class DeleteAccountFragment : Hilt_DeleteAccountFragment(), DeleteAccountViewModel.View {

    /**
     * Assigned at the end of onViewCreated. The click listeners and the text watcher reach it only
     * when they fire, which is later.
     */
    private lateinit var viewModel: DeleteAccountViewModel

    private var descriptionView: TextView? = null
    private var deleteButton: View? = null
    private var codeInput: EditText? = null
    private var timerView: TextView? = null
    private var smsNotReceivedButton: View? = null
    private var contactSupportButton: View? = null
    private var progressView: View? = null
    /**
     * At most one timer runs, because startCountdown cancels the previous one first.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Read anew at each use. requireNotNull throws IllegalArgumentException when there is no
     * active login.
     */
    private val account: String
        get() = requireNotNull(CommonDataManager.from(requireContext()).activeLogin) { "No active account" }

    private val codeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        // Every edit submits the whole current text, whether partial or empty. A null Editable is
        // sent as "".
        override fun afterTextChanged(s: Editable?) {
            viewModel.submitConfirmCode(account, s?.toString().orEmpty())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delete_account_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        descriptionView = view.findViewById(R.id.delete_account_description)
        deleteButton = view.findViewById(R.id.delete_button)
        codeInput = view.findViewById(R.id.delete_account_code_input)
        timerView = view.findViewById(R.id.delete_account_timer)
        smsNotReceivedButton = view.findViewById(R.id.delete_account_sms_not_received)
        contactSupportButton = view.findViewById(R.id.contact_support_btn)
        progressView = view.findViewById(R.id.delete_account_progress)

        deleteButton?.setOnClickListener { viewModel.requestDeleteAccount(account) }
        smsNotReceivedButton?.setOnClickListener { viewModel.requestMakeCall(account) }
        contactSupportButton?.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_url))))
        }
        codeInput?.addTextChangedListener(codeWatcher)

        // The fragment passes itself, so the view model's callbacks land in the overrides below.
        viewModel = viewModelWithData(DeleteAccountViewModel::class.java, this, getAccessInvoker())
    }

    override fun onDestroyView() {
        // Cancelled so that onFinish cannot call the view model after the view is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        codeInput?.removeTextChangedListener(codeWatcher)
        super.onDestroyView()
    }

    override fun hideLoading() {
        progressView?.isVisible = false
        deleteButton?.isEnabled = true
    }

    override fun disableActions() {
        deleteButton?.isEnabled = false
        smsNotReceivedButton?.isEnabled = false
        contactSupportButton?.isEnabled = false
    }

    override fun resetScreen() {
        // The timer is only cancelled here, not cleared. The next startCountdown replaces it.
        countDownTimer?.cancel()
        timerView?.text = ""
        descriptionView?.setText(R.string.delete_account_info)
        deleteButton?.isEnabled = true
        smsNotReceivedButton?.isEnabled = true
        contactSupportButton?.isEnabled = true
    }

    override fun showLoading() {
        progressView?.isVisible = true
    }

    /**
     * Re-enabled in both cases, which undoes disableActions.
     */
    override fun setSmsNotReceivedVisible(visibility: Boolean) {
        smsNotReceivedButton?.isVisible = visibility
        smsNotReceivedButton?.isEnabled = true
    }

    override fun setCodeInputVisible(visibility: Boolean) {
        codeInput?.isVisible = visibility
        timerView?.isVisible = visibility
    }

    override fun setContactSupportVisible(visibility: Boolean) {
        contactSupportButton?.isVisible = visibility
        contactSupportButton?.isEnabled = true
    }

    /**
     * Despite the parameter name, this toggles whether the delete button is enabled, not whether
     * it is visible.
     */
    override fun setInputEnabled(visibility: Boolean) {
        deleteButton?.isEnabled = visibility
    }

    override fun resetCodeInput() {
        // The watcher is detached so that clearing the text does not submit an empty code. It is
        // attached again afterwards.
        codeInput?.removeTextChangedListener(codeWatcher)
        codeInput?.setText("")
        codeInput?.addTextChangedListener(codeWatcher)
    }

    override fun finishScreen() {
        activity?.finish()
    }

    override fun showError(errorMessageResourceId: Int, errorName: String) {
        showToast(getString(errorMessageResourceId))
    }

    override fun showLogoutRequired() {
        showToast(getString(R.string.delete_account_message))
    }

    override fun showSmsCodeScreen() {
        deleteButton?.isVisible = false
        codeInput?.requestFocus()
    }

    override fun showSmsNotReceivedHint() {
        timerView?.text = ""
    }

    /**
     * time is in seconds. Each tick shows whole minutes and seconds, rounded down. For example, 89
     * 500 ms left gives 89 s, shown as 1:29.
     */
    override fun startCountdown(time: Int, onCounterCompleteState: DeleteAccountState) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                timerView?.text = String.format("%d:%02d", seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                timerView?.text = ""
                // The view model chose the state that comes after the wait. Here it is only
                // applied.
                viewModel.setState(onCounterCompleteState)
            }
        }.start()
    }

    override fun hideDeleteProgress() {
        progressView?.isVisible = false
    }

    override fun showRequestDeleteError() {
        deleteButton?.isEnabled = true
        showToast(getString(R.string.unknown_error))
    }

    override fun showMakeCallError() {
        smsNotReceivedButton?.isEnabled = true
        showToast(getString(R.string.unknown_error))
    }

    override fun showConfirmDeleteError() {
        // The typed code is cleared without a new submission, through the same detach path.
        resetCodeInput()
        showToast(getString(R.string.unknown_error))
    }

    override fun showCallCodeScreen() {
        deleteButton?.isVisible = false
        codeInput?.requestFocus()
    }

    override fun showContactSupport() {
        timerView?.text = ""
    }

    override fun hideCodeScreen() {
        deleteButton?.isVisible = true
    }

    private fun showToast(message: String) {
        // After detach there is no context, and the toast is skipped.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }
}
