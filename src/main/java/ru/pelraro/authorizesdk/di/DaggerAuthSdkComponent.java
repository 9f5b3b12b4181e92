/*
 * Dagger component implementation for the auth SDK. The builder collects an Application and an
 * AuthAnalyticsSdk. build() checks that both were set, then creates the component with a fresh
 * AuthModule. The component injects the analytics instance into three fragment types, and gives
 * ServiceChooserFragmentSDK a NetworkChecker that is created once per component.
 */
package ru.pelraro.authorizesdk.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk;
import ru.pelraro.authorizesdk.presentation.accountmigration.ExternalAccMigrationFragment;
import ru.pelraro.authorizesdk.presentation.accountmigration.ExternalAccMigrationFragment_MembersInjector;
import ru.pelraro.authorizesdk.presentation.google.NativeGoogleSignInFragmentSDK;
import ru.pelraro.authorizesdk.presentation.google.NativeGoogleSignInFragmentSDK_MembersInjector;
import ru.pelraro.authorizesdk.presentation.servicechooser.ServiceChooserFragmentSDK;
import ru.pelraro.authorizesdk.presentation.servicechooser.ServiceChooserFragmentSDK_MembersInjector;
import ru.pelraro.authorizesdk.util.network.networkchecker.NetworkChecker;

@DaggerGenerated
public final class DaggerAuthSdkComponent {
  /**
   * Not instantiable, so builder() is the only way to obtain a component.
   */
  private DaggerAuthSdkComponent() {
  }

  /**
   * Each call returns a fresh builder, and each component it builds has its own NetworkChecker.
   */
  public static AuthSdkComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AuthSdkComponent.Builder {
    private Application application;

    private AuthAnalyticsSdk analyticsSdk;

    @Override
    public AuthSdkComponent build() {
      // Fails if application(...) or analyticsSdk(...) was never called, so both setters must run
      // before build().
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(analyticsSdk, AuthAnalyticsSdk.class);
      return new AuthSdkComponentImpl(new AuthModule(), application, analyticsSdk);
    }

    @Override
    public Builder analyticsSdk(AuthAnalyticsSdk analyticsSdk) {
      // Rejects null at the setter, so a null argument fails here rather than at build time.
      this.analyticsSdk = Preconditions.checkNotNull(analyticsSdk);
      return this;
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  private static final class AuthSdkComponentImpl implements AuthSdkComponent {
    private final AuthSdkComponentImpl component = this;

    private Provider<Application> applicationProvider;

    /**
     * Held directly rather than through a provider, so every injected fragment receives this same
     * instance.
     */
    private final AuthAnalyticsSdk analyticsSdk;

    private Provider<NetworkChecker> networkCheckerProvider;

    private AuthSdkComponentImpl(AuthModule authModule, Application applicationParam,
        AuthAnalyticsSdk analyticsSdkParam) {

      // Set before initialize so the field is ready before any injection method can run.
      this.analyticsSdk = analyticsSdkParam;
      initialize(authModule, applicationParam, analyticsSdkParam);
    }

    private void initialize(final AuthModule authModule, Application applicationParam,
        final AuthAnalyticsSdk analyticsSdkParam) {
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // DoubleCheck creates the checker on the first get() and returns that same instance
      // afterwards. Without it, every ServiceChooserFragmentSDK injection would build a new
      // checker.
      this.networkCheckerProvider = DoubleCheck.provider(AuthModule_ProvideNetworkCheckerFactory.create(authModule, applicationProvider));
    }

    @Override
    public void injectServiceChooserFragment(ServiceChooserFragmentSDK fragment) {
      injectServiceChooserFragmentSDK(fragment);
    }

    @Override
    public void injectExternalAccMigrationFragment(ExternalAccMigrationFragment fragment) {
      injectExternalAccMigrationFragment2(fragment);
    }

    @Override
    public void injectNativeGoogleSignInFragment(NativeGoogleSignInFragmentSDK fragment) {
      injectNativeGoogleSignInFragmentSDK(fragment);
    }

    /**
     * The suffix avoids a clash with the public injectExternalAccMigrationFragment, which has the
     * same parameter type.
     */
    private ExternalAccMigrationFragment injectExternalAccMigrationFragment2(ExternalAccMigrationFragment instance) {
      ExternalAccMigrationFragment_MembersInjector.injectAnalyticsSdk(instance, analyticsSdk);
      return instance;
    }

    private NativeGoogleSignInFragmentSDK injectNativeGoogleSignInFragmentSDK(NativeGoogleSignInFragmentSDK instance) {
      NativeGoogleSignInFragmentSDK_MembersInjector.injectAnalyticsSdk(instance, analyticsSdk);
      return instance;
    }

    private ServiceChooserFragmentSDK injectServiceChooserFragmentSDK(
        ServiceChooserFragmentSDK instance) {
      ServiceChooserFragmentSDK_MembersInjector.injectAnalyticsSdk(instance, analyticsSdk);
      // The first injection creates the checker, and later fragments from this component reuse it.
      ServiceChooserFragmentSDK_MembersInjector.injectNetworkChecker(instance, networkCheckerProvider.get());
      return instance;
    }
  }
}
