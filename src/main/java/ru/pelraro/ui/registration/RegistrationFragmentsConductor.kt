/*
 * Operations for opening, adding and removing fragments during registration.
 */
package ru.pelraro.ui.registration

import androidx.fragment.app.Fragment

interface RegistrationFragmentsConductor {
    fun openFragment(fragment: Fragment, backStackFragmentName: String?)

    fun addFragment(fragment: Fragment)

    fun removeFragment(fragment: Fragment)
}
