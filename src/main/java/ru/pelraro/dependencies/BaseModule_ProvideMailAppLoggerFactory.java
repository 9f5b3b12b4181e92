/*
 * Supplies the Logger from BaseModule.INSTANCE.provideLogger, which takes no inputs, so no
 * provider fields exist here.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.util.log.Logger;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideMailAppLoggerFactory implements Factory<Logger> {
  @Override
  public Logger get() {
    return provideMailAppLogger();
  }

  /**
   * Named provideMailAppLogger but calls the module's provideLogger; the result is checked, and a
   * null throws NullPointerException.
   */
  public static Logger provideMailAppLogger() {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideLogger());
  }

  private static final class InstanceHolder {
    private static final BaseModule_ProvideMailAppLoggerFactory INSTANCE = new BaseModule_ProvideMailAppLoggerFactory();
  }
}
