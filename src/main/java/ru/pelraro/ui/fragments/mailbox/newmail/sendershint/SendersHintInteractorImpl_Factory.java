/*
 * Creates a SendersHintInteractorImpl from a Configuration and a SendersHintStorage. Each comes
 * from its provider when get is called, not when the factory is built, so the factory can exist
 * before its dependencies are ready. newInstance holds the constructor call, so the provider path
 * and direct callers build the interactor the same way.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SendersHintInteractorImpl_Factory implements Factory<SendersHintInteractorImpl> {
  private final Provider<Configuration> configurationProvider;

  private final Provider<SendersHintStorage> storageProvider;

  public SendersHintInteractorImpl_Factory(Provider<Configuration> configurationProvider,
      Provider<SendersHintStorage> storageProvider) {
    this.configurationProvider = configurationProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SendersHintInteractorImpl get() {
    // Configuration is fetched before storage, in the constructor's parameter order. Each call
    // returns a new interactor.
    return newInstance(configurationProvider.get(), storageProvider.get());
  }

  public static SendersHintInteractorImpl newInstance(Configuration configuration,
      SendersHintStorage storage) {
    return new SendersHintInteractorImpl(configuration, storage);
  }
}
