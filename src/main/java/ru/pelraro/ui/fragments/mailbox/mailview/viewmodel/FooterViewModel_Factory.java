/*
 * Builds FooterViewModel for Dagger from a Logger, the shared view-model scope, a
 * FooterInteractor, a Context and three interactors for message operations, header info and system
 * contacts. get reads each provider once in that order and passes the values to newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.FooterInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.SystemContactsInteractor;
import ru.pelraro.util.log.Logger;

/**
 * The qualifier record marks the Context as the application context, not an activity or fragment
 * one, so it outlives any single screen.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FooterViewModel_Factory implements Factory<FooterViewModel> {
  /**
   * Logger comes first here, before the scope, unlike the sibling factories; get and newInstance
   * follow the constructor's own order.
   */
  private Provider<Logger> loggerProvider;

  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<FooterInteractor> footerInteractorProvider;

  private Provider<Context> contextProvider;

  private Provider<MessageOperationInteractor> messageOperationInteractorProvider;

  private Provider<HeaderInfoInteractor> headerInfoInteractorProvider;

  private Provider<SystemContactsInteractor> systemContactsInteractorProvider;

  @Override
  public FooterViewModel get() {
    return newInstance(loggerProvider.get(), sharedViewModelScopeProvider.get(), footerInteractorProvider.get(), contextProvider.get(), messageOperationInteractorProvider.get(), headerInfoInteractorProvider.get(), systemContactsInteractorProvider.get());
  }

  /**
   * Static entry for building from ready values; a caller passing a Context should pass the
   * application one to match the qualified binding.
   */
  public static FooterViewModel newInstance(Logger logger,
      SharedViewModelScope sharedViewModelScope, FooterInteractor footerInteractor, Context context,
      MessageOperationInteractor messageOperationInteractor,
      HeaderInfoInteractor headerInfoInteractor,
      SystemContactsInteractor systemContactsInteractor) {
    return new FooterViewModel(logger, sharedViewModelScope, footerInteractor, context, messageOperationInteractor, headerInfoInteractor, systemContactsInteractor);
  }
}
