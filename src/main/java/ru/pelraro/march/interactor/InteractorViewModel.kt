/*
 * Wraps one interactor and its channel factory in a ViewModel. On creation it runs onInit and
 * hands the interactor viewModelScope; when cleared it calls onDestroy.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModel<I : Interactor>(val interactor: I, val channelFactory: LiveDataChannelFactory) : ViewModel() {

    init {
        interactor.onInit()
        interactor.scope = viewModelScope
    }

    override fun onCleared() {
        interactor.onDestroy()
    }
}
