/*
 * Supplies a NotificationAnalyticsManager from the application Context. get reads the Context
 * provider and passes the Context to the static method, which delegates to BaseModule and
 * null-checks the answer.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.analytics.NotificationAnalyticsManager;

/**
 * The empty scope metadata marks this binding as unscoped, unlike the singleton-scoped bindings
 * beside it in this package.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideNotificationAnalyticsManagerFactory implements Factory<NotificationAnalyticsManager> {
  private Provider<Context> contextProvider;

  @Override
  public NotificationAnalyticsManager get() {
    return provideNotificationAnalyticsManager(contextProvider.get());
  }

  public static NotificationAnalyticsManager provideNotificationAnalyticsManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNotificationAnalyticsManager(context));
  }
}
