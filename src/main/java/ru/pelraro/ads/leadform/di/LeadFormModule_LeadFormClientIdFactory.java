/*
 * Supplies the lead form client id String by calling LeadFormModule.provideClientId with the
 * Context from contextProvider. The ApplicationContext qualifier applies to that Context input,
 * and LeadFormClientId applies to the String that is returned.
 */
package ru.pelraro.ads.leadform.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.ads.leadform.di.LeadFormClientId"})
public final class LeadFormModule_LeadFormClientIdFactory implements Factory<String> {
  private LeadFormModule module;

  private Provider<Context> contextProvider;

  @Override
  public String get() {
    return proxyLeadFormClientId(module, contextProvider.get());
  }

  public static String proxyLeadFormClientId(LeadFormModule instance, Context context) {
    // Throws instead of returning when provideClientId yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideClientId(context));
  }
}
