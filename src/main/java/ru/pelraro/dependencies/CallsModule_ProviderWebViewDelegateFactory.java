/*
 * Supplies a CallsWebViewDelegate with no inputs; get() only forwards to the static method, which
 * asks CallsModule on each call.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.calls.CallsWebViewDelegate;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallsModule_ProviderWebViewDelegateFactory implements Factory<CallsWebViewDelegate> {
  @Override
  public CallsWebViewDelegate get() {
    return provideCallsWebViewDelegate();
  }

  public static CallsWebViewDelegate provideCallsWebViewDelegate() {
    // checkNotNullFromProvides turns a null delegate into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(CallsModule.INSTANCE.createCallsWebViewDelegate());
  }

  /**
   * Java initializes this holder only on first access, which yields one lazily created factory
   * instance.
   */
  private static final class InstanceHolder {
    private static final CallsModule_ProviderWebViewDelegateFactory factory = new CallsModule_ProviderWebViewDelegateFactory();
  }
}
