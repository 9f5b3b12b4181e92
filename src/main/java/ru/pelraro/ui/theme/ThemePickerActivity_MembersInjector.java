/*
 * Dagger members injector for ThemePickerActivity. It holds a CookieKitFactory provider, and
 * injectMembers takes one value from it and writes it into the activity's cookieKitFactory field.
 * The static helper can set that field directly.
 */
package ru.pelraro.ui.theme;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@DaggerGenerated
@QualifierMetadata
public final class ThemePickerActivity_MembersInjector implements MembersInjector<ThemePickerActivity> {
  private final Provider<CookieKitFactory> cookieKitFactoryProvider;

  public ThemePickerActivity_MembersInjector(
      Provider<CookieKitFactory> cookieKitFactoryProvider) {
    this.cookieKitFactoryProvider = cookieKitFactoryProvider;
  }

  @Override
  public void injectMembers(ThemePickerActivity instance) {
    // A value is fetched from the provider on each injection, and the binding decides whether it
    // is a shared instance.
    injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
  }

  public static void injectCookieKitFactory(ThemePickerActivity instance,
      CookieKitFactory cookieKitFactory) {
    instance.cookieKitFactory = cookieKitFactory;
  }
}
