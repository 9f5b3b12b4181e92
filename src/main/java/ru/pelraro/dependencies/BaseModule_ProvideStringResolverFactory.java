/*
 * Produces the StringResolver from the application Context. get resolves the Context, and the
 * static method hands construction to BaseModule.provideStringResolver.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.StringResolver;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BaseModule_ProvideStringResolverFactory implements Factory<StringResolver> {
  private Provider<Context> contextProvider;

  @Override
  public StringResolver get() {
    return provideStringResolver(contextProvider.get());
  }

  public static StringResolver provideStringResolver(Context context) {
    // A null from BaseModule ends here as a NullPointerException instead of reaching whoever
    // injects the resolver.
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideStringResolver(context));
  }
}
