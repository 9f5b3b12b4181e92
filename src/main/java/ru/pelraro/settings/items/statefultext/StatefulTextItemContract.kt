/*
 * Pairs a presenter that handles clicks with a view that shows an on or off status.
 */
package ru.pelraro.settings.items.statefultext

interface StatefulTextItemContract {
    interface Presenter {
        fun onClick()
    }

    interface View {
        fun showStatus(status: Boolean)
    }
}
