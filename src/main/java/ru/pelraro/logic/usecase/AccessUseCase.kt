package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * A use case whose work needs access to the account data; the accessor runs each action once
 * access is granted.
 */
abstract class AccessUseCase(private val accessor: UseCaseAccessor) {

    protected fun access(action: (ru.pelraro.logic.content.AccessCallBackHolder) -> Unit) {
        accessor.access(AccessibilityAction { holder -> action(holder) })
    }

    protected fun runAction(action: (ru.pelraro.logic.content.AccessCallBackHolder) -> Unit) = access(action)
}
