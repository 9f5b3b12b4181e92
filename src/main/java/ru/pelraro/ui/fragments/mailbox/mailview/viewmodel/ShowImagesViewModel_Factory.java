/*
 * Creates ShowImagesViewModel objects on demand. The four stored providers yield a shared scope, a
 * logger, a message-body interactor and an image-permission interactor. get() forwards them in
 * that order to newInstance and so to the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.LoadImagePermissionInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowImagesViewModel_Factory implements Factory<ShowImagesViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<MessageBodyInteractor> interactorProvider;

  /**
   * Kept apart from interactorProvider because the view model takes two distinct interactor types.
   * The provider types differ, so swapping the two would not compile.
   */
  private Provider<LoadImagePermissionInteractor> permissionInteractorProvider;

  public ShowImagesViewModel_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<Logger> loggerProvider, Provider<MessageBodyInteractor> interactorProvider,
      Provider<LoadImagePermissionInteractor> permissionInteractorProvider) {
    this.scopeProvider = scopeProvider;
    this.loggerProvider = loggerProvider;
    this.interactorProvider = interactorProvider;
    this.permissionInteractorProvider = permissionInteractorProvider;
  }

  @Override
  public ShowImagesViewModel get() {
    // Each call reads every provider once. A provider that yields new objects therefore gives each
    // view model its own instances.
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get(), permissionInteractorProvider.get());
  }

  public static ShowImagesViewModel newInstance(SharedViewModelScope scope, Logger logger,
      MessageBodyInteractor interactor, LoadImagePermissionInteractor permissionInteractor) {
    return new ShowImagesViewModel(scope, logger, interactor, permissionInteractor);
  }
}
