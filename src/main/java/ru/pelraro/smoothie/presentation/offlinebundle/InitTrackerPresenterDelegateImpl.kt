package ru.pelraro.smoothie.presentation.offlinebundle

import ru.pelraro.smoothie.presentation.tracker.WebAppInitTracker
import ru.pelraro.smoothie.presentation.tracker.WebAppInitTrackerStub

/**
 * Implementation of [InitTrackerPresenterDelegate].
 *
 */
class InitTrackerPresenterDelegateImpl(
    private val tracker: WebAppInitTracker = WebAppInitTrackerStub()
) : InitTrackerPresenterDelegate {


}
