/*
 * List setting contract: the presenter saves choices, and the view shows the selected value.
 */
package ru.pelraro.settings.items.list

interface ListItemContract {
    interface View {
        fun setDescription(value: String)
    }

    interface Presenter {
        fun selectValue(value: String)
        fun reset()
    }
}
