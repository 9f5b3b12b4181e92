/*
 * Supplies a VKConnectSignInDelegate with no inputs by calling provideVKConnectSignInDelegate on
 * the module's INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.auth.webview.VKConnectSignInDelegate;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class SocialAuthModule_ProvideVkSignInDelegateFactory implements Factory<VKConnectSignInDelegate> {
  @Override
  public VKConnectSignInDelegate get() {
    return provideVkSignInDelegate();
  }

  public static VKConnectSignInDelegate provideVkSignInDelegate() {
    // The name of this static method differs from the module method it calls. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(SocialAuthModule.INSTANCE.provideVKConnectSignInDelegate());
  }

  /**
   * Keeps one factory object, created when the holder class is first touched; the factory has no
   * fields.
   */
  private static final class InstanceHolder {
    private static final SocialAuthModule_ProvideVkSignInDelegateFactory instance = new SocialAuthModule_ProvideVkSignInDelegateFactory();
  }
}
