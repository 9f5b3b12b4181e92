@file:JvmName("ChooseCountryBus")

package com.vk.auth.enterphone.choosecountry

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Carries the country picked in the country chooser to the phone screens listening. */
class CountryBus {
    private val subject = PublishSubject.create<Country>()

    val events: Observable<Country> get() = subject

    fun publish(country: Country) = subject.onNext(country)
}

val chooseCountryBus = CountryBus()
