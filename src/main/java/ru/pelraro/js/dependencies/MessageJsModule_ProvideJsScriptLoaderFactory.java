/*
 * Dagger factory for JsScriptLoader. Each get call takes a fresh Context from its provider and
 * delegates to the module's createJsScriptLoader.
 */
package ru.pelraro.js.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.js.JsScriptLoader;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MessageJsModule_ProvideJsScriptLoaderFactory implements Factory<JsScriptLoader> {
  private MessageJsModule module;

  private Provider<Context> contextProvider;

  @Override
  public JsScriptLoader get() {
    return provideJsScriptLoader(module, contextProvider.get());
  }

  public static JsScriptLoader provideJsScriptLoader(MessageJsModule instance, Context context) {
    // Throws instead of returning null when the module yields null.
    return (JsScriptLoader) Preconditions.checkNotNullFromProvides(instance.createJsScriptLoader(context));
  }
}
