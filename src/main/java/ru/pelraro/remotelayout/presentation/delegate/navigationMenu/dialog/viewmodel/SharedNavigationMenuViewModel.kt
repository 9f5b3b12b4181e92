package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.NavigationDialogItemState

internal class SharedNavigationMenuViewModel: ViewModel() {

    /**
     * With no replay or buffer, emit waits for every collector, and an action sent with no
     * collector is lost.
     */
    val sharedFlow = MutableSharedFlow<Action>()
    /**
     * Null until items are published, which is not the same as an empty list.
     */
    val stateFlow = MutableStateFlow<List<NavigationDialogItemState>?>(null)
}
