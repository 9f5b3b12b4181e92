/*
 * Builds MailApiImpl objects: get reads a HostProviderWrapper and an OkHttpClient from their
 * providers and passes them to newInstance, which calls the constructor in that order. Each call
 * yields a new MailApiImpl.
 */
package ru.pelraro.ui.auth.universal.registration.implementation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.pelraro.network.HostProviderWrapper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailApiImpl_Factory implements Factory<MailApiImpl> {
  private Provider<HostProviderWrapper> wrapperProvider;

  private Provider<OkHttpClient> clientProvider;

  @Override
  public MailApiImpl get() {
    // Both providers are asked on every call, so whether instances share an HTTP client depends on
    // that provider's scoping.
    return newInstance(wrapperProvider.get(), clientProvider.get());
  }

  /**
   * Takes the wrapper and the client directly, so a caller holding both needs no providers.
   */
  public static MailApiImpl newInstance(HostProviderWrapper wrapper, OkHttpClient client) {
    return new MailApiImpl(wrapper, client);
  }
}
