package ru.pelraro.ui.fragments.mailbox.mailview.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates the initial, hidden state of the disclaimer.
 */
internal object ShowDisclaimerStateInitializer : () -> MutableState<Boolean> {
    /**
     * Each call returns a new state, so callers never share visibility.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
