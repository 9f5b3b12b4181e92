/*
 * Drives a screen where a logged-in user allows or denies a login attempt identified by a notify
 * code. On attach it fetches that attempt through the restore API and shows either a final status
 * or the requester's details. Allow and deny each send a confirmation and turn the result into a
 * full-screen status. Every subscription is added to one CompositeDisposable that is disposed in
 * onDestroy, which cancels pending requests. Status-screen buttons retry a failed allow or deny
 * and otherwise close the screen.
 */
package com.vk.auth.loginconfirmation

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.commonerror.delegate.DefaultInputApiErrorViewDelegate
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.extensions.addTo
import com.vk.core.extensions.firstCharToUpper
import com.vk.superapp.api.dto.restore.VkRestoreConfirmInstantResult
import com.vk.superapp.api.dto.restore.VkRestoreInstantAuth
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.TimeUtils
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class VkLoginConfirmationPresenter(private val context: Context, code: Int) : BaseAuthPresenter<VkLoginConfirmationContract.View>(), VkLoginConfirmationContract.Presenter {

    companion object {
        /**
         * Lower bound in milliseconds before an IO failure of a confirmation reaches the view. For
         * example, a failure arriving after 300 ms is held back for another 700 ms.
         */
        private const val MINIMUM_LOADING_TIME_MS = 1000
    }

    /**
     * Passed unchanged to both the fetch call and the confirm call, so both refer to the same
     * login attempt.
     */
    private val notifyId = code

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(view: VkLoginConfirmationContract.View) {
        super.attachView(view)
        // With no logged-in session there is nothing to confirm, so the screen closes without
        // making a request.
        if (superappAuth.isLoggedIn()) {
            loadData()
        } else {
            view.closeScreen()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the composite cancels in-flight fetch and confirm requests. RxJava also
        // disposes anything added to it later.
        compositeDisposable.dispose()
    }

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN

    private fun parseDetailInfo(info: VkRestoreInstantAuth) {
        // The from-null results of takeIf are dropped here. Device and place are left out when
        // they are missing or blank, while time is kept whenever it is present.
        val detailInfo = listOfNotNull(
                info.deviceName?.let { deviceName ->
                    VkLoginConfirmationContract.InfoItem(context.getString(R.string.vk_login_confirmation_device), deviceName).takeIf { !deviceName.isBlank() }
                },
                info.place?.let { place ->
                    VkLoginConfirmationContract.InfoItem(context.getString(R.string.vk_login_confirmation_place), place).takeIf { !place.isBlank() }
                },
                info.time?.let {
                    // The time is narrowed to Int and formatted relative to now, and its first
                    // character is upper-cased.
                    VkLoginConfirmationContract.InfoItem(context.getString(R.string.vk_login_confirmation_time), TimeUtils.langDateRelative(it.toInt(), context.resources).firstCharToUpper())
                }
        )
        view?.showUserInfo(info.photo, info.fullName, info.city)
        view?.showDetailInfo(detailInfo)
    }

    private fun loadData() {
        superappApi.restore.getInstantAuthByNotifyInfo(notifyId)
                .doOnSubscribe { view?.showScreenProgress() }
                .subscribeWithApiErrorHandle(commonApiErrorHandler, { info ->
                    when (info.status) {
                        // Attempts that were already decided jump straight to a final status. Only
                        // WAIT_CONFIRMATION shows the details and buttons, and any other status
                        // falls into the empty else, leaving the view as it is.
                        VkRestoreInstantAuth.Status.ALREADY_ALLOWED -> {
                            view?.showFullScreenStatus(VkLoginConfirmationStatusType.ALREADY_ALLOWED)
                        }
                        VkRestoreInstantAuth.Status.ALREADY_DENIED -> {
                            view?.showFullScreenStatus(VkLoginConfirmationStatusType.ALREADY_DENIED)
                        }
                        VkRestoreInstantAuth.Status.WAIT_CONFIRMATION -> {
                            parseDetailInfo(info)
                        }
                        else -> {
                        }
                    }
                }, { commonApiError ->
                    val error = commonApiError.error
                    // An execution error with code 104 switches to UNKNOWN_CONFIRMATION through
                    // the callback passed to show.
                    if (error is VKApiExecutionException && error.code == 104) {
                        commonApiError.show {
                            view?.showFullScreenStatus(VkLoginConfirmationStatusType.UNKNOWN_CONFIRMATION)
                        }
                    } else {
                        // Any other error switches to the data-error state, and
                        // onReloadDataClicked can then start loadData again.
                        view?.showDataError()
                        commonApiError.show()
                    }
                }, DefaultInputApiErrorViewDelegate(onDefaultInputApiError = {
                    view?.showFullScreenStatus(VkLoginConfirmationStatusType.UNKNOWN_CONFIRMATION)
                })).addTo(compositeDisposable)
    }

    /**
     * A SUCCESS result maps to SUCCESS_ALLOW and any other result to ALREADY_CONFIRMED. A failure
     * shows ERROR_ALLOW, whose status button resends through onStatusButtonClicked.
     */
    override fun onAllowClicked() {
        sendConfirmation(true)
                .doOnSubscribe {
                    view?.showAllowButtonProgress()
                }
                .subscribeWithApiErrorHandle(commonApiErrorHandler, { status ->
                    view?.showFullScreenStatus(
                            when (status) {
                                VkRestoreConfirmInstantResult.SUCCESS -> {
                                    VkLoginConfirmationStatusType.SUCCESS_ALLOW
                                }
                                else -> {
                                    VkLoginConfirmationStatusType.ALREADY_CONFIRMED
                                }
                            }
                    )
                }, { commonApiError ->
                    val throwable = commonApiError.error
                    view?.showFullScreenStatus(VkLoginConfirmationStatusType.ERROR_ALLOW)
                    VKCLogger.e(throwable)
                    commonApiError.show()
                }).addTo(compositeDisposable)
    }

    /**
     * Mirrors onAllowClicked with false, mapping to SUCCESS_DENY, ALREADY_CONFIRMED or ERROR_DENY.
     */
    override fun onDenyClicked() {
        sendConfirmation(false)
                .doOnSubscribe {
                    view?.showDenyButtonProgress()
                }
                .subscribeWithApiErrorHandle(commonApiErrorHandler, { status ->
                    view?.showFullScreenStatus(
                            when (status) {
                                VkRestoreConfirmInstantResult.SUCCESS -> {
                                    VkLoginConfirmationStatusType.SUCCESS_DENY
                                }
                                else -> {
                                    VkLoginConfirmationStatusType.ALREADY_CONFIRMED
                                }
                            }
                    )
                }, { commonApiError ->
                    val throwable = commonApiError.error
                    view?.showFullScreenStatus(VkLoginConfirmationStatusType.ERROR_DENY)
                    VKCLogger.e(throwable)
                    commonApiError.show()
                }).addTo(compositeDisposable)
    }

    override fun onReloadDataClicked() {
        loadData()
    }

    override fun onStatusButtonClicked(statusType: VkLoginConfirmationStatusType) {
        // The two error statuses restore the content and resend the same choice, and every other
        // status closes the screen.
        when (statusType) {
            VkLoginConfirmationStatusType.ERROR_ALLOW -> {
                view?.showScreenContent()
                onAllowClicked()
            }
            VkLoginConfirmationStatusType.ERROR_DENY -> {
                view?.showScreenContent()
                onDenyClicked()
            }
            else -> {
                view?.closeScreen()
            }
        }
    }

    /**
     * Shared by allow and deny. doFinally comes after withMinimumLoadingTime, so button progress
     * is hidden only after any added delay, whether the call ends in success, error or disposal.
     */
    private fun sendConfirmation(isConfirmed: Boolean): Single<VkRestoreConfirmInstantResult> {
        return superappApi.restore.confirmInstantAuthByNotify(notifyId, isConfirmed)
                .withMinimumLoadingTime()
                .doFinally { hideButtonProgress() }
    }

    // On network errors the error is delivered no sooner than the minimum loading time after subscription
    private fun <T> Single<T>.withMinimumLoadingTime(): Single<T> {
        // Each call of this extension gets its own variable, which is set when the returned Single
        // is subscribed.
        var startLoadingTime = 0L
        return this
                .doOnSubscribe { startLoadingTime = System.currentTimeMillis() }
                .onErrorResumeNext { error ->
                    val errorSingle = Single.error<T>(error)
                    (if (VkAuthErrorsUtils.isIOError(error)) {
                        // The delay is the minimum time minus the time elapsed since subscription.
                        // For example, an error after 400 ms is delayed by 1000 - 400 = 600 ms,
                        // and after 1200 ms the value is -200. Passing true delays the error
                        // signal itself, and the result is observed on the main thread.
                        errorSingle.delay(MINIMUM_LOADING_TIME_MS - (System.currentTimeMillis() - startLoadingTime), TimeUnit.MILLISECONDS, true)
                    } else {
                        // Errors that are not IO errors pass through with no delay.
                        errorSingle
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                }
    }

    /**
     * Runs from doFinally in sendConfirmation, so it is called once each confirmation attempt
     * ends.
     */
    private fun hideButtonProgress() {
        view?.hideButtonProgress()
    }
}
