/*
 * Supplies an Integer to Dagger from AppModule.INSTANCE.fixedCode(), with no inputs.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideAppVersionCodeFactory implements Factory<Integer> {
  @Override
  public Integer get() {
    // provideInstance returns a primitive int, which autoboxing turns into an Integer here, so the
    // value cannot be null.
    return provideInstance();
  }

  /**
   * @see AppModule#fixedCode()
   */
  public static int provideInstance() {
    return AppModule.INSTANCE
             .fixedCode();
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideAppVersionCodeFactory INSTANCE = new AppModule_ProvideAppVersionCodeFactory();
  }
}
