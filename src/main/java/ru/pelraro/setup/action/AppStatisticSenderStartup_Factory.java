/*
 * Dagger factory for AppStatisticSenderStartup: get() resolves the caller identification and
 * application providers and passes them to newInstance, which constructs a new startup object on
 * every call.
 */
package ru.pelraro.setup.action;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calleridentification.CallerIdentification;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppStatisticSenderStartup_Factory implements Factory<AppStatisticSenderStartup> {
  private Provider<CallerIdentification> identificationProvider;

  private Provider<Application> applicationProvider;

  @Override
  public AppStatisticSenderStartup get() {
    // Argument order follows the constructor: the identification comes first, then the
    // application.
    return newInstance(identificationProvider.get(), applicationProvider.get());
  }

  public static AppStatisticSenderStartup newInstance(
      CallerIdentification identification, Application application) {
    return new AppStatisticSenderStartup(identification, application);
  }
}
