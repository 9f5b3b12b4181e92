/*
 * Builds a MenuStateCreator from an ActualMenuItemStateCreator, a FallbackItemStateCreator, the
 * application Context and a Logger. get pulls each from its provider in that order, and
 * newInstance passes them to the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MenuStateCreator_Factory implements Factory<MenuStateCreator> {
  private Provider<ActualMenuItemStateCreator> actualMenuItemStateCreatorProvider;

  private Provider<FallbackItemStateCreator> fallbackItemStateCreatorProvider;

  // Qualified with ApplicationContext according to the class metadata, so this is the
  // application-level Context.
  private Provider<Context> contextProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public MenuStateCreator get() {
    // Each call builds a new MenuStateCreator; nothing here caches the result.
    return newInstance(actualMenuItemStateCreatorProvider.get(), fallbackItemStateCreatorProvider.get(), contextProvider.get(), loggerProvider.get());
  }

  public static MenuStateCreator newInstance(ActualMenuItemStateCreator actualMenuItemStateCreator,
      FallbackItemStateCreator fallbackItemStateCreator, Context context, Logger logger) {
    return new MenuStateCreator(actualMenuItemStateCreator, fallbackItemStateCreator, context, logger);
  }
}
