/*
 * Creates the ParserProvider from an Android Context. get() resolves the context, and
 * provideQuestionParserContainer passes it to CsatModule.INSTANCE.provideParserProvider. The
 * qualifier metadata names Hilt's ApplicationContext, so the context injected here is the
 * application context.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.survey.network.ParserProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class CsatModule_ProvideQuestionParserContainerFactory implements Factory<ParserProvider> {
  private Provider contextProvider;

  @Override
  public ParserProvider get() {
    return provideQuestionParserContainer((Context) contextProvider.get());
  }

  public static ParserProvider provideQuestionParserContainer(Context context) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideParserProvider(context));
  }
}
