/*
 * Wraps a callback failure, with an optional error code, or a throwable in the matching error
 * state.
 */
@file:JvmName("AutoLoginStateKt")

package com.vk.autologin.internal

import com.vk.autologin.VkAutoLoginCallback

internal fun VkAutoLoginCallback.Fail.toState(codeError: Int? = null): AutoLoginState =
    AutoLoginState.Error(this, codeError)

internal fun Throwable.toState(): AutoLoginState = AutoLoginState.Throw(this)
