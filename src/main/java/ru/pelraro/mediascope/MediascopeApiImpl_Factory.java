/*
 * Builds MediascopeApiImpl from an OkHttpClient, a Logger and a MediascopeConfiguration. get()
 * resolves the three providers left to right and passes them positionally to newInstance. The
 * binding is unscoped, so every call yields a new API object.
 */
package ru.pelraro.mediascope;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MediascopeApiImpl_Factory implements Factory<MediascopeApiImpl> {
  private Provider<OkHttpClient> clientProvider;

  private Provider<Logger> loggerProvider;

  private Provider<MediascopeConfiguration> configurationProvider;

  @Override
  public MediascopeApiImpl get() {
    return newInstance(clientProvider.get(), loggerProvider.get(), configurationProvider.get());
  }

  /**
   * Argument order must match the constructor's parameter order: client, logger, configuration.
   */
  public static MediascopeApiImpl newInstance(OkHttpClient client, Logger logger,
      MediascopeConfiguration configuration) {
    return new MediascopeApiImpl(client, logger, configuration);
  }
}
