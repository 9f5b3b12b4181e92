/*
 * Supplies the OkHttpClient that BaseModule.provideOkHttpClient builds from the application
 * Context. get resolves the Context, and the static method null-checks the client.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private Provider<Context> contextProvider;

  @Override
  public OkHttpClient get() {
    return providesOkHttpClient(contextProvider.get());
  }

  /**
   * Returns the OkHttpClient type that the MailApi factory in this package reads through its
   * clientProvider.
   */
  public static OkHttpClient providesOkHttpClient(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideOkHttpClient(context));
  }
}
