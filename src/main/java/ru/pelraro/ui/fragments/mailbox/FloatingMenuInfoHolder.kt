/*
 * Supplies the floating menu's offset as an Int.
 */
package ru.pelraro.ui.fragments.mailbox

interface FloatingMenuInfoHolder {
    fun getFloatingMenuOffset(): Int
}
