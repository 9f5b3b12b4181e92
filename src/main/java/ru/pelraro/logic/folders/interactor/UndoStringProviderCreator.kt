/*
 * Makes an undo string provider for a given count.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

interface UndoStringProviderCreator {

    fun createUndoStringProvider(count: Int): UndoStringProvider
}
