/*
 * Reports no clipboard at all: the property is fixed at null, and both private flows complete
 * without emitting anything.
 */
package ru.pelraro.clipboard.domain.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.pelraro.clipboard.domain.model.Clipboard

internal class StubClipBoardRepository : ClipboardRepository {
    override val clipboard: Clipboard? = null
    private fun clipboardDataChanges(): Flow<Unit> = flow { }

    private fun containsClipboardData(): Flow<Boolean> = flow { }
}
