/*
 * Derives platform info from the application Context through the mail API module. Both the
 * Retrofit and NoAuthInfoCreator factories in this package take this type as an input.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.serverapi.PlatformInfo;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailApiModule_ProvidePlatformInfoFactory implements Factory<PlatformInfo> {
  private Provider<Context> contextProvider;

  @Override
  public PlatformInfo get() {
    return proxyProvidePlatformInfo(contextProvider.get());
  }

  /**
   * Fails with NullPointerException when the module returns null, instead of passing null on.
   */
  public static PlatformInfo proxyProvidePlatformInfo(Context context) {
    return Preconditions.checkNotNullFromProvides(MailApiModule.INSTANCE.providePlatformInfo(context));
  }
}
