/*
 * Supplies a MailItemUiEventSender by passing the Context from contextProvider, marked as the
 * application context, to the UI module, and rejects a null result.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.ui.MailItemUiEventSender;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class UiModule_ProvideMailItemUiEventSenderFactory implements Factory<MailItemUiEventSender> {
  private Provider<Context> contextProvider;

  @Override
  public MailItemUiEventSender get() {
    // Each call reads the provider and calls the module again, because this class stores no
    // sender.
    return provideMailItemUiEventSender(contextProvider.get());
  }

  public static MailItemUiEventSender provideMailItemUiEventSender(Context context) {
    // Can be used directly with an existing Context, bypassing the provider.
    return Preconditions.checkNotNullFromProvides(UiModule.INSTANCE.provideMailItemUiEventSender(context));
  }
}
