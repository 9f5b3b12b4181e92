/*
 * Supplies an AddWidgetDelegate by calling addWidgetDelegate on a held WidgetModule instance with
 * a MailFeature from its provider, rejecting a null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.features.MailFeature;
import ru.pelraro.widgetCore.presentation.ui.AddWidgetDelegate;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WidgetModule_ProvideAddWidgetDelegateFactory implements Factory<AddWidgetDelegate> {
  /**
   * WidgetModule is called through this instance rather than a singleton, so get() depends on it
   * being non-null.
   */
  private WidgetModule module;

  private Provider<MailFeature> featureSource;

  @Override
  public AddWidgetDelegate get() {
    return provideAddWidgetDelegate(module, featureSource.get());
  }

  public static AddWidgetDelegate provideAddWidgetDelegate(WidgetModule instance,
      MailFeature feature) {
    return Preconditions.checkNotNullFromProvides(instance.addWidgetDelegate(feature));
  }
}
