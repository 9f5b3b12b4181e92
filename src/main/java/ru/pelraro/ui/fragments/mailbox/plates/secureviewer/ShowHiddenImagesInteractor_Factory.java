/*
 * Assembles ShowHiddenImagesInteractor from four dependencies: a shared view-model scope,
 * analytics, configuration and a message content interactor. get() takes each from its own
 * provider and passes them to newInstance in constructor order. @ScopeMetadata records the
 * ViewModelScoped scope, which tells the owning component to reuse one interactor within a
 * view-model component.
 */
package ru.pelraro.ui.fragments.mailbox.plates.secureviewer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.Configuration;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ShowHiddenImagesInteractor_Factory implements Factory<ShowHiddenImagesInteractor> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<Configuration> configurationProvider;

  private Provider<MessageContentInteractor> interactorProvider;

  @Override
  public ShowHiddenImagesInteractor get() {
    return newInstance(scopeProvider.get(), analyticsProvider.get(), configurationProvider.get(), interactorProvider.get());
  }

  public static ShowHiddenImagesInteractor newInstance(SharedViewModelScope scope,
      MailAppAnalytics analytics, Configuration configuration,
      MessageContentInteractor interactor) {
    return new ShowHiddenImagesInteractor(scope, analytics, configuration, interactor);
  }
}
