/*
 * Exposes a CoordinatorLayout fixed at construction through CoordinatorLayoutResolver, returning
 * null unchanged when given null.
 */
package ru.pelraro.ui.portal

import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.ui.CoordinatorLayoutResolver

class MailPortalCoordinatorLayoutResolver internal constructor(private val layout: CoordinatorLayout?) :
    CoordinatorLayoutResolver {
    override fun getCoordinatorLayout(): CoordinatorLayout? = layout
}
