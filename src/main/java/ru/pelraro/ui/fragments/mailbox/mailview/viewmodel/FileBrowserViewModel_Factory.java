/*
 * Builds FileBrowserViewModel for Dagger: get fetches the shared view-model scope, a Logger and a
 * FileBrowserInteractor, then newInstance passes them to the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.FileBrowserInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Recorded as ViewModelScoped, yet get always constructs anew; MailSimpleViewViewModel takes this
 * view model, and any reuse of one instance is the component's doing.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class FileBrowserViewModel_Factory implements Factory<FileBrowserViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<FileBrowserInteractor> fileBrowserInteractorProvider;

  @Override
  public FileBrowserViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), fileBrowserInteractorProvider.get());
  }

  public static FileBrowserViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, FileBrowserInteractor fileBrowserInteractor) {
    return new FileBrowserViewModel(sharedViewModelScope, logger, fileBrowserInteractor);
  }
}
