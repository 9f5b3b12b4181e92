/*
 * Base for a promo plate that asks the user to turn on notifications. It keeps plate visibility in
 * a state flow and emits one-shot effects through a shared flow. Closing and enabling each run in
 * a coroutine on the interactor's scope and end by hiding the plate; subclasses define how closing
 * is awaited.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.TimeProvider

abstract class BasePushPromoInteractor(
    protected val log: Logger,
    protected val repository: PushPromoRepository,
    protected val timeProvider: TimeProvider,
    protected val notificationManager: NotificationAvailabilityProvider,
) : Interactor(), PushPromoInteractor {

    open val visibleState = MutableStateFlow(false)

    open val effects = MutableSharedFlow<PushPromoInteractor.Effect>()

    /**
     * Set before either action's suspending work starts, so it is already true while closing or
     * enabling is still in progress.
     */
    protected var shown: Boolean = false

    open fun closePlate() {
        scope.launch {
            shown = true
            awaitPlateClose()
            setVisible(false)
        }
    }

    open fun enablePush() {
        scope.launch {
            shown = true
            prepareEnable()
            // With no replay or buffer, this emit suspends until current collectors take the
            // effect, and the effect is lost if none are collecting.
            effects.emit(PushPromoInteractor.Effect.RequestNotificationEnable)
            val now = timeProvider.currentTimeMillis
            log.d("push promo enable click at: $now")
            repository.saveEnableClick(now)
            repository.markNotificationsEnabled()
            setVisible(false)
        }
    }

    open suspend fun prepareEnable() = Unit

    abstract suspend fun awaitPlateClose()

    open fun setVisible(visible: Boolean) = visibleState.update { visible }
}
