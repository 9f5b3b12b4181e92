package ru.pelraro.smoothie.presentation.offlinebundle

/**
 * Stub implementation of [InitTrackerPresenterDelegate] that does nothing.
 *
 */
class InitTrackerPresenterDelegateStub : InitTrackerPresenterDelegate
