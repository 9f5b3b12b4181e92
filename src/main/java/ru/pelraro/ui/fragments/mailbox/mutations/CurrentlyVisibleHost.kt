/*
 * Lets a mutation ask its host whether the view is visible now.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

interface CurrentlyVisibleHost {
    fun isCurrentlyVisible(): Boolean
}
