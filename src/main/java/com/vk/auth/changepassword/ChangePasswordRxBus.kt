@file:JvmName("ChangePasswordRxBus")

package com.vk.auth.changepassword

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Carries the result of [VkChangePasswordProxyActivity] back to the caller that started it. */
class ChangePasswordBus {
    private val subject = PublishSubject.create<VkChangePasswordResult>()

    val events: Observable<VkChangePasswordResult> get() = subject

    fun publish(result: VkChangePasswordResult) = subject.onNext(result)
}

val changePasswordRxBus = ChangePasswordBus()
