/*
 * Supplies the Gson instance from BaseModule.INSTANCE with no inputs, so this factory has no
 * provider fields.
 */
package ru.pelraro.dependencies;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideGsonFactory implements Factory<Gson> {
  /**
   * Each call reaches the module afresh; the Singleton scope is metadata, and no Gson is cached
   * here.
   */
  @Override
  public Gson get() {
    return provideGson();
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideGson());
  }

  private static final class InstanceHolder {
    private static final BaseModule_ProvideGsonFactory INSTANCE = new BaseModule_ProvideGsonFactory();
  }
}
