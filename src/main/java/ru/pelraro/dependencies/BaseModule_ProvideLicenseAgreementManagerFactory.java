/*
 * Creates the LicenseAgreementManager from the application Context via BaseModule.INSTANCE,
 * sharing one code path between the static method and get().
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.LicenseAgreementManager;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideLicenseAgreementManagerFactory implements Factory<LicenseAgreementManager> {
  private Provider<Context> contextProvider;

  /**
   * checkNotNullFromProvides returns the manager unchanged or throws NullPointerException, so a
   * null never reaches the caller.
   */
  public static LicenseAgreementManager provideLicenseAgreementManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideLicenseAgreementManager(context));
  }

  @Override
  public LicenseAgreementManager get() {
    return provideLicenseAgreementManager(contextProvider.get());
  }
}
