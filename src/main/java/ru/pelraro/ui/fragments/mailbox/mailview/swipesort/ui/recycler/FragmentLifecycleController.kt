/*
 * Wraps a FragmentManager so card fragments can be placed into a container, found by tag and
 * removed. Each method opens its own transaction and commits it with commitAllowingStateLoss, so
 * each call is scheduled as a separate commit and can run even after the host's state is saved. No
 * method adds to the back stack. The adapter and view holders pass mail message ids as tags.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.recycler

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

class FragmentLifecycleController(private val fragmentManager: FragmentManager) {

    /**
     * Puts the fragment into the view with id fragmentViewId under the given tag, replacing what
     * was there, and limits its lifecycle to RESUMED.
     */
    fun replaceFragment(fragment: Fragment, tag: String, fragmentViewId: Int) {
        fragmentManager.beginTransaction().let {
            it.disallowAddToBackStack()
            it.replace(fragmentViewId, fragment, tag)
            it.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            it.commitAllowingStateLoss()
        }
    }

    fun findFragment(tag: String): Fragment? {
        return fragmentManager.findFragmentByTag(tag)
    }

    /**
     * Removes every fragment this manager currently holds, whether or not it was placed through
     * this class.
     */
    fun removeAllFragments() {
        fragmentManager.beginTransaction().let { transaction ->
            fragmentManager.fragments.forEach { transaction.remove(it) }
            transaction.commitAllowingStateLoss()
        }
    }

    fun removeFragment(fragment: Fragment) {
        fragmentManager.beginTransaction().let { transaction ->
            transaction.disallowAddToBackStack()
            transaction.remove(fragment)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Tags with no matching fragment are dropped by mapNotNull. An empty or fully unmatched list
     * still commits an empty transaction.
     */
    fun removeFragmentsByTag(toRemove: List<String>) {
        fragmentManager.beginTransaction().let { transaction ->
            transaction.disallowAddToBackStack()
            val fragments: List<Fragment> = toRemove
                .mapNotNull { fragmentManager.findFragmentByTag(it) }
            fragments.forEach { transaction.remove(it) }
            transaction.commitAllowingStateLoss()
        }
    }
}
