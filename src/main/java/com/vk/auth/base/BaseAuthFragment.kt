package com.vk.auth.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.vk.auth.common.R
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.ui.VkLoadingButton
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * A sign-in screen: makes its presenter in onCreate, attaches it while the view lives and passes
 * the lifecycle on to it.
 */
abstract class BaseAuthFragment<P : AuthPresenter<*>> : Fragment(), AuthView {

    protected lateinit var presenter: P

    /** The screen's continue button (id continue_btn), when its layout has one. */
    protected var continueButton: VkLoadingButton? = null

    /** False for screens that attach their presenter themselves, once their views are set up. */
    protected open val attachPresenterOnViewCreated: Boolean get() = true

    private val viewDelegate by lazy { AuthViewDelegate(requireContext()) }

    abstract fun createPresenter(savedInstanceState: Bundle?): P

    /** The screen named in stats; null for screens that report none. */
    open val eventScreen: SchemeStatSak.EventScreen? get() = null

    /** Back from the toolbar; true when the screen handled it. */
    open fun onToolbarBack(): Boolean = onHardwareBack()

    /** System back; true when the screen handled it. */
    open fun onHardwareBack(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter(savedInstanceState)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        continueButton = view.findViewById(R.id.continue_btn)
        if (attachPresenterOnViewCreated) (presenter as AuthPresenter<AuthView>).attachView(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!presenter.onActivityResult(requestCode, resultCode, data)) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** Puts the screen's layout in a scroll container (id base_auth_scrollable_content_container). */
    protected fun makeScrollable(inflater: LayoutInflater, container: ViewGroup?, @LayoutRes layoutId: Int): View =
        ScrollView(inflater.context).apply {
            id = R.id.base_auth_scrollable_content_container
            isFillViewport = true
            addView(inflater.inflate(layoutId, this, false))
        }

    /** The screen's own toolbar: its back arrow goes back, unless the screen handles it in [onToolbarBack]. */
    protected fun setToolbar(toolbar: VkAuthToolbar) {
        toolbar.setNavigationOnClickListener {
            if (!onToolbarBack()) requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /** Screens that keep the title beside other views adjust its margins here; the base keeps the layout's. */
    protected open fun updateTitleMargins(title: TextView) = Unit

    /** Registers the screen's input trackers; paired with [removeTrackingTextWatchers] in onDestroyView. */
    protected open fun addTrackingTextWatchers() = Unit

    protected open fun removeTrackingTextWatchers() = Unit

    override fun onDestroyView() {
        removeTrackingTextWatchers()
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun setUiLocked(lock: Boolean) {
        view?.isEnabled = !lock
    }

    override fun showProgress(active: Boolean) {
        setUiLocked(active)
    }

    override fun showErrorMessage(message: String) = viewDelegate.showErrorToast(message)

    override fun showErrorToast(message: String) = viewDelegate.showErrorToast(message)

    override fun showDialog(
        title: String,
        message: String,
        textPositiveButton: String,
        positiveButtonListener: (() -> Unit)?,
        textNegativeButton: String?,
        negativeButtonListener: (() -> Unit)?,
        onCancelListener: (() -> Unit)?,
        isCancelable: Boolean
    ) = viewDelegate.showDialog(
        title, message, textPositiveButton, positiveButtonListener,
        textNegativeButton, negativeButtonListener, onCancelListener, isCancelable
    )

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate =
        DefaultCommonApiErrorViewDelegate(requireContext())
}
