/*
 * Runs a silent auto-login as a chain of states: `startAutoLogin` subscribes `onState` to the
 * state machine, and each branch does its work and then pushes the next state. The flow first
 * stops if a user is already logged in or a stored delay forbids it. Otherwise it loads candidate
 * users over IPC, trades their silent tokens for autologin credentials through the superapp API,
 * and authenticates with the returned token. It may then show a notification. Results reach the
 * caller on the UI thread, and every Rx subscription shares one `CompositeDisposable`, so a single
 * dispose stops the whole flow.
 */
package com.vk.autologin

import android.app.Activity
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkAutoLoginMetaInfo
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.autologin.internal.AutoLoginNotificationData
import com.vk.autologin.internal.AutoLoginState
import com.vk.autologin.internal.AutoLoginStateMachine
import com.vk.autologin.internal.AutoLoginStorage
import com.vk.autologin.internal.AutoLoginTracker
import com.vk.autologin.internal.IPCHelper
import com.vk.autologin.internal.toState
import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Holds the activity only through a weak reference and uses its application context for IPC and
 * storage, so the service does not keep the activity alive.
 */
internal class AutoLoginServiceImpl(
    activity: Activity,
    autoLoginCallback: VkAutoLoginCallback,
    type: VkAutoLoginUI
) : VkAutoLoginService {

    private val uiType: VkAutoLoginUI = type

    /**
     * Holds the state-machine subscription, the credential request and the auth request. Once
     * `cancelAutoLogin` disposes it, RxJava disposes anything added later at once, so a later
     * `startAutoLogin` on the same instance does nothing.
     */
    private val disposables = CompositeDisposable()

    private val uiCallback = UiThreadCallback(autoLoginCallback)
    /**
     * Cleared at End and on cancel; Auth checks both null and `isDestroyed` before using it.
     */
    private val activityRef = WeakReference(activity)
    private val stateMachine = AutoLoginStateMachine()
    /**
     * IPC user loading gives up after 5 seconds (5000 ms).
     */
    private val ipcHelper = IPCHelper(
        context = activity.applicationContext,
        timeoutMs = TimeUnit.SECONDS.toMillis(5)
    )
    private val storage = AutoLoginStorage(activity.applicationContext)
    private val tracker = AutoLoginTracker()

    /**
     * Registered at Start so that a login made outside this flow turns into `AuthWithoutAutoLogin`
     * and ends as `Fail.Error`; at most one is registered at a time.
     */
    private var loginCallback: AuthCallback? = null

    /**
     * Filled in `handleCredential` when the credentials carry user data; Auth shows a notification
     * only if it is non-null.
     */
    private var notificationData: AutoLoginNotificationData? = null

    /**
     * Single dispatcher for every state; each branch either hands off to a helper or pushes the
     * next state itself, and End only releases resources.
     */
    private fun onState(state: AutoLoginState) {
        VKCLogger.d("AutoLogin: new state $state")
        when (state) {
            is AutoLoginState.Start -> {
                tracker.start()

                if (superappAuth.isLoggedIn()) {
                    stateMachine.nextState(VkAutoLoginCallback.Fail.AlreadyAuthorized.toState())
                } else if (!storage.allowedAutoLogin(tracker.startTime)) {
                    stateMachine.nextState(VkAutoLoginCallback.Fail.Delayed.toState())
                } else {
                    // A callback left by an earlier run is removed before the new one is added, so
                    // a second Start does not leave two listeners behind.
                    loginCallback?.let {
                        AuthLib.removeAuthCallback(it)
                        loginCallback = null
                    }
                    loginCallback = object : AuthCallback {
                        override fun onAuth(authResult: AuthResult) {
                            stateMachine.nextState(AutoLoginState.AuthWithoutAutoLogin)
                        }
                    }
                    AuthLib.addAuthCallback(loginCallback!!)

                    stateMachine.nextState(AutoLoginState.LoadUsersByIpc)
                }
            }
            is AutoLoginState.LoadUsersByIpc -> {
                ipcHelper.loadUsers { stateMachine.nextState(it) }
            }
            is AutoLoginState.RequestAutoLoginCredentials -> {
                requestCredentials(state)
            }
            is AutoLoginState.AutoLoginCredential -> {
                handleCredential(state)
            }
            is AutoLoginState.Auth -> {
                // The own callback must go before `forEachCallback` runs below; otherwise it would
                // receive this flow's own result and push `AuthWithoutAutoLogin` after Success.
                loginCallback?.let {
                    AuthLib.removeAuthCallback(it)
                    loginCallback = null
                }
                uiCallback.onResult(VkAutoLoginCallback.Success)
                // Notify the registered auth callbacks about the result on the UI thread
                ThreadUtils.runUiThread {
                    AuthLib.forEachCallback { it.onAuth(state.authResult) }
                }

                RegistrationStatParamsFactory.setSilentAuthProviderId(null)
                val activity = activityRef.get()
                // Falls through to End when there is no user data or the activity is gone; the log
                // line is written only when a visible UI type was requested.
                if (notificationData == null || activity == null || activity.isDestroyed) {
                    if (uiType != VkAutoLoginUI.None) {
                        VKCLogger.e("Notification can not show")
                    }
                    stateMachine.nextState(AutoLoginState.End)
                } else {
                    stateMachine.nextState(AutoLoginState.ShowNotification(activity, notificationData!!))
                }
            }
            is AutoLoginState.ShowNotification -> {
                // The snackbar is only posted, and the machine moves to End at once. End clears
                // `activityRef`, but the posted action already holds the activity through the
                // state.
                ThreadUtils.postOnUiThread(NotificationSnackbarAction(state, this))
                stateMachine.nextState(AutoLoginState.End)
            }
            is AutoLoginState.AuthWithoutAutoLogin -> {
                stateMachine.nextState(VkAutoLoginCallback.Fail.Error.toState())
            }
            is AutoLoginState.Error -> {
                handleError(state)
            }
            is AutoLoginState.Throw -> {
                handleThrow(state)
            }
            is AutoLoginState.End -> {
                notificationData = null
                activityRef.clear()
                loginCallback?.let {
                    AuthLib.removeAuthCallback(it)
                    loginCallback = null
                }
            }
            else -> {}
        }
    }

    /**
     * Does the same cleanup as End, but reports Cancel directly and disposes all subscriptions
     * instead of pushing a state, so in-flight IPC results or API responses are dropped.
     */
    override fun cancelAutoLogin() {
        notificationData = null
        activityRef.clear()
        loginCallback?.let {
            AuthLib.removeAuthCallback(it)
            loginCallback = null
        }
        uiCallback.onResult(VkAutoLoginCallback.Fail.Cancel)
        disposables.dispose()
    }

    override fun startAutoLogin() {
        // The flow runs only while this subscription lives in `disposables`.
        disposables.add(stateMachine.subscribe { onState(it) })
    }

    private fun requestCredentials(credentials: AutoLoginState.RequestAutoLoginCredentials) {
        val usersList = credentials.users
        // Only the first user's uuid and provider are used, but every user's token is sent; an
        // empty list gives a null uuid, which later becomes an empty string.
        val uuid = usersList.firstOrNull()?.uuid
        tracker.putProvider(usersList.firstOrNull()?.providerAppId)
        // Marks the last provider's request, e.g. id "abc" is sent as "last_abc".
        val autoLoginId = tracker.lastAutoLoginId.let {
            if (credentials.isLastProvider) "last_$it"
            else it
        }
        disposables.add(
            superappApi.auth.getAutologinCredentials(
                uuid = uuid,
                silentTokens = usersList.map(SilentAuthInfo::token),
                sessionId = autoLoginId
            ).subscribe(
                { stateMachine.nextState(AutoLoginState.AutoLoginCredential(it, uuid.orEmpty())) },
                { stateMachine.nextState(it.toState()) }
            )
        )
    }

    private fun handleCredential(credential: AutoLoginState.AutoLoginCredential) {
        val credentials = credential.credentials
        // Save auto login delay
        storage.saveDelay(System.currentTimeMillis(), credentials.autologinDelay)
        // Make VkAuth request with the received user
        val authUser = credentials.tokenInfo
        // Without `tokenInfo` the tracker records a reason and the flow goes back to IPC loading
        // instead of failing.
        if (authUser != null) {
            val name = "${authUser.firstName} ${authUser.lastName}"
            // Prefers the smallest photo: `photo50`, then `photo100`, then `photo200`, else null.
            val image = authUser.photo50 ?: authUser.photo100 ?: authUser.photo200
            notificationData = AutoLoginNotificationData(
                username = name,
                image = image,
                type = uiType,
            )

            // Built with `UserId.DEFAULT` and the uuid carried from the credentials request; the
            // token and profile fields come from `tokenInfo`.
            val silentTokenUser = SilentAuthInfo(
                user = UserId.DEFAULT,
                uuid = credential.uuid,
                token = authUser.token,
                ttl = authUser.ttl,
                firstName = authUser.firstName,
                photo50 = authUser.photo50,
                photo100 = authUser.photo100,
                photo200 = authUser.photo200,
                lastName = authUser.lastName,
                phone = authUser.phone,
                serviceInfo = authUser.serviceInfo
            )

            val metaInfo = VkAuthMetaInfo(
                silentAuthSource = SilentAuthSource.AUTOLOGIN,
                vkAutoLoginMetaInfo = VkAutoLoginMetaInfo(tracker.startTime, tracker.lastAutoLoginId)
            )
            subscribeAuth(
                AuthHelper.authBySilentTokenWithoutCheck(
                    appContext = AuthLibBridge.appContext,
                    user = silentTokenUser,
                    authMetaInfo = metaInfo
                )
            )
        } else {
            // `putReasonByProvider` runs before the state change, so the reason is recorded before
            // loading starts again.
            tracker.putReasonByProvider()
            stateMachine.nextState(AutoLoginState.LoadUsersByIpc)
        }
    }

    /**
     * Reports the failure reason to the caller and always ends the flow.
     */
    private fun handleError(e: AutoLoginState.Error) {
        VKCLogger.e("onError: $e")
        tracker.sendError(e)
        uiCallback.onResult(e.reason)
        stateMachine.nextState(AutoLoginState.End)
    }

    private fun handleThrow(t: AutoLoginState.Throw) {
        val throwable = t.throwable
        VKCLogger.e("onThrow: ${throwable.localizedMessage}")
        VKCLogger.e(throwable)
        var errorCode: Int? = null
        // Every thrown error stores a delay from the flow's start time before it is classified, so
        // the next allowed attempt is pushed back.
        storage.saveDelay(tracker.startTime)
        when {
            // captcha required
            throwable is VKApiExecutionException && throwable.code == 14 -> {
                stateMachine.nextState(VkAutoLoginCallback.Fail.Captcha.toState())
                return
            }
            // access denied
            throwable is VKApiExecutionException && throwable.code == 207 -> {
                stateMachine.nextState(VkAutoLoginCallback.Fail.AccessDenied.toState())
                return
            }
            // IO failures map to code -1, API failures keep their code, and other throwables give
            // a null code; all three end as `Fail.Error`.
            VkAuthErrorsUtils.isIOError(throwable) -> errorCode = -1
            else -> errorCode = (throwable as? VKApiExecutionException)?.code
        }
        stateMachine.nextState(VkAutoLoginCallback.Fail.Error.toState(errorCode))
    }

    private fun subscribeAuth(observable: Observable<AuthResult>) {
        // Both observeOn and subscribeOn use the io scheduler, so the Auth and error states are
        // pushed from a background thread; UI work in Auth goes through `ThreadUtils`.
        disposables.add(
            observable.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { stateMachine.nextState(AutoLoginState.Auth(it)) },
                    { stateMachine.nextState(it.toState()) }
                )
        )
    }

    /**
     * Posts every result to the UI thread, so the caller may touch views even though states arrive
     * on io or IPC threads.
     */
    private class UiThreadCallback(private val callback: VkAutoLoginCallback) : VkAutoLoginCallback {

        override fun onResult(state: VkAutoLoginCallback.State) {
            ThreadUtils.postOnUiThread { callback.onResult(state) }
        }

    }
}
