/*
 * A function object that replaces whatever is in the navigator's container with the stored
 * fragment under its tag, and returns the transaction for chaining.
 */
package ru.pelraro.search.common.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

internal class ReplaceFragmentAction(
    private val navigator: FragmentNavigator,
    private val fragment: Fragment,
    private val tag: String
) : (FragmentTransaction) -> FragmentTransaction {
    override fun invoke(fragmentTransaction: FragmentTransaction): FragmentTransaction {
        return fragmentTransaction.replace(navigator.getFragmentContainerId(), fragment, tag)
    }
}
