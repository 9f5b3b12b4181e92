/*
 * Gathers the mail view's sub-view-models behind one Hilt view model, so the screen holds a single
 * instance and reaches each part through it. Hilt injects every dependency through the
 * constructor. The init block then attaches this instance to the shared scope. The methods either
 * forward a call to SharedAccessor or MessageInfoViewModel, or return one of the injected
 * sub-view-models. screenshotViewModel is the one sub-view-model with no getter; it is a public
 * property instead.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewModel
import ru.pelraro.ui.fragments.mailbox.plates.secureviewer.ShowHiddenImagesViewModel

@HiltViewModel
class MailViewViewModel @Inject constructor(
    sharedViewModelScope: SharedViewModelScope,
    private val sharedAccessor: SharedAccessor,
    private val commonViewModel: CommonViewModel,
    private val addressesViewModel: AddressesViewModel,
    private val phishingViewModel: PhishingViewModel,
    private val invitePlateViewModel: InvitePlateViewModel,
    private val parentModerateViewModel: ParentModerateViewModel,
    private val messageInfoViewModel: MessageInfoViewModel,
    private val attachmentsViewModel: AttachmentsViewModel,
    private val translateViewModel: TranslateViewModel,
    private val showImagesViewModel: ShowImagesViewModel,
    private val showHiddenImagesViewModel: ShowHiddenImagesViewModel,
    private val progressViewModel: ProgressViewModel,
    private val accessDenyViewModel: AccessDenyViewModel,
    private val retryPlateViewModel: RetryPlateViewModel,
    private val messageBodyViewModel: MessageBodyViewModel,
    private val contextMenuViewModel: ContextMenuViewModel,
    private val toastViewModel: ToastViewModel,
    private val navigationViewModel: NavigationViewModel,
    private val menuViewModel: MenuViewModel,
    private val saveToCloudViewModel: SaveToCloudViewModel,
    private val addContactViewModel: AddContactViewModel,
    private val legacyPlatesViewModel: LegacyPlatesViewModel,
    private val clipboardViewModel: ClipboardViewModel,
    private val mailThemeViewModel: MailThemeViewModel,
    private val fileBrowserViewModel: FileBrowserViewModel,
    private val footerViewModel: FooterViewModel,
    val screenshotViewModel: ScreenshotViewModel,
    private val messageLoadErrorViewModel: MessageLoadErrorViewModel
) : ViewModel() {

    // This runs during construction. The attach call has therefore happened before any caller can
    // get a sub-view-model through the getters below.
    init {
        sharedViewModelScope.attach(this)
    }

    // This getter and the ones below only return constructor-injected vals. They create nothing,
    // so each call gives back the same object for the life of this view model.
    fun getTranslateViewModel(): TranslateViewModel {
        return translateViewModel
    }

    // The invoker is passed to the shared SharedAccessor and is not kept in this class.
    fun accessInteractor(data: InteractorAccessInvoker) {
        sharedAccessor.setAccessInvoker(data)
    }

    // The name here differs from the method it forwards to. Search for onMessageSelected when
    // tracing who triggers a refresh.
    fun refreshMessageInfo() {
        messageInfoViewModel.onMessageSelected()
    }

    // This forwards to onMessageShowed. It is paired with refreshMessageInfo, which calls
    // onMessageSelected on the same MessageInfoViewModel.
    fun resetMessageInfo() {
        messageInfoViewModel.onMessageShowed()
    }

    fun getAccessDenyViewModel(): AccessDenyViewModel {
        return accessDenyViewModel
    }

    fun getAddContactViewModel(): AddContactViewModel {
        return addContactViewModel
    }

    fun getAddressesViewModel(): AddressesViewModel {
        return addressesViewModel
    }

    fun getAttachmentsViewModel(): AttachmentsViewModel {
        return attachmentsViewModel
    }

    fun getClipboardViewModel(): ClipboardViewModel {
        return clipboardViewModel
    }

    fun getCommonViewModel(): CommonViewModel {
        return commonViewModel
    }

    fun getContextMenuViewModel(): ContextMenuViewModel {
        return contextMenuViewModel
    }

    fun getFileBrowserViewModel(): FileBrowserViewModel {
        return fileBrowserViewModel
    }

    fun getFooterViewModel(): FooterViewModel {
        return footerViewModel
    }

    fun getInvitePlateViewModel(): InvitePlateViewModel {
        return invitePlateViewModel
    }

    fun getLegacyPlatesViewModel(): LegacyPlatesViewModel {
        return legacyPlatesViewModel
    }

    fun getMailThemeViewModel(): MailThemeViewModel {
        return mailThemeViewModel
    }

    fun getMenuViewModel(): MenuViewModel {
        return menuViewModel
    }

    fun getMessageBodyViewModel(): MessageBodyViewModel {
        return messageBodyViewModel
    }

    fun getMessageInfoViewModel(): MessageInfoViewModel {
        return messageInfoViewModel
    }

    fun getMessageLoadErrorViewModel(): MessageLoadErrorViewModel {
        return messageLoadErrorViewModel
    }

    fun getNavigationViewModel(): NavigationViewModel {
        return navigationViewModel
    }

    fun getParentModerateViewModel(): ParentModerateViewModel {
        return parentModerateViewModel
    }

    fun getPhishingViewModel(): PhishingViewModel {
        return phishingViewModel
    }

    fun getProgressViewModel(): ProgressViewModel {
        return progressViewModel
    }

    fun getRetryPlateViewModel(): RetryPlateViewModel {
        return retryPlateViewModel
    }

    fun getSaveToCloudViewModel(): SaveToCloudViewModel {
        return saveToCloudViewModel
    }


    fun getShowHiddenImagesViewModel(): ShowHiddenImagesViewModel {
        return showHiddenImagesViewModel
    }

    fun getShowImagesViewModel(): ShowImagesViewModel {
        return showImagesViewModel
    }

    fun getToastViewModel(): ToastViewModel {
        return toastViewModel
    }

}
