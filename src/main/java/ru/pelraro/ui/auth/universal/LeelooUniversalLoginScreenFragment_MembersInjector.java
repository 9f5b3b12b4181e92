package ru.pelraro.ui.auth.universal;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.universal.esia.UserCancelEsiaAuthDelegate;
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider;

@DaggerGenerated
@QualifierMetadata
public final class LeelooUniversalLoginScreenFragment_MembersInjector implements MembersInjector<LeelooUniversalLoginScreenFragment> {
   public static void injectAnalytics(LeelooUniversalLoginScreenFragment instance, MailAppAnalytics analytics) {
      // No null check is done. Whatever the component supplies is stored as is.
      instance.analytics = analytics;
   }

   public static void injectMailAnalytics(LeelooUniversalLoginScreenFragment instance, MailAnalyticsKt mailAnalytics) {
      instance.mailAnalytics = mailAnalytics;
   }

   public static void injectConfigurationRepository(LeelooUniversalLoginScreenFragment instance, ConfigurationRepository configurationRepository) {
      instance.configurationRepository = configurationRepository;
   }

   /**
    * The parameter type is spelled UserBoundByVKIDDelegate, while the method and field names use
    * Vkid.
    */
   public static void injectUserBoundByVkidDelegate(LeelooUniversalLoginScreenFragment instance, UserBoundByVKIDDelegate userBoundByVkidDelegate) {
      instance.userBoundByVkidDelegate = userBoundByVkidDelegate;
   }

   public static void injectSharedPreferencesProvider(LeelooUniversalLoginScreenFragment instance, SharedPreferencesProvider sharedPreferencesProvider) {
      instance.sharedPreferencesProvider = sharedPreferencesProvider;
   }

   public static void injectUserCancelEsiaAuthDelegate(LeelooUniversalLoginScreenFragment instance, UserCancelEsiaAuthDelegate userCancelEsiaAuthDelegate) {
      // These setters do not depend on each other, so the order in which they are called does not
      // matter.
      instance.userCancelEsiaAuthDelegate = userCancelEsiaAuthDelegate;
   }
}
