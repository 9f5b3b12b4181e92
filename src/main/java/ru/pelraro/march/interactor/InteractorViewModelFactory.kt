/*
 * Each create call makes a new LiveDataChannelFactory and a new interactor, attaches the factory
 * to the interactor, and wraps both in an InteractorViewModel, whatever modelClass asks for.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModelFactory<I : Interactor>(private val creator: () -> I) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val factory = LiveDataChannelFactory()
        val interactor: I = creator()
        interactor.attachChannelFactory(factory)
        return InteractorViewModel(interactor, factory) as T
    }
}
