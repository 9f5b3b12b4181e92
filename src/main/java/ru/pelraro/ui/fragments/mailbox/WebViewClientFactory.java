/*
 * Abstract factory for MailWebViewClient instances. from(Context) looks up the registered subclass
 * through Locator instead of constructing one, so which implementation runs depends on what
 * Locator returns.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.utils.Locator;

public abstract class WebViewClientFactory<T extends AbstractAccessFragmentCore> {

    public abstract MailWebViewClient get(
            T accessCallBack,
            MessageContentEntity messageContentEntity,
            MailWebViewClient.InlineAttachProvider imageSupplier,
            WebViewInlineImageDownloader webViewInlineImageDownloader,
            MailWebViewClient.AMPCallback ampCallback);

    /**
     * Returns the raw type, so callers lose the type parameter and get unchecked generic calls.
     */
    public static WebViewClientFactory from(Context context) {
        return Locator.from(context).locate(WebViewClientFactory.class);
    }
}
