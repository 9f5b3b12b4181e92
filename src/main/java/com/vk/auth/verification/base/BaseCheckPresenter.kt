package com.vk.auth.verification.base

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.vk.auth.commonerror.handler.CommonApiErrorHandler
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.verification.base.states.CodeState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Common part of the code check presenters: the code state (kept across recreation in the saved
 * state), the attached view and the requests, which are disposed with the presenter.
 */
abstract class BaseCheckPresenter<V : BaseCheckContract.View>(
    initialCodeState: CodeState?,
    savedState: Bundle?,
    protected val info: CheckPresenterInfo
) : BaseCheckContract.Presenter<V> {

    protected var view: V? = null
        private set

    private val disposables = CompositeDisposable()

    /** A saved state wins over the initial one; with neither, an SMS is awaited. */
    var codeState: CodeState = savedState?.let { BundleCompat.getParcelable(it, KEY_CODE_STATE, CodeState::class.java) }
        ?: initialCodeState
        ?: CodeState.SmsWait()
        protected set(value) {
            field = value
            view?.showCodeState(value)
        }

    override fun attachView(view: V) {
        this.view = view
        view.showCodeState(codeState)
    }

    override fun detachView() {
        view = null
    }

    override fun onSaveState(outState: Bundle) {
        outState.putParcelable(KEY_CODE_STATE, codeState)
    }

    /** Subclasses ask for the new code; the old code's error is cleared here. */
    override fun onResendClick(isConfirmAnotherWay: Boolean) {
        view?.hideCodeError()
    }

    /** Subclasses check the code; the previous error is cleared here. */
    override fun useCode(code: String) {
        view?.hideCodeError()
    }

    override fun onDestroy() {
        disposables.dispose()
        view = null
    }

    protected fun disposeOnDestroy(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Null once the view is gone: errors then have nowhere to show. */
    protected fun getCommonApiErrorHandler(): CommonApiErrorHandler? =
        view?.let { CommonApiErrorHandlerFactory.fromDelegate(it.createCommonApiErrorViewDelegate()) }

    /** Shows [error] on the code screen instead of the default alert. */
    fun showAccessError(error: Throwable) {
        view?.showError(error)
    }

    private companion object {
        const val KEY_CODE_STATE = "code_state"
    }
}
