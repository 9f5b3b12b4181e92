package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.navigationMenu.NavigationMenu

internal class SharedNavigationMenuViewModel: ViewModel() {

    /**
     * With no replay or buffer, emit waits for every collector, and an action sent with no
     * collector is lost.
     */
    val sharedFlow = MutableSharedFlow<Action>()
    /**
     * The menu the dialog shows (its content delegate turns it into rows); null until one is
     * published, shown as the empty view.
     */
    val stateFlow = MutableStateFlow<NavigationMenu?>(null)
}
