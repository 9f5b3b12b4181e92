package ru.pelraro.smoothie.presentation.offlinebundle

/**
 * Init tracker delegate for a presenter.
 *
 */
interface InitTrackerPresenterDelegate
