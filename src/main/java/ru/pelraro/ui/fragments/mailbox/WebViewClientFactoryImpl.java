/*
 * Default factory that builds a MailWebViewClient and passes all five arguments straight through;
 * @Keep tells code shrinkers to keep this class and its name.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

@Keep
public class WebViewClientFactoryImpl<T extends AbstractAccessFragmentCore> extends WebViewClientFactory<T> {

    /**
     * ampCallback may be null and is passed on as is; the other arguments carry no nullability
     * annotation.
     */
    @Override
    public MailWebViewClient<T> get(
            T accessCallBack,
            MessageContentEntity messageContentEntity,
            MailWebViewClient.InlineAttachProvider imageSupplier,
            WebViewInlineImageDownloader webViewInlineImageDownloader,
            @Nullable MailWebViewClient.AMPCallback ampCallback
    ) {
        return new MailWebViewClient<T>(
                accessCallBack,
                messageContentEntity,
                imageSupplier,
                webViewInlineImageDownloader,
                ampCallback
                );
    }
}
