/*
 * Builds a CallerIdentificationSdk from the application Context and a
 * CallerIdentificationTokenRequester, the type the token requester factory produces. Obtaining an
 * SDK therefore pulls in a requester first, and the SDK is itself an input of the phone state
 * processor factory.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calleridentification.CallerIdentificationSdk;
import ru.pelraro.calleridentification.CallerIdentificationTokenRequester;

/**
 * The qualifier metadata records Hilt's ApplicationContext on the Context input, so the
 * application-wide context is supplied, not an activity's.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CallerIdentificationModule_ProvideCallerIdentificationSdkFactory implements Factory<CallerIdentificationSdk> {
  private Provider<Context> contextProvider;
  private Provider<CallerIdentificationTokenRequester> callerIdentificationTokenRequesterProvider;

  public static CallerIdentificationSdk provideCallerIdentificationSdk(Context context,
      CallerIdentificationTokenRequester callerIdentificationTokenRequester) {
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.createCallerIdentificationSdk(context, callerIdentificationTokenRequester));
  }

  @Override
  public CallerIdentificationSdk get() {
    // The Context is fetched before the token requester, following Java's left-to-right argument
    // order.
    return provideCallerIdentificationSdk(contextProvider.get(), callerIdentificationTokenRequesterProvider.get());
  }
}
