/*
 * Produces MailAnalytics from the application Context via BaseModule.INSTANCE, rejecting a null
 * result with NullPointerException.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalytics;

/**
 * Empty ScopeMetadata marks this binding unscoped, and the factory stores nothing, so each get()
 * returns whatever the module yields on that call.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class BaseModule_ProvideMailAnalyticsFactory implements Factory<MailAnalytics> {
  private Provider<Context> contextProvider;

  public static MailAnalytics provideMailAnalytics(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideMailAnalytics(context));
  }

  @Override
  public MailAnalytics get() {
    return provideMailAnalytics(contextProvider.get());
  }
}
