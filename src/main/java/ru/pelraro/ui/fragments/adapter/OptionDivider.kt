/*
 * Option list entry that carries a label, which toString returns as is.
 */
package ru.pelraro.ui.fragments.adapter

open class OptionDivider(val label: String) {
    override fun toString(): String {
        return label
    }
}
