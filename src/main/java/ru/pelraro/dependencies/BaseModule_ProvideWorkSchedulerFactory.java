/*
 * Builds a WorkScheduler from the application Context through BaseModule.provideWorkScheduler. get
 * resolves the Context, and the static method null-checks the result.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.internal.work.WorkScheduler;

/**
 * Empty scope metadata: this binding is unscoped even though its input is the application Context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideWorkSchedulerFactory implements Factory<WorkScheduler> {
  private Provider<Context> contextProvider;

  @Override
  public WorkScheduler get() {
    return provideWorkScheduler(contextProvider.get());
  }

  public static WorkScheduler provideWorkScheduler(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideWorkScheduler(context));
  }
}
