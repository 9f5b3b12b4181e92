/*
 * Lazily provides a WebViewClientFactoryImpl, with its type argument inferred, as the
 * WebViewClientFactory service; the application is not used.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactory;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactoryImpl;

public class SetUpWebViewClientFactory extends SetUpServiceLazy<WebViewClientFactory> {
    protected SetUpWebViewClientFactory() {
        super(WebViewClientFactory.class);
    }

    @Override
    public WebViewClientFactory onCreateServiceImpl(MailApplication application) {
        return new WebViewClientFactoryImpl<>();
    }
}
