/*
 * Exposes the interactor's tooltip state and turns tooltip UI events into interactor calls. It
 * does this through an event handler in viewModelScope that uses the injected dispatcher and
 * logger.
 */
package ru.pelraro.gamification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import ru.pelraro.gamification.interactor.GamificationAppInteractor
import ru.pelraro.march.viewmodel.createEventHandler
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@HiltViewModel
class GamificationTooltipViewModel
@Inject constructor(
    eventDispatcher: CoroutineDispatcher,
    gamificationAppInteractor: GamificationAppInteractor,
    logger: Logger,
) : ViewModel() {

    private val dispatcher = eventDispatcher
    private val interactor = gamificationAppInteractor

    private val logger = logger.createLogger("GamificationTooltipViewModel")
    val state = gamificationAppInteractor.tooltipState
    // Lazy, so the handler is created in viewModelScope on first access, which is after
    // viewModelScope exists.
    val handler by lazy {
        viewModelScope.createEventHandler<GamificationTooltipEvent>(dispatcher = dispatcher, logger = this.logger) { event ->
            when (event) {
                GamificationTooltipEvent.OnTooltipShown -> interactor.showTooltip()
                GamificationTooltipEvent.OnClickTooltip -> interactor.openGamification()
                // The reason strings "click_cross" and "dismiss" tell the interactor whether the
                // cross was tapped or the tooltip was dismissed another way.
                GamificationTooltipEvent.OnClickCloseTooltip -> interactor.closeTooltip("click_cross")
                GamificationTooltipEvent.OnDismissTooltip -> interactor.closeTooltip("dismiss")
            }
        }
    }

    companion object
}
