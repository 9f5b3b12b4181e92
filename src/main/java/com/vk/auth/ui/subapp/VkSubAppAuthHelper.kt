/*
 * Runs the authorization of a sub app from a host FragmentActivity. authInnerService first reads
 * the current profile with its superapp token and asks whether the service policy must be
 * accepted. It then either authorizes directly through VkSubAppCredentialsLoader or loads the
 * sub-app info and shows a bottom sheet whose action does the same work. Each subscription is
 * added to one CompositeDisposable that is returned to the caller, and the result reaches the
 * caller's Result<SilentAuthInfo> callback.
 */
package com.vk.auth.ui.subapp

import androidx.fragment.app.FragmentActivity
import com.vk.auth.satauth.ProfileProviderData
import com.vk.auth.satauth.ProfileShortInfoWithSATProvider
import com.vk.core.extensions.addTo
import com.vk.core.util.Dismissable
import com.vk.core.util.Optional
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.analytics.RegistrationStatFlowType
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import com.vk.superapp.api.dto.auth.VkAuthSubAppInfo
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.ui.VkDelayedProgressDialog
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import kotlin.jvm.internal.Ref

@Suppress("unused")
class VkSubAppAuthHelper(
    private val activity: FragmentActivity,
    private val subAppId: Long
) {
    /**
     * One delayed dialog instance is shown and dismissed around both the profile fetch and the
     * sub-app info load, and it is also handed to the credentials loader.
     */
    private val progressDialog = VkDelayedProgressDialog(
        superappUiRouter.createLoadingDialog(
            activity,
            true
        )
    )

    fun authInnerService(
        needServiceToInnerPolicy: Boolean,
        permissions: List<VkAuthAppScope>,
        resultCallback: (Result<SilentAuthInfo>) -> Unit
    ): Disposable {
        val authSubAppResultHandler = AuthSubAppResultHandler(resultCallback)
        // Registration statistics get the sub-app id, the host app id and the sub-app flow type
        // before any request starts, so events from the later steps carry them.
        RegistrationStatParamsFactory.setSubAppIds(subAppId.toInt(), SuperappApiCore.apiAppId)
        RegistrationStatParamsFactory.setFlowType(RegistrationStatFlowType.AUTH_SUB_APP)
        val disposableContainer = CompositeDisposable()

        val disposable = getProfileDataWithNecessity()
            .doOnSubscribe { progressDialog.show() }
            .doFinally { progressDialog.dismiss() }
            .subscribe({ (profileDataOptional, needPolicy) ->
                val sameUser = profileDataOptional.value != null
                val accessTokenExists =
                    !(profileDataOptional.value?.superappToken.isNullOrBlank()) && !needPolicy
                // For example, a signed-in profile with a non-blank token, needPolicy false and
                // needServiceToInnerPolicy false skips the sheet. Without a profile, needPolicy is
                // true (see getProfileDataWithNecessity), so the sheet is always shown.
                val skipBottomSheet = (accessTokenExists && sameUser) && !needServiceToInnerPolicy
                if (skipBottomSheet) {
                    authAndLoadCredentialsForApp(
                        profileDataOptional.value,
                        disposableContainer,
                        null,
                        authSubAppResultHandler
                    )
                } else {
                    // Permissions are forwarded only when the inner policy is requested; otherwise
                    // the sheet gets an empty list.
                    loadInfoForBottomSheet(
                        profileDataOptional.value,
                        if (needServiceToInnerPolicy) permissions else emptyList(),
                        needPolicy,
                        authSubAppResultHandler,
                        disposableContainer
                    )
                }
            }, {
                // Errors from the profile or policy check, including rethrown IOExceptions, end
                // the flow here as a failure.
                authSubAppResultHandler(Result.failure(it))
            })
        disposable.addTo(disposableContainer)
        // The container is returned instead of the single subscription so that disposing it also
        // cancels requests that nested steps add later.
        return disposableContainer
    }

    fun needShowConsentSingle(): Single<Boolean> {
        // This runs the same profile and policy fetch but keeps only the policy flag, so
        // IOExceptions still fail the Single.
        return getProfileDataWithNecessity().map { (_, needResult) -> needResult }
    }

    private fun authAndLoadCredentialsForApp(
        profileData: ProfileProviderData?,
        disposableContainer: CompositeDisposable,
        dismissable: Dismissable?,
        resultCallback: (Result<SilentAuthInfo>) -> Unit
    ) {
        RegistrationFunnel.onAuthSubApp()
        // On the direct path, dismissable is null. DismissAndDeliverResult pairs the callback with
        // whatever dialog must be closed when the result arrives.
        VkSubAppCredentialsLoader(activity, subAppId, progressDialog)
            .authAndLoadCredentialsForApp(
                profileData,
                disposableContainer,
                DismissAndDeliverResult(
                    dismissable,
                    resultCallback
                )
            )
    }

    private fun showSubAppBottomSheet(
        subAppInfo: VkAuthSubAppInfo,
        subAppConsentDelegate: VKSubAppConsentDelegate,
        profileData: ProfileProviderData?,
        resultCallback: (Result<SilentAuthInfo>) -> Unit,
        disposableContainer: CompositeDisposable
    ) {
        // The dialog is stored after creation so the auth action can dismiss it later
        val dismissableRef = Ref.ObjectRef<Dismissable>()
        // The Ref is filled only after showAuthSubAppDialog returns, so the action must read
        // dismissableRef.element when it runs, not when it is built. Closing the sheet without
        // that action reports a failure through DialogCloseFailureCallback.
        dismissableRef.element = VkSubAppMigrationDelegate(
            activity = activity,
            profileData = profileData,
            subAppInfo = subAppInfo
        ).showAuthSubAppDialog(
            action = AuthAndLoadCredentialsAction(
                service = this,
                disposableContainer = disposableContainer,
                dismissableRef = dismissableRef,
                resultCallback = resultCallback
            ),
            dialogClosedCallback = DialogCloseFailureCallback(resultCallback),
            onShowConsentDataAction = ShowConsentDataAction(
                subAppConsentDelegate = subAppConsentDelegate,
                profileData = profileData
            )
        )
    }

    /**
     * Yields the optional profile paired with the policy flag. If there is no profile, true is
     * emitted without calling checkNeedServicePolicy.
     */
    private fun getProfileDataWithNecessity(): Single<Pair<Optional<ProfileProviderData>, Boolean>> {
        return ProfileShortInfoWithSATProvider()
            .getProfileShortInfo()
            .map {
                Optional.of(it)
            }
            .onErrorReturn { emptyOptionalOnError(it) }
            .flatMap { profileDataOptional ->
                (
                        if (profileDataOptional.hasValue()) {
                            superappApi.account.checkNeedServicePolicy(
                                subAppId,
                                profileDataOptional.value?.superappToken
                            )
                        } else {
                            Single.just(true)
                        }
                        )
                    .map { needResult -> profileDataOptional to needResult }
            }
    }

    private fun emptyOptionalOnError(error: Throwable): Optional<ProfileProviderData> {
        // Network failures are rethrown so that they reach the caller as errors. Any other profile
        // error is treated as "no signed-in profile" and turns into an empty Optional.
        if (error is IOException) {
            throw error
        } else {
            return Optional.empty()
        }
    }

    private fun loadInfoForBottomSheet(
        profileData: ProfileProviderData?,
        permissions: List<VkAuthAppScope>,
        needConsent: Boolean,
        resultCallback: (Result<SilentAuthInfo>) -> Unit,
        disposableContainer: CompositeDisposable
    ) {
        superappApi.auth
            .getSubAppInfo(subAppId.toInt())
            .doOnSubscribe { progressDialog.show() }
            .doFinally { progressDialog.dismiss() }
            .subscribe({ subAppInfo ->
                val subAppConsentDelegate = VKSubAppConsentDelegate(
                    activity = activity,
                    permissions = permissions,
                    vkAppScopes = if (needConsent) subAppInfo.scopes else emptyList(),
                    subAppInfo = subAppInfo
                )

                showSubAppBottomSheet(
                    subAppInfo,
                    subAppConsentDelegate,
                    profileData,
                    resultCallback,
                    disposableContainer
                )
            }, {
                // If the sub-app info fails to load, the failure goes to the handler without any
                // sheet being shown.
                resultCallback(Result.failure(it))
            })
            .addTo(disposableContainer)
    }
}
