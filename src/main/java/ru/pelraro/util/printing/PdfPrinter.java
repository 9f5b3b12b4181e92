/*
 * Prints a mail message by passing a caller-supplied WebViewClient to the inherited loadHtml().
 * The HTML is loaded against an https base URL whose host string resource is chosen by a mailbox
 * feature flag.
 */
package ru.pelraro.util.printing;

import android.content.Context;
import android.webkit.WebViewClient;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class PdfPrinter extends MessagePrinter {

	public PdfPrinter(Context context, MailMessageContent messageContent) {
		super(context, messageContent);
	}

	@Override
	protected String getBaseUrl() {
		// The flag is checked on every call. If NULL_WEBVIEW_HOST is available,
		// null_webview_base_host is used; otherwise webview_base_host is used.
		return "https://" + getContext().getString(CommonDataManager.from(getContext()).getMailboxContext().isFeatureAvailable(MailFeature.NULL_WEBVIEW_HOST) ? R.string.null_webview_base_host : R.string.webview_base_host);
	}

	public void printContent(WebViewClient client) {
		loadHtml(client);
	}

}
