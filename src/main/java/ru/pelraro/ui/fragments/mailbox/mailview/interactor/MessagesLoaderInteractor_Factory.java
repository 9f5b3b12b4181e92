/*
 * Dagger factory for MessagesLoaderInteractor, built from a Logger, configuration and a
 * GeckoManager. get() resolves the three providers in order, and newInstance calls the
 * constructor, returning a new object each call.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.dynamicfeature.geckoview.GeckoManager;
import ru.pelraro.util.log.Logger;

/**
 * This is the only factory in this package whose recorded scope is activity-retained rather than
 * view-model, so the binding belongs to the activity-retained component. It also takes no
 * SharedViewModelScope.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessagesLoaderInteractor_Factory implements Factory<MessagesLoaderInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<ConfigurationRepository> repositoryProvider;

  private final Provider<GeckoManager> managerProvider;

  public MessagesLoaderInteractor_Factory(Provider<Logger> loggerProvider,
      Provider<ConfigurationRepository> repositoryProvider,
      Provider<GeckoManager> managerProvider) {
    this.loggerProvider = loggerProvider;
    this.repositoryProvider = repositoryProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public MessagesLoaderInteractor get() {
    return newInstance(loggerProvider.get(), repositoryProvider.get(), managerProvider.get());
  }

  public static MessagesLoaderInteractor newInstance(Logger logger,
      ConfigurationRepository repository, GeckoManager manager) {
    return new MessagesLoaderInteractor(logger, repository, manager);
  }
}
