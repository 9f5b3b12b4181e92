/*
 * Drives a screen that lists accounts a user can migrate into and continues login with the one
 * they pick. init must run first because it builds state, which most other methods read; loadUsers
 * then merges the profile found by the sak token with cached silent-auth users and selects the
 * first entry. Continuing either silently authenticates the chosen account or, by the loaded flow
 * type, opens password entry, phone validation or a new-account flow. Every Rx subscription,
 * including the event bus one, goes into one CompositeDisposable that onDestroy releases.
 */
package com.vk.auth.ui.odnoklassniki

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.ValidatePhoneHelper
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.delegates.password.VkNeedPasswordRouter
import com.vk.auth.delegates.validatephone.VkValidatePhoneRouter
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.ui.fastlogin.VkSilentAuthHandler
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.password.askpassword.VkcMigrationPasswordForLoginData
import com.vk.core.extensions.addTo
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.dto.auth.FlowType
import com.vk.superapp.api.dto.auth.GetUserInfoByPhone
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException

class OdnoklassnikiToVkcPresenter(
    context: Context,
    view: OdnoklassnikiToVkcContract.View
) : OdnoklassnikiToVkcContract.Presenter {

    internal val context: Context = context

    internal val view: OdnoklassnikiToVkcContract.View = view

    /**
     * Set only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var state: OdnoklassnikiToVkcContract.State

    /**
     * Lazy, so the view's error delegate is created on the first subscription that handles API
     * errors, not when the presenter is built.
     */
    private val commonErrorHandler = lazy { CommonApiErrorHandlerFactory.fromDelegate(view.createCommonApiErrorViewDelegate()) }

    private val passwordRouter = VkNeedPasswordRouter(context, null)

    private val phoneValidateRouter: VkValidatePhoneRouter = VkValidatePhoneRouter(context, false, null)

    private val silentAuthHandler = run {
        // Unwrap the context until the hosting FragmentActivity is reached
        var baseContext = context
        // Stops at the first FragmentActivity, or at the first context that is not a
        // ContextWrapper.
        while (baseContext !is FragmentActivity && baseContext is ContextWrapper) {
            baseContext = baseContext.baseContext
        }
        // Throws NullPointerException when no FragmentActivity sits in the wrapper chain, so the
        // presenter must be built with an activity-backed context.
        val activity = (baseContext as? FragmentActivity)!!
        VkSilentAuthHandler(activity, getHandlerCallback()).apply {
            setMigrationCallback(getMigrationCallback())
        }
    }

    private val disposables = CompositeDisposable()

    override fun init(
        fullName: String,
        serviceName: String,
        avatarUrl: String,
        serviceAvatar: Bitmap?,
        sakToken: String,
    ) {
        // state starts with an empty user list and the sak token, with its other fields null until
        // loadUsers fills them.
        val infoUser = VkcMigrationUserInfo(fullName, serviceName, avatarUrl, serviceAvatar)
        state = OdnoklassnikiToVkcContract.State(
            infoUser,
            emptyList(),
            null,
            null,
            sakToken,
            null
        )
        VkClientAuthLib.updateProvidersAmount()
        loadUsers()
        // Bus events reuse the same paths as direct calls: choosing a user goes through
        // onUserChosen and the login event through loginWithAnotherPhone.
        extendedFragmentBus.events.subscribe { event ->
            when(event) {
                is Event.ChoseUserEvent -> onUserChosen(event.user)
                is Event.LogInEvent -> loginWithAnotherPhone()
            }
        }.addTo(disposables)
    }

    override fun getUserListForExtendedFragment(userToDrop: Int): List<UserInfo> {
        // Skips the first userToDrop entries; a count at or above the list size gives an empty
        // list, and a negative one throws IllegalArgumentException.
        return state.userList.drop(userToDrop)
    }

    override fun continueButtonCLick() {
        // Throws NoSuchElementException when no entry is marked chosen, for example while the list
        // is still empty.
        val chosenUser = state.userList.first { it.chosen }
        chosenUser.takeIf { it.silentUser != null }
            ?.let { info -> silentAuthHandler.authUser(info.silentUser!!, VkAuthMetaInfo.EMPTY) }
            ?: run {
                // Reached only when the chosen entry has no silent user; a null or unlisted flow
                // type falls to the new-account branch.
                when (state.flowType) {
                    FlowType.PASSWORD -> {
                        val data = VkcMigrationPasswordForLoginData(
                            state.sid.orEmpty(),
                            VkAskPasswordData.User(chosenUser.fullName, chosenUser.phone, chosenUser.avatarUrl)
                        )
                        passwordRouter.openEnterPassword(data)
                    }
                    FlowType.VERIFIED_PHONE -> startPhoneValidation()
                    else -> view.startNewAccFlow(state.sid)
                }
            }
    }

    override fun onUserChosen(user: UserInfo) {
        state = state.copy(
            userList = state.userList.map {
                // Compares with ==, so every entry equal to user is marked chosen and all others
                // cleared; a user not in the list leaves none chosen.
                it.copy(chosen = it == user)
            }
        )
        view.showResult(state)
    }

    override fun loadUsers() {
        view.showLoadingState(state)
        RegistrationFunnel.onVkcMigrationLoading()
        // zip emits once, only after both the token lookup and the silent-auth cache have produced
        // a value, and pairs the server answer with the merged user list.
        Observable.zip(
            superappApi.auth.getUserInfoByToken(state.sakToken),
            Observable.create<List<SilentAuthInfo>> { updateSilentAuthCache(it) },
            { userInfo, list -> CombineUsersFunction(userInfo, list) }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWithApiErrorHandle(commonErrorHandler.value,
                onNext = {
                    state = state.copy(
                        userList = it.second,
                        sid = it.first.sid,
                        flowType = it.first.flowType,
                        maskedPhone = it.first.maskedPhone
                    )
                    it.second.firstOrNull()?.let { firstItem ->
                        onUserChosen(firstItem)
                    }
                    view.showResult(state)
                },
                onCommonError = { e ->
                    val error = e.error
                    if (error is VKApiExecutionException && error.code == 1115) {
                        // Only an API execution error with code 1115 counts as an invalid token;
                        // any other common error shows the general error state.
                        RegistrationFunnel.vkcMigrationTokenError()
                        view.showInvalidTokenError()
                    } else {
                        RegistrationFunnel.vkcMigrationNetworkError()
                        view.showErrorState()
                    }
                    e.show()
                }
            )
            .addTo(disposables)
    }

    override fun loginWithAnotherPhone() {
        // The current sid is passed as is and may still be null if loading has not succeeded.
        RegistrationFunnel.vkcMigrationNewUserScreen()
        view.startNewAccFlow(state.sid)
    }

    override fun onDestroy() {
        // Also ends the event bus subscription; RxJava disposes anything added to this container
        // afterwards at once, so later loadUsers calls emit nothing.
        disposables.dispose()
    }

    /**
     * Needs a loaded sid: the success branch dereferences state.sid with !! and throws if it is
     * null.
     */
    private fun startPhoneValidation() {
        ValidatePhoneHelper.validatePhone(
            ValidatePhoneHelper.ValidationInfo(
                sid = state.sid,
                login = "",
                useLibverify = VkClientAuthLib.authModel.libverifyInfo.useLibverify
            )
        )
            .doOnSubscribe {
                // Together with doFinally this shows the button spinner for the whole request, and
                // hides it on success, error or disposal.
                view.showButtonLoading(true)
            }
            .doFinally {
                view.showButtonLoading(false)
            }
            .subscribeWithApiErrorHandle(commonErrorHandler.value,
                onNext = { response ->
                    val verificationData = VerificationScreenData.Phone(
                        phone = state.maskedPhone.orEmpty(),
                        maskedPhone = state.maskedPhone.orEmpty(),
                        sid = state.sid!!,
                    )
                    val phoneRouterInfo = VkValidatePhoneRouterInfo(
                        true,
                        verificationData,
                        verificationData.sid,
                        null,
                        VkAuthMetaInfo()
                    )
                    ValidatePhoneHelper.routing(phoneValidateRouter, phoneRouterInfo)
                },
                onCommonError = { commonError ->
                    val actionCallback = ShowDetailedErrorAction(this, commonError.error)
                    view.showErrorState()
                    commonError.show(actionCallback)
                }
            )
            .addTo(disposables)
    }

    private fun updateSilentAuthCache(emitter: ObservableEmitter<List<SilentAuthInfo>>) {
        // The list is emitted only inside the cache-update callback, so the zip in loadUsers waits
        // for that callback; a null cache becomes an empty list so zip still receives an item.
        VkClientAuthLib.vkSilentAuthInfoProvider.updateCache {
            val list = VkClientAuthLib.vkSilentAuthInfoProvider.getCachedUsers().orEmpty()
            emitter.onNext(list)
            emitter.onComplete()
        }
    }

    /**
     * Silent users come first and the token-based user, when present, is appended last, so
     * loadUsers preselects a silent account if there is one. With two silent users and a token
     * user, the result has three entries and reports accountsFound(2, true); with none of either
     * it reports no accounts, treating a null isOldPhone as false.
     */
    private object CombineUsersFunction : Function2<GetUserInfoByPhone, List<SilentAuthInfo>,
            Pair<GetUserInfoByPhone, List<UserInfo>>> {
        override fun invoke(
            phone: GetUserInfoByPhone,
            list: List<SilentAuthInfo>
        ): Pair<GetUserInfoByPhone, List<UserInfo>> {
            val combinedList = mutableListOf<UserInfo>()
            val listFromSilent = OkParserUtils.silentToUsers(list)
            val userFromMainInfo = OkParserUtils.mainInfoToUser(phone)
            combinedList.addAll(listFromSilent)
            userFromMainInfo?.let { combinedList.add(it) }
            if (combinedList.isEmpty()) {
                RegistrationFunnel.vkcMigrationNoAccounts(phone.isOldPhone ?: false)
            } else {
                RegistrationFunnel.vkcMigrationAccountsFound(listFromSilent.size, userFromMainInfo != null)
            }
            return Pair(phone, combinedList)
        }
    }

    private fun getMigrationCallback(): VkSilentAuthHandler.VkcMigrationCallback {
        return object : VkSilentAuthHandler.VkcMigrationCallback {
            /**
             * Stores the sid from silent auth before building the password data, so a later
             * continue or password screen uses the new sid; it throws NoSuchElementException when
             * no entry is chosen.
             */
            override fun onPasswordRequired(sid: String) {
                state = state.copy(sid = sid)
                val choice = state.userList.first { it.chosen }
                val passwordData = VkcMigrationPasswordForLoginData(
                    state.sid.orEmpty(),
                    VkAskPasswordData.User(choice.fullName, choice.phone, choice.avatarUrl)
                )
                passwordRouter.openEnterPassword(passwordData)
            }
        }
    }

    private fun getHandlerCallback(): VkSilentAuthHandler.VkSilentAuthHandlerCallback {
        // Each error callback hands the common error its display, with a block that toasts the
        // given message; progress callbacks drive the same button spinner as phone validation, and
        // reloadUser reruns loadUsers.
        return object : VkSilentAuthHandler.VkSilentAuthHandlerCallback() {
            override fun onNetworkError(error: IOException, errorMessage: String, commonError: CommonApiError) {
                commonError.show { view.showToast(errorMessage) }
            }

            override fun onCommonError(error: Throwable, errorMessage: String, commonError: CommonApiError) {
                commonError.show { view.showToast(errorMessage) }
            }

            override fun onExchangeSilentTokenError(
                errorMessage: String,
                commonError: CommonApiError,
                @StringRes errorTitleResId: Int
            ) {
                commonError.show { view.showToast(errorMessage) }
            }

            override fun onShowProgress() {
                view.showButtonLoading(true)
            }

            override fun onHideProgress() {
                view.showButtonLoading(false)
            }

            override fun reloadUser() {
                loadUsers()
            }
        }
    }
}
