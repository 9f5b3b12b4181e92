/*
 * Routes a password-change result to the success or error callback, then disposes the subscription
 * held in the shared reference.
 */
package com.vk.auth.main

import com.vk.auth.changepassword.VkChangePasswordResult
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.jvm.internal.Ref

private class ChangePasswordResultHandler(
    private val onSuccess: () -> Unit,
    private val onError: (VkChangePasswordResult.Error) -> Unit,
    private val disposableRef: Ref.ObjectRef<Disposable?>
) : (VkChangePasswordResult) -> Unit {

    override fun invoke(result: VkChangePasswordResult) {
        when (result) {
            is VkChangePasswordResult.Success -> onSuccess()
            is VkChangePasswordResult.Error -> onError(result)
        }
        // Disposal runs after the callback for both outcomes, and it is skipped while the
        // reference is still null.
        disposableRef.element?.dispose()
    }

}
