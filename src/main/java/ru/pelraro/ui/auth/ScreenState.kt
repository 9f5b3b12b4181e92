/*
 * Declares an interface whose implementor is asked to show a fragment or an error text; both
 * parameters accept null.
 */
package ru.pelraro.ui.auth

import androidx.fragment.app.Fragment

interface ScreenState {
    fun showFragment(fragment: Fragment?)
    fun showError(text: String?)
}
