/*
 * Connects a parent-account choice screen to its interactor. bind observes the interactor's state
 * flow and hands the emails of a ShowAccounts state to the view's showAccounts; EmptyState is
 * ignored. loadAccounts starts an account check, and selectEmail makes the chosen email the active
 * account.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModel.FlowConsumer

@HiltViewModel
class ParentChoiceViewModel @Inject constructor(
    private val interactor: ParentChoiceInteractor
) : ViewModel<ParentChoiceViewModel.ParentChoiceView>() {

    override fun bind(consumer: FlowConsumer<ParentChoiceViewModel.ParentChoiceView>) {
        consumer.observeFlow(interactor.state) { state ->
            when (state) {
                is ParentChoiceInteractor.State.ShowAccounts -> showAccounts(state.emails)
                is ParentChoiceInteractor.State.EmptyState -> {}
            }
        }
    }

    fun loadAccounts() {
        // Results come back through the state flow observed in bind, not as a return value. The
        // check is cancelled together with the view model's scope.
        viewModelScope.launch {
            interactor.checkAccounts()
        }
    }

    fun selectEmail(email: String) {
        interactor.setActiveAccount(email)
    }

    interface ParentChoiceView {
        fun showAccounts(accounts: List<String>)
    }
}
