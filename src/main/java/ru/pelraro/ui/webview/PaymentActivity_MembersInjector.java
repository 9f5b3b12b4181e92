/*
 * Fills PaymentActivity's cookieKitFactory and messageContainer fields. injectMembers takes one
 * value from each provider and assigns it through the static helpers, the cookie factory first and
 * the message container second. Each helper can also be called on its own.
 */
package ru.pelraro.ui.webview;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata({})
public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;
  private final Provider<MessageContainer> messageContainerProvider;

  public PaymentActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider, Provider<MessageContainer> messageContainerProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    this.messageContainerProvider = messageContainerProvider;
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // Each call runs get() again on both providers. Whether that returns a shared instance depends
    // on how the binding is scoped.
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    injectMessageContainer(instance, messageContainerProvider.get());
  }

  public static void injectCookieKitFactory(PaymentActivity instance,
      CookieKitFactory cookieKitFactory) {
    // A direct field write, so both fields must be reachable from this package.
    instance.cookieKitFactory = cookieKitFactory;
  }

  public static void injectMessageContainer(PaymentActivity instance,
      MessageContainer messageContainer) {
    instance.messageContainer = messageContainer;
  }
}
