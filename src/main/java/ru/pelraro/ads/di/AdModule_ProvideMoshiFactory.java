/*
 * Supplies the AdMoshi-qualified Moshi by calling the module's provideMoshi and rejecting null.
 * The DivKit config factory and the remote source factory each take a Moshi through their own
 * moshiProvider.
 */
package ru.pelraro.ads.di;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.di.AdMoshi")
@DaggerGenerated
public final class AdModule_ProvideMoshiFactory implements Factory<Moshi> {
  private AdModule module;

  @Override
  public Moshi get() {
    return proxyProvideMoshi(module);
  }

  public static Moshi proxyProvideMoshi(AdModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
  }
}
