/*
 * Maps each dialog row kind to the integer view type code.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state

enum class ViewType(val type: Int) {

    SECTION(type = 0),
    ITEM(type = 1)

}
