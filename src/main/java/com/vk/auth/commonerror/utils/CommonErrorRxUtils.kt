/*
 * Extension functions that subscribe an RxJava Observable or Single. Each value goes to onNext,
 * and any error goes to CommonApiErrorHandler.handleUiError along with the optional input delegate
 * and the onCommonError callback.
 */
package com.vk.auth.commonerror.utils

import com.vk.auth.commonerror.delegate.InputApiErrorViewDelegate
import com.vk.auth.commonerror.handler.CommonApiErrorHandler
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * When handler is null the error lambda does nothing, so a failure reaches no callback; completion
 * has no handler here.
 */
fun <T : Any> Observable<T>.subscribeWithApiErrorHandle(
    handler: CommonApiErrorHandler?,
    onNext: (T) -> Unit,
    onCommonError: (CommonApiError) -> Unit,
    delegate: InputApiErrorViewDelegate? = null
): Disposable = subscribe({ t -> onNext(t) }) { e -> handler?.handleUiError(e, delegate, onCommonError) }

fun <T : Any> Single<T>.subscribeWithApiErrorHandle(
    handler: CommonApiErrorHandler?,
    onNext: (T) -> Unit,
    onCommonError: (CommonApiError) -> Unit,
    delegate: InputApiErrorViewDelegate? = null
): Disposable = subscribe({ t -> onNext(t) }) { e -> handler?.handleUiError(e, delegate, onCommonError) }
