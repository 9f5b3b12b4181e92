package com.vk.auth.main

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Published when the stored data of the signed-in account (its profile) changed. */
object VkAccountDataChanged

/** Carries [VkAccountDataChanged] to whoever shows the account data. */
class VkChangeAccountDataBus {
    private val subject = PublishSubject.create<VkAccountDataChanged>()

    val events: Observable<VkAccountDataChanged> get() = subject

    fun publishEvent(event: VkAccountDataChanged) = subject.onNext(event)
}

val vkChangeAccountDataBus = VkChangeAccountDataBus()
