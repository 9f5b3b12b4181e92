/*
 * Emits Unit into the given BehaviorSubject on each call; it calls onNext only and never completes
 * the subject.
 */
package com.vk.superapp.browser.ui

import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class EmitUnitSubjectOnCompleteAction(
    private val subject: BehaviorSubject<Unit>
) : () -> Unit {
    override fun invoke() {
        subject.onNext(Unit)
    }
}
