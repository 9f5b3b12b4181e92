/*
 * Sets CallsSurveyActivity's cookieKitFactory field. injectMembers takes a value from the provider
 * on each call and passes it to the static injectCookieKitFactory, which writes it straight into
 * the activity's field, so the field is only set once injection has run.
 */
package ru.pelraro.ui.calls;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@QualifierMetadata
@DaggerGenerated
public final class CallsSurveyActivity_MembersInjector implements MembersInjector<CallsSurveyActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  public CallsSurveyActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
  }

  @Override
  public void injectMembers(CallsSurveyActivity instance) {
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
  }

  public static void injectCookieKitFactory(CallsSurveyActivity instance,
      CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }
}
