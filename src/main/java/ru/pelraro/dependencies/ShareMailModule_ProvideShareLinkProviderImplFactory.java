/*
 * Builds the ShareLinkProviderImpl that the link, screenshot and share-repository factories
 * consume. It passes a MailApi, SimpleApiResultHandler, Logger, application Context, a File and a
 * TimeProvider to ShareMailModule.INSTANCE. get() resolves all six providers left to right on each
 * call and forwards them to the static method, which rejects a null result. The scope annotation
 * is empty, so this class does not mark the impl as shared.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.io.File;

import javax.inject.Provider;

import ru.pelraro.data.api.MailApi;
import ru.pelraro.data.api.SimpleApiResultHandler;
import ru.pelraro.data.repo.ShareLinkProviderImpl;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "ru.pelraro.dependencies.ShareMailTempDir"})
@DaggerGenerated
public final class ShareMailModule_ProvideShareLinkProviderImplFactory implements Factory<ShareLinkProviderImpl> {
  private Provider<MailApi> apiProvider;

  private Provider<SimpleApiResultHandler> handlerProvider;

  private Provider<Logger> loggerProvider;

  private Provider<Context> contextProvider;

  private Provider<File> fileProvider;

  // This field is a Provider<TimeProvider>; inside the static method, the parameter with this name
  // is the resolved TimeProvider.
  private Provider<TimeProvider> timeProvider;

  public static ShareLinkProviderImpl provideShareLinkProviderImpl(MailApi api,
      SimpleApiResultHandler handler, Logger logger, Context context, File file,
      TimeProvider timeProvider) {
    return Preconditions.checkNotNullFromProvides(ShareMailModule.INSTANCE.provideShareLinkProviderImpl(api, handler, logger, context, file, timeProvider));
  }

  @Override
  public ShareLinkProviderImpl get() {
    return provideShareLinkProviderImpl(apiProvider.get(), handlerProvider.get(), loggerProvider.get(), contextProvider.get(), fileProvider.get(), timeProvider.get());
  }
}
