/*
 * Supplies the child tab with its parent state and its birthday validator. When the view attaches,
 * it forwards each interactor state to one of the View's two methods. startLoading only asks the
 * interactor to check the current state; the result reaches the view through interactor.state, not
 * through a return value.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.fragments.mailbox.newmail.MinBirthdayValidator

@HiltViewModel
class TabChildRegViewModel @Inject constructor(
    private val interactor: ChildTabInteractor,
    private val isAgeBelow14UseCase: IsAgeBelow14UseCase,
) : ViewModel<TabChildRegViewModel.View>() {

    /**
     * Starts with a minimum-birthday validator built on the under-14 age check. Being a state
     * flow, it gives any new collector the current validator at once.
     */
    val birthdayValidatorState = MutableStateFlow(MinBirthdayValidator(isAgeBelow14UseCase))

    /**
     * Each NoParentState or ParentState is passed to the view along with whether more potential
     * parents remain.
     */
    override fun onAttached(vmConsumer: ViewModel.FlowConsumer<View>) {
        vmConsumer.observeFlow(interactor.state) {
            when (it) {
                is ChildTabInteractor.ChildRegState.NoParentState -> {
                    showNoParentState(it.hasMorePotentialParents)
                }

                is ChildTabInteractor.ChildRegState.ParentState -> {
                    showParentState(it.parent, it.hasMorePotentialParents)
                }
            }
        }
    }

    /**
     * Runs in viewModelScope, so the check is cancelled when the view model is cleared.
     */
    fun startLoading() {
        viewModelScope.launch {
            interactor.checkCurrentState()
        }
    }

    interface View {
        fun showParentState(parentEmail: String, hasMorePotentialParents: Boolean)
        fun showNoParentState(hasMoreParents: Boolean)
    }
}
