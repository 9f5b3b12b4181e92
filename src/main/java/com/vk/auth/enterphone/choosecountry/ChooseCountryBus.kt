@file:JvmName("ChooseCountryBus")

package com.vk.auth.enterphone.choosecountry

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Carries the country picked in the country chooser to the phone screens listening. */
class CountryBus {
    private val subject = PublishSubject.create<Any>()

    val events: Observable<Any> get() = subject

    fun publish(country: Country) = subject.onNext(country)
}

val chooseCountryBus = CountryBus()
