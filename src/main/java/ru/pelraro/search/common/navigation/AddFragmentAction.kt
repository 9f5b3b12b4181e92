/*
 * A function object that adds the stored fragment under its tag into the navigator's container id
 * and returns the transaction, so it can be chained.
 */
package ru.pelraro.search.common.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

internal class AddFragmentAction(
    private val navigator: FragmentNavigator,
    private val fragment: Fragment,
    private val tag: String
) : (FragmentTransaction) -> FragmentTransaction {
    override fun invoke(fragmentTransaction: FragmentTransaction): FragmentTransaction {
        return fragmentTransaction.add(navigator.getFragmentContainerId(), fragment, tag)
    }
}
