/*
 * Builds a LocalHelpersStorage from the application Context; the static method is named
 * provideHelperLocalStorage but calls the module's provideLocalHelpersStorage.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.helpers.LocalHelpersStorage;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideHelperLocalStorageFactory implements Factory<LocalHelpersStorage> {
  private Provider<Context> contextProvider;

  /**
   * A null from the module becomes a NullPointerException; otherwise the storage object is
   * returned unchanged.
   */
  public static LocalHelpersStorage provideHelperLocalStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideLocalHelpersStorage(context));
  }

  @Override
  public LocalHelpersStorage get() {
    return provideHelperLocalStorage(contextProvider.get());
  }
}
