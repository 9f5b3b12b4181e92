/*
 * One shared PublishSubject bus: the password screen posts its AskPasswordEvent, and only
 * subscribers already listening at that moment receive it, since nothing is replayed.
 */
@file:JvmName("AskPasswordBus")

package com.vk.auth.ui.password.askpassword

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Carries the result of [VkAskPasswordActivity] to whoever started it. */
class AskPasswordEventBus {
    private val subject = PublishSubject.create<AskPasswordEvent>()

    val events: Observable<AskPasswordEvent> get() = subject

    fun publishEvent(event: AskPasswordEvent) = subject.onNext(event)
}

val askPasswordBus = AskPasswordEventBus()
