/*
 * Supplies MyTrackerWrapper. get() reads a MyTrackerConfig at once but passes the other two
 * dependencies as Lazy handles, and the held MyTrackerFeatureModule assembles the wrapper from all
 * three through the static method, which rejects a null result.
 */
package ru.pelraro.mytracker.di;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.mytracker.MyTrackerConfig;
import ru.pelraro.mytracker.MyTrackerWrapper;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyTrackerFeatureModule_ProvideMyTrackerWrapperFactory implements Factory<MyTrackerWrapper> {
  private MyTrackerFeatureModule module;

  private Provider configProvider;

  private Provider lazyProvider;

  private Provider secondLazyProvider;

  public static MyTrackerWrapper provideMyTrackerWrapper(MyTrackerFeatureModule instance,
      MyTrackerConfig config, Lazy lazy, Lazy secondLazy) {
    return Preconditions.checkNotNullFromProvides(instance.provideMyTrackerWrapper(config, lazy, secondLazy));
  }

  @Override
  public MyTrackerWrapper get() {
    // DoubleCheck.lazy defers each provider until the first Lazy.get() and then caches that value.
    // A fresh pair of Lazy wrappers is made on every call to this get().
    return provideMyTrackerWrapper(module, (MyTrackerConfig) configProvider.get(), DoubleCheck.lazy(lazyProvider), DoubleCheck.lazy(secondLazyProvider));
  }
}
