/*
 * Bridges a grouping interactor to its view. While attached, each true value from the interactor's
 * state flow is cleared with resetState, and the current grouping setting is pushed through
 * setGroupingEnabled. False values are ignored, and onGroupingToggled only asks the interactor to
 * check the preference.
 */
package ru.pelraro.ui.fragments.mailbox.grouping

import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.march.viewmodel.ViewModel
import javax.inject.Inject

@HiltViewModel
class GroupingViewModel @Inject constructor(private val interactor: GroupingInteractor) : ViewModel<GroupingViewModel.View>() {

    override fun onAttached(consumer: ViewModel.FlowConsumer<GroupingViewModel.View>) {
        consumer.observeFlow(interactor.state) { isNeedGrouping ->
            if (isNeedGrouping) {
                interactor.resetState()
                setGroupingEnabled(interactor.isGroupingEnabled())
            }
        }
    }

    interface View {
        fun setGroupingEnabled(isNeedGrouping: Boolean)
    }

    fun onGroupingToggled() {
        interactor.checkPrefUpdated()
    }
}
