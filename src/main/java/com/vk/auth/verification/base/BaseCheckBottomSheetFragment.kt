/*
 * Shows the code check as a bottom sheet, with the subclass's header layout above the shared
 * CheckCodeViews. The presenter is created in onCreate, views are built in onCreateView and
 * attached in onViewCreated. On destroying the view the presenter is detached and the resend timer
 * cancelled, and the presenter itself is destroyed only in onDestroy. Arguments are read through
 * the same keys BaseCheckFragment.createBundle writes.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.BundleCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.verification.base.states.CodeState

/**
 * Code check screen as a bottom sheet. Its layout ([getLayoutId]) holds the sheet's header; the
 * shared code input is added below it. Arguments come from [BaseCheckFragment.createBundle].
 */
abstract class BaseCheckBottomSheetFragment<P : BaseCheckContract.Presenter<*>> :
    BottomSheetDialogFragment(), BaseCheckContract.View {

    /**
     * Set in onCreate; reading it earlier throws.
     */
    protected lateinit var presenter: P

    /**
     * Null outside the view's lifetime, so view calls from the presenter after onDestroyView do
     * nothing.
     */
    private var codeViews: CheckCodeViews? = null

    /**
     * A missing phone reads as empty, which makes CheckCodeViews show the text without a number.
     */
    protected val phone: String get() = requireArguments().getString(KEY_PHONE).orEmpty()
    protected val validationSid: String get() = requireArguments().getString(KEY_SID).orEmpty()
    /**
     * Throws when the arguments lack presenter info. createBundle always writes it.
     */
    protected val presenterInfo: CheckPresenterInfo
        get() = BundleCompat.getParcelable(requireArguments(), KEY_PRESENTER_INFO, CheckPresenterInfo::class.java)!!
    /**
     * Null when there are no arguments or the stored state was null.
     */
    protected val initialCodeState: CodeState?
        get() = arguments?.let { BundleCompat.getParcelable(it, KEY_INITIAL_CODE_STATE, CodeState::class.java) }
    protected val satToken: String? get() = arguments?.getString(KEY_SAT_TOKEN)
    /**
     * False when there are no arguments or the key is absent.
     */
    protected val requestAccessFactor: Boolean get() = arguments?.getBoolean(KEY_REQUEST_ACCESS_FACTOR) ?: false

    abstract fun createPresenter(savedInstanceState: Bundle?): P

    /** Calls presenter.attachView(this) with the subclass's own view type. */
    abstract fun attachView()

    abstract fun getLayoutId(): Int

    abstract fun setLayoutId(layoutId: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before onCreateView, which hands the presenter's methods to the code views.
        presenter = createPresenter(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated against the container for its layout params but not attached, so it can go into
        // the column first.
        val header = inflater.inflate(getLayoutId(), container, false)
        val root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
        }
        // A resend from this screen always passes false.
        codeViews = CheckCodeViews(inflater, root, phone, presenter::useCode) { presenter.onResendClick(false) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching after the views exist lets the presenter's first view calls reach them.
        attachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its state here; createPresenter gets it back as savedInstanceState.
        presenter.onSaveState(outState)
    }

    override fun onDestroyView() {
        // Detaches before the views go away, then cancels the timer so no tick writes to a
        // released button.
        presenter.detachView()
        codeViews?.release()
        codeViews = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter outlives view recreation and is destroyed once, with the fragment.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showCodeState(codeState: CodeState) {
        codeViews?.showCodeState(codeState)
    }

    override fun showError(error: Throwable) {
        // Errors are shown as the detailed message built for the throwable.
        codeViews?.showError(VkAuthErrorsUtils.getDetailedError(requireContext(), error).errorMessage)
    }

    override fun hideCodeError() {
        codeViews?.showError(null)
    }

    override fun changeDeviceName(deviceName: String?) {
        codeViews?.showSubtitle(deviceName)
    }

    private companion object {
        // Same keys as BaseCheckFragment.createBundle writes.
        const val KEY_PHONE = "phone"
        const val KEY_SID = "validationSid"
        const val KEY_PRESENTER_INFO = "presenterInfo"
        const val KEY_INITIAL_CODE_STATE = "initialCodeState"
        const val KEY_SAT_TOKEN = "satToken"
        const val KEY_REQUEST_ACCESS_FACTOR = "requestAccessFactor"
    }
}
