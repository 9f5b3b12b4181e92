/*
 * Dagger factory for PartnershipAppStartup, whose only dependency is the application; get()
 * resolves it and constructs a new startup object on every call.
 */
package ru.pelraro.setup.action;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PartnershipAppStartup_Factory implements Factory<PartnershipAppStartup> {
  private Provider<Application> applicationProvider;

  @Override
  public PartnershipAppStartup get() {
    return newInstance(applicationProvider.get());
  }

  /**
   * Static entry point for a caller that already holds the application.
   */
  public static PartnershipAppStartup newInstance(Application application) {
    return new PartnershipAppStartup(application);
  }
}
