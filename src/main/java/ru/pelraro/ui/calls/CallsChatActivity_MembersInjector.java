/*
 * Sets CallsChatActivity's cookieKitFactory field. injectMembers takes a value from the provider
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
public final class CallsChatActivity_MembersInjector implements MembersInjector<CallsChatActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  public CallsChatActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
  }

  @Override
  public void injectMembers(CallsChatActivity instance) {
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
  }

  public static void injectCookieKitFactory(CallsChatActivity instance,
      CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }
}
