/*
 * Supplies a CallerIdentNotificationManager that needs no inputs, so the factory holds no
 * providers and get() only delegates to the static method.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.calleridentification.CallerIdentNotificationManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallerIdentificationModule_ProvidesCallerNotificationManagerFactory implements Factory<CallerIdentNotificationManager> {
  @Override
  public CallerIdentNotificationManager get() {
    return providesCallerNotificationManager();
  }

  public static CallerIdentNotificationManager providesCallerNotificationManager() {
    // A null manager from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.createCallerIdentNotificationManager());
  }

  /**
   * Java initializes this nested class only on first access, which gives one lazily created
   * factory instance without explicit locking.
   */
  private static final class InstanceHolder {
    private static final CallerIdentificationModule_ProvidesCallerNotificationManagerFactory factory = new CallerIdentificationModule_ProvidesCallerNotificationManagerFactory();
  }
}
