/*
 * Dagger-generated factory: get builds a new WebViewWorksCheckerByMessageRender from the
 * MemoryInfoRepository provider. newInstance builds one directly from a given repository.
 */
package ru.pelraro.ui.fragments.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.MemoryInfoRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WebViewWorksCheckerByMessageRender_Factory implements Factory<WebViewWorksCheckerByMessageRender> {
	private Provider<MemoryInfoRepository> repositoryProvider;

	public WebViewWorksCheckerByMessageRender_Factory(Provider<MemoryInfoRepository> repositoryProvider) {
		this.repositoryProvider = repositoryProvider;
	}

	public static WebViewWorksCheckerByMessageRender newInstance(MemoryInfoRepository repository) {
		return new WebViewWorksCheckerByMessageRender(repository);
	}

	@Override
	public WebViewWorksCheckerByMessageRender get() {
		// Builds a new instance on every call with the repository the provider returns.
		return newInstance(repositoryProvider.get());
	}
}
