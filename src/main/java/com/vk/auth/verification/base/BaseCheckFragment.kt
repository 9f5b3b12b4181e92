/*
 * Runs the code check as a full-screen fragment over CheckCodeViews, the input shared with the
 * bottom sheet. createBundle writes the arguments the getters read back. The lifecycle order is:
 * onCreate builds the presenter, onCreateView builds the views, onViewCreated attaches them,
 * onDestroyView detaches and stops the timer, and onDestroy ends the presenter. CheckCodeViews
 * lays out a column of subtitle, code field, error and resend button. It hands a code to the
 * presenter once it has the expected number of digits and counts down until a resend is allowed.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.vk.auth.common.R
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.verification.base.states.CodeState

/**
 * Code check screen as a full fragment. Arguments come from [createBundle]; subclasses build the
 * presenter and attach themselves to it.
 */
abstract class BaseCheckFragment<P : BaseCheckContract.Presenter<*>> : Fragment(), BaseCheckContract.View {

    /**
     * Set in onCreate; onCreateView uses it, so it must be created before the views are.
     */
    protected lateinit var presenter: P

    /**
     * Null while no view exists, so presenter calls after detach fall through the safe calls.
     */
    private var codeViews: CheckCodeViews? = null

    /**
     * An absent phone becomes empty, and the subtitle then omits the number.
     */
    protected val phone: String get() = requireArguments().getString(KEY_PHONE).orEmpty()
    protected val validationSid: String get() = requireArguments().getString(KEY_SID).orEmpty()
    /**
     * The double bang throws when the arguments lack presenter info; createBundle always writes
     * one.
     */
    protected val presenterInfo: CheckPresenterInfo
        get() = BundleCompat.getParcelable(requireArguments(), KEY_PRESENTER_INFO, CheckPresenterInfo::class.java)!!
    /**
     * Null when there are no arguments or createBundle was given no initial state.
     */
    protected val initialCodeState: CodeState?
        get() = arguments?.let { BundleCompat.getParcelable(it, KEY_INITIAL_CODE_STATE, CodeState::class.java) }
    protected val satToken: String? get() = arguments?.getString(KEY_SAT_TOKEN)
    /**
     * False when there are no arguments.
     */
    protected val requestAccessFactor: Boolean get() = arguments?.getBoolean(KEY_REQUEST_ACCESS_FACTOR) ?: false

    abstract fun createPresenter(savedInstanceState: Bundle?): P

    /** Calls presenter.attachView(this) with the subclass's own view type. */
    abstract fun attachView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A plain vertical column; unlike the sheet, there is no header above the code views.
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Resend clicks from this screen always pass false.
        codeViews = CheckCodeViews(inflater, root, phone, presenter::useCode) { presenter.onResendClick(false) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached only after the views exist, so its first showCodeState lands.
        attachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Whatever the presenter writes here comes back to createPresenter after recreation.
        presenter.onSaveState(outState)
    }

