/*
 * Launches block on the IO dispatcher inside the given scope; the default argument builds a new
 * scope on each call that no caller holds.
 */
@file:JvmName("CoroutineKt")

package ru.pelraro.march.concurrent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

fun execute(scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext), block: suspend CoroutineScope.() -> Unit) {
    scope.launch { withContext(Dispatchers.IO) { block() } }
}
