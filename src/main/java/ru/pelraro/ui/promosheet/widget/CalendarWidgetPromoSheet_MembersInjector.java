package ru.pelraro.ui.promosheet.widget;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.widgetCore.presentation.ui.AddWidgetDelegate;

@QualifierMetadata
@DaggerGenerated
public final class CalendarWidgetPromoSheet_MembersInjector implements MembersInjector<CalendarWidgetPromoSheet> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  private final Provider<ConfigurationRepository> configRepositoryProvider;

  private final Provider<AddWidgetDelegate> addWidgetDelegateProvider;

  public CalendarWidgetPromoSheet_MembersInjector(Provider<Navigator> navigatorProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<AddWidgetDelegate> addWidgetDelegateProvider) {
    this.navigatorProvider = navigatorProvider;
    this.analyticsProvider = analyticsProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.addWidgetDelegateProvider = addWidgetDelegateProvider;
  }

  public static MembersInjector<CalendarWidgetPromoSheet> create(Provider<Navigator> navigatorProvider, Provider<MailAppAnalytics> analyticsProvider, Provider<ConfigurationRepository> configRepositoryProvider, Provider<AddWidgetDelegate> addWidgetDelegateProvider) {
    return new CalendarWidgetPromoSheet_MembersInjector(navigatorProvider, analyticsProvider, configRepositoryProvider, addWidgetDelegateProvider);
  }

  @Override
  public void injectMembers(CalendarWidgetPromoSheet instance) {
    injectNavigator(instance, navigatorProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectAddWidgetDelegate(instance, addWidgetDelegateProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.widget.CalendarWidgetPromoSheet.navigator")
  public static void injectNavigator(CalendarWidgetPromoSheet instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.widget.CalendarWidgetPromoSheet.analytics")
  public static void injectAnalytics(CalendarWidgetPromoSheet instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.widget.CalendarWidgetPromoSheet.configRepository")
  public static void injectConfigRepository(CalendarWidgetPromoSheet instance, ConfigurationRepository configRepository) {
    instance.configRepository = configRepository;
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.widget.CalendarWidgetPromoSheet.addWidgetDelegate")
  public static void injectAddWidgetDelegate(CalendarWidgetPromoSheet instance, AddWidgetDelegate addWidgetDelegate) {
    instance.addWidgetDelegate = addWidgetDelegate;
  }
}
