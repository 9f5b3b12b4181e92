/*
 * Abstracts creating a plate view delegate bound to a given container, so callers need not know
 * the implementation.
 */
package ru.pelraro.clipboard.presentation.plate.delegate.factory

import android.view.ViewGroup
import ru.pelraro.clipboard.presentation.plate.delegate.ClipPlateViewDelegate

interface ClipPlateViewDelegateFactory {
    fun createPlateViewDelegate(plateContainer: ViewGroup): ClipPlateViewDelegate
}
