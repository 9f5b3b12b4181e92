/*
 * Returns the same fragment given at construction on every call.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }

}
