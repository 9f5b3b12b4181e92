/*
 * Declares a delegate that builds a ViewGroup for an event plate.
 */
package ru.pelraro.calendar.ui.view.ml

import android.view.ViewGroup

interface EventPlateViewDelegate {

    fun createView(): ViewGroup

    interface ActionListener
}
