/*
 * Builds an InteractorObtainer for a fragment or activity. It is backed by that owner's
 * ViewModelStore, so interactors live as long as the store does, and it uses the same owner as the
 * LifecycleOwner.
 */
package ru.pelraro.march.interactor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

class InteractorObtainers {
    companion object {
        @JvmStatic
        fun forFragment(fragment: Fragment): InteractorObtainer {
            return createObtainer(fragment, fragment)
        }

        @JvmStatic
        fun forActivity(activity: FragmentActivity): InteractorObtainer {
            return createObtainer(activity, activity)
        }

        /**
         * Both callers pass one object as both arguments.
         */
        private fun createObtainer(viewModelStoreOwner: ViewModelStoreOwner, lifecycleOwner: LifecycleOwner): InteractorObtainer {
            return ViewModelInteractorObtainer(viewModelStoreOwner.viewModelStore, lifecycleOwner)
        }
    }
}
