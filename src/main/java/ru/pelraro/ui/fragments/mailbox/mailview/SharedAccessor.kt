/*
 * Forwards both InteractorAccessInvoker calls to a delegate supplied later, so this object can be
 * injected per view model while the real invoker is set afterwards. setAccessInvoker must run
 * first; otherwise the lateinit field throws UninitializedPropertyAccessException.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.logic.content.AccessCallBackHolder
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.InteractorAccessInvoker

@ViewModelScoped
class SharedAccessor @Inject constructor() : InteractorAccessInvoker {
    private lateinit var accessInvoker: InteractorAccessInvoker

    override fun applyAccessState(state: AccessViewState) {
        accessInvoker.applyAccessState(state)
    }

    override fun runWithAccess(
        onCancelled: (() -> Boolean)?,
        onAccessDenied: (() -> Unit)?,
        action: (AccessCallBackHolder) -> Unit
    ) {
        accessInvoker.runWithAccess(onCancelled, onAccessDenied, action)
    }

    internal fun setAccessInvoker(accessInvoker: InteractorAccessInvoker) {
        this.accessInvoker = accessInvoker
    }
}
