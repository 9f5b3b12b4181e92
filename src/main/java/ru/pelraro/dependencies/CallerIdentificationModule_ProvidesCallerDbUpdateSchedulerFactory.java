/*
 * Combines a WorkScheduler with the CallersDbStateHandler into a CallersDbUpdateScheduler via
 * createCallersDbUpdateScheduler. Its output is the scheduler argument of the CallerIdentification
 * factory, so resolving that type resolves this one and the state handler behind it.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calleridentification.database.CallersDbStateHandler;
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler;
import ru.pelraro.march.internal.work.WorkScheduler;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallerIdentificationModule_ProvidesCallerDbUpdateSchedulerFactory implements Factory<CallersDbUpdateScheduler> {
  private Provider<WorkScheduler> workSchedulerProvider;
  private Provider<CallersDbStateHandler> callersDbStateHandlerProvider;

  /**
   * Throws NullPointerException if the module returns null, so callers can rely on a non-null
   * scheduler.
   */
  public static CallersDbUpdateScheduler providesCallerDbUpdateScheduler(WorkScheduler workScheduler,
      CallersDbStateHandler callersDbStateHandler) {
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.createCallersDbUpdateScheduler(workScheduler, callersDbStateHandler));
  }

  @Override
  public CallersDbUpdateScheduler get() {
    // Both inputs are fetched on each call, the work scheduler first.
    return providesCallerDbUpdateScheduler(workSchedulerProvider.get(), callersDbStateHandlerProvider.get());
  }
}
