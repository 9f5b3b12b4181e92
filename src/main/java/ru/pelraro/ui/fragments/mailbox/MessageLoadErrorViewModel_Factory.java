/*
 * Builds MessageLoadErrorViewModel for injection. get pulls a data manager, a coroutine dispatcher
 * and a configuration repository from its providers at call time and passes them to newInstance.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageLoadErrorViewModel_Factory implements Factory<MessageLoadErrorViewModel> {
  private Provider<DataManager> dataManagerProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  @Override
  public MessageLoadErrorViewModel get() {
    return newInstance(dataManagerProvider.get(), dispatcherProvider.get(), repositoryProvider.get());
  }

  /**
   * Static, so callers can build the view model from explicit dependencies without a factory
   * instance.
   */
  public static MessageLoadErrorViewModel newInstance(DataManager dataManager,
      CoroutineDispatcher dispatcher, ConfigurationRepository repository) {
    return new MessageLoadErrorViewModel(dataManager, dispatcher, repository);
  }
}
