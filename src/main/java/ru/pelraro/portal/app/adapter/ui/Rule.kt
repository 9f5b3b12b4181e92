package ru.pelraro.portal.app.adapter.ui

/**
 * Decides, while an app's content scrolls, whether the bottom bar may hide.
 */
interface Rule {
    /** True while the rule lets the bottom bar hide as the content scrolls. */
    fun check(): Boolean
}
