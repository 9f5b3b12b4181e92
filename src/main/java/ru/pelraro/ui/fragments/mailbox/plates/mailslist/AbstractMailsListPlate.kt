/*
 * Base of every mails-list plate: it supplies the default REQUIRED_SHORT_SNIPPET type and recycles
 * plate views through one pool shared by all subclasses.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.view.View
import ru.pelraro.uikit.utils.MixedViewsPool

abstract class AbstractMailsListPlate(protected val context: Context) : MailsListPlate {
    override fun getPlateType(): MailsListPlate.PlateType {
        return MailsListPlate.PlateType.REQUIRED_SHORT_SNIPPET
    }

    /**
     * Returns the view to the shared pool, where findPooledView can later acquire it by tag.
     */
    override fun bindView(view: View) {
        viewsPool.release(view)
    }

    protected fun findPooledView(tag: String): View? {
        return viewsPool.acquire(tag)
    }

    companion object {
        /**
         * The shared pool holds poolSize * 2 = 16 views.
         */
        const val poolSize = 8

        // Plate views are shared between all plates
        private val viewsPool = MixedViewsPool(poolSize * 2)
    }
}
