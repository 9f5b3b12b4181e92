/*
 * Fills the analytics field of ExitOrAddAccountDialogFragment; the static injectAnalytics writes
 * the given MailAppAnalytics straight into the instance's field.
 */
package ru.pelraro.ui.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAppAnalytics;

@DaggerGenerated
@QualifierMetadata
public final class ExitOrAddAccountDialogFragment_MembersInjector implements MembersInjector<ExitOrAddAccountDialogFragment> {
  @Override
  public void injectMembers(ExitOrAddAccountDialogFragment instance) {
    // Fields are set through the static inject methods.
  }

  public static void injectAnalytics(ExitOrAddAccountDialogFragment instance,
      MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
