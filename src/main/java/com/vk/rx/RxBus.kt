package com.vk.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The app-wide event bus: events published here reach every current subscriber of [events].
 */
class RxBus private constructor() {

    private val subject = PublishSubject.create<Any>().toSerialized()

    val events: Observable<Any> get() = subject

    fun publishEvent(event: Any) = subject.onNext(event)

    companion object {
        @JvmStatic
        val instance: RxBus by lazy { RxBus() }
    }
}
