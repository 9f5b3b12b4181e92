/*
 * Assembles MailViewViewModel, the aggregate that receives the shared scope, a SharedAccessor and
 * 27 child ViewModels for the mail screen. get() asks each Provider for its value and passes all
 * 29 results to newInstance, which forwards them to the constructor in the same positional order.
 * Children carrying ViewModelScoped metadata, such as NavigationViewModel, MailThemeViewModel and
 * MessageLoadErrorViewModel, are shared within one ViewModel component. The NavigationViewModel
 * handed here is therefore the same one MenuViewModel receives when both are built in that
 * component.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewModel;
import ru.pelraro.ui.fragments.mailbox.plates.secureviewer.ShowHiddenImagesViewModel;

/**
 * Empty scope metadata means the aggregate is unscoped: every get() creates a fresh
 * MailViewViewModel and fresh copies of its unscoped children.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailViewViewModel_Factory implements Factory<MailViewViewModel> {
  /**
   * Supplies the SharedViewModelScope; the parent and its child ViewModels each take one in their
   * constructors.
   */
  private Provider<SharedViewModelScope> scopeProvider;

  /**
   * Supplies the SharedAccessor, passed second, right after the scope.
   */
  private Provider<SharedAccessor> accessorProvider;

  private Provider<CommonViewModel> commonViewModelProvider;

  private Provider<AddressesViewModel> addressesViewModelProvider;

  /**
   * PhishingViewModel comes from the plates.phishing package and ShowHiddenImagesViewModel from
   * plates.secureviewer; both are injected exactly like the children in this package.
   */
  private Provider<PhishingViewModel> phishingViewModelProvider;

  private Provider<InvitePlateViewModel> invitePlateViewModelProvider;

  private Provider<ParentModerateViewModel> parentModerateViewModelProvider;

  private Provider<MessageInfoViewModel> messageInfoViewModelProvider;

  private Provider<AttachmentsViewModel> attachmentsViewModelProvider;

  private Provider<TranslateViewModel> translateViewModelProvider;

  private Provider<ShowImagesViewModel> showImagesViewModelProvider;

  private Provider<ShowHiddenImagesViewModel> showHiddenImagesViewModelProvider;

  private Provider<ProgressViewModel> progressViewModelProvider;

  private Provider<AccessDenyViewModel> accessDenyViewModelProvider;

  private Provider<RetryPlateViewModel> retryPlateViewModelProvider;

  private Provider<MessageBodyViewModel> messageBodyViewModelProvider;

  private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

  private Provider<ToastViewModel> toastViewModelProvider;

  private Provider<NavigationViewModel> navigationViewModelProvider;

  private Provider<MenuViewModel> menuViewModelProvider;

  private Provider<SaveToCloudViewModel> saveToCloudViewModelProvider;

  private Provider<AddContactViewModel> addContactViewModelProvider;

  private Provider<LegacyPlatesViewModel> legacyPlatesViewModelProvider;

  private Provider<ClipboardViewModel> clipboardViewModelProvider;

  private Provider<MailThemeViewModel> mailThemeViewModelProvider;

  private Provider<FileBrowserViewModel> fileBrowserViewModelProvider;

  private Provider<FooterViewModel> footerViewModelProvider;

  private Provider<ScreenshotViewModel> screenshotViewModelProvider;

  private Provider<MessageLoadErrorViewModel> messageLoadErrorViewModelProvider;

  @Override
  public MailViewViewModel get() {
    // Java evaluates the 29 provider calls left to right, so children are created in parameter
    // order. A failure in any provider stops the chain before the constructor runs, so no partly
    // built aggregate exists.
    return newInstance(scopeProvider.get(), accessorProvider.get(), commonViewModelProvider.get(), addressesViewModelProvider.get(), phishingViewModelProvider.get(), invitePlateViewModelProvider.get(), parentModerateViewModelProvider.get(), messageInfoViewModelProvider.get(), attachmentsViewModelProvider.get(), translateViewModelProvider.get(), showImagesViewModelProvider.get(), showHiddenImagesViewModelProvider.get(), progressViewModelProvider.get(), accessDenyViewModelProvider.get(), retryPlateViewModelProvider.get(), messageBodyViewModelProvider.get(), contextMenuViewModelProvider.get(), toastViewModelProvider.get(), navigationViewModelProvider.get(), menuViewModelProvider.get(), saveToCloudViewModelProvider.get(), addContactViewModelProvider.get(), legacyPlatesViewModelProvider.get(), clipboardViewModelProvider.get(), mailThemeViewModelProvider.get(), fileBrowserViewModelProvider.get(), footerViewModelProvider.get(), screenshotViewModelProvider.get(), messageLoadErrorViewModelProvider.get());
  }

  /**
   * Builds the aggregate from dependencies that are already resolved, without the Provider fields.
   * All 29 parameter types are distinct, so an argument in the wrong position fails to compile
   * rather than binding the wrong child.
   */
  public static MailViewViewModel newInstance(SharedViewModelScope scope, SharedAccessor accessor,
      CommonViewModel commonViewModel, AddressesViewModel addressesViewModel,
      PhishingViewModel phishingViewModel, InvitePlateViewModel invitePlateViewModel,
      ParentModerateViewModel parentModerateViewModel,
      MessageInfoViewModel messageInfoViewModel, AttachmentsViewModel attachmentsViewModel,
      TranslateViewModel translateViewModel, ShowImagesViewModel showImagesViewModel,
      ShowHiddenImagesViewModel showHiddenImagesViewModel, ProgressViewModel progressViewModel,
      AccessDenyViewModel accessDenyViewModel, RetryPlateViewModel retryPlateViewModel,
      MessageBodyViewModel messageBodyViewModel, ContextMenuViewModel contextMenuViewModel,
      ToastViewModel toastViewModel, NavigationViewModel navigationViewModel,
      MenuViewModel menuViewModel, SaveToCloudViewModel saveToCloudViewModel,
      AddContactViewModel addContactViewModel, LegacyPlatesViewModel legacyPlatesViewModel,
      ClipboardViewModel clipboardViewModel, MailThemeViewModel mailThemeViewModel,
      FileBrowserViewModel fileBrowserViewModel, FooterViewModel footerViewModel,
      ScreenshotViewModel screenshotViewModel,
      MessageLoadErrorViewModel messageLoadErrorViewModel) {
    // Adding a child means adding a Provider field, a get() argument, a parameter here and a
    // constructor parameter at the same position.
    return new MailViewViewModel(scope, accessor, commonViewModel, addressesViewModel, phishingViewModel, invitePlateViewModel, parentModerateViewModel, messageInfoViewModel, attachmentsViewModel, translateViewModel, showImagesViewModel, showHiddenImagesViewModel, progressViewModel, accessDenyViewModel, retryPlateViewModel, messageBodyViewModel, contextMenuViewModel, toastViewModel, navigationViewModel, menuViewModel, saveToCloudViewModel, addContactViewModel, legacyPlatesViewModel, clipboardViewModel, mailThemeViewModel, fileBrowserViewModel, footerViewModel, screenshotViewModel, messageLoadErrorViewModel);
  }
}
