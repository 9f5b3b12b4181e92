package ru.pelraro.remotelayout.domain

import ru.pelraro.remotelayout.domain.entity.action.Action

/**
 * Hands the dialog and top bar delegates a listener that receives their actions.
 */
public interface RemoteLayoutBridge {
    fun setDialogDelegate(setListener: ((Action) -> Unit) -> Unit)

    fun setTopBarDelegate(setListener: ((Action) -> Unit) -> Unit)
}
