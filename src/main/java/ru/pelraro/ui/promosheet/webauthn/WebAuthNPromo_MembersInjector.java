package ru.pelraro.ui.promosheet.webauthn;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.navigation.Navigator;

@QualifierMetadata
@DaggerGenerated
public final class WebAuthNPromo_MembersInjector implements MembersInjector<WebAuthNPromo> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  public WebAuthNPromo_MembersInjector(Provider<Navigator> navigatorProvider, Provider<MailAppAnalytics> analyticsProvider) {
    this.navigatorProvider = navigatorProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<WebAuthNPromo> create(Provider<Navigator> navigatorProvider, Provider<MailAppAnalytics> analyticsProvider) {
    return new WebAuthNPromo_MembersInjector(navigatorProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(WebAuthNPromo instance) {
    injectNavigator(instance, navigatorProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.webauthn.WebAuthNPromo.navigator")
  public static void injectNavigator(WebAuthNPromo instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  @InjectedFieldSignature("ru.pelraro.ui.promosheet.webauthn.WebAuthNPromo.analytics")
  public static void injectAnalytics(WebAuthNPromo instance, MailAppAnalytics analytics) {
    instance.analytics = analytics;
  }
}
