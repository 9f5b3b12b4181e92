/*
 * Wraps another NavigatorPendingAction and adds a SourceCategories label. Every call to
 * resolveOpenMethod, createPendingAction and perform goes unchanged to the wrapped action, so the
 * label only travels alongside it for code that reads categories.
 */
package ru.pelraro.logic.navigation

import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.logic.navigation.executor.ContextExecutor

class CategorizedNavigatorPendingAction(
    private val wrappedPendingAction: NavigatorPendingAction,
    val categories: SourceCategories
) : NavigatorPendingAction {

    /**
     * toString gives the label text: the raw string exactly as it was passed in, or the fixed
     * not_mail text for NotMail.
     */
    sealed class SourceCategories {
        class RawMailCategories(private val rawCategories: String) : SourceCategories() {
            override fun toString(): String {
                return rawCategories
            }
        }
        object NotMail : SourceCategories() {
            override fun toString(): String {
                return "not_mail"
            }
        }
    }

    override fun resolveOpenMethod(): NavigatorPendingAction.OpenMethod {
        return wrappedPendingAction.resolveOpenMethod()
    }

    override fun createPendingAction(
        executor: ContextExecutor<*>,
        requestCode: Int,
        flags: Int
    ): PendingAction {
        return wrappedPendingAction.createPendingAction(executor, requestCode, flags)
    }

    override fun perform(executor: ContextExecutor<*>) {
        return wrappedPendingAction.perform(executor)
    }
}
