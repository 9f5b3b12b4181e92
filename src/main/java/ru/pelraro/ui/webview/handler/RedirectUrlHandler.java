package ru.pelraro.ui.webview.handler;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class RedirectUrlHandler extends BaseUrlHandler<RedirectUrlHandler.ResultReceiver> {
	public interface ResultReceiver {
		void onRedirectToUrl(String targetUrl);
	}

	public RedirectUrlHandler(ResultReceiver receiver) {
		super(receiver);
	}

	@Override
	protected List getPrefixes() {
		return Collections.singletonList("internal-api://redirect");
	}

	@Override
	public void handleUrl(String url) {
		// Uri.getQueryParameter returns null when the url parameter is absent, and that null is
		// forwarded to the receiver unchanged.
		String customUrl = Uri.parse(url).getQueryParameter("url");
		((ResultReceiver) getReceiver()).onRedirectToUrl(customUrl);
	}
}
