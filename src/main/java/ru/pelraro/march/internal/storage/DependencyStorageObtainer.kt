/*
 * Finds a dependency by class in a DependecyViewModel held in a ViewModelStore, creating it
 * through the creator only on a miss. obtain uses the activity's store, and obtainFromStore does
 * the lookup for any store.
 */
package ru.pelraro.march.internal.storage

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

internal object DependencyStorageObtainer : DependencyObtainer {

    fun obtain(activity: FragmentActivity, clazz: Class<*>, creator: DependencyObtainer.Creator<*>): Any {
        val viewModelStore = activity.viewModelStore
        return obtainFromStore(viewModelStore, clazz, { creator.create() })
    }

    fun obtainFromStore(viewModelStore: ViewModelStore, clazz: Class<*>, creator: () -> Any): Any {
        // The fixed key "locator" makes every call on one store share the same DependecyViewModel.
        val dependencyViewModel = ViewModelProvider(
            viewModelStore,
            DependecyViewModelFactory()
        ).get("locator", DependecyViewModel::class.java)

        // On a miss, the new instance is stored before returning, so the next call for this class
        // reuses it.
        return dependencyViewModel.dependencies.getDependency(clazz) ?:
            creator().also { dependencyViewModel.dependencies.putDependency(clazz, it) }
    }

}
