/*
 * Keeps the current auto-login state in a BehaviorSubject that starts at Start. nextState pushes a
 * state, and each subscriber first receives the latest state and then every later one.
 */
package com.vk.autologin.internal

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class AutoLoginStateMachine {

    private val stateSubject = BehaviorSubject.createDefault<AutoLoginState>(AutoLoginState.Start)

    fun nextState(state: AutoLoginState) {
        stateSubject.onNext(state)
    }

    fun subscribe(onNextState: (AutoLoginState) -> Unit): Disposable {
        return stateSubject
            .observeOn(Schedulers.io())
            .subscribe(
                { onNextState(it) },
                { ex -> onNextState(AutoLoginState.Throw(ex)) }
            )
    }
}
