package ru.pelraro.remotelayout.presentation.delegate.haptic.engine

/**
 * Just stub.
 */
class HapticEngine
