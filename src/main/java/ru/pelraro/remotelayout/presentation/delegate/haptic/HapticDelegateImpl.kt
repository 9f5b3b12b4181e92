package ru.pelraro.remotelayout.presentation.delegate.haptic

/**
 * Just stub.
 */
class HapticDelegateImpl : HapticDelegate
