/*
 * Declares a plate state's Type, its app id and a way to build its view inside a parent.
 */
package ru.pelraro.portal.plate

import android.view.View
import android.view.ViewGroup

interface PlateState {
    fun createView(parent: ViewGroup): View
    val type: Type
    val appId: String
}
