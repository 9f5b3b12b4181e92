/*
 * Builds MailThemeViewModel from a shared ViewModel scope, a logger and the dark-theme interactor,
 * pulling each from its Provider at call time.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.DarkThemeInteractor;
import ru.pelraro.util.log.Logger;

/**
 * ViewModelScoped metadata makes the component cache the result, so one MailThemeViewModel exists
 * per ViewModel component even though get() itself builds a new object on every call.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MailThemeViewModel_Factory implements Factory<MailThemeViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<DarkThemeInteractor> interactorProvider;

  @Override
  public MailThemeViewModel get() {
    // Providers are read left to right in constructor order; if one throws, later ones are not
    // asked and no instance is made.
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get());
  }

  public static MailThemeViewModel newInstance(SharedViewModelScope scope, Logger logger,
      DarkThemeInteractor interactor) {
    return new MailThemeViewModel(scope, logger, interactor);
  }
}
