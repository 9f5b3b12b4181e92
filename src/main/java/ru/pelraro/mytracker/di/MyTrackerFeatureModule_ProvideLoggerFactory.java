/*
 * Supplies the Logger bound under the MyTracker qualifier. get() takes a Logger from its provider,
 * and the held MyTrackerFeatureModule derives the qualified logger from it.
 */
package ru.pelraro.mytracker.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.mytracker.di.MyTracker")
@DaggerGenerated
public final class MyTrackerFeatureModule_ProvideLoggerFactory implements Factory<Logger> {
  private MyTrackerFeatureModule module;

  private Provider loggerProvider;

  public static Logger provideLogger(MyTrackerFeatureModule instance, Logger logger) {
    // A null Logger from the module causes an exception instead of being handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideLogger(logger));
  }

  @Override
  public Logger get() {
    return provideLogger(module, (Logger) loggerProvider.get());
  }
}
