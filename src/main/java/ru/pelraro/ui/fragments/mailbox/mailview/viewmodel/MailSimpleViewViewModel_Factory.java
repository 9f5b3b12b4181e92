/*
 * Builds MailSimpleViewViewModel for Dagger, which takes the shared view-model scope, a
 * SharedAccessor and seventeen view models, from CommonViewModel down to FileBrowserViewModel. get
 * asks each of the nineteen providers once, left to right in constructor order, and passes the
 * values to newInstance. Asking a provider may in turn run another factory, such as
 * CommonViewModel's with its twelve dependencies, so one get call can build a whole tree of view
 * models and interactors.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;

/**
 * No scope recorded for this view model itself; get constructs a new one on every call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailSimpleViewViewModel_Factory implements Factory<MailSimpleViewViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  /**
   * SharedAccessor, from the parent mailview package, is the only dependency besides the scope not
   * named as a view model.
   */
  private Provider<SharedAccessor> sharedAccessorProvider;

  private Provider<CommonViewModel> commonViewModelProvider;

  private Provider<MessageInfoViewModel> messageInfoViewModelProvider;

  private Provider<MessageBodyViewModel> messageBodyViewModelProvider;

  private Provider<AttachmentsViewModel> attachmentsViewModelProvider;

  private Provider<AddressesViewModel> addressesViewModelProvider;

  private Provider<ProgressViewModel> progressViewModelProvider;

  private Provider<RetryPlateViewModel> retryPlateViewModelProvider;

  /**
   * NavigationViewModel and ClipboardViewModel are also arguments of AddressesViewModel and
   * ContextMenuViewModel; whether they all share an instance rests on the component's scoping, not
   * on this factory.
   */
  private Provider<NavigationViewModel> navigationViewModelProvider;

  private Provider<ClipboardViewModel> clipboardViewModelProvider;

  private Provider<MailThemeViewModel> mailThemeViewModelProvider;

  private Provider<MessageLoadErrorViewModel> messageLoadErrorViewModelProvider;

  private Provider<ShowImagesViewModel> showImagesViewModelProvider;

  private Provider<AccessDenyViewModel> accessDenyViewModelProvider;

  private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

  private Provider<ToastViewModel> toastViewModelProvider;

  private Provider<SaveToCloudViewModel> saveToCloudViewModelProvider;

  private Provider<FileBrowserViewModel> fileBrowserViewModelProvider;

  /**
   * A provider that throws stops the call before later providers are asked, and no view model is
   * returned.
   */
  @Override
  public MailSimpleViewViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), sharedAccessorProvider.get(), commonViewModelProvider.get(), messageInfoViewModelProvider.get(), messageBodyViewModelProvider.get(), attachmentsViewModelProvider.get(), addressesViewModelProvider.get(), progressViewModelProvider.get(), retryPlateViewModelProvider.get(), navigationViewModelProvider.get(), clipboardViewModelProvider.get(), mailThemeViewModelProvider.get(), messageLoadErrorViewModelProvider.get(), showImagesViewModelProvider.get(), accessDenyViewModelProvider.get(), contextMenuViewModelProvider.get(), toastViewModelProvider.get(), saveToCloudViewModelProvider.get(), fileBrowserViewModelProvider.get());
  }

  /**
   * Nineteen positional parameters; when adding or removing a child view model keep the provider
   * fields, get, this list and the constructor in step.
   */
  public static MailSimpleViewViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      SharedAccessor sharedAccessor, CommonViewModel commonViewModel,
      MessageInfoViewModel messageInfoViewModel, MessageBodyViewModel messageBodyViewModel,
      AttachmentsViewModel attachmentsViewModel, AddressesViewModel addressesViewModel,
      ProgressViewModel progressViewModel, RetryPlateViewModel retryPlateViewModel,
      NavigationViewModel navigationViewModel, ClipboardViewModel clipboardViewModel,
      MailThemeViewModel mailThemeViewModel, MessageLoadErrorViewModel messageLoadErrorViewModel,
      ShowImagesViewModel showImagesViewModel, AccessDenyViewModel accessDenyViewModel,
      ContextMenuViewModel contextMenuViewModel, ToastViewModel toastViewModel,
      SaveToCloudViewModel saveToCloudViewModel, FileBrowserViewModel fileBrowserViewModel) {
    return new MailSimpleViewViewModel(sharedViewModelScope, sharedAccessor, commonViewModel, messageInfoViewModel, messageBodyViewModel, attachmentsViewModel, addressesViewModel, progressViewModel, retryPlateViewModel, navigationViewModel, clipboardViewModel, mailThemeViewModel, messageLoadErrorViewModel, showImagesViewModel, accessDenyViewModel, contextMenuViewModel, toastViewModel, saveToCloudViewModel, fileBrowserViewModel);
  }
}
