package ru.pelraro.appmetricstracker.internal.async

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The scope the tracker's background work runs in; a failed job does not cancel the others.
 */
class AppTrackerScope(dispatcher: CoroutineDispatcher) : CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher
}
