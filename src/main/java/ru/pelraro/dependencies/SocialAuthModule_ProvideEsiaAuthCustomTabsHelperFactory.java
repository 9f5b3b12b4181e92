/*
 * Builds an EsiaAuthCustomTabsHelper from a Context taken from contextProvider, which the class
 * metadata marks as the application context. The module's result is rejected if null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class SocialAuthModule_ProvideEsiaAuthCustomTabsHelperFactory implements Factory<EsiaAuthCustomTabsHelper> {
  private Provider<Context> contextProvider;

  @Override
  public EsiaAuthCustomTabsHelper get() {
    // contextProvider is queried on each get(), and this class stores no helper between calls.
    return provideEsiaAuthCustomTabsHelper(contextProvider.get());
  }

  public static EsiaAuthCustomTabsHelper provideEsiaAuthCustomTabsHelper(Context context) {
    // Lets callers that already hold a Context build the helper without going through a provider.
    return Preconditions.checkNotNullFromProvides(SocialAuthModule.INSTANCE.provideEsiaAuthCustomTabsHelper(context));
  }
}
