package ru.pelraro.remotelayout.presentation.delegate.haptic

/**
 * Just stub.
 */
interface HapticDelegate
