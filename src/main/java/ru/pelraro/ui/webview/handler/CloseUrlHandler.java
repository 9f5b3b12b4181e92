package ru.pelraro.ui.webview.handler;

import java.util.Collections;
import java.util.List;

public class CloseUrlHandler extends BaseUrlHandler<CloseUrlHandler.ResultReceiver> {
	public interface ResultReceiver {
		void onClose();
	}

	public CloseUrlHandler(ResultReceiver receiver) {
		super(receiver);
	}

	@Override
	protected List getPrefixes() {
		return Collections.singletonList("internal-api://close");
	}

	/**
	 * The URL's contents are ignored; any URL starting with the close prefix just triggers
	 * onClose.
	 */
	@Override
	public void handleUrl(String url) {
		((ResultReceiver) getReceiver()).onClose();
	}
}
