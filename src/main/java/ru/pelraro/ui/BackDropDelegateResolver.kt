package ru.pelraro.ui

import ru.pelraro.portal.kit.backdrop.BackDropDelegate

/**
 * Supplies the backdrop delegate of the current screen; null where the screen has no backdrop.
 */
interface BackDropDelegateResolver {
    fun getBackDropDelegate(): BackDropDelegate?
}