    override fun onDestroyView() {
        // Detach first, then cancel the timer, so neither the presenter nor a tick touches
        // released views.
        presenter.detachView()
        codeViews?.release()
        codeViews = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter lives across view recreation and is destroyed only with the fragment.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showCodeState(codeState: CodeState) {
        codeViews?.showCodeState(codeState)
    }

    override fun showError(error: Throwable) {
        codeViews?.showError(VkAuthErrorsUtils.getDetailedError(requireContext(), error).errorMessage)
    }

    override fun hideCodeError() {
        codeViews?.showError(null)
    }

    override fun changeDeviceName(deviceName: String?) {
        codeViews?.showSubtitle(deviceName)
    }

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate =
        DefaultCommonApiErrorViewDelegate(requireContext())

    companion object {
        private const val KEY_PHONE = "phone"
        private const val KEY_SID = "validationSid"
        private const val KEY_PRESENTER_INFO = "presenterInfo"
        private const val KEY_INITIAL_CODE_STATE = "initialCodeState"
        private const val KEY_SAT_TOKEN = "satToken"
        private const val KEY_REQUEST_ACCESS_FACTOR = "requestAccessFactor"

        // All six keys are written, nulls included, and the getters read the same keys back.
        fun createBundle(
            phone: String,
            sid: String,
            presenterInfo: CheckPresenterInfo,
            initialCodeState: CodeState? = null,
            satToken: String? = null,
            requestAccessFactor: Boolean = false
        ): Bundle = Bundle().apply {
            putString(KEY_PHONE, phone)
            putString(KEY_SID, sid)
            putParcelable(KEY_PRESENTER_INFO, presenterInfo)
            // A null state is stored as null, so initialCodeState reads back null.
            putParcelable(KEY_INITIAL_CODE_STATE, initialCodeState)
            putString(KEY_SAT_TOKEN, satToken)
            putBoolean(KEY_REQUEST_ACCESS_FACTOR, requestAccessFactor)
        }
    }
}

/**
 * The code input shared by the check fragment and sheet: where the code was sent, the code field
 * (a code is used once its digits are all typed), its error and the resend button with its wait.
 */
internal class CheckCodeViews(
    inflater: LayoutInflater,
    root: ViewGroup,
    phone: String,
    private val onCode: (String) -> Unit,
    onResend: () -> Unit
) {
    /**
     * Every view is created with the root's context and added to root in this order: subtitle,
     * input, error, button.
     */
    private val context = root.context
    private val subtitle = TextView(context)
    private val codeEditText: EditText
    private val errorView = TextView(context)
    private val resendButton = Button(context)
    private var timer: CountDownTimer? = null
    /**
     * Stays 6 until a CodeState with a positive digit count arrives.
     */
    private var digitsCount = DEFAULT_DIGITS

    init {
        // An empty phone gets the text that names no number.
        subtitle.text = if (phone.isEmpty()) {
            context.getString(R.string.vk_auth_sms_was_sent_no_phone)
        } else {
            context.getString(R.string.vk_auth_sms_was_sent, phone)
        }
        root.addView(subtitle)
        // Inflated with root for layout params, then added explicitly below the subtitle.
        val input = inflater.inflate(R.layout.vk_auth_check_edit_text_input, root, false)
        codeEditText = input.findViewById(R.id.code_edit_text)
        codeEditText.hint = context.getString(R.string.vk_auth_sms_code)
        root.addView(input)
        // Hidden until showError gets a non-empty message.
        errorView.visibility = View.GONE
        root.addView(errorView)
        resendButton.setOnClickListener { onResend() }
        root.addView(resendButton)
        // Checks the length after every edit. With 6 expected digits, typing the sixth fires
        // onCode, and pasting 7 characters does not. Deleting one and retyping it fires again.
        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString().orEmpty()
                if (code.length == digitsCount) onCode(code)
            }
        })
    }

    fun showSubtitle(text: String?) {
        // A null or empty text keeps the current subtitle.
        if (!text.isNullOrEmpty()) subtitle.text = text
    }

    fun showError(message: String?) {
        errorView.text = message
        // A null or empty message hides the error view again.
        errorView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun showCodeState(codeState: CodeState) {
        // A zero or negative count keeps the previous one.
        if (codeState.digitsCount > 0) digitsCount = codeState.digitsCount
        // Stops any running countdown, so two timers never write the button text.
        timer?.cancel()
        // The time left until a resend. For example, timestamp 10 000, delay 60 000 and now 25 000
        // leave 45 000 ms.
        val left = codeState.timestamp + codeState.delay - System.currentTimeMillis()
        // When the wait is already over, the button is enabled at once and no timer starts.
        if (left <= 0) {
            enableResend()
            return
        }
        resendButton.isEnabled = false
        // Ticks once a second until the wait ends.
        timer = object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds plus one. For example, 44 300 ms shows 45 and 900 ms shows
                // 1, so the label never reaches 0.
                resendButton.text = context.getString(R.string.vk_auth_resend_code_after, millisUntilFinished / 1000 + 1)
            }

            // The end of the wait re-enables the button and restores its label.
            override fun onFinish() = enableResend()
        }.start()
    }

    private fun enableResend() {
        resendButton.isEnabled = true
        resendButton.text = context.getString(R.string.vk_auth_resend_code)
    }

    /**
     * Cancels the countdown so its callbacks stop after the view is destroyed.
     */
    fun release() {
        timer?.cancel()
        timer = null
    }

    private companion object {
        /**
         * The code length expected before any CodeState gives one.
         */
        const val DEFAULT_DIGITS = 6
    }
}
