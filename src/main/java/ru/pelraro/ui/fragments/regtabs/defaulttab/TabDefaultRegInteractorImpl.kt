/*
 * Answers whether a birthday is under 14 by delegating to IsAgeBelow14UseCase and, as a side
 * effect, publishes the matching tooltip state. The state starts hidden, and because StateFlow
 * skips equal values, repeating the same answer emits nothing new.
 */
package ru.pelraro.ui.fragments.regtabs.defaulttab

import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.ui.fragments.regtabs.childtab.IsAgeBelow14UseCase

internal class TabDefaultRegInteractorImpl(private val isAgeBelow14: IsAgeBelow14UseCase): TabDefaultRegInteractor {
    override val state: MutableStateFlow<TabDefaultRegInteractor.State> = MutableStateFlow(TabDefaultRegInteractor.State.HideChildRegTooltip)

    private fun updateTooltip(isChildMailTooltipVisible: Boolean) {
        state.value = when (isChildMailTooltipVisible) {
            true -> TabDefaultRegInteractor.State.ShowChildRegTooltip
            else -> TabDefaultRegInteractor.State.HideChildRegTooltip
        }
    }

    override fun isAgeBelow14(now: Calendar, birthday: Calendar): Boolean {
        // The result is returned to the caller after it has already been pushed into state.
        return isAgeBelow14.isBelow14(now, birthday).also {
            updateTooltip(it)
        }
    }
}
