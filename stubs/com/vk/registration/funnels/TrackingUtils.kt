/* Stand-in for the maker's registration-funnel tracker (its package is not in the first commit):
 * helpers that turn tracked inputs into funnel fields. */
@file:JvmName("TrackingUtils")

package com.vk.registration.funnels

import android.widget.TextView
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.stat.sak.scheme.SchemeStatSak.TypeRegistrationItem.EventType
import io.reactivex.rxjava3.core.Observable

internal fun filledState(text: CharSequence?): String = if (text.isNullOrBlank()) "0" else "1"

/** "1" when the input holds text, else "0". */
fun TextView.isElementFilled(): String = filledState(text)

/**
 * Reads each element's value provider into a field named after the element. A provider that
 * throws is skipped; null when no field could be read.
 */
fun collectInfo(items: List<Pair<TrackingElement, () -> String>>): ArrayList<RegistrationFieldItem>? {
    val fields = ArrayList<RegistrationFieldItem>()
    for ((element, provider) in items) {
        val value = try {
            provider()
        } catch (e: Exception) {
            continue
        }
        fields.add(RegistrationFieldItem(name = element.fieldName, valueText = value))
    }
    return fields.ifEmpty { null }
}

@JvmName("collectInfoOf")
fun List<Pair<TrackingElement, () -> String>>.collectInfo(): ArrayList<RegistrationFieldItem>? = collectInfo(this)

/**
 * An API error with a sub-code is recorded in the funnel (code and sub-code) before it goes on to
 * the subscriber.
 */
fun <T : Any> Observable<T>.checkSubCode(): Observable<T> = doOnError { error ->
    if (error is VKApiExecutionException && error.subcode != -1) {
        RegistrationFunnelsTracker.track(EventType.SUB_CODE_ERROR, error = "${error.code}:${error.subcode}")
    }
}
