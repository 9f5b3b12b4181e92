/*
 * Publishes navigation effects on a shared flow: each handleEffect call starts a coroutine on the
 * given scope and dispatcher that logs the effect and then emits it.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.pelraro.util.log.Logger

class NavigationEffectsHandlerImpl(
    logger: Logger,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) : NavigationEffectsHandler {

    private val logger = logger.createLogger(TAG)

    /**
     * There is no replay, so only collectors that are active at that moment receive an effect;
     * with one buffer slot and DROP_OLDEST, emit never suspends and a newer effect pushes out an
     * undelivered older one.
     */
    override val effects: MutableSharedFlow<NavigationEffect> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun handleEffect(effect: NavigationEffect) {
        // handleEffect returns before the emit happens, and nothing is emitted once the scope has
        // been cancelled.
        scope.launch(dispatcher) {
            logger.info("NavigationEffect fired: $effect")
            effects.emit(effect)
        }
    }

    private companion object {
        const val TAG = "NavigationEffectsHandler"
    }
}
