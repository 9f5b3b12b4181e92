/*
 * Obtains silent-auth credentials for one sub app, with a progress dialog shown while the request
 * runs. authAndLoadCredentialsForApp first runs SAT authorization, handing this loader to
 * AuthBySatCallback so that loadCredentialsForApp can continue afterwards. Both outcomes reach the
 * caller through a single Result callback. Every subscription goes into the caller's
 * CompositeDisposable, so disposing it cancels the pending request.
 */
package com.vk.auth.ui.subapp

import androidx.fragment.app.FragmentActivity
import com.vk.auth.satauth.ProfileProviderData
import com.vk.auth.satauth.VkSatAuthenticatorDelegate
import com.vk.core.extensions.addTo
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.superapp.bridges.getSuperappApi
import com.vk.superapp.core.ui.VkDelayedProgressDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class VkSubAppCredentialsLoader(
    private val activity: FragmentActivity,
    private val subAppId: Long,
    private val loadingDialog: VkDelayedProgressDialog
) {

    fun authAndLoadCredentialsForApp(
        profileProviderData: ProfileProviderData?,
        compositeDisposable: CompositeDisposable,
        resultCallback: (Result<SilentAuthInfo>) -> Unit
    ) {
        // Without provider data the method fails at once through the callback, and no
        // authorization or network request is started.
        if (profileProviderData == null) {
            val e = NullPointerException("ProfileProviderData is null (user isn't logged in and superappToken is null)")
            resultCallback(Result.failure(e))
        } else {
            VkSatAuthenticatorDelegate(activity)
                .authBySAT(false, AuthBySatCallback(this, compositeDisposable, resultCallback), compositeDisposable)
        }
    }

    // Called by AuthBySatCallback once the SAT authorization has finished.
    internal fun loadCredentialsForApp(compositeDisposable: CompositeDisposable, callback: (Result<SilentAuthInfo>) -> Unit) {
        // The dialog is shown on subscribe and dismissed in doFinally, so it closes on success, on
        // error and on disposal alike.
        getSuperappApi().auth.getCredentialsForApp(subAppId)
            .doOnSubscribe { loadingDialog.show() }
            .doFinally { loadingDialog.dismiss() }
            .subscribe(
                { credentials ->
                    val credential = credentials.firstOrNull()

                    val silentAuthInfo = credential?.let {
                        SilentAuthInfoUtils.createSilentAuthInfo(credential.token, credential.uuid, credential.ttlSeconds)
                    }

                    val result = silentAuthInfo?.let {
                        Result.success(silentAuthInfo)
                    } ?: Result.failure(IllegalStateException("Can't get credentials for sub app"))

                    callback(result)
                },
                ErrorCallback(callback)
            )
            .addTo(compositeDisposable)
    }

    /**
     * Request errors are wrapped as Result.failure, so the caller handles both outcomes in the
     * same callback.
     */
    private class ErrorCallback(private val callback: (Result<SilentAuthInfo>) -> Unit) : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            callback(Result.failure(error))
        }
    }
}
