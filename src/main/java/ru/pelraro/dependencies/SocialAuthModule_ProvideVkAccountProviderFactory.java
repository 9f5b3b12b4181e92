/*
 * Supplies a VkAccountProvider built by the module from a Context. The class metadata marks that
 * Context as the application context and records Singleton scope.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.vk_account.VkAccountProvider;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class SocialAuthModule_ProvideVkAccountProviderFactory implements Factory<VkAccountProvider> {
  private Provider<Context> contextProvider;

  @Override
  public VkAccountProvider get() {
    // This class keeps no instance: each get() fetches the Context and calls the module anew.
    return provideVkAccountProvider(contextProvider.get());
  }

  public static VkAccountProvider provideVkAccountProvider(Context context) {
    // A null from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(SocialAuthModule.INSTANCE.provideVkAccountProvider(context));
  }
}
