package ru.pelraro.ui.fragments.mailbox

/**
 * A page can have been selected earlier without being the current one now.
 */
interface CurrentPageChecker {
    /**
     * Определяем является ли этот бокс "текущим".
     */
    fun isCurrentPage(): Boolean
    /**
     * Определяем был ли выбран хотя бы раз этот бокс (тоесть он на экране хотябы раз был).
     */
    fun isPageSelected(): Boolean
}
