/*
 * Builds an SSLCertificatesManager from the application Context: get() resolves the Context
 * provider and provideSSLCertificatesManager hands it to WebModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class WebModule_ProvideSSLCertificatesManagerFactory implements Factory<SSLCertificatesManager> {
  private Provider<Context> contextSource;

  @Override
  public SSLCertificatesManager get() {
    return provideSSLCertificatesManager(contextSource.get());
  }

  public static SSLCertificatesManager provideSSLCertificatesManager(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null, so injection
    // of the manager fails early instead of passing null on.
    return Preconditions.checkNotNullFromProvides(WebModule.INSTANCE.sslCertificatesManager(context));
  }
}
