/*
 * Signs a user in with the superapp token (SAT) carried in passport data when that token belongs
 * to a different user than the current superapp session. Passport data is loaded, the token's
 * owner is compared with the session user, and on a mismatch the account is found among the
 * silent-auth infos by user hash and signed in silently, or the token is validated remotely.
 * Remote validation continues through the password or phone-validation delegates. Both delegates
 * share one router and the view, which is bound to the hosting activity. Every subscription is
 * added to the caller's CompositeDisposable, and every outcome reaches the caller's callback.
 */
package com.vk.auth.satauth

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.handler.CommonApiErrorHandler
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.delegates.VkAuthDelegateCallback
import com.vk.auth.delegates.password.VkNeedPasswordContract
import com.vk.auth.delegates.password.VkNeedPasswordDelegate
import com.vk.auth.delegates.validatephone.VkValidatePhoneContract
import com.vk.auth.delegates.validatephone.VkValidatePhoneDelegate
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.passport.VkBasePassportModel
import com.vk.auth.passport.VkPassportContract
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.ui.fastlogin.VkSilentAuthHandler
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.password.askpassword.VkAskPasswordSATLoginData
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.core.extensions.addTo
import com.vk.core.util.Optional
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class VkSatAuthenticatorDelegate(
    val context: Context,
    private val passportModel: VkBasePassportModel = VkBasePassportModel(),
    internal val onProfileInfoReloadListener: ((VkPassportContract.PassportData) -> Unit)? = null
) {

    /**
     * Lazy because `view` is only assigned in the init block below; the handler is built on first
     * use, which happens after construction.
     */
    private val commonApiErrorHandler: CommonApiErrorHandler by lazy {
        CommonApiErrorHandlerFactory.fromDelegate(view.createCommonApiErrorViewDelegate())
    }

    internal val view: VkSatAuthenticatorView

    init {
        // Unwrap context wrappers until the hosting FragmentActivity is reached
        var activityContext = context
        // Stops at the first FragmentActivity, or at a context that is not a ContextWrapper and so
        // cannot be unwrapped further.
        while (activityContext !is FragmentActivity && activityContext is ContextWrapper) {
            activityContext = activityContext.baseContext
        }
        // If no FragmentActivity was reached, the cast gives null and `!!` throws, so construction
        // fails.
        view = VkSatAuthenticatorView((activityContext as? FragmentActivity)!!)
    }

    /**
     * Declared after the init block because property initializers run in order, and
     * `view.activity` must already exist.
     */
    private val router = VkSatAuthenticatorRouter(view.activity)
    /**
     * Adapts the phone-validation view onto this view; input errors and explicit error dialogs
     * both end up as an error dialog.
     */
    private val validatePhoneDelegate = VkValidatePhoneDelegate(object : VkValidatePhoneContract.View {
        override fun showProgress(show: Boolean) {
            view.showProgress(show)
        }

        // An incorrect phone is shown the way the view shows any error.
        override fun showIncorrectPhoneError(error: VkAuthErrorsUtils.VkError) {
            view.showError(error)
        }

        override fun showInputError(message: String) {
            view.showErrorDialog(message)
        }

        override fun showErrorDialog(message: String) {
            view.showErrorDialog(message)
        }

        override fun showErrorToast(message: String) {
            view.showErrorToast(message)
        }

        override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate {
            return view.createCommonApiErrorViewDelegate()
        }
    }, router)
    /**
     * Password entry is routed through the same router as phone validation.
     */
    private val needPasswordDelegate = VkNeedPasswordDelegate(object : VkNeedPasswordContract.Router {
        override fun openEnterPassword(data: VkAskPasswordData) {
            router.openEnterPassword(data)
        }
    })

    /**
     * Blocking read of the silent-auth infos; authBySAT runs it inside a Single on the computation
     * scheduler.
     */
    private fun loadSilentAuthInfos(): List<SilentAuthInfo> {
        return VkClientAuthLib.vkSilentAuthInfoProvider.getSilentAuthInfos()
    }

    /**
     * Entry point: loads passport data (forcing a reload when `reloadData` is true) behind the
     * progress indicator, then continues with the passport overload. On an API error it logs,
     * reports failure to the callback and shows the error.
     */
    fun authBySAT(reloadData: Boolean, callback: VkSatAuthenticatorContract.Callback, disposables: CompositeDisposable) {
        val passportObs = passportModel.loadData(reloadData)

        view.wrapProgress(passportObs)
            .subscribeWithApiErrorHandle(commonApiErrorHandler, { authBySAT(it, callback, disposables) }, { error ->
                val throwable = error.error
                VKCLogger.e(throwable)
                callback.onFail()
                error.show()
            })
            .addTo(disposables)
    }

    /**
     * Succeeds at once when there is no SAT or when the payload's user id equals the session's
     * user id. Otherwise the token owner must be authenticated. For example, session user 5 and
     * payload user 7 with a non-empty user hash leads to a lookup by hash. An empty hash goes
     * straight to remote SAT validation.
     */
    fun authBySAT(shownData: VkPassportContract.PassportData, callback: VkSatAuthenticatorContract.Callback, disposables: CompositeDisposable) {
        val satAuthCallback = AuthCallbackAdapter(callback)
        val sat = shownData.superappToken
        val info = shownData.profileShortInfo

        val userHash = info.userHash
        val silentToken = info.payload

        if (sat != null) {
            val expectedUid = superappAuth.getAuth().userId
            val uid = silentToken?.userId
            if (expectedUid != uid) {
                if (userHash.isNullOrEmpty()) {
                    VKCLogger.e("Wtf, there is no user hash?")
                    val data = ProfileProviderData(shownData.profileShortInfo, shownData.superappToken)
                    val obs = ProfileShortInfoWithSATProvider().validateSAT(data)
                    view.wrapProgress(obs)
                        .subscribeWithApiErrorHandle(
                            commonApiErrorHandler, SatValidatedHandler(data, this, shownData, satAuthCallback, disposables), CommonErrorHandler(satAuthCallback, this)
                        )
                        .addTo(disposables)
                    return
                }

                // fromCallable defers the read until subscription, so it runs on the scheduler
                // chosen below.
                val oAuthInfo = Single.fromCallable { loadSilentAuthInfos() }

                // The match is wrapped in Optional because RxJava 3 streams cannot emit null when
                // no info has this user hash.
                view.wrapProgress(oAuthInfo)
                    .subscribeOn(SuperappBrowserCore.computationScheduler)
                    .map { Optional.of(it.firstOrNull { v -> v.userHash == userHash }) }
                    .subscribe(
                        { silentAuthInfoOpt ->
                            val silentAuthInfo = silentAuthInfoOpt.value
                            if (silentAuthInfo != null) {
                                VKCLogger.d("User was found!")
                                onUserFound(silentAuthInfo, satAuthCallback, disposables)
                            } else {
                                VKCLogger.e("User wasn't found! (no error)")
                                onUserNotFound(shownData, satAuthCallback, disposables)
                            }
                        },
                        { error ->
                            VKCLogger.e("User wasn't found!", error)
                            // A failed lookup is treated like a missing user and falls back to
                            // remote SAT validation.
                            onUserNotFound(shownData, satAuthCallback, disposables)
                        }
                    )
                    .addTo(disposables)
                return
            } else {
                VKCLogger.d("uid in SAT = uid un VKC")
            }
        } else {
            VKCLogger.d("There is no SAT!")
        }
        // Reached only when there is no SAT or the token already belongs to the session user.
        callback.onSuccess()
    }

    /**
     * Silent auth for the matched account, tagged as an internal source; results reach the
     * callback through VkSatSilentAuthCallback.
     */
    private fun onUserFound(silentAuthInfo: SilentAuthInfo, callback: AuthCallbackAdapter, disposables: CompositeDisposable) {
        VkSilentAuthHandler(view.activity, VkSatSilentAuthCallback(view, callback))
            .authUser(
                silentAuthInfo,
                VkAuthMetaInfo(silentAuthSource = SilentAuthSource.INTERNAL)
            )
            .addTo(disposables)
    }

    /**
     * Validates the SAT remotely. SatValidatedHandler receives the validated result together with
     * this delegate, so it can call onNeedPassword or onNotNeedPassword.
     */
    private fun onUserNotFound(shownData: VkPassportContract.PassportData, callback: AuthCallbackAdapter, disposables: CompositeDisposable) {
        val data = ProfileProviderData(shownData.profileShortInfo, shownData.superappToken)
        val obs = ProfileShortInfoWithSATProvider().validateSAT(data)
        view.wrapProgress(obs)
            .subscribeWithApiErrorHandle(
                commonApiErrorHandler,
                SatValidatedHandler(data, this, shownData, callback, disposables),
                CommonErrorHandler(callback, this)
            )
            .addTo(disposables)
    }

    /**
     * Builds the ask-password screen data from the profile's name, phone and photo200 and lets the
     * password delegate open it via the router.
     */
    internal fun onNeedPassword(sat: String, profileInfo: ProfileShortInfo, callback: AuthCallbackAdapter) {
        val user = VkAskPasswordData.User(profileInfo.fullName, profileInfo.phone, profileInfo.photo200)
        val data = VkAskPasswordSATLoginData(sat, user)
        needPasswordDelegate.onNeedPassword(data, callback)
    }

    /**
     * A null or empty phone ends the flow with a failure. Otherwise the phone is validated under
     * `sid` with an internal silent-auth source, and the result reaches `callback`.
     */
    internal fun onNotNeedPassword(sid: String, phone: String?, callback: AuthCallbackAdapter, disposables: CompositeDisposable) {
        if (phone.isNullOrEmpty()) {
            callback.onError()
        } else {
            val phoneData = VerificationScreenData.Phone("", phone, sid)
            validatePhoneDelegate.validatePhone(
                phoneData,
                VkAuthMetaInfo(silentAuthSource = SilentAuthSource.INTERNAL),
                false,
                callback
            ).addTo(disposables)
        }
    }

    /**
     * Reduces delegate results to the two SAT outcomes; the AuthResult and the error itself are
     * dropped.
     */
    internal class AuthCallbackAdapter(val callback: VkSatAuthenticatorContract.Callback) :
        VkAuthDelegateCallback {
        override fun onSuccess(authResult: AuthResult) {
            callback.onSuccess()
        }

        override fun onError(error: Throwable?) {
            callback.onFail()
        }
    }
}
