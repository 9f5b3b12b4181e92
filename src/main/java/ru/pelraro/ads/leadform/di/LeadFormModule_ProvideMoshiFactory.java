/*
 * Supplies the Moshi instance bound under the LeadFormMoshi qualifier by calling
 * LeadFormModule.provideMoshi on the held module, with no other inputs.
 */
package ru.pelraro.ads.leadform.di;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("ru.pelraro.ads.leadform.di.LeadFormMoshi")
public final class LeadFormModule_ProvideMoshiFactory implements Factory<Moshi> {
  private LeadFormModule module;

  @Override
  public Moshi get() {
    return proxyProvideMoshi(module);
  }

  public static Moshi proxyProvideMoshi(LeadFormModule instance) {
    // A null from provideMoshi throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
  }
}
