package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

public class ContactsUrlHandler extends BaseUrlHandler<ContactsUrlHandler.ResultReceiver> {
	public interface ResultReceiver {
		void onContactSelect();
	}

	public ContactsUrlHandler(ResultReceiver receiver) {
		super(receiver);
	}

	@Override
	protected List getPrefixes() {
		return Collections.singletonList("internal-api://get/contact");
	}

	/**
	 * Nothing in the URL is read; a match on the contact prefix alone triggers the selection.
	 */
	@Override
	public void handleUrl(String url) {
		((ResultReceiver) getReceiver()).onContactSelect();
	}
}
