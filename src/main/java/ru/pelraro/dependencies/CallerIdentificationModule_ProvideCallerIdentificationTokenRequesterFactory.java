/*
 * Creates a CallerIdentificationTokenRequester from the application Context alone through the
 * shared module; its output feeds the SDK factory.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calleridentification.CallerIdentificationTokenRequester;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CallerIdentificationModule_ProvideCallerIdentificationTokenRequesterFactory implements Factory<CallerIdentificationTokenRequester> {
  private Provider<Context> contextProvider;

  /**
   * A null from createCallerIdentificationTokenRequester raises NullPointerException instead of
   * being returned.
   */
  public static CallerIdentificationTokenRequester provideCallerIdentificationTokenRequester(
      Context context) {
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.createCallerIdentificationTokenRequester(context));
  }

  @Override
  public CallerIdentificationTokenRequester get() {
    // No requester is held here; each get() runs the module method again with the current Context.
    return provideCallerIdentificationTokenRequester(contextProvider.get());
  }
}
