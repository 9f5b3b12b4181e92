/*
 * Fetches interactors from a ViewModelStore under a string key built from class and key, so
 * ViewModelProvider calls creator only when no model is stored under that key. Every fetch then
 * attaches the lifecycle owner to the model's channel factory.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

internal class ViewModelInteractorObtainer(private val viewModelStore: ViewModelStore, private val lifecycleOwner: LifecycleOwner) : InteractorObtainer {


    private fun prepareKey(clazz: Class<out Interactor>, key: String): String {
        val canonicalName = clazz.canonicalName ?: throw IllegalArgumentException("Local and anonymous classes can not be Interactor")
        // For example, class a.b.Foo with key "Default" gives "a.b.Foo : Default".
        return "$canonicalName : $key"
    }

    override fun <T : Interactor> get(clazz: Class<out T>, creator: () -> T): T {
        // get(Foo) and getWithKey(Foo, "Default") therefore return the same instance.
        return getWithKey(clazz, "Default", creator)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Interactor> getWithKey(clazz: Class<out T>, key: String, creator: () -> T): T {
        val model = ViewModelProvider(viewModelStore, InteractorViewModelFactory(creator)).get(prepareKey(clazz, key), InteractorViewModel::class.java)
        model.channelFactory.attachOwner(lifecycleOwner)
        // The store keeps one model per class and key, so the interactor is the one creator made.
        return model.interactor as T
    }

    companion object

}
