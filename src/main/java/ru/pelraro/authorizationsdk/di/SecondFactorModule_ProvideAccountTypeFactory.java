/*
 * Exposes SecondFactorModule.provideAppPackageName() as a String binding qualified with
 * BuildTypeAccountType. get() passes the held module to proxyProvideAccountType, which calls that
 * method and rejects a null result through checkNotNullFromProvides.
 */
package ru.pelraro.authorizationsdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.authorizationsdk.di.BuildTypeAccountType")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SecondFactorModule_ProvideAccountTypeFactory implements Factory<String> {
  private SecondFactorModule module;

  @Override
  public String get() {
    return proxyProvideAccountType(module);
  }

  public static String proxyProvideAccountType(SecondFactorModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppPackageName());
  }
}
