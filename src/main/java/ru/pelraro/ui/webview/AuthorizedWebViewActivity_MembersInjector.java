package ru.pelraro.ui.webview;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.portal.app.adapter.web.configurator.cookie.CookieKitFactory;

@QualifierMetadata({
})
@DaggerGenerated
public final class AuthorizedWebViewActivity_MembersInjector implements MembersInjector<AuthorizedWebViewActivity> {
    @Override
    public void injectMembers(AuthorizedWebViewActivity instance) {
        // Every call injects a new CookieKitFactory. The field is assigned directly, so it must
        // stay visible to this package.
        injectCookieKitFactory(instance, new CookieKitFactory());
    }

    public static void injectCookieKitFactory(AuthorizedWebViewActivity instance,
            CookieKitFactory cookieKitFactory) {
        instance.cookieKitFactory = cookieKitFactory;
    }
}
