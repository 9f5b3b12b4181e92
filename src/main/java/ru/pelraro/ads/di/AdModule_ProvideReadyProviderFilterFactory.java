/*
 * Supplies the ReadyProviderFilter, which the module's provideReadyProviderFilter builds from a
 * MyTargetProviderReadyChecker. get() resolves the checker and the static proxy makes the call,
 * throwing if the module returns null.
 */
package ru.pelraro.ads.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.ui.folder.ReadyProviderFilter;
import ru.pelraro.ads.ui.folder.mytarget.MyTargetProviderReadyChecker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AdModule_ProvideReadyProviderFilterFactory implements Factory<ReadyProviderFilter> {
  private AdModule module;

  private Provider<MyTargetProviderReadyChecker> checkerProvider;

  @Override
  public ReadyProviderFilter get() {
    return proxyProvideReadyProviderFilter(module, checkerProvider.get());
  }

  public static ReadyProviderFilter proxyProvideReadyProviderFilter(AdModule instance,
      MyTargetProviderReadyChecker checker) {
    return Preconditions.checkNotNullFromProvides(instance.provideReadyProviderFilter(checker));
  }
}
