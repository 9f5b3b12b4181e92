/*
 * Supplies a SessionEventLoggerCounter made by the AppModule from the application Context. get()
 * takes the context from its provider, and provideInstance forwards it, throwing
 * NullPointerException if the module returns null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.analytics.counter.SessionEventLoggerCounter;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppModule_ProvideEventLoggerCounterFactory implements Factory<SessionEventLoggerCounter> {
  private Provider<Context> contextProvider;

  @Override
  public SessionEventLoggerCounter get() {
    // No instance is held between calls, so each get() asks the module again; whether calls share
    // one counter depends on the module.
    return provideInstance(this.contextProvider.get());
  }

  /**
   * @see AppModule#createSessionEventLoggerCounter(Context)
   * @see Preconditions#f
   */
  public static SessionEventLoggerCounter provideInstance(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createSessionEventLoggerCounter(context));
  }
}
