/*
 * Screen-level Hilt ViewModel that gathers the mail view's sub-viewmodels, so the screen reaches
 * each of them through this one holder. All sub-viewmodels are constructor-injected and exposed as
 * public properties. The class adds only a little logic of its own: it attaches itself to the
 * shared scope and forwards two calls.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor

@HiltViewModel
class MailSimpleViewViewModel @Inject constructor(
    sharedViewModelScope: SharedViewModelScope,
    private val sharedAccessor: SharedAccessor,
    val commonViewModel: CommonViewModel,
    val messageInfoViewModel: MessageInfoViewModel,
    val messageBodyViewModel: MessageBodyViewModel,
    val attachmentsViewModel: AttachmentsViewModel,
    val addressesViewModel: AddressesViewModel,
    val progressViewModel: ProgressViewModel,
    val retryPlateViewModel: RetryPlateViewModel,
    val navigationViewModel: NavigationViewModel,
    val clipboardViewModel: ClipboardViewModel,
    val mailThemeViewModel: MailThemeViewModel,
    val messageLoadErrorViewModel: MessageLoadErrorViewModel,
    val showImagesViewModel: ShowImagesViewModel,
    val accessDenyViewModel: AccessDenyViewModel,
    val contextMenuViewModel: ContextMenuViewModel,
    val toastViewModel: ToastViewModel,
    val saveToCloudViewModel: SaveToCloudViewModel,
    val fileBrowserViewModel: FileBrowserViewModel
) : ViewModel() {
    /**
     * Attaching in `init` ties the shared scope to this ViewModel as soon as it is constructed.
     */
    init {
        sharedViewModelScope.attach(this)
    }

    /**
     * The invoker is only stored in the shared accessor; nothing is invoked directly here.
     */
    fun invokeInteractor(data: InteractorAccessInvoker) {
        sharedAccessor.setAccessInvoker(data)
    }

    /**
     * Refreshing reuses the message-shown handler, so a refresh triggers whatever that handler
     * does when a message is first displayed.
     */
    fun refreshMessageInfo() {
        messageInfoViewModel.onMessageShowed()
    }
}
