/*
 * Supplies the Logger bound under the LeadFormLogger qualifier. get() takes a Logger from
 * loggerProvider, passes it through LeadFormModule.provideLogger and returns that method's result.
 */
package ru.pelraro.ads.leadform.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("ru.pelraro.ads.leadform.di.LeadFormLogger")
public final class LeadFormModule_ProvideLoggerFactory implements Factory<Logger> {
  private LeadFormModule module;

  private Provider<Logger> loggerProvider;

  @Override
  public Logger get() {
    return proxyProvideLogger(module, loggerProvider.get());
  }

  public static Logger proxyProvideLogger(LeadFormModule instance, Logger logger) {
    // A null result from provideLogger is rejected with an exception here rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.provideLogger(logger));
  }
}
