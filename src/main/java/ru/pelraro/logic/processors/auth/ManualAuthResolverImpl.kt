/*
 * Runs auth dialogs once a FragmentActivity is available. Both resolve methods first suspend in
 * awaitActivity and then delegate to AuthDialog with that activity. Activities registered through
 * attach are kept until they are destroyed. A caller that arrives while none is registered is
 * parked as the pending continuation, and attach or tryResumeWithActivity resumes it with the
 * first registered activity.
 */
package ru.pelraro.logic.processors.auth

import android.accounts.Account
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ManualAuthResolverImpl(private val authDialog: AuthDialog) : ManualAuthResolver {

    private val activities = mutableListOf<FragmentActivity>()
    private var pendingContinuation: CancellableContinuation<FragmentActivity>? = null

    override suspend fun resolveCredentials(account: Account, authTokenType: String, options: Bundle): AuthResult {
        val activity = awaitActivity()
        return authDialog.confirmAccount(activity, account, options)
    }

    override suspend fun addAccount(): AuthResult {
        val activity = awaitActivity()
        return authDialog.showAuthDialog(activity)
    }

    fun attach(activity: FragmentActivity) {
        activities.add(activity)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Activities leave the list on onDestroy, so firstOrNull returns the earliest
                // attached activity that is still alive.
                activities.remove(activity)
            }
        })
        tryResumeWithActivity()
    }

    fun tryResumeWithActivity() {
        pendingContinuation?.let {
            activities.firstOrNull()?.let { activity ->
                pendingContinuation = null
                it.resume(activity)
            }
        }
    }

    // Suspends until an activity is attached, unless one is already available
    suspend fun awaitActivity() = suspendCancellableCoroutine<FragmentActivity> { c ->
        activities.firstOrNull()?.let {
            c.resume(it)
        } ?: run { pendingContinuation = c }
    }
}
