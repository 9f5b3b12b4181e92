package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import io.reactivex.rxjava3.core.Observable

/** Runs a sign-in or a sign-up request with the observer of the screen that started it. */
interface VkAuthActionsDelegate {
    fun runAuth(authObservable: Observable<AuthResult>)
    fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>)
}
