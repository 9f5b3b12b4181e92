/*
 * Turns the application Context into a NotificationHandler through
 * BaseModule.provideNotificationHandler. get resolves the Context, and the static method makes the
 * module call and the null check.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.push.NotificationHandler;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideNotificationHandlerFactory implements Factory<NotificationHandler> {
  /**
   * The ApplicationContext qualifier recorded on the class means this provider yields the
   * application Context rather than an activity one.
   */
  private Provider<Context> contextProvider;

  @Override
  public NotificationHandler get() {
    return provideNotificationHandler(contextProvider.get());
  }

  public static NotificationHandler provideNotificationHandler(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNotificationHandler(context));
  }
}
