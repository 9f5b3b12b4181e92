/*
 * Dagger factory for JsScriptAppender. get resolves a Context and a JsScriptLoader from their
 * providers on every call and passes them to the module's createJsScriptAppender.
 */
package ru.pelraro.js.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.js.JsScriptAppender;
import ru.pelraro.js.JsScriptLoader;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MessageJsModule_ProvideJsScriptAppenderFactory implements Factory<JsScriptAppender> {
  private MessageJsModule module;

  private Provider<Context> contextProvider;

  private Provider<JsScriptLoader> jsScriptLoaderProvider;

  @Override
  public JsScriptAppender get() {
    return provideJsScriptAppender(module, contextProvider.get(), jsScriptLoaderProvider.get());
  }

  public static JsScriptAppender provideJsScriptAppender(MessageJsModule instance,
      Context context, JsScriptLoader jsScriptLoader) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null appender.
    return (JsScriptAppender) Preconditions.checkNotNullFromProvides(instance.createJsScriptAppender(context, jsScriptLoader));
  }
}
