/*
 * Exposes two optional accessors, whether they are ready, the orientation, and a way to release
 * them.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.ui.fragments.InteractorAccessor

interface AccessorHolder {
    val simpleAccessor: SimpleAccessor?
    val interactorAccessor: InteractorAccessor?
    val isAccessorReady: Boolean
    val orientation: Int
    fun releaseAccessors()
}
