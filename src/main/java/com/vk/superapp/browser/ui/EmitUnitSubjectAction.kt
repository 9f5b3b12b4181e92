/*
 * Pushes a Unit signal into the given BehaviorSubject on each call, leaving the subject open.
 */
package com.vk.superapp.browser.ui

import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class EmitUnitSubjectAction(
    private val subject: BehaviorSubject<Unit>
) : () -> Unit {
    override fun invoke() {
        subject.onNext(Unit)
    }
}
