/*
 * Builds the RequestArbiter from the application Context. get resolves the Context, and the static
 * method calls BaseModule.provideRequestArbiter, throwing rather than returning null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideRequestArbiterFactory implements Factory<RequestArbiter> {
  private Provider<Context> contextProvider;

  @Override
  public RequestArbiter get() {
    return provideRequestArbiter(contextProvider.get());
  }

  /**
   * Public and static, so code that already holds a Context can call it directly and bypass the
   * provider.
   */
  public static RequestArbiter provideRequestArbiter(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideRequestArbiter(context));
  }
}
