/*
 * Supplies a LogCollector built by BaseModule.INSTANCE from the application Context in
 * contextProvider.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.LogCollector;

/**
 * Scope is Singleton only as metadata; no LogCollector is kept here, so each get() calls the
 * module again.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideLogCollectorFactory implements Factory<LogCollector> {
  private Provider<Context> contextProvider;

  public static LogCollector provideLogCollector(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideLogCollector(context));
  }

  @Override
  public LogCollector get() {
    return provideLogCollector(contextProvider.get());
  }
}
