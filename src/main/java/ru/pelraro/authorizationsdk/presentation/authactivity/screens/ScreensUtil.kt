/*
 * Drives screen navigation: show first updates the stack, then emits the screen on the event flow
 * from a coroutine launched in the given scope, so observers receive it asynchronously.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.MutableEventFlow

internal class ScreensUtil(
    private val scope: CoroutineScope,
) {

    val eventFlow = MutableEventFlow<Screen<*>>()
    val stack = ScreensStack()

    val currentScreen: Screen<*>? get() = stack.peek()

    fun show(screen: Screen<*>, isReplace: Boolean) {
        stack.popUntil(screen::class.java)
        when {
            // After popUntil, this drops the top; e.g. [A, B] shown with a new C becomes [A, C].
            isReplace -> stack.pop()
            // Screen is already on the stack: only emit it again.
            stack.hasScreen(screen::class.java) -> {
                // The stack keeps its stored instance while the passed one is emitted.
                scope.launch {
                    eventFlow.emit(screen)
                }
                return
            }
        }
        stack.push(screen)
        scope.launch {
            eventFlow.emit(screen)
        }
    }

    /**
     * Emits without changing the stack.
     */
    fun returnToSupportBack(backScreen: Screen<*>) {
        scope.launch {
            eventFlow.emit(backScreen)
        }
    }
}
