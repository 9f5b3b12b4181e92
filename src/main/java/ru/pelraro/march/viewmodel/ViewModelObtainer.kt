/*
 * Gets view models from the store owner's provider and binds each one to its view through a
 * consumer tied to the lifecycle owner.
 */
package ru.pelraro.march.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelObtainer(private val viewModelStore: ViewModelStoreOwner,
                        private val lifecycleOwner: LifecycleOwner,
                        private val viewModelFactory: ViewModelProvider.Factory? = null) {

    /**
     * With no factory given, the provider uses the store owner's default way of creating view
     * models.
     */
    val viewModelProvider = if (viewModelFactory != null)
                ViewModelProvider(viewModelStore, viewModelFactory)
            else
                ViewModelProvider(viewModelStore)

    fun <V, VM : ViewModel<V>> obtain(clazz: Class<VM>, view: V): VM {
        return viewModelProvider.get(clazz).apply {
            bind(UiFlowConsumer(lifecycleOwner, view))
        }
    }

    fun <V, T, VM : ViewModelWithData<V, T>> obtainWithData(clazz: Class<VM>,
                       view: V,
                       data: T): VM {
        return viewModelProvider.get(clazz).apply {
            // initData runs before bind, so onAttached can already read the data. Only the first
            // non-null data is kept, so a retained view model ignores data passed on later calls.
            initData(data)
            bind(UiFlowConsumer(lifecycleOwner, view))
        }
    }
}
