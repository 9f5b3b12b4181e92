/*
 * Supplies a UserBoundByVKIDDelegate with no inputs by delegating to the module's INSTANCE and
 * rejecting a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.ui.auth.universal.UserBoundByVKIDDelegate;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class SocialAuthModule_ProvideUserBoundByVIDDelegateFactory implements Factory<UserBoundByVKIDDelegate> {
  @Override
  public UserBoundByVKIDDelegate get() {
    return provideUserBoundByVKIDDelegate();
  }

  public static UserBoundByVKIDDelegate provideUserBoundByVKIDDelegate() {
    return Preconditions.checkNotNullFromProvides(SocialAuthModule.INSTANCE.provideUserBoundByVKIDDelegate());
  }

  /**
   * Keeps one factory object, created on first access to the holder class; the factory has no
   * state, so one copy serves all callers.
   */
  private static final class InstanceHolder {
    private static final SocialAuthModule_ProvideUserBoundByVIDDelegateFactory instance = new SocialAuthModule_ProvideUserBoundByVIDDelegateFactory();
  }
}
