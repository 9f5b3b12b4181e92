package ru.pelraro.ui.promosheet.subscriptions;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.navigation.Navigator;

@QualifierMetadata
@DaggerGenerated
public final class SubscriptionsPromoSheet_MembersInjector implements MembersInjector<SubscriptionsPromoSheet> {
  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<Navigator> navigatorProvider;

  public SubscriptionsPromoSheet_MembersInjector(Provider<MailAppAnalytics> analyticsProvider, Provider<Navigator> navigatorProvider) {
    this.analyticsProvider = analyticsProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SubscriptionsPromoSheet> create(Provider<MailAppAnalytics> analyticsProvider, Provider<Navigator> navigatorProvider) {
    return new SubscriptionsPromoSheet_MembersInjector(analyticsProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(SubscriptionsPromoSheet instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.subscriptions.SubscriptionsPromoSheet.analytics")
  public static void injectAnalytics(SubscriptionsPromoSheet instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.subscriptions.SubscriptionsPromoSheet.navigator")
  public static void injectNavigator(SubscriptionsPromoSheet instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
