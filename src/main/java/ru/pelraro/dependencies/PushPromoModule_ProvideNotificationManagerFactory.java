/*
 * Supplies the androidx NotificationManagerCompat that PushPromoModule.INSTANCE builds from the
 * application Context. Both push-promo interactor factories in this package take this type as an
 * input.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PushPromoModule_ProvideNotificationManagerFactory implements Factory<NotificationManagerCompat> {
  private Provider<Context> contextProvider;

  public static NotificationManagerCompat provideNotificationManager(Context context) {
    // A null from the module raises a NullPointerException here rather than reaching the
    // interactors.
    return Preconditions.checkNotNullFromProvides(PushPromoModule.INSTANCE.provideNotificationManager(context));
  }

  @Override
  public NotificationManagerCompat get() {
    return provideNotificationManager(contextProvider.get());
  }
}
