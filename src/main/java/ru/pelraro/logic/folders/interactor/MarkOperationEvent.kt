/*
 * Pairs a mark operation with an editor factory as one immutable data value.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory

data class MarkOperationEvent(
        val method: MarkOperation,
        val editorFactory: EditorFactory
)
