/*
 * Builds the MailApi from a HostProviderWrapper and an OkHttpClient. Both are resolved in get and
 * passed through the static method to BaseModule.provideMailApi, with a null check on the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.pelraro.network.HostProviderWrapper;
import ru.pelraro.ui.auth.universal.registration.interfaces.MailApi;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvidesMailApiFactory implements Factory<MailApi> {
  private Provider<HostProviderWrapper> wrapperProvider;

  private Provider<OkHttpClient> clientProvider;

  @Override
  public MailApi get() {
    // The wrapper is resolved before the client, following Java's left-to-right argument
    // evaluation. Both providers are read on every call.
    return providesMailApi(wrapperProvider.get(), clientProvider.get());
  }

  public static MailApi providesMailApi(HostProviderWrapper wrapper, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailApi(wrapper, client));
  }
}
