/*
 * Holds the mail view's header info and an isNew flag in two state flows, and a
 * LoadingHeaderInfoController also receives both flows. The controller is registered as a content
 * observer on DataManager at construction and unregistered when the shared scope closes.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.LoadingHeaderInfoController
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import javax.inject.Inject

@ViewModelScoped
class HeaderInfoInteractor @Inject constructor(
    scope: SharedViewModelScope,
    accessor: SharedAccessor,
    private val dataManager: DataManager
) {
    val headerInfoFlow = MutableStateFlow<HeaderInfo?>(null)
    val isNewFlow = MutableStateFlow<Boolean?>(null)
    private val loadingController = LoadingHeaderInfoController(accessor, dataManager, headerInfoFlow, isNewFlow)

    init {
        dataManager.registerContentObserver(loadingController)
        scope.addCloseable {
            dataManager.unregisterContentObserver(loadingController)
        }
    }

    fun refreshHeaderInfo() {
        headerInfoFlow.value?.let { loadingController.bindHeaderInfo(it) }
    }

    /**
     * isNewFlow is set only once, from the first non-null header, and later headers never
     * overwrite it; a null header clears headerInfoFlow but leaves isNewFlow as it is.
     */
    fun setHeaderInfo(headerInfo: HeaderInfo?) {
        headerInfo?.let {
            if (isNewFlow.value == null) {
                isNewFlow.value = headerInfo.isNew
            }
        }
        headerInfoFlow.value = headerInfo
    }

}
