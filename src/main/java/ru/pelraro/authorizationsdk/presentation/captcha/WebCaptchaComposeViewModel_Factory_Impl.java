/*
 * Adapts WebCaptchaComposeViewModel_Factory to WebCaptchaComposeViewModel.Factory: create(handle)
 * forwards to the delegate's get(handle). createFactoryProvider wraps a single adapter in
 * InstanceFactory, so every get on the returned provider yields that same adapter. Each create
 * call on it still builds a new view model.
 */
package ru.pelraro.authorizationsdk.presentation.captcha;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class WebCaptchaComposeViewModel_Factory_Impl implements WebCaptchaComposeViewModel.Factory {
  private final WebCaptchaComposeViewModel_Factory delegateFactory;

  WebCaptchaComposeViewModel_Factory_Impl(WebCaptchaComposeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WebCaptchaComposeViewModel create(SavedStateHandle handle) {
    return delegateFactory.get(handle);
  }

  public static Provider<WebCaptchaComposeViewModel.Factory> createFactoryProvider(
      WebCaptchaComposeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WebCaptchaComposeViewModel_Factory_Impl(delegateFactory));
  }
}
