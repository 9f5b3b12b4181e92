/*
 * Gives JavaScript in a WebView the settings and message data that AMP content needs, and reports
 * back when the content has loaded. The config values are read from the AMP config on every call.
 * The theme flag, body and sender and recipient strings are fixed when the bridge is built.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import ru.pelraro.config.Configuration;

public class AmpBridge {

	private final Configuration.AmpConfig config;
	private final boolean darkThemeEnabled;
	private final String ampBody;
	private final String from;
	private final String to;
	private final AmpLoadingListener loadingListener;

	public AmpBridge(Configuration.AmpConfig config, boolean darkThemeEnabled, String ampBody, String from, String to, AmpLoadingListener loadingListener) {
		this.config = config;
		this.darkThemeEnabled = darkThemeEnabled;
		this.ampBody = ampBody;
		this.from = from;
		this.to = to;
		this.loadingListener = loadingListener;
	}

	@Keep
	@JavascriptInterface
	public boolean isDebug() {
		return config.isDebug();
	}

	@Keep
	@JavascriptInterface
	public String getLogTag() {
		return config.getViewerLogTag();
	}

	@Keep
	@JavascriptInterface
	public String getCdnHost() {
		return config.getCdnHost();
	}

	@Keep
	@JavascriptInterface
	public String getProxyHost() {
		return config.getProxyHost();
	}

	@Keep
	@JavascriptInterface
	public boolean isDarkThemeEnabled() {
		return darkThemeEnabled;
	}

	@Keep
	@JavascriptInterface
	public int getTimeout() {
		return config.getTimeout();
	}

	@Keep
	@JavascriptInterface
	public String getIFrameSrc() {
		return config.getIFrameSrc();
	}

	@Keep
	@JavascriptInterface
	public String getAmpBody() {
		return ampBody;
	}

	@Keep
	@JavascriptInterface
	public String getFrom() {
		return from;
	}

	@Keep
	@JavascriptInterface
	public String getTo() {
		return to;
	}

	/**
	 * WebView runs JavaScript interface calls on its own background thread, so the listener may
	 * not be called on the UI thread.
	 */
	@JavascriptInterface
	@Keep
	public void onContentLoaded() {
		loadingListener.onLoaded();
	}

	public interface AmpLoadingListener {

		void onLoaded();
	}
}
