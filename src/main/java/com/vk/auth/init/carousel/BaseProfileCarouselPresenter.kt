/*
 * Drives a profile carousel screen on top of BaseAuthPresenter. Attaching a view loads the users,
 * and onUsersLoaded stores them in the shared users list, shows them and picks a selection. It
 * then refreshes each entry from its exchange token in the background. The selection is tracked by
 * selectedUserId, which survives recreation through the saved Bundle. Continue, or a tap on the
 * avatar that is already selected, starts exchange-token auth for the matching user; when no user
 * matches, or the token is rejected, the list is reloaded instead. Subclasses supply
 * updateCurrentStatScreen and may override onUsersLoaded, runAuth, getAuthObserver and
 * showBackButtonOnEnterLogin.
 */
package com.vk.auth.init.carousel

import android.os.Bundle
import android.util.LongSparseArray
import com.vk.api.generated.auth.dto.AuthExchangeTokenInfoDto
import com.vk.api.sdk.auth.AccountProfileType
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.auth.exchangetokeninfo.ExchangeTokenInfoHelper
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.backoff.retryWithExponentialBackoff
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.isReal
import com.vk.superapp.api.dto.auth.UserItem
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class BaseProfileCarouselPresenter<V : ProfileCarouselContract.View>(
    savedState: Bundle?
) : BaseAuthPresenter<V>(), ProfileCarouselContract.Presenter<V> {

    /**
     * Restored from the same "SELECTED_USER_ID" key that onSaveState writes; it is null on a first
     * start, and then onUsersLoaded falls back to index 0.
     */
    protected var selectedUserId: UserId? = savedState?.getParcelable("SELECTED_USER_ID")
    /**
     * Keyed by the raw user id value and filled on the main thread with each refreshed user's
     * notification count.
     */
    protected val notificationsCountCache = LongSparseArray<Int>()
    /**
     * Replaced in place by onUsersLoaded, so lookups by selectedUserId and the exchange-token
     * refresh all work on the latest loaded list.
     */
    protected var users: MutableList<UserItem> = mutableListOf()

    // region AUTH

    override fun onContinueClick() {
        val from = AuthStatSender.Element.CONTINUE_BUTTON
        val user = users.firstOrNull { it.userId == selectedUserId }

        // No match means the selection does not belong to the current list, so the users are
        // reloaded instead of starting auth.
        if (user == null) {
            loadUsers()
        } else {
            doAuthByUser(user, from)
        }
    }

    /**
     * Login by user entry
     */
    override fun doAuthByUser(userEntry: UserItem, from: AuthStatSender.Element) {
        updateCurrentStatScreen()

        // Marks the request as a fast-login silent auth and hints the account type from the chosen
        // profile, keeping the other meta fields unchanged.
        val authMetaInfo = signUpData.authMetaInfo.copy(
            silentAuthSource = SilentAuthSource.FAST_LOGIN,
            authTarget = signUpData.authMetaInfo.authTarget.copy(
                accountTypeHint = userEntry.profileType,
                supportsCardAuthorization = true,
            )
        )

        // The same meta info is passed both into AuthHelper.auth and to runAuth, so the request
        // and its handling use identical values.
        runAuth(
            AuthHelper.auth(
                context = appContext,
                exchangeToken = userEntry.exchangeToken,
                userId = selectedUserId!!,
                authMetaInfo = authMetaInfo
            ), authMetaInfo
        )

        // The click stat is sent after auth is set up, under the screen chosen by
        // updateCurrentStatScreen.
        statSender.onClick(
            screen = authScreen,
            status = AuthStatSender.Status.EXCHANGE_LOGIN,
            elementName = from
        )
    }

    /**
     * After the base handling of the rejected token, the user list is rebuilt from a fresh load.
     */
    override fun onInvalidExchangeToken(authAnswer: AuthAnswer, commonError: CommonApiError) {
        super.onInvalidExchangeToken(authAnswer, commonError)
        loadUsers()
    }

    protected abstract fun updateCurrentStatScreen()

    // endregion AUTH

    // region STATE

    override fun onSaveState(outState: Bundle) {
        // The qualifier names BaseAuthPresenter's version explicitly among the supertypes.
        super<BaseAuthPresenter>.onSaveState(outState)
        outState.putParcelable("SELECTED_USER_ID", selectedUserId)
    }

    override fun attachView(view: V) {
        super.attachView(view)
        // Every attach reloads the users, so a recreated view gets the list again.
        loadUsers()
    }

    // endregion STATE

    // region USERS

    override fun onUserClick(users: List<UserItem>, selectedIndex: Int) {
        val newSelectedUserId = users[selectedIndex].userId
        // A tap on the avatar that is already selected starts auth for that user; a tap on any
        // other avatar only moves the selection.
        if (newSelectedUserId == selectedUserId) {
            val from = AuthStatSender.Element.AVATAR_BUTTON
            val user = this.users.firstOrNull { it.userId == selectedUserId }
            if (user == null) {
                loadUsers()
            } else {
                doAuthByUser(user, from)
            }
        }
        selectedUserId = newSelectedUserId
        view?.selectUser(users, selectedIndex)
    }

    protected open fun onUsersLoaded(loadedUsers: List<UserItem>) {
        // The index is found in the old list before it is cleared, so the selection is kept by
        // position, not by id. For example, with old list [A, B, C] and C selected, index 2 is
        // kept; if only two users load, it is clamped to lastIndex 1.
        var selectedIndex = selectedUserId
            ?.let { userId -> users.withIndex().firstOrNull { it.value.userId == userId }?.index }
            ?: 0

        users.clear()
        users.addAll(loadedUsers)
        if (users.isNotEmpty()) {
            selectedIndex = selectedIndex.takeIf { it < users.size } ?: users.lastIndex
            selectedUserId = users[selectedIndex].userId
            view?.showUsers(users = users, selectedIndex = selectedIndex)
            view?.selectUser(users = users, selectedIndex = selectedIndex)
            updateUsersFromExchangeTokens()
        } else {
            // With no users, the screen moves to login-with-password entry, scheduled through
            // AuthUtils.runOnMainThread with a 10L delay rather than called inline.
            AuthUtils.runOnMainThread({ openEnterLogin() }, 10L)
        }
    }

    protected open fun runAuth(
        authObservable: Observable<AuthResult>,
        authMetaInfo: VkAuthMetaInfo
    ) {
        authObservable.run(getAuthObserver(), authMetaInfo)
    }

    // endregion USERS

    //region VIEW UTILS

    private fun BaseProfileCarouselPresenter<*>.openEnterLogin() {
        // Whether the login screen shows a back button follows showBackButtonOnEnterLogin, which
        // is false unless a subclass overrides it.
        authRouter.openEnterLogin(
            withPassword = true,
            withBackButton = showBackButtonOnEnterLogin
        )
    }

    protected open val showBackButtonOnEnterLogin: Boolean get() = false

    /**
     * Subclasses can override this to handle auth results their own way.
     */
    protected open fun getAuthObserver(): PresenterAuthObserver = PresenterAuthObserver()

    // endregion VIEW UTILS

    private fun updateUsersFromExchangeTokens() {
        // Tied to the presenter's lifetime. The request is retried up to 4 times with exponential
        // backoff, and mapping, which writes usersStore, runs on Schedulers.io() off the main
        // thread.
        disposeOnDestroy(
            ExchangeTokenInfoHelper.getExchangeTokenInfo(users.map { it.exchangeToken })
                .retryWithExponentialBackoff(maxRetries = 4)
                .observeOn(Schedulers.io())
                .switchMap {
                    // Entries that fail mapping become an empty stream instead of an error, so the
                    // other users still update.
                    val uiEntry = mapDtoToUIAndUpdateStorage(it)
                    return@switchMap if (uiEntry == null) {
                        Observable.empty()
                    } else {
                        Observable.just(uiEntry)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { user ->
                    notificationsCountCache.put(user.userId.value, user.notificationsCount)
                }
                .subscribeWithApiErrorHandle(
                    handler = commonApiErrorHandler,
                    onNext = { view?.updateUser(it) },
                    onCommonError = { commonError ->
                        val error = commonError.error
                        VKCLogger.e(error)
                        commonError.show(ShowDetailedErrorAction(this, error))
                    }
                )
        )
    }

    private fun mapDtoToUIAndUpdateStorage(dto: AuthExchangeTokenInfoDto): UserItem? {
        // Profiles without an id, or with an id that is not real, are skipped.
        val userId = dto.profile?.id ?: return null
        if (!userId.isReal()) return null
        // The login timestamp, exchange token and profile type come from the already-loaded entry.
        // When there is no cached entry with a token, the DTO is logged and dropped.
        val cachedUserEntry = users.firstOrNull { it.userId == userId }
        val lastLogInTimestamp = cachedUserEntry?.lastLogInTimeStamp ?: 0L
        val exchangeToken = cachedUserEntry?.exchangeToken ?: ""
        if (exchangeToken.isEmpty()) {
            VKCLogger.e("Exchange token is empty in Carousel!")
            return null
        }
        // requireNotNull cannot fail here, because a missing cached entry already returned at the
        // token check.
        val userEntry = ExchangeTokenInfoHelper.toUserEntry(
            dto,
            userId,
            exchangeToken,
            requireNotNull(cachedUserEntry).profileType,
            false,
            lastLogInTimestamp
        )
        // The entry is persisted to usersStore on the io thread, whether or not a view is
        // attached.
        usersStore.update(appContext, userEntry)
        // The avatar comes from the built store entry. The notification count is 0 when the DTO
        // has none, and the profile type is NORMAL when the cached one is null.
        return UserItem(
            userId = userId,
            exchangeToken = exchangeToken,
            firstName = dto.profile?.firstName,
            lastName = dto.profile?.lastName,
            phone = dto.profile?.phone,
            email = dto.profile?.email,
            photo200 = userEntry.avatar,
            notificationsCount = dto.notificationCounter ?: 0,
            profileType = cachedUserEntry.profileType ?: AccountProfileType.NORMAL
        )
    }

    /**
     * This callback is handed to commonError.show. When it is invoked, it shows the detailed error
     * text for the captured throwable in the presenter's current view, if there is one.
     */
    private class ShowDetailedErrorAction(
        private val presenter: BaseProfileCarouselPresenter<*>,
        private val error: Throwable
    ) : () -> Unit {
        override fun invoke() {
            presenter.view?.showError(
                VkAuthErrorsUtils.getDetailedError(context = presenter.appContext, throwable = error)
            )
        }
    }

}
