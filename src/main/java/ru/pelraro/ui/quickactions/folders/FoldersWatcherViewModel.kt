/*
 * Connects FoldersWatcherInteractor to a view. bind forwards each archive flag from the
 * interactor's flow to View.onSystemArchiveChanged. The accessor supplied as data attaches the
 * interactor, and clearing the view model detaches it.
 */
package ru.pelraro.ui.quickactions.folders

import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import javax.inject.Inject

@HiltViewModel
class FoldersWatcherViewModel @Inject constructor(
    private val interactor: FoldersWatcherInteractor
): ViewModelWithData<FoldersWatcherViewModel.View, InteractorAccessInvoker>() {

    interface View {
        fun onSystemArchiveChanged(isOnlySystemArchive: Boolean)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<FoldersWatcherViewModel.View>) {
        consumer.observeFlow(interactor.getArchiveFlow()) {
            onSystemArchiveChanged(it)
        }
    }

    override fun onDataInitialized(data: InteractorAccessInvoker) {
        interactor.attach(data)
    }

    override fun onCleared() {
        interactor.detach()
    }
}
