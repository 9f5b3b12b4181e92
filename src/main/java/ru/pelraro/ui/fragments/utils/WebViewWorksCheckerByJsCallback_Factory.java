/*
 * Dagger-generated factory: get builds a new WebViewWorksCheckerByJsCallback from the context
 * provider, which carries the ApplicationContext qualifier. create and newInstance are its static
 * entry points.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class WebViewWorksCheckerByJsCallback_Factory implements Factory<WebViewWorksCheckerByJsCallback> {
	private Provider<Context> contextProvider;

	public WebViewWorksCheckerByJsCallback_Factory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static WebViewWorksCheckerByJsCallback_Factory create(Provider<Context> contextProvider) {
		return new WebViewWorksCheckerByJsCallback_Factory(contextProvider);
	}

	public static WebViewWorksCheckerByJsCallback newInstance(Context context) {
		return new WebViewWorksCheckerByJsCallback(context);
	}

	@Override
	public WebViewWorksCheckerByJsCallback get() {
		// Builds a new checker on every call; this factory does no caching.
		return newInstance(contextProvider.get());
	}
}
