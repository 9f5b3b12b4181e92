/*
 * Callbacks a popup owner forwards: state change, back press, destruction and state saving.
 */
package ru.pelraro.ui.popup

import android.os.Bundle

interface PopupOwnerListener {
    fun onStateChanged()

    fun onBackPressed(): Boolean

    fun onDestroy()

    fun saveState(state: Bundle)
}
