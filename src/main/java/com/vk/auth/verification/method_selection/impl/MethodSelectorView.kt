/*
 * Builds the selector in code as a FrameLayout holding a RecyclerView of rows and a centred
 * ProgressBar. Data flows from the presenter through setState into the adapter, and row taps flow
 * from the adapter to the presenter and then to an outer listener. The login, sid, selected type
 * and error listener setters keep nothing in the view and pass straight to the presenter.
 * Replacing callback after those setters have run leaves the new presenter without them.
 */
package com.vk.auth.verification.method_selection.impl

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.verification.method_selection.api.MethodSelectorCallback
import com.vk.auth.verification.method_selection.api.MethodSelectorErrorCallback
import com.vk.auth.verification.method_selection.impl.adapter.MethodSelectorAdapter
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes

/**
 * The list of verification methods a user may switch to, with the restore-access row. It loads
 * the methods through its presenter ([callback]) while attached to a window and shows a progress
 * bar until they arrive.
 */
class MethodSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), MethodSelectorContract.View {

    /** The presenter the view reports to; set it before the view is attached. */
    internal var callback: MethodSelectorContract.Presenter = MethodSelectorPresenter(context)

    private val adapter = MethodSelectorAdapter()
    private val recycler = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@MethodSelectorView.adapter
    }
    private val progress = ProgressBar(context)

    init {
        addView(recycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Installs a wrapper with no outer listener, so taps reach the presenter even if
        // setOnMethodSelectorListener is never called.
        bindRowListener(null)
    }

    /**
     * Runs on every attach, so a view removed and added again attaches the presenter once more;
     * detach below mirrors it before the superclass call.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        callback.onAttachView(this)
    }

    override fun onDetachedFromWindow() {
        callback.onDetachView()
        super.onDetachedFromWindow()
    }

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate =
        DefaultCommonApiErrorViewDelegate(context)

    /**
     * Progress shows only while Loading and the list only when Loaded; for any Error both are
     * hidden.
     */
    override fun setState(state: MethodSelectorContract.State) {
        val loading = state is MethodSelectorContract.State.Loading
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        recycler.visibility = if (state is MethodSelectorContract.State.Loaded) View.VISIBLE else View.GONE
        // The no-methods case is tested before the general Error branch. Any other Error shows its
        // apiError and calls onError at once, while the no-methods case calls onError only when
        // its dialog is dismissed.
        when (state) {
            is MethodSelectorContract.State.Loading -> Unit
            is MethodSelectorContract.State.Loaded -> adapter.submitList(state.data)
            is MethodSelectorContract.State.Error.NoAvailableValidateWaysError ->
                showNoAvailableValidateWaysErrorDialog()
            is MethodSelectorContract.State.Error -> {
                state.apiError.show()
                callback.onError()
            }
        }
    }

    override fun setLogin(login: String) = callback.setLogin(login)

    override fun setSid(sid: String) = callback.setSid(sid)

    override fun setSelectedType(selectedType: VerificationMethodTypes?) = callback.setSelectedType(selectedType)

    /** Row taps reach the presenter (for its stats) and then [listener]. */
    override fun setOnMethodSelectorListener(listener: MethodSelectorCallback) {
        bindRowListener(listener)
    }

    /**
     * Each call replaces the adapter's listener with a fresh wrapper. The presenter is always told
     * before the outer listener, so it sees the tap even when that listener closes the sheet.
     */
    private fun bindRowListener(listener: MethodSelectorCallback?) {
        adapter.setOnMethodSelectorListener(object : MethodSelectorCallback {
            override fun onRestoreClick() {
                callback.onRestoreClick()
                listener?.onRestoreClick()
            }

            override fun onTypeClick(type: VerificationMethodTypes) {
                callback.onVerificationTypeClick(type)
                listener?.onTypeClick(type)
            }
        })
    }

    override fun setOnMethodSelectorErrorListener(listener: MethodSelectorErrorCallback) =
        callback.setOnErrorCallback(listener)

    /** No method is left: offers the restore flow; closing the dialog counts as an error of the selector. */
    fun showNoAvailableValidateWaysErrorDialog() {
        // RestoreOpenAction(this) runs from the positive button. The dismiss listener fires on
        // every way the dialog closes, including after the restore button, so onError reaches the
        // presenter in each case.
        val openRestore = RestoreOpenAction(this)
        AlertDialog.Builder(context)
            .setTitle(com.vk.auth.common.R.string.vk_otp_method_selection_code_entering_no_available_methods_title)
            .setMessage(com.vk.auth.common.R.string.vk_otp_method_selection_code_entering_no_available_methods_subtitle)
            .setPositiveButton(com.vk.auth.common.R.string.vk_otp_method_selection_code_entering_no_available_methods_restore_button_title) { _, _ ->
                openRestore()
            }
            .setNegativeButton(com.vk.auth.common.R.string.close, null)
            .setOnDismissListener { callback.onError() }
            .show()
    }
}
