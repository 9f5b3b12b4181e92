/*
 * Connects the folder chooser View to FolderChooserInteractor. The data passed at initialization
 * attaches the interactor, and bind forwards its selection and folder flows to the View. Clearing
 * the view model unsubscribes the interactor.
 */
package ru.pelraro.ui.folder.chooser

import dagger.hilt.android.lifecycle.HiltViewModel
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.HolderType
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import javax.inject.Inject

@HiltViewModel
class FolderChooserViewModel @Inject constructor(
    private val interactor: FolderChooserInteractor
) : ViewModelWithData<FolderChooserViewModel.View, InteractorAccessInvoker>() {

    interface View {
        /**
         * The returned holder list is not used by bind.
         */
        fun showFolders(activeLogin: String, folders: List<MailBoxFolder>): List<HolderType>
        fun showSelectedFolder(currentFolderId: Long)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<FolderChooserViewModel.View>) {
        consumer.observeFlow(interactor.getFolderSelection()) { showSelectedFolder(it) }
        consumer.observeFlow(interactor.folders) { showFolders(it.activeLogin, it.folders) }
    }

    fun selectFolder(folder: Long) = interactor.run {
        selectFolder(folder)
    }

    /**
     * In FolderChooserInteractorImpl, attaching registers the listeners and triggers the first
     * folder load.
     */
    override fun onDataInitialized(data: InteractorAccessInvoker) = interactor.attach(data)

    override fun onCleared() = interactor.unsubscribe()
}
