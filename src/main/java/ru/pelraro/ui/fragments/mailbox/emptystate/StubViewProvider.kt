package ru.pelraro.ui.fragments.mailbox.emptystate

import android.view.View

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import ru.pelraro.ui.fragments.mailbox.FlowViewProvider

/**
 * Collecting getView completes at once with no element, so callers get no view.
 */
class StubViewProvider : FlowViewProvider {

    // Emits nothing: the stub never provides a view
    override fun getView(): Flow<View> = flow { }
}
