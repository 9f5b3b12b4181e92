package ru.pelraro.logic.folders.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.EditModeActions
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate

/**
 * Adds edit mode, selection and screen state channels on top of item loading.
 */
interface ItemsListInteractor : LoadItemsInteractor, EditModeActions {

    val editModeDelegate: EditModeDelegate

    val errorChannel: DataChannel

    val emptyStateChannel: DataChannel

    val loadingChannel: DataChannel

    val titleChannel: DataChannel

    val editModeChannel: DataChannel

    val eventFlow: MutableEventFlow

    val selectedCountChannel: DataChannel

    val selectionChannel: DataChannel

    /**
     * Fed with the new number of selected items whenever the selection changes.
     */
    fun onSelectedCountChanged(selectedCount: Int)

    fun attachEditModeController(editModeController: EditModeController)
}
