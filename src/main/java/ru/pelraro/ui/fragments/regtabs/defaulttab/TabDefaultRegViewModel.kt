/*
 * Connects the interactor and the fragment: on attach it collects the interactor's state flow and
 * turns each state into a setChildTooltipVisible call, while onBirthdayChanged forwards a birthday
 * together with the current time. The age check's boolean result is ignored, so the tooltip
 * changes only through the flow.
 */
package ru.pelraro.ui.fragments.regtabs.defaulttab

import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel

@HiltViewModel
internal class TabDefaultRegViewModel @Inject constructor(private val interactor: TabDefaultRegInteractor): ViewModel<TabDefaultRegViewModel.View>() {

    interface View {
        fun setChildTooltipVisible(isVisible: Boolean)
    }

    override fun onAttached(consumer: FlowConsumer<TabDefaultRegViewModel.View>) {
        consumer.observeFlow(interactor.state) {
            when (it) {
                is TabDefaultRegInteractor.State.ShowChildRegTooltip -> setChildTooltipVisible(true)
                is TabDefaultRegInteractor.State.HideChildRegTooltip -> setChildTooltipVisible(false)
            }
        }
    }

    fun onBirthdayChanged(birthday: Calendar) {
        interactor.isAgeBelow14(now = Calendar.getInstance(), birthday)
    }
}
