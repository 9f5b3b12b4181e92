/*
 * Members injector for AuthorizedWebViewActivity. It keeps a CookieKitFactory provider, and on
 * injectMembers it takes a factory from the provider and writes it into the activity's
 * cookieKitFactory field through the static helper.
 */
package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@QualifierMetadata({
})
@DaggerGenerated
public final class AuthorizedWebViewActivity_MembersInjector implements MembersInjector<AuthorizedWebViewActivity> {
    // Queried once per injectMembers call; whether each call gets a new factory depends on how the
    // provider is bound.
    private final Provider<CookieKitFactory> cookieKitFactoryProvider;

    public AuthorizedWebViewActivity_MembersInjector(Provider<CookieKitFactory> cookieKitFactoryProvider) {
        this.cookieKitFactoryProvider = cookieKitFactoryProvider;
    }

    @Override
    public void injectMembers(AuthorizedWebViewActivity instance) {
        // The field is assigned directly, so it must stay visible to this package.
        injectCookieKitFactory(instance, cookieKitFactoryProvider.get());
    }

    public static void injectCookieKitFactory(AuthorizedWebViewActivity instance,
            CookieKitFactory cookieKitFactory) {
        instance.cookieKitFactory = cookieKitFactory;
    }
}
