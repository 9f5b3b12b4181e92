/*
 * Hands both the applicability check and the display of the category view to the host; remove is
 * empty, so calling it leaves whatever showCategory displayed in place.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

class CategoryViewMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.isCategoryAvailable()
    }

    override fun apply() {
        host.showCategory()
    }

    override fun remove() {
        //do nothing
    }

    interface Host {
        fun isCategoryAvailable(): Boolean
        fun showCategory()
    }
}
