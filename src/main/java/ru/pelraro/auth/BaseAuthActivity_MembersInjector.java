/*
 * Dagger field injector for BaseAuthActivity. It holds one provider per injected field and, in
 * injectMembers, takes a fresh value from each provider and assigns it directly to the activity's
 * field. Because the assignment is direct, the target fields must stay non-private. Analytics is
 * set before the VK Connect delegate.
 */
package ru.pelraro.auth;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import ru.pelraro.auth.webview.VKConnectSignInDelegate;
import ru.pelraro.registration.ui.AuthDelegate;

@DaggerGenerated
@QualifierMetadata
public final class BaseAuthActivity_MembersInjector<T extends AuthDelegate>
        implements MembersInjector<BaseAuthActivity<T>> {
  /**
   * Each provider is called once per injectMembers call; whether a call returns a shared or a new
   * instance is decided by the provider's own binding.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<VKConnectSignInDelegate> vKConnectSignInDelegateProvider;

  public BaseAuthActivity_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<VKConnectSignInDelegate> vKConnectSignInDelegateProvider) {
    this.analyticsProvider = analyticsProvider;
    this.vKConnectSignInDelegateProvider = vKConnectSignInDelegateProvider;
  }

  @Override
  public void injectMembers(BaseAuthActivity<T> instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectMVKConnectSignInDelegate(instance, vKConnectSignInDelegateProvider.get());
  }

  /**
   * Static so that generated injectors for subclasses can set this field without an instance of
   * this class.
   */
  @InjectedFieldSignature("ru.pelraro.auth.BaseAuthActivity.analytics")
  public static <T extends AuthDelegate> void injectAnalytics(BaseAuthActivity<T> instance,
      Analytics analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("ru.pelraro.auth.BaseAuthActivity.mVKConnectSignInDelegate")
  public static <T extends AuthDelegate> void injectMVKConnectSignInDelegate(
      BaseAuthActivity<T> instance, VKConnectSignInDelegate mVKConnectSignInDelegate) {
    instance.mVKConnectSignInDelegate = mVKConnectSignInDelegate;
  }
}
