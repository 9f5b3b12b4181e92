/*
 * Holds the relevant plate's state in one MutableStateFlow that the view model observes. Setters
 * replace the state through update, and getters read the current value.
 */
package ru.pelraro.ui.fragments.mailbox.plates.relevant

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager

class RelevantPlateInteractorImpl(
    private val smartSortManager: SmartSortManager,
    private val dataManager: DataManager
) : Interactor(), RelevantPlateInteractor {

    override val viewState = MutableStateFlow(RelevantPlateInteractor.RelevantPlateViewState())

    override fun isSmartSortMailings(): Boolean {
        // Reports whether the mailings meta-thread is enabled for the current mailbox profile.
        return smartSortManager.isMetaThreadEnabled(MetaThreadType.MAILINGS, dataManager.mailboxContext.profile)
    }

    override fun setNew(isNew: Boolean) {
        // Marks the new flag as set in the same update, so isInitialIsNewSet returns true from
        // then on and the view stops overwriting isNew.
        viewState.update {
            it.copy(
                isInitialIsNewSet = true,
                isNew = isNew
            )
        }
    }

    override fun isNew(): Boolean {
        return viewState.value.isNew
    }

    override fun setVisible(visible: Boolean) {
        viewState.update { it.copy(isVisible = visible) }
    }

    override fun isInitialIsNewSet(): Boolean{
        return  viewState.value.isInitialIsNewSet
    }

}
