/*
 * Drives a bottom-sheet list of verification methods. On attach it pushes the current state,
 * fetches methods for the stored sid, maps and sorts them, drops the already-selected method and
 * appends a restore-access item. Failures become one of several typed error states. After a load,
 * a one-second countdown timer feeds ticked copies of the list back through stateListener, so
 * timeouts update on screen. setSid must be called before onAttachView, and onDetachView disposes
 * the request and cancels the timer.
 */
package com.vk.auth.verification.method_selection.impl

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.common.R
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.main.AuthLib
import com.vk.auth.restore.RestoreReason
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.auth.utils.isFloodError
import com.vk.auth.utils.isNoAvailableValidateWays
import com.vk.auth.verification.method_selection.api.MethodSelectorErrorCallback
import com.vk.auth.verification.method_selection.api.MethodSelectorItem
import com.vk.auth.verification.otp.method_selector.data.MethodSelectorRepositoryImpl
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.auth.verification.otp.method_selector.data.mapToDomain
import com.vk.auth.verification.otp.method_selector.data.models.EcosystemGetVerificationMethodsResponse
import com.vk.core.extensions.addTo
import com.vk.core.extensions.removeItemIf
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class MethodSelectorPresenter(
    context: Context
) : MethodSelectorContract.Presenter {

    /**
     * Lazy, so the view is read on first use inside onAttachView, after it is stored; touching it
     * before attach fails checkNotNull with IllegalStateException.
     */
    private val apiErrorHandler = lazy {
        CommonApiErrorHandlerFactory.fromDelegate(
            checkNotNull(view) { "view is not attached" }.createCommonApiErrorViewDelegate()
        )
    }

    /**
     * Keeps the application context, so the presenter holds no Activity context for string
     * lookups.
     */
    private val context = context.applicationContext

    /**
     * Used as the timer's tick callback: each ticked list is turned back into a state and goes
     * through setState.
     */
    private var stateListener: (List<MethodSelectorItem>) -> Unit = { data ->
        setState(MethodSelectorContract.State.fromData(data))
    }

    // Selected types that are hidden from the list when they were already chosen
    private val availableTypes = listOf(
        VerificationMethodTypes.RESERVE_CODE,
        VerificationMethodTypes.PASSKEY,
        VerificationMethodTypes.PASSWORD,
        VerificationMethodTypes.CODEGEN,
    )

    private val disposables = CompositeDisposable()
    private val mapper = VerificationMethodToUiStateMapper(context)
    private val repository = MethodSelectorRepositoryImpl

    private var sid: String? = null
    private var login: String? = null
    private var selectedType: VerificationMethodTypes? = null
    private var view: MethodSelectorContract.View? = null
    private var errorCallback: MethodSelectorErrorCallback? = null
    private var timer: MethodSelectorTimer? = null
    /**
     * Starts as Loading; stat is built from this initial value.
     */
    private var state: MethodSelectorContract.State = MethodSelectorContract.State.Loading
    private val stat = MethodSelectorStat(state)

    override fun onAttachView(view: MethodSelectorContract.View) {
        this.view = view
        // The view gets the current state before the request is made, so it shows Loading at
        // first.
        view.setState(state)

        // The view is already attached when this throws IllegalArgumentException for a missing
        // sid.
        val sid = this@MethodSelectorPresenter.sid
            ?: throw IllegalArgumentException("Sid must be set in order to make network requests.")

        // Results come back on the main thread, so both handlers may touch the view directly.
        repository.getVerificationMethods(sid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWithApiErrorHandle(
                apiErrorHandler.value,
                { response -> onLoadVerificationMethodsSuccess(response) },
                { error -> handleGetVerificationMethodError(error) }
            )
            .addTo(disposables)
    }

    override fun onDetachView() {
        // A disposed CompositeDisposable also disposes anything added later, so a second attach on
        // the same presenter would have its request cancelled at once.
        disposables.dispose()
        timer?.cancel()
        stat.onCloseMethodSelector()
    }

    override fun onError() {
        errorCallback?.onError()
    }

    override fun onRestoreClick() {
        stat.onRestoreChoose()
    }

    override fun onRestoreOpen() {
        // A null login is passed on if setLogin was never called; otherwise surrounding whitespace
        // is removed.
        AuthLib.signUpRouter.openRestore(
            RestoreReason.NoAvailableVerificationMethodsError(
                login?.trim()
            )
        )
    }

    override fun onVerificationTypeClick(type: VerificationMethodTypes) {
        stat.onVerificationTypeChoose(type)
    }

    override fun setLogin(login: String) {
        this.login = login
    }

    override fun setOnErrorCallback(callback: MethodSelectorErrorCallback) {
        errorCallback = callback
    }

    override fun setSelectedType(selectedType: VerificationMethodTypes?) {
        this.selectedType = selectedType
    }

    override fun setSid(sid: String) {
        this.sid = sid
    }

    private fun setState(newState: MethodSelectorContract.State) {
        // Order is store, render, then report, so stat sees the same state the view shows.
        state = newState
        view?.setState(newState)
        stat.onStateUpdated(state)
    }

    internal fun onLoadVerificationMethodsSuccess(response: EcosystemGetVerificationMethodsResponse) {
        // Items are ordered by ascending priority, e.g. priorities 3, 1, 2 become 1, 2, 3.
        val items = response.verificationMethods
            .map(mapper::map)
            .sortedBy { it.priority }
            .toMutableList<MethodSelectorItem>()

        // With a single item nothing is removed, so the only method is never hidden.
        if (selectedType != null && items.size > 1) {
            items.removeItemIf { removeSelectedVerificationType(it) }
        }

        // The restore item reuses the highest remaining priority (0 if the list is empty) and is
        // appended last, e.g. priorities 1 and 2 give it priority 2.
        val maxPriority = items.maxOfOrNull { it.priority } ?: 0
        val restoreTitle =
            context.getString(R.string.vk_otp_method_selection_verification_methods_restore_access_title)
        items.add(MethodSelectorItem.RestoreType(restoreTitle, maxPriority))

        setState(MethodSelectorContract.State.fromData(items))
        stat.onVerificationMethodsSuccess()

        val currentState = state
        // The timer is only set up when the built state is Loaded.
        if (currentState is MethodSelectorContract.State.Loaded) {
            val data = currentState.data
            // The timer runs until the longest verification timeout has elapsed
            val longestTimeout = data
                .filterIsInstance<MethodSelectorItem.VerificationType>()
                .maxByOrNull { it.timeoutSeconds }
            if (longestTimeout != null) {
                this.timer = MethodSelectorTimer(
                    longestTimeout.timeoutSeconds,
                    data,
                    stateListener
                ).apply {
                    start()
                }
            }
        }
    }

    internal fun handleGetVerificationMethodError(commonError: CommonApiError) {
        val error = commonError.error
        // Checks run in this order: IO first, then any non-VK error, and only
        // VKApiExecutionException reaches the flood and no-validate-ways checks; the rest fall to
        // CommonError.
        val errorState: MethodSelectorContract.State.Error =
            if (VkAuthErrorsUtils.isIOError(error)) {
                MethodSelectorContract.State.Error.IoError(commonError)
            } else if (error !is VKApiExecutionException) {
                MethodSelectorContract.State.Error.NotVKApiExecutionError(commonError)
            } else if (error.isFloodError()) {
                MethodSelectorContract.State.Error.FloodError(commonError)
            } else if (error.isNoAvailableValidateWays()) {
                MethodSelectorContract.State.Error.NoAvailableValidateWaysError(commonError)
            } else {
                MethodSelectorContract.State.Error.CommonError(commonError)
            }
        setState(errorState)
        stat.onVerificationMethodsError()
    }

    internal fun removeSelectedVerificationType(item: MethodSelectorItem): Boolean {
        val type = item as? MethodSelectorItem.VerificationType
        // Non-VerificationType items give null and never match, and nothing is removed unless
        // selectedType is one of availableTypes.
        return availableTypes.contains(selectedType) && type?.mapToDomain() == selectedType
    }

    companion object
}
