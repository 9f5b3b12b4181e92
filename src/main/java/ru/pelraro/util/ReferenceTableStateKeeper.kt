/*
 * Exposes a reference repository factory; from resolves the instance registered for this type
 * through the Locator of the given context.
 */
package ru.pelraro.util

import android.content.Context
import ru.pelraro.utils.Locator

abstract class ReferenceTableStateKeeper {
    abstract val referenceRepoFactory: ReferenceRepoFactory

    companion object {
        @JvmStatic
        fun from(context: Context): ReferenceTableStateKeeper =
            Locator.from(context).locate(ReferenceTableStateKeeper::class.java)
    }
}
