/*
 * Builds a TimeSpentStorage from a Context. get resolves the Context, and the static method hands
 * it to BaseModule.provideTimeSpentStorage and null-checks what comes back.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.timespent.storage.TimeSpentStorage;

/**
 * No scope and no qualifier are recorded. The Context here is therefore the unqualified binding,
 * not the ApplicationContext one used by several neighbouring factories.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BaseModule_ProvideTimeSpentTrackerStorageFactory implements Factory<TimeSpentStorage> {
  private Provider<Context> contextProvider;

  @Override
  public TimeSpentStorage get() {
    return provideTimeSpentTrackerStorage(contextProvider.get());
  }

  public static TimeSpentStorage provideTimeSpentTrackerStorage(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideTimeSpentStorage(context));
  }
}
