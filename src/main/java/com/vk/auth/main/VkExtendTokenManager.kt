/*
 * Runs token extension by opening VkAskPasswordActivity and waiting for the first event on
 * askPasswordBus, then reporting the outcome through a callback or a return value. The extendReady
 * flag lets only one extension run at a time. It is tested before and again inside extendLock, and
 * it is reset only after the bus delivers an event or an error. Until then, other callers are
 * cancelled or get null. manualExtendToken validates the token first and enters the password flow
 * only when the server asks for password confirmation and supplies a hash. After a silent
 * extension succeeds, the returned hashes are matched to provider uuids and sent off on an io
 * thread.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.extendtoken.PartialTokenValidator
import com.vk.auth.ui.password.askpassword.ValidationCancelled
import com.vk.auth.ui.password.askpassword.ValidationDone
import com.vk.auth.ui.password.askpassword.ValidationNewSilent
import com.vk.auth.ui.password.askpassword.ValidationNewUser
import com.vk.auth.ui.password.askpassword.VkAskPasswordActivity
import com.vk.auth.ui.password.askpassword.VkExtendPartialTokenData
import com.vk.auth.ui.password.askpassword.VkExtendSilentTokenData
import com.vk.auth.ui.password.askpassword.askPasswordBus
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentTokenProviderInfo
import com.vk.silentauth.client.VkExtendAccessTokenData
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.auth.VkAuthExtendedSilentToken
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object VkExtendTokenManager {

    /**
     * Makes the test-and-clear of extendReady atomic. The lock is held only while the activity
     * starts and the subscription is made, not for the whole wait.
     */
    private val extendLock = ReentrantLock()

    /**
     * True while no extension is pending. It is volatile so the unlocked fast-path reads see
     * resets made from whatever thread delivers the bus event.
     */
    @Volatile
    private var extendReady = true

    internal fun extendSilentToken(
        context: Context,
        silentAuthInfo: SilentAuthInfo,
        callback: SilentTokenCallback
    ) {
        // Unlocked fast path. The check is repeated under the lock because another caller may
        // clear the flag between this read and acquiring the lock.
        if (!extendReady) {
            callback.onTokenExtendCancel()
            return
        }
        extendLock.withLock {
            if (!extendReady) {
                callback.onTokenExtendCancel()
                return
            }
            // Cleared here and set back only in the subscriber below, so exclusivity lasts through
            // the asynchronous wait, not just this block.
            extendReady = false
            val extendSilentTokenData = VkExtendSilentTokenData(
                silentAuthInfo.token,
                silentAuthInfo.uuid,
                silentAuthInfo.providerInfoItems
            )
            VkAskPasswordActivity.start(context, extendSilentTokenData)
            // firstOrError takes only one event. If the stream ends empty, the error branch
            // cancels and resets the flag.
            askPasswordBus.events.firstOrError().subscribe({
                when (it) {
                    is ValidationNewSilent -> {
                        callback.onTokenExtendSuccess(it.authExtendedSilentToken)
                        // Hashes are sent only after the caller has already been told of success.
                        sendExtendedHashes(it.authExtendedSilentToken, extendSilentTokenData)
                    }
                    else -> {
                        // In the silent flow, every other event, including ValidationDone, counts
                        // as a cancel.
                        callback.onTokenExtendCancel()
                    }
                }
                extendReady = true
            }, {
                callback.onTokenExtendCancel()
                extendReady = true
            })
        }
    }

    fun extendToken(
        context: Context,
        token: String,
        hash: String,
        callback: Callback,
        appId: Int = SuperappApiCore.apiAppId
    ) {
        if (!extendReady) {
            callback.onTokenExtendCancel()
            return
        }
        extendLock.withLock {
            if (!extendReady) {
                callback.onTokenExtendCancel()
                return
            }
            extendReady = false
            VkAskPasswordActivity.start(context, VkExtendPartialTokenData(token, hash, appId))
            // Same single-event pattern as the silent flow, but here ValidationNewUser and
            // ValidationDone are the successes.
            askPasswordBus.events.firstOrError().subscribe({
                when (it) {
                    is ValidationNewUser -> {
                        callback.onNewUserAuthSuccess(it.userId.value, it.newToken)
                    }
                    is ValidationDone -> {
                        callback.onTokenExtendSuccess(it.newToken)
                    }
                    is ValidationNewSilent,
                    is ValidationCancelled -> {
                        // In the partial-token flow, a silent result is treated as a cancel.
                        callback.onTokenExtendCancel()
                    }
                }
                extendReady = true
            }, {
                callback.onTokenExtendCancel()
                extendReady = true
            })
        }
    }

    /**
     * A snapshot only. Another caller may start an extension right after this returns true.
     */
    fun isReady() = extendReady

    fun manualExtendToken(context: Context, token: String, appId: Int, callback: ManualExtendCallback) {
        // If the token validates, it needs no extension. Only a password-confirm error leads to
        // the password screen, using the hash that error carries; without a hash it is an error.
        PartialTokenValidator().getValidateTokenSingle(token).subscribe({
            callback.tokenAlreadyExtended()
        }, {
            // Only API errors carry a hash. Any other throwable, or a password-confirm error
            // without a hash, goes to onError.
            val extensionHash = (it as? VKApiExecutionException)?.extensionHash
            if (it is VKApiExecutionException && it.isPasswordConfirmRequired && extensionHash != null) {
                // The manual callback is passed on as a plain Callback, so the outcome arrives
                // through the three Callback methods.
                extendToken(context, token, extensionHash, callback, appId)
            } else {
                callback.onError(it)
            }
        })
    }

    private fun sendExtendedHashes(
        extendedToken: VkAuthExtendedSilentToken,
        extendSilentTokenData: VkExtendSilentTokenData,
    ) {
        val providerInfoItems =
            extendSilentTokenData.silentTokenProviderInfoItems
        VKCLogger.d("[VkExtendTokenManager] start send extended hash")
        // The collection and sending run on an io thread. Success or failure is only logged, on
        // the main thread, and never reaches the caller.
        Completable.fromAction {
            collectProviderHashes(
                token = extendedToken,
                providerInfoItems = providerInfoItems
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { logHashSent() },
                { throwable ->
                    VKCLogger.e("[VkExtendTokenManager] sending extended hash failed", throwable)
                },
            )
    }

    private fun collectProviderHashes(
        token: VkAuthExtendedSilentToken,
        providerInfoItems: List<SilentTokenProviderInfo>
    ) {
        val hashes = token.providedHashes
        val uuids = token.providedUuids
        // Hashes and uuids are paired by index, so unequal sizes mean nothing can be paired. An
        // empty list is still sent.
        val extendedHashData = if (hashes.size != uuids.size) {
            emptyList()
        } else {
            // Example: hashes [h1, h2] with uuids [u1, u2], where providerInfoItems contains only
            // u2, yields one entry, for h2. Entries whose uuid has no provider are dropped.
            hashes.mapIndexedNotNull { index, hash ->
                val uuid = uuids.getOrNull(index)
                val providerItem = uuid?.let { itemUUID ->
                    providerInfoItems.find { it.uuid == itemUUID }
                }
                if (providerItem == null) null
                else {
                    VkExtendAccessTokenData(
                        hash = hash,
                        uuid = providerItem.uuid,
                        providerPackage = providerItem.applicationProviderPackage,
                        providerUserId = providerItem.userId
                    )
                }
            }
        }
        // Called even when the list is empty.
        VkClientAuthLib.vkSilentAuthInfoProvider.sendExtendedHash(extendedHashData)
    }

    /**
     * Blocking variant: opens the password screen and waits for the first event from the [askPasswordBus].
     * Returns null if another extension is in progress or the event is neither [ValidationDone] nor [ValidationNewUser].
     */
    fun extendToken(
        context: Context,
        token: String,
        hash: String
    ): VkExtendResult? {
        if (!extendReady) {
            return null
        }
        extendLock.withLock {
            if (!extendReady) {
                return null
            }
            extendReady = false
            try {
                VkAskPasswordActivity.start(context, VkExtendPartialTokenData(token, hash, SuperappApiCore.apiAppId))
                // blockingFirst holds the calling thread, while the lock is held, until the bus
                // emits. Any throwable from the wait becomes null, which falls to the else branch.
                return when (val result = try { askPasswordBus.events.blockingFirst() } catch (_: Throwable) { null }) {
                    is ValidationDone -> VkExtendResult.SuccessExtend(result.newToken, result.expiresInSec, result.createdMs)
                    is ValidationNewUser -> VkExtendResult.SuccessAuth(result.userId.value, result.newToken, result.expiresInSec, result.createdMs)
                    else -> null
                }
            } finally {
                // In the finally block, the flag is reset on every exit, including exceptions from
                // starting the activity.
                extendReady = true
            }
        }
    }

    private fun logHashSent() {
        VKCLogger.d("[VkExtendTokenManager] sending extended hash completed successfully")
    }

    /**
     * Holds the token and its timing, with SuccessAuth adding the user id when the flow produced a
     * new user rather than an extended token.
     */
    sealed class VkExtendResult(
        val accessToken: String,
        val expiresInSec: Int,
        val createdMs: Long
    ) {
        class SuccessExtend(
            accessToken: String,
            expiresInSec: Int,
            createdMs: Long
        ) : VkExtendResult(accessToken, expiresInSec, createdMs)

        class SuccessAuth(
            val userId: Long,
            accessToken: String,
            expiresInSec: Int,
            createdMs: Long
        ) : VkExtendResult(accessToken, expiresInSec, createdMs)
    }

    /**
     * Exactly one method is called per extension attempt, including when the attempt is rejected
     * because another is pending.
     */
    interface Callback {
        fun onTokenExtendSuccess(newToken: String)
        fun onNewUserAuthSuccess(userId: Long, newToken: String)
        fun onTokenExtendCancel()
    }

    /**
     * Used only by the silent flow, which reports the whole extended token so hashes can be
     * forwarded.
     */
    internal interface SilentTokenCallback {
        fun onTokenExtendSuccess(authExtendedSilentToken: VkAuthExtendedSilentToken)
        fun onTokenExtendCancel()
    }

    /**
     * Adds the outcomes of the validation step that runs before any password screen is shown.
     */
    interface ManualExtendCallback : Callback {
        fun tokenAlreadyExtended()
        fun onError(throwable: Throwable)
    }

}
