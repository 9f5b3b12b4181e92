/*
 * Starts external VK authorization for an optional silent-auth user. startExternalAuthFlow picks a
 * provider package, either the user's own or the first discovered silent-auth service. It keeps
 * the package only if the provider filter accepts it, then maps the result to opening that
 * provider or, when none is left, to the web flow. Resolution is wrapped in the view's progress
 * and delivered on the main thread, and the chosen argument goes to
 * VkClientAuthLib.onLoginServiceClicked. Errors go through the common API error handler and end in
 * a logged toast.
 */
package com.vk.auth.external

import android.content.Context
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.oauth.VkOAuthServiceHelper
import com.vk.auth.oauth.vk.VkExternalAuthStartArgument
import com.vk.core.util.Optional
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.VkProviderFilter
import com.vk.silentauth.client.VkSilentAuthServicesProvider
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Делегат, запускающий внешнюю авторизацию через провайдера или веб
 */
internal class VkExternalAuthDelegate(internal val view: VkAuthContract.View) {

    internal val context: Context = VkClientAuthLib.appContext
    private val silentAuthServicesProvider: VkSilentAuthServicesProvider = VkClientAuthLib.vkSilentAuthInfoProvider.servicesProvider
    /**
     * Chosen once at construction. It is a filter that checks providers against the external auth
     * URI, or, when the external service auth method is NONE, an error log followed by
     * VkProviderFilter.DUMMY.
     */
    private val providerFilter: VkProviderFilter = kotlin.run {
        val methodVk = VkClientAuthLib.externalServiceAuthMethod
        if (methodVk != VkExternalServiceAuthMethod.NONE) {
            VkExternalAuthProviderFilter(context)
        } else {
            VKCLogger.e("wtf, why do use VkExternalAuthDelegate for a non external service?")
            VkProviderFilter.DUMMY
        }
    }

    /**
     * Lazy, so the view's error view delegate is only created on the first startExternalAuthFlow
     * call.
     */
    private val errorHandler by lazy {
        CommonApiErrorHandlerFactory.fromDelegate(view.createCommonApiErrorViewDelegate())
    }

    fun startExternalAuthFlow(user: SilentAuthInfo?): Disposable {
        val providerPackage = if (user != null) {
            // A non-null user without applicationProviderPackage throws IllegalArgumentException
            // here, synchronously and before any Single exists; a null user means discovery
            // instead.
            requireNotNull(user.applicationProviderPackage) {
                "Provided user without provider info. User have to be retrieved using IPC."
            }
        } else {
            null
        }
        val resolve = view.wrapProgress(resolveProviderPackage(providerPackage))

        return resolve.map(OpenProviderMapper)
                .subscribeWithApiErrorHandle(errorHandler, LoginServiceClickHandler, { error ->
                    val throwable = error.error
                    VKCLogger.e(throwable)
                    error.show(ShowErrorToastAction(this@VkExternalAuthDelegate, throwable))
                })
    }

    private fun resolveProviderPackage(userProviderPackage: String?): Single<Optional<String>> {
        var requetedProvider = userProviderPackage

        // A given package is checked right away on the calling thread, and if the filter rejects
        // it an Optional holding null is emitted, so the flow falls back to the web. The discovery
        // branch runs on the io scheduler and takes only the first service from
        // getSilentAuthServices(true); finding no services also yields an Optional holding null.
        return if (requetedProvider != null) {
            requetedProvider = checkProviderValidity(requetedProvider)
            Single.just(Optional.of(requetedProvider))
        } else {
            Single.fromCallable {
                val name = silentAuthServicesProvider.getSilentAuthServices(true).firstOrNull()?.packageName
                val suggestedProvider = if (name != null) {
                    checkProviderValidity(name)
                } else {
                    null
                }

                Optional.of(suggestedProvider)
            }.subscribeOn(Schedulers.io())
        }.observeOn(AndroidSchedulers.mainThread())
    }

    private fun checkProviderValidity(provider: String): String? {
        val isValidProvider = providerFilter.checkProvider(provider)
        if (isValidProvider) {
            return provider
        } else {
            VKCLogger.d("User was found, but provider $provider is old.")
        }
        return null
    }

    private object LoginServiceClickHandler : (VkExternalAuthStartArgument) -> Unit {

        override fun invoke(authArguments: VkExternalAuthStartArgument) {
            VkClientAuthLib.onLoginServiceClicked(
                    VkOAuthService.VK,
                    VkOAuthServiceHelper.createVkArgs(authArguments)
            )
        }
    }

    private object OpenProviderMapper : (Optional<String>) -> VkExternalAuthStartArgument {

        override fun invoke(packageName: Optional<String>): VkExternalAuthStartArgument {
            val requestedProvider = packageName.value
            return if (requestedProvider != null) {
                VkExternalAuthStartArgument.OpenProvider(requestedProvider)
            } else {
                VkExternalAuthStartArgument.OpenWeb(null)
            }
        }
    }

}
