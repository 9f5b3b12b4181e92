/*
 * Supplies an XmailSectionInteractor from a DataManager, an AccountManagerWrapper and a
 * MailAppAnalytics: get() resolves the three providers in that order and
 * provideXmailSectionInteractor passes them on to ViewModelModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.xmail.interactor.XmailSectionInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelModule_ProvideXmailSectionInteractorFactory implements Factory<XmailSectionInteractor> {
  private Provider<DataManager> dataManagerSource;

  private Provider<AccountManagerWrapper> accountManagerSource;

  private Provider<MailAppAnalytics> analyticsSource;

  @Override
  public XmailSectionInteractor get() {
    return provideXmailSectionInteractor(dataManagerSource.get(), accountManagerSource.get(), analyticsSource.get());
  }

  public static XmailSectionInteractor provideXmailSectionInteractor(DataManager dataManager,
      AccountManagerWrapper accountManagerWrapper, MailAppAnalytics mailAppAnalytics) {
    // Unlike get(), this static path takes ready values, so a caller holding them skips the
    // providers entirely; in both paths a null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ViewModelModule.INSTANCE.xmailSectionInteractor(dataManager, accountManagerWrapper, mailAppAnalytics));
  }
}
