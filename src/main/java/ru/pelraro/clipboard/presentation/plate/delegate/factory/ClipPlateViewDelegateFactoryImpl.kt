/*
 * Implements the delegate factory by passing the container to the Dagger assisted factory, which
 * builds a new ClipPlateViewDelegateImpl on each call because assisted-injected types cannot be
 * scoped.
 */
package ru.pelraro.clipboard.presentation.plate.delegate.factory

import android.view.ViewGroup
import ru.pelraro.clipboard.presentation.plate.delegate.ClipPlateViewDelegate
import ru.pelraro.clipboard.presentation.plate.delegate.ClipPlateViewDelegateImpl

class ClipPlateViewDelegateFactoryImpl(
    private val assistedFactory: ClipPlateViewDelegateImpl.PlateViewDelegateImplAssistedFactory
) : ClipPlateViewDelegateFactory {

    override fun createPlateViewDelegate(plateContainer: ViewGroup): ClipPlateViewDelegate =
        assistedFactory.create(plateContainer = plateContainer)


}
