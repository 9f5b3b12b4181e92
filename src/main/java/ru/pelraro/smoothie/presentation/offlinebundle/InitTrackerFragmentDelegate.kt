package ru.pelraro.smoothie.presentation.offlinebundle

/**
 * Init tracker delegate for a fragment.
 *
 */
interface InitTrackerFragmentDelegate
