package com.vk.auth.ui.odnoklassniki

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Carries the extended account list's [Event]s to the migration presenter. */
class ExtendedFragmentBus {

    private val subject = PublishSubject.create<Event>()

    val events: Observable<Event> get() = subject

    fun post(event: Event) = subject.onNext(event)
}

/** The one bus of the extended account list. */
val extendedFragmentBus = ExtendedFragmentBus()
