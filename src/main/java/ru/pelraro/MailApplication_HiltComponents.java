/*
 * Declares the dependency-injection component tree of the application for Dagger and Hilt: a
 * singleton root, SingletonC, and nested subcomponents for retained activity state, view models,
 * activities, fragments, views and services. Each component lists the modules whose bindings it
 * owns and extends the injector and entry-point interfaces through which Android classes receive
 * those bindings. The tree is wired by the small builder modules: a component that installs, for
 * example, ActivityCBuilderModule becomes the parent of ActivityC, so a child sees every binding
 * of its ancestors but none of its siblings. At run time the Hilt component managers build the
 * chain top down, from SingletonC through ActivityRetainedC and ActivityC to FragmentC and the
 * view components, each child made from a builder its parent supplies. All types are abstract
 * declarations that Dagger implements at build time, and nothing here holds state.
 */
package ru.pelraro;

import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import ru.pelraro.ads.di.AdEntryPoint;
import ru.pelraro.ads.leadform.ui.LeadFormFragment_GeneratedInjector;
import ru.pelraro.ads.ui.deeplink.AdDeeplinkActivity_GeneratedInjector;
import ru.pelraro.ads.ui.folder.OnCloseBannerDialog_GeneratedInjector;
import ru.pelraro.appupdate.AppUpdateEntryPoint;
import ru.pelraro.auth.AccountManagerPickerActivity_GeneratedInjector;
import ru.pelraro.auth.AuthenticatorEntryPoint;
import ru.pelraro.auth.BaseLoginScreenFragment_GeneratedInjector;
import ru.pelraro.auth.BaseSdkAuthActivity_GeneratedInjector;
import ru.pelraro.auth.LoginActivity_GeneratedInjector;
import ru.pelraro.auth.LoginScreenFragment_GeneratedInjector;
import ru.pelraro.auth.LoginSuggestFragment_GeneratedInjector;
import ru.pelraro.auth.MailLoginFragment_GeneratedInjector;
import ru.pelraro.auth.ServiceChooserFragment_GeneratedInjector;
import ru.pelraro.auth.webview.MailCodeAuthFragment_GeneratedInjector;
import ru.pelraro.auth.webview.NativeGoogleSignInFragment_GeneratedInjector;
import ru.pelraro.auth.webview.OAuthAccessTokenFragment_GeneratedInjector;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.dependencies.BaseModuleEntryPoint;
import ru.pelraro.dependencies.ConsentEntryPoint;
import ru.pelraro.dependencies.CsatTriggersEventsListenerEntryPoint;
import ru.pelraro.dependencies.GeckoEntryPoint;
import ru.pelraro.dependencies.GptProjectModuleEntryPoint;
import ru.pelraro.dependencies.ImageModuleActivityEntryPoint;
import ru.pelraro.dependencies.ImageModuleEntryPoint;
import ru.pelraro.dependencies.ImageModuleFragmentEntryPoint;
import ru.pelraro.dependencies.MailApiEntryPoint;
import ru.pelraro.dependencies.MailNotesEntryPoint;
import ru.pelraro.dependencies.NavigationEffectsEntryPoint;
import ru.pelraro.dependencies.NetworkEntryPoint;
import ru.pelraro.dependencies.ScannerEntryPoint;
import ru.pelraro.dependencies.SetUpEntryPoint;
import ru.pelraro.dependencies.SettingsEntryPoint;
import ru.pelraro.dependencies.ShareMailEntryPoint;
import ru.pelraro.dependencies.SplashScreenEntryPoint;
import ru.pelraro.dependencies.VKIDBindEntryPoint;
import ru.pelraro.dependencies.WorkManagerInitializerEntryPoint;
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint;
import ru.pelraro.di.AuthDeviceInfoEntryPoint;
import ru.pelraro.dogfooding.DogfoodingDialog_GeneratedInjector;
import ru.pelraro.filemanager.FileBrowserActivity_GeneratedInjector;
import ru.pelraro.filter.view.DeleteFilterProgress_GeneratedInjector;
import ru.pelraro.filter.view.FiltersSettingsActivity_GeneratedInjector;
import ru.pelraro.filter.view.FiltersSettingsFragment_GeneratedInjector;
import ru.pelraro.gamification.di.GamificationChallengeEntryPoint;
import ru.pelraro.gamification.settings.view.dialog.ClickOnDisabledIconDialog_GeneratedInjector;
import ru.pelraro.gamification.settings.view.dialog.LaunchIconDialog_GeneratedInjector;
import ru.pelraro.js.dependencies.MessageJsModuleEntryPoint;
import ru.pelraro.kaspersky.FeatureComingSoonPopup_GeneratedInjector;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnableAndLater_GeneratedInjector;
import ru.pelraro.kaspersky.promo.backdrop.PromoBackdropWithEnable_GeneratedInjector;
import ru.pelraro.mailapp.SplashScreenActivity_GeneratedInjector;
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity_GeneratedInjector;
import ru.pelraro.miniapp.view.MiniappActivity_GeneratedInjector;
import ru.pelraro.mytracker.di.MyTrackerEntryPoint;
import ru.pelraro.pin.PinBaseActivity_GeneratedInjector;
import ru.pelraro.pin.PinChangeActivity_GeneratedInjector;
import ru.pelraro.pin.PinFragmentBase_GeneratedInjector;
import ru.pelraro.pin.PinValidateActivity_GeneratedInjector;
import ru.pelraro.pin.SetPinConfirmFragment_GeneratedInjector;
import ru.pelraro.pin.ValidatePinFragmentBase_GeneratedInjector;
import ru.pelraro.portal.kit.single.SingleMailAppActivity_GeneratedInjector;
import ru.pelraro.qr_auth.ui.QrLoginActivity_GeneratedInjector;
import ru.pelraro.qr_auth.ui.error.SomethingWrongFragment_GeneratedInjector;
import ru.pelraro.qr_auth.ui.promo.QrLoginPromoBackdrop_GeneratedInjector;
import ru.pelraro.qr_auth.ui.promo.QrLoginPromoContentFragment_GeneratedInjector;
import ru.pelraro.qr_auth.ui.promo.QrLoginPromoDialog_GeneratedInjector;
import ru.pelraro.registration.ui.AbstractRegistrationFragment_GeneratedInjector;
import ru.pelraro.registration.ui.BaseRegistrationConfirmActivity_GeneratedInjector;
import ru.pelraro.registration.ui.ConfirmationActivity_GeneratedInjector;
import ru.pelraro.registration.ui.ConfirmationCodeFragment_GeneratedInjector;
import ru.pelraro.registration.ui.ConfirmationQuestionFragment_GeneratedInjector;
import ru.pelraro.registration.ui.RegistrationMailRuFragment_GeneratedInjector;
import ru.pelraro.releasefetcher.ReleaseFetcherEntryPoint;
import ru.pelraro.stories.di.StoriesEntryPoint;
import ru.pelraro.stories.ui.pager.StoryViewerActivity_GeneratedInjector;
import ru.pelraro.survey.SurveyPromoPlate_GeneratedInjector;
import ru.pelraro.survey.intro.IntroFragment_GeneratedInjector;
import ru.pelraro.survey.stars.StarsFragment_GeneratedInjector;
import ru.pelraro.survey.webview.WebViewStepFragment_GeneratedInjector;
import ru.pelraro.ui.AdvancedFiltersPickersActivity_GeneratedInjector;
import ru.pelraro.ui.BaseMailActivity_GeneratedInjector;
import ru.pelraro.ui.CommonReadActivity_GeneratedInjector;
import ru.pelraro.ui.NotificationPermissionActivity_GeneratedInjector;
import ru.pelraro.ui.ReadThreadMailsActivity_GeneratedInjector;
import ru.pelraro.ui.SearchActivity_GeneratedInjector;
import ru.pelraro.ui.SelectPhoneActivity_GeneratedInjector;
import ru.pelraro.ui.SlideStackActivity_GeneratedInjector;
import ru.pelraro.ui.ThreadMessagesActivity_GeneratedInjector;
import ru.pelraro.ui.VitalPermissionsActivity_GeneratedInjector;
import ru.pelraro.ui.TwoPanelActivity_GeneratedInjector;
import ru.pelraro.ui.addressbook.AddressBookActivity_GeneratedInjector;
import ru.pelraro.ui.addressbook.AddressBookFragment_GeneratedInjector;
import ru.pelraro.ui.addressbook.PortalAddressBookFragment_GeneratedInjector;
import ru.pelraro.ui.auth.MailRuLoginActivity_GeneratedInjector;
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment_GeneratedInjector;
import ru.pelraro.ui.auth.universal.VkExternalLoginScreenFragment_GeneratedInjector;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo_GeneratedInjector;
import ru.pelraro.ui.calls.CallsChatActivity_GeneratedInjector;
import ru.pelraro.ui.calls.CallsSurveyActivity_GeneratedInjector;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment_GeneratedInjector;
import ru.pelraro.ui.dialogs.CreateFolderProgress_GeneratedInjector;
import ru.pelraro.ui.dialogs.ExitOrAddAccountDialogFragment_GeneratedInjector;
import ru.pelraro.ui.dialogs.GooglePrimaryAccountDialog_GeneratedInjector;
import ru.pelraro.ui.dialogs.InitialPrivacyAgreementDialog_GeneratedInjector;
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog_GeneratedInjector;
import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog_GeneratedInjector;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress_GeneratedInjector;
import ru.pelraro.ui.folder.chooser.OnGoToSpamDialog_GeneratedInjector;
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.AbstractDialogAccessFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.BaseMailPromoteDialog_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.MailsFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.MessageLoadWebViewErrorDialog_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.SelectPhoneFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.ColoredLabelsDialog_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.mailview.share.ScreenshotPromoFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.card.MailSimpleViewFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.entrypoint.MailSwipeSortActivity_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.MailSwipeSortFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.mailview.ui.SummarizeBottomDialog_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.DraftMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ForwardMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.RedirectMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyFromSentFolderMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.ReplyMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.mailbox.newmail.SharingMailFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.regtabs.RegistrationTabsFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity_GeneratedInjector;
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.tutorial.permissions.NotificationPermissionFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.tutorial.permissions.PrivacyPolicyPermissionFragment_GeneratedInjector;
import ru.pelraro.ui.fragments.view.LocationPermissionDialog_GeneratedInjector;
import ru.pelraro.ui.portal.MailPortalActivity_GeneratedInjector;
import ru.pelraro.ui.portal.dev.settings.PortalAppDevSettingsActivity_GeneratedInjector;
import ru.pelraro.ui.portal.dev.settings.notes.api.NotesUserActionsFragment_GeneratedInjector;
import ru.pelraro.ui.promosheet.SecurityCheckupPromoSheet_GeneratedInjector;
import ru.pelraro.ui.promosheet.childmail.ChildRegPromoSheet_GeneratedInjector;
import ru.pelraro.ui.promosheet.omicronpromo.OmicronMiniPromoDialog_GeneratedInjector;
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoDialog_GeneratedInjector;
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoSheet_GeneratedInjector;
import ru.pelraro.ui.promosheet.subscriptions.SubscriptionsPromoSheet_GeneratedInjector;
import ru.pelraro.ui.promosheet.webauthn.WebAuthNPromo_GeneratedInjector;
import ru.pelraro.ui.promosheet.widget.CalendarWidgetPromoSheet_GeneratedInjector;
import ru.pelraro.ui.promosheet.xmailmigration.XmailMigrationPromoSheet_GeneratedInjector;
import ru.pelraro.ui.quickactions.QuickActionDialog_GeneratedInjector;
import ru.pelraro.ui.readmail.ReadActivity_GeneratedInjector;
import ru.pelraro.ui.readmail.ReadAnalyticsActivity_GeneratedInjector;
import ru.pelraro.ui.readmail.ReadSearchActivity_GeneratedInjector;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity_GeneratedInjector;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity_GeneratedInjector;
import ru.pelraro.ui.registration.MailRuRegistrationActivity_GeneratedInjector;
import ru.pelraro.ui.registration.RegistrationPhoneActivity_GeneratedInjector;
import ru.pelraro.ui.settings.DeleteAccountActivity_GeneratedInjector;
import ru.pelraro.ui.settings.FoldersSettingsActivity_GeneratedInjector;
import ru.pelraro.ui.theme.ThemePickerActivity_GeneratedInjector;
import ru.pelraro.ui.webview.AttachMoneyActivity_GeneratedInjector;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity_GeneratedInjector;
import ru.pelraro.ui.webview.ChangePasswordActivity_GeneratedInjector;
import ru.pelraro.ui.webview.MessageAuthorizedWebViewActivity_GeneratedInjector;
import ru.pelraro.ui.webview.PaymentActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.DraftActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.EditNewMailActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.FeedbackActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.FilledMailActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.ForwardActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.MailToMySelfActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.RedirectActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.ReplyActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.SharingActivity_GeneratedInjector;
import ru.pelraro.ui.writemail.WriteActivity_GeneratedInjector;
import ru.pelraro.util.push.ClearStatusBarReceiver_GeneratedInjector;
import ru.pelraro.util.push.huawei.MailMessagingService_GeneratedInjector;
import ru.pelraro.util.push.notification.snooze.SnoozeBroadcastReceiver_GeneratedInjector;
import ru.pelraro.utils.prefs.EncryptedPreferencesEditorEntryPoint;

/**
 * Holds only nested static types, which are referenced as
 * MailApplication_HiltComponents.SingletonC, MailApplication_HiltComponents.ActivityC and so on;
 * the class is final and has no fields or methods of its own, so all the meaning lies in the
 * annotations and interface lists of the nested declarations.
 */
public final class MailApplication_HiltComponents {
  /**
   * Private and empty so that no instance can ever be created; the class works purely as a
   * namespace and nothing should be added that expects an object of it.
   */
  private MailApplication_HiltComponents() {
  }

  @Component(modules = {
        ServiceCBuilderModule.class,
        ActivityRetainedCBuilderModule.class,
        androidx.hilt.work.HiltWrapper_WorkerFactoryModule.class,
        dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        dagger.hilt.android.internal.modules.ApplicationContextModule.class,
        ru.pelraro.dependencies.stories.StoriesDependenciesModule.class,
        ru.pelraro.dependencies.GamificationModule.class,
        ru.pelraro.releasefetcher.ReleaseFetcherAppModule.class,
        ru.pelraro.releasefetcher.ReleaseFetcherFeatureModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortModule.class,
        ru.pelraro.dependencies.AppStartupModule.class,
        ru.pelraro.dependencies.NavigationEffectsModule.class,
        ru.pelraro.dependencies.CallerIdentificationModule.class,
        ru.pelraro.dependencies.AppModule.class,
        ru.pelraro.dependencies.MiniappFeatureModule.class,
        ru.pelraro.miniapp.di.MiniappModule.class,
        ru.pelraro.dependencies.PortalModule.class,
        ru.pelraro.dependencies.CoroutinesModule.class,
        ru.pelraro.dependencies.CalendarAppModule.class,
        ru.pelraro.dependencies.PermissionsModule.class,
        ru.pelraro.dependencies.PushPromoModule.class,
        ru.pelraro.dependencies.ClipboardPlatesConfigModule.class,
        ru.pelraro.dependencies.ShareMailModule.class,
        ru.pelraro.dependencies.ImageModule.class,
        ru.pelraro.dependencies.BaseModule.class,
        ru.pelraro.dependencies.KasperskyModule.class,
        ru.pelraro.dependencies.AuthServiceModule.class,
        ru.pelraro.dependencies.SocialAuthModule.class,
        ru.pelraro.dependencies.AuthenticatorModule.class,
        ru.pelraro.dependencies.AccessibilityModule.class,
        ru.pelraro.dependencies.ResourcesModule.class,
        ru.pelraro.dependencies.CallsModule.class,
        ru.pelraro.dependencies.NotesModule.class,
        ru.pelraro.dependencies.MailsModule.class,
        ru.pelraro.dependencies.RestoreAuthModule.class,
        ru.pelraro.dependencies.UiModule.class,
        ru.pelraro.dependencies.ClipboardPlateCreateMailModule.class,
        ru.pelraro.dependencies.GptProjectModule.class,
        ru.pelraro.dependencies.MailApiModule.class,
        ru.pelraro.dependencies.PinModule.class,
        ru.pelraro.dependencies.RegistrationModule.class,
        ru.pelraro.dependencies.CredentialsExchangerModule.class,
        ru.pelraro.dependencies.QrAuthModule.class,
        ru.pelraro.dependencies.CsatModule.class,
        ru.pelraro.dependencies.ad.AdDependenciesModule.class,
        ru.pelraro.dependencies.summarize.SummarizeModule.class,
        ru.pelraro.kit.shortcut.di.ShortcutModule.class,
        ru.pelraro.stories.di.StoriesSingletonModule.class,
        ru.pelraro.gamification.di.ChallengeModule.class,
        ru.pelraro.appupdate.AppUpdateAppModule.class,
        ru.pelraro.appupdate.AppUpdateModule.class,
        ru.pelraro.clipboard.di.FeatureModule.class,
        ru.pelraro.notes.di.module.GlobalNotesDomainModule.class,
        ru.pelraro.notes.di.module.NotesDataModule.class,
        ru.pelraro.dogfooding.DogfoodingAppModule.class,
        ru.pelraro.deviceinfo.di.DeviceInfoModule.class,
        ru.pelraro.mytracker.MyTrackerAppModule.class,
        ru.pelraro.mytracker.di.MyTrackerFeatureModule.class,
        ru.pelraro.qr_auth.di.QrLoginModule.class,
        ru.pelraro.logic.gamification.GamificationNotifyWorker_HiltModule.class,
        ru.pelraro.logic.sendmessage.SendMailWorker_HiltModule.class,
        ru.pelraro.addressbook.backup.SystemContactsBackupWorker_HiltModule.class,
        ru.pelraro.logic.cmd.prefetch.PushSmartRepliesPrefetchWorker_HiltModule.class,
        ru.pelraro.logic.navigation.restoreauth.ReturnWorker_HiltModule.class,
        ru.pelraro.logic.shrink.service.ShrinkWorker_HiltModule.class,
        ru.pelraro.logic.sync.CheckInstalledPackagesWorker_HiltModule.class,
        ru.pelraro.logic.sync.OfflineSyncWorker_HiltModule.class,
        ru.pelraro.logic.sync.PollLocalPushesWorker_HiltModule.class,
        ru.pelraro.logic.sync.PushFolderSyncWorker_HiltModule.class,
        ru.pelraro.logic.sync.SendRadarLogsWorker_HiltModule.class,
        ru.pelraro.logic.sync.SyncCancelledTransactionsWorker_HiltModule.class,
        ru.pelraro.logic.sync.SyncSystemContactsWorker_HiltModule.class,
        ru.pelraro.survey.network.SendSurveyResultsWorker_HiltModule.class,
        ru.pelraro.util.analytics.storage.StorageAnalyticWorker_HiltModule.class,
        ru.pelraro.util.background.StartServiceWorker_HiltModule.class,
        ru.pelraro.util.push.PushTokenCheckWorker_HiltModule.class,
        ru.pelraro.util.push.SendAllPongRequestWorker_HiltModule.class,
        ru.pelraro.util.push.SendPongWorker_HiltModule.class,
        ru.pelraro.util.push.SyncPortalAppNotificationsWorker_HiltModule.class,
        ru.pelraro.util.push.UpdateOrderStatusWorker_HiltModule.class,
        ru.pelraro.util.push.UpdatePaymentMetaWorker_HiltModule.class,
        ru.pelraro.util.push.notification.snooze.SnoozeNotificationWorker_HiltModule.class,
        ru.pelraro.util.push.remote_exec.RemoteExecutionWorker_HiltModule.class,
        ru.pelraro.mediascope.MediascopeModule.class,
        ru.pelraro.di.AuthDeviceInfoModule.class,
        ru.pelraro.js.dependencies.MessageJsModule.class,
        ru.pelraro.ads.leadform.di.LeadFormModule.class,
        ru.pelraro.ads.di.AdModule.class,
        ru.pelraro.dependencies.WidgetModule.class
    })
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent,
      MailApplication_GeneratedInjector, AdEntryPoint, AppUpdateEntryPoint, AuthenticatorEntryPoint,
      AppModuleEntryPoint, BaseModuleEntryPoint, ConsentEntryPoint, CsatTriggersEventsListenerEntryPoint,
      GeckoEntryPoint, GptProjectModuleEntryPoint, ImageModuleEntryPoint, MailApiEntryPoint, MailNotesEntryPoint,
      NavigationEffectsEntryPoint, NetworkEntryPoint, ScannerEntryPoint, SetUpEntryPoint, SettingsEntryPoint,
      ShareMailEntryPoint, SplashScreenEntryPoint, VKIDBindEntryPoint, WorkManagerInitializerEntryPoint,
      DeviceInfoEntryPoint, AuthDeviceInfoEntryPoint,
      GamificationChallengeEntryPoint, MessageJsModuleEntryPoint, MyTrackerEntryPoint, ReleaseFetcherEntryPoint,
      StoriesEntryPoint, ClearStatusBarReceiver_GeneratedInjector, SnoozeBroadcastReceiver_GeneratedInjector,
      EncryptedPreferencesEditorEntryPoint {
  }

  @Module(subcomponents = ActivityRetainedC.class)
  @DisableInstallInCheck
  interface ActivityRetainedCBuilderModule {
    /**
     * Aliases the Dagger builder of ActivityRetainedC to the library type
     * ActivityRetainedComponentBuilder, so any code that asks for the library type, such as the
     * builder entry point SingletonC extends, receives this subcomponent's builder. The method has
     * no body; Dagger resolves the alias at build time, and another binding for the same return
     * type in the same component would be a duplicate-binding error.
     */
    @dagger.Binds
    dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Module(subcomponents = ServiceC.class)
  @DisableInstallInCheck
  interface ServiceCBuilderModule {
    /**
     * Lets Hilt's ServiceComponentManager, which asks SingletonC for a ServiceComponentBuilder
     * through the entry point on the root component, receive the concrete builder of ServiceC
     * without knowing its type.
     */
    @dagger.Binds
    dagger.hilt.android.internal.builders.ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Makes ActivityC a child of ActivityRetainedC, the component that installs this module. Because
   * of that placement an activity component can read retained-scope bindings, which outlive a
   * single activity instance, while the retained component itself never sees activity-scoped
   * objects such as the Activity.
   */
  @Module(subcomponents = ActivityC.class)
  @DisableInstallInCheck
  interface ActivityCBuilderModule {
    /**
     * Exposes ActivityC's builder as ActivityComponentBuilder, the type requested through the
     * ActivityComponentBuilderEntryPoint that ActivityRetainedC extends; that entry point is how a
     * new activity component is obtained from its retained parent.
     */
    @dagger.Binds
    dagger.hilt.android.internal.builders.ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Makes ViewModelC a child of ActivityRetainedC, so it is a sibling of ActivityC rather than its
   * descendant. As a result view-model graphs can use retained and singleton bindings but cannot
   * reach the Activity or any other ActivityC binding, whose lifetime is shorter than a view
   * model's.
   */
  @Module(subcomponents = ViewModelC.class)
  @DisableInstallInCheck
  interface ViewModelCBuilderModule {
    /**
     * Exposes ViewModelC's builder as ViewModelComponentBuilder, the type the Hilt view-model
     * factory obtains when it has to construct a view model and its dependencies.
     */
    @dagger.Binds
    dagger.hilt.android.internal.builders.ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Makes ViewC a child of ActivityC, the only component installing this module, so a view
   * injected this way is tied to its activity's graph and sees activity, retained and singleton
   * bindings but no fragment bindings.
   */
  @Module(subcomponents = ViewC.class)
  @DisableInstallInCheck
  interface ViewCBuilderModule {
    /**
     * Exposes ViewC's builder as ViewComponentBuilder, fetched by Hilt's ViewComponentManager
     * through the ViewComponentBuilderEntryPoint that ActivityC extends.
     */
    @dagger.Binds
    dagger.hilt.android.internal.builders.ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Makes FragmentC a child of ActivityC, so each fragment component hangs off the component of
   * its host activity and can use any activity-scoped binding, including the activity-level
   * modules listed on ActivityC.
   */
  @Module(subcomponents = FragmentC.class)
  @DisableInstallInCheck
  interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC's builder as FragmentComponentBuilder, which Hilt's
     * FragmentComponentManager requests through the FragmentComponentBuilderEntryPoint extended by
     * ActivityC.
     */
    @dagger.Binds
    dagger.hilt.android.internal.builders.FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Makes ViewWithFragmentC a child of FragmentC, the only component installing it; views built
   * inside a fragment therefore get the fragment's bindings in addition to those of the activity
   * chain above it.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  @DisableInstallInCheck
  interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes ViewWithFragmentC's builder as ViewWithFragmentComponentBuilder, obtained through
     * the ViewWithFragmentComponentBuilderEntryPoint that FragmentC extends.
     */
    @dagger.Binds
    dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @Subcomponent(modules = {
        ViewWithFragmentCBuilderModule.class,
        ru.pelraro.dependencies.ImageFragmentModule.class
    })
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
      LeadFormFragment_GeneratedInjector, OnCloseBannerDialog_GeneratedInjector,
      BaseLoginScreenFragment_GeneratedInjector, LoginScreenFragment_GeneratedInjector,
      LoginSuggestFragment_GeneratedInjector, MailLoginFragment_GeneratedInjector,
      ServiceChooserFragment_GeneratedInjector, MailCodeAuthFragment_GeneratedInjector,
      NativeGoogleSignInFragment_GeneratedInjector, OAuthAccessTokenFragment_GeneratedInjector,
      ImageModuleFragmentEntryPoint, DogfoodingDialog_GeneratedInjector, DeleteFilterProgress_GeneratedInjector,
      FiltersSettingsFragment_GeneratedInjector, ClickOnDisabledIconDialog_GeneratedInjector,
      LaunchIconDialog_GeneratedInjector, FeatureComingSoonPopup_GeneratedInjector,
      PromoBackdropWithEnableAndLater_GeneratedInjector, PromoBackdropWithEnable_GeneratedInjector,
      PinFragmentBase_GeneratedInjector, SetPinConfirmFragment_GeneratedInjector,
      ValidatePinFragmentBase_GeneratedInjector, SomethingWrongFragment_GeneratedInjector,
      QrLoginPromoBackdrop_GeneratedInjector, QrLoginPromoContentFragment_GeneratedInjector,
      QrLoginPromoDialog_GeneratedInjector, AbstractRegistrationFragment_GeneratedInjector,
      ConfirmationCodeFragment_GeneratedInjector, ConfirmationQuestionFragment_GeneratedInjector,
      RegistrationMailRuFragment_GeneratedInjector, SurveyPromoPlate_GeneratedInjector,
      IntroFragment_GeneratedInjector, StarsFragment_GeneratedInjector, WebViewStepFragment_GeneratedInjector,
      AddressBookFragment_GeneratedInjector, PortalAddressBookFragment_GeneratedInjector,
      LeelooUniversalLoginScreenFragment_GeneratedInjector, VkExternalLoginScreenFragment_GeneratedInjector,
      VKIDBindPromo_GeneratedInjector, AbstractAccessDialogFragment_GeneratedInjector,
      CreateFolderProgress_GeneratedInjector, ExitOrAddAccountDialogFragment_GeneratedInjector,
      GooglePrimaryAccountDialog_GeneratedInjector, InitialPrivacyAgreementDialog_GeneratedInjector,
      PrivacyAgreementChangedDialog_GeneratedInjector, CleanFolderDialog_GeneratedInjector,
      RenameFolderProgress_GeneratedInjector, OnGoToSpamDialog_GeneratedInjector,
      FoldersSettingsFragment_GeneratedInjector, AbstractDialogAccessFragment_GeneratedInjector,
      RegistrationLibverifyFragment_GeneratedInjector, AbstractAccessFragmentCore_GeneratedInjector,
      AccountsDrawer_GeneratedInjector, BaseMailFragment_GeneratedInjector,
      BaseMailPromoteDialog_GeneratedInjector, DeleteAccountFragment_GeneratedInjector,
      FoldersDrawer_GeneratedInjector, MailViewFragment_GeneratedInjector,
      MailsAbstractFragment_GeneratedInjector, MailsFragment_GeneratedInjector,
      MessageLoadWebViewErrorDialog_GeneratedInjector, ReadMailsAccessorFragment_GeneratedInjector,
      SelectPhoneFragment_GeneratedInjector, ThreadMessagesFragment_GeneratedInjector,
      CategoriesAndLabelsDialog_GeneratedInjector, ColoredLabelsDialog_GeneratedInjector,
      ScreenshotPromoFragment_GeneratedInjector, MailSimpleViewFragment_GeneratedInjector,
      MailSwipeSortFragment_GeneratedInjector, SummarizeBottomDialog_GeneratedInjector,
      NewActionsDrawer_GeneratedInjector, DraftMailFragment_GeneratedInjector,
      EditNewMailFragment_GeneratedInjector, FeedbackFragment_GeneratedInjector,
      FilledMailFragment_GeneratedInjector, ForwardMailFragment_GeneratedInjector,
      FromShortcutToMyselfMailFragment_GeneratedInjector, MySelfMailFragment_GeneratedInjector,
      NewMailFragment_GeneratedInjector, RedirectMailFragment_GeneratedInjector,
      ReplyFromSentFolderMailFragment_GeneratedInjector, ReplyMailFragment_GeneratedInjector,
      SharingMailFragment_GeneratedInjector, RegistrationTabsFragment_GeneratedInjector,
      TabChildRegFragment_GeneratedInjector, ParentChoiceFragment_GeneratedInjector,
      AppearanceSettingsFragment_GeneratedInjector, SecuritySettingsFragment_GeneratedInjector,
      ContactsPermissionFragment_GeneratedInjector, NotificationPermissionFragment_GeneratedInjector,
      PrivacyPolicyPermissionFragment_GeneratedInjector, LocationPermissionDialog_GeneratedInjector,
      NotesUserActionsFragment_GeneratedInjector, SecurityCheckupPromoSheet_GeneratedInjector,
      ChildRegPromoSheet_GeneratedInjector, OmicronMiniPromoDialog_GeneratedInjector,
      OmicronPromoDialog_GeneratedInjector, OmicronPromoSheet_GeneratedInjector,
      SubscriptionsPromoSheet_GeneratedInjector, WebAuthNPromo_GeneratedInjector,
      CalendarWidgetPromoSheet_GeneratedInjector, XmailMigrationPromoSheet_GeneratedInjector,
      QuickActionDialog_GeneratedInjector {
    // Builder inherited from FragmentComponentBuilder: the caller passes the Fragment instance and
    // then calls build(). Dagger's build() fails with IllegalStateException if the required
    // instance was not supplied, so the fragment must exist before its component is made.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent(modules = {
        
    })
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    // Builder inherited from ViewComponentBuilder; the View is set before build(), and the builder
    // itself comes from ActivityC through the view builder entry point.
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(modules = {
        
    })
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    // Builder inherited from ViewWithFragmentComponentBuilder; it is reached only through
    // FragmentC, so a view can use it only when it sits inside a Hilt fragment whose component
    // already exists.
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent(modules = {
        ViewModelCBuilderModule.class,
        ActivityCBuilderModule.class,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        ru.pelraro.releasefetcher.ReleaseFetcherViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.auth.universal.OneTapRegViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.auth.universal.registration.LeelooRegistrationViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel.NavigationEffectsViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.xmail.presenter.XmailMigrationViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.dialogs.CreateFolderProgressViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.folder.chooser.FolderChooserViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.MessageLoadErrorViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersHintViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailSimpleViewViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailViewViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SummarizeViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoViewModelV2_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredTagsViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.regtabs.defaulttab.TabDefaultRegViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel_HiltModules.KeyModule.class,
        ru.pelraro.dogfooding.DogfoodingViewModel_HiltModules.KeyModule.class,
        ru.pelraro.dogfooding.DogfoodingInstallViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.plates.relevant.RelevantPlateViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.SafeGalleryAttachViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.grouping.GroupingViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.mailbox.webview.workaround.WebViewWorkaroundViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.fragments.view.LocalPermissionViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ui.portal.dev.settings.notes.api.NotesActionsViewModel_HiltModules.KeyModule.class,
        ru.pelraro.auth.consumer.RestoreAuthViewModel_HiltModules.KeyModule.class,
        ru.pelraro.auth.authorizationsdk.LoginActivityAuthorizationViewModel_HiltModules.KeyModule.class,
        ru.pelraro.auth.xmail.NewExternalAuthViewModel_HiltModules.KeyModule.class,
        ru.pelraro.stories.ui.pager.StoriesViewModel_HiltModules.KeyModule.class,
        ru.pelraro.stories.ui.stack.StoriesStackViewModel_HiltModules.KeyModule.class,
        ru.pelraro.gamification.settings.view.IconSettingsViewModel_HiltModules.KeyModule.class,
        ru.pelraro.gamification.viewmodel.GamificationTooltipViewModel_HiltModules.KeyModule.class,
        ru.pelraro.appupdate.AppUpdateViewModel_HiltModules.KeyModule.class,
        ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel_HiltModules.KeyModule.class,
        ru.pelraro.miniapp.presentation.MiniappViewModel_HiltModules.KeyModule.class,
        ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlusAnimationViewModel_HiltModules.KeyModule.class,
        ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlateViewModel_HiltModules.KeyModule.class,
        ru.pelraro.clipboard.presentation.snackbar.viewModel.ClipboardSnackbarViewModel_HiltModules.KeyModule.class,
        ru.pelraro.survey.SurveyViewModel_HiltModules.KeyModule.class,
        ru.pelraro.survey.stars.StarsViewModel_HiltModules.KeyModule.class,
        ru.pelraro.kaspersky.KasperskyViewModel_HiltModules.KeyModule.class,
        ru.pelraro.kaspersky.logo.KasperskyLogoViewModel_HiltModules.KeyModule.class,
        ru.pelraro.qr_auth.ui.QrLoginViewModel_HiltModules.KeyModule.class,
        ru.pelraro.qr_auth.ui.promo.PromoViewModel_HiltModules.KeyModule.class,
        ru.pelraro.ads.leadform.LeadFormViewModel_HiltModules.KeyModule.class,
        ru.pelraro.filter.viewmodel.DeleteFilterViewModel_HiltModules.KeyModule.class,
        ru.pelraro.filter.viewmodel.FiltersSettingsViewModel_HiltModules.KeyModule.class
    })
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Builder inherited from ActivityRetainedComponentBuilder, requested from SingletonC through
    // the retained-builder entry point. Hilt's activity-retained manager keeps the built component
    // so that a recreated activity receives the existing one instead of a new component.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component that builds one view model and its dependencies. Each BindsModule contributes a
   * provider keyed by class to the map Hilt's factory reads; the other modules add bindings the
   * view models share. HiltWrapper_HiltViewModelFactory_ViewModelModule supplies the factory
   * plumbing, and ViewModelFactoriesEntryPoint is how the factory reads the provider map.
   * WebModule is also on ActivityC; as siblings under ActivityRetainedC the two never see each
   * other's bindings, so both may install it without clashing, each making its own objects.
   */
  @Subcomponent(modules = {
        dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        ru.pelraro.releasefetcher.ReleaseFetcherViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.auth.universal.OneTapRegViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.auth.universal.registration.LeelooRegistrationViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindEmailPromoViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.auth.universal.esia.EsiaAuthViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel.NavigationEffectsViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.xmail.presenter.XmailMigrationViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.dialogs.CreateFolderProgressViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.folder.chooser.FolderChooserViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.MessageLoadErrorViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersHintViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortViewModelModel.class,
        ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailSimpleViewViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailViewViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SummarizeViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoViewModelV2_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.DeleteAccountViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.dialog.folder.FoldersDialogViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredTagsViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.regtabs.defaulttab.TabDefaultRegViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel_HiltModules.BindsModule.class,
        ru.pelraro.dogfooding.DogfoodingViewModel_HiltModules.BindsModule.class,
        ru.pelraro.dogfooding.DogfoodingInstallViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.plates.relevant.RelevantPlateViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.SafeGalleryAttachViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.grouping.GroupingViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.mailbox.webview.workaround.WebViewWorkaroundViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.fragments.view.LocalPermissionViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.quickactions.folders.FoldersWatcherViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ui.portal.dev.settings.notes.api.NotesActionsViewModel_HiltModules.BindsModule.class,
        ru.pelraro.auth.consumer.RestoreAuthViewModel_HiltModules.BindsModule.class,
        ru.pelraro.auth.authorizationsdk.LoginActivityAuthorizationViewModel_HiltModules.BindsModule.class,
        ru.pelraro.auth.xmail.NewExternalAuthViewModel_HiltModules.BindsModule.class,
        ru.pelraro.dependencies.WebModule.class,
        ru.pelraro.dependencies.AuthViewModelModule.class,
        ru.pelraro.dependencies.ViewModelModule.class,
        ru.pelraro.stories.ui.pager.StoriesViewModel_HiltModules.BindsModule.class,
        ru.pelraro.stories.ui.stack.StoriesStackViewModel_HiltModules.BindsModule.class,
        ru.pelraro.stories.di.StoriesViewModelModule.class,
        ru.pelraro.gamification.settings.view.IconSettingsViewModel_HiltModules.BindsModule.class,
        ru.pelraro.gamification.viewmodel.GamificationTooltipViewModel_HiltModules.BindsModule.class,
        ru.pelraro.appupdate.AppUpdateViewModel_HiltModules.BindsModule.class,
        ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel_HiltModules.BindsModule.class,
        ru.pelraro.miniapp.presentation.MiniappViewModel_HiltModules.BindsModule.class,
        ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlusAnimationViewModel_HiltModules.BindsModule.class,
        ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlateViewModel_HiltModules.BindsModule.class,
        ru.pelraro.clipboard.presentation.snackbar.viewModel.ClipboardSnackbarViewModel_HiltModules.BindsModule.class,
        ru.pelraro.survey.SurveyViewModel_HiltModules.BindsModule.class,
        ru.pelraro.survey.stars.StarsViewModel_HiltModules.BindsModule.class,
        ru.pelraro.kaspersky.KasperskyViewModel_HiltModules.BindsModule.class,
        ru.pelraro.kaspersky.logo.KasperskyLogoViewModel_HiltModules.BindsModule.class,
        ru.pelraro.qr_auth.ui.QrLoginViewModel_HiltModules.BindsModule.class,
        ru.pelraro.qr_auth.ui.promo.PromoViewModel_HiltModules.BindsModule.class,
        ru.pelraro.ads.leadform.LeadFormViewModel_HiltModules.BindsModule.class,
        ru.pelraro.filter.viewmodel.DeleteFilterViewModel_HiltModules.BindsModule.class,
        ru.pelraro.filter.viewmodel.FiltersSettingsViewModel_HiltModules.BindsModule.class,
        ru.pelraro.filter.di.FiltersViewModelModule.class,
        ru.pelraro.dependencies.MailViewModule.class
    })
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Builder inherited from ViewModelComponentBuilder; Hilt's view-model factory supplies the
    // SavedStateHandle and the ViewModelLifecycle and builds a fresh component for each view model
    // it creates, so a @ViewModelScoped binding is shared only inside that one view model's graph,
    // never between two view models.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One component per activity instance, rebuilt whenever the activity is recreated, unlike its
   * retained parent. ViewCBuilderModule and FragmentCBuilderModule make it the parent of ViewC and
   * FragmentC; the Hilt wrapper modules bind the Activity and its default view-model factories;
   * the other modules add activity-level bindings. The listed activity injectors get injection
   * methods here; the ViewModel entry points serve the activity's default factory, and the
   * fragment and view builder entry points are how child components are obtained.
   */
  @Subcomponent(modules = {
        ViewCBuilderModule.class,
        FragmentCBuilderModule.class,
        dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class,
        ru.pelraro.dependencies.WebModule.class,
        ru.pelraro.dependencies.ImageActivityModule.class,
        ru.pelraro.dependencies.FileManagerModule.class,
        ru.pelraro.portal.app.adapter.di.AppsToolsModule.class,
        ru.pelraro.filter.di.FiltersActivityModule.class
    })
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      AdDeeplinkActivity_GeneratedInjector, AccountManagerPickerActivity_GeneratedInjector,
      BaseSdkAuthActivity_GeneratedInjector, LoginActivity_GeneratedInjector, ImageModuleActivityEntryPoint,
      FileBrowserActivity_GeneratedInjector, FiltersSettingsActivity_GeneratedInjector,
      SplashScreenActivity_GeneratedInjector, MiniAppsCatalogActivity_GeneratedInjector,
      MiniappActivity_GeneratedInjector, PinBaseActivity_GeneratedInjector, PinChangeActivity_GeneratedInjector,
      PinValidateActivity_GeneratedInjector, SingleMailAppActivity_GeneratedInjector,
      QrLoginActivity_GeneratedInjector, BaseRegistrationConfirmActivity_GeneratedInjector,
      ConfirmationActivity_GeneratedInjector, StoryViewerActivity_GeneratedInjector,
      AdvancedFiltersPickersActivity_GeneratedInjector, BaseMailActivity_GeneratedInjector,
      CommonReadActivity_GeneratedInjector, NotificationPermissionActivity_GeneratedInjector,
      ReadThreadMailsActivity_GeneratedInjector, SearchActivity_GeneratedInjector,
      SelectPhoneActivity_GeneratedInjector, SlideStackActivity_GeneratedInjector,
      ThreadMessagesActivity_GeneratedInjector, TwoPanelActivity_GeneratedInjector,
      VitalPermissionsActivity_GeneratedInjector,
      AddressBookActivity_GeneratedInjector, MailRuLoginActivity_GeneratedInjector,
      CallsChatActivity_GeneratedInjector, CallsSurveyActivity_GeneratedInjector,
      MailSwipeSortActivity_GeneratedInjector, SecuritySettingsActivity_GeneratedInjector,
      MailPortalActivity_GeneratedInjector, PortalAppDevSettingsActivity_GeneratedInjector,
      ReadActivity_GeneratedInjector, ReadAnalyticsActivity_GeneratedInjector,
      ReadSearchActivity_GeneratedInjector, ReadThreadFirstMailActivity_GeneratedInjector,
      ConfirmationMailRuActivity_GeneratedInjector, MailRuRegistrationActivity_GeneratedInjector,
      RegistrationPhoneActivity_GeneratedInjector, DeleteAccountActivity_GeneratedInjector,
      FoldersSettingsActivity_GeneratedInjector, ThemePickerActivity_GeneratedInjector,
      AttachMoneyActivity_GeneratedInjector, AuthorizedWebViewActivity_GeneratedInjector,
      ChangePasswordActivity_GeneratedInjector, MessageAuthorizedWebViewActivity_GeneratedInjector,
      PaymentActivity_GeneratedInjector, DraftActivity_GeneratedInjector, EditNewMailActivity_GeneratedInjector,
      FeedbackActivity_GeneratedInjector, FilledMailActivity_GeneratedInjector, ForwardActivity_GeneratedInjector,
      MailToMySelfActivity_GeneratedInjector, RedirectActivity_GeneratedInjector, ReplyActivity_GeneratedInjector,
      SharingActivity_GeneratedInjector, WriteActivity_GeneratedInjector {
    // Builder inherited from ActivityComponentBuilder; Hilt's ActivityComponentManager fetches it
    // from ActivityRetainedC, passes the Activity instance and calls build(), so the retained
    // component must already exist before any activity component can be made.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(modules = {
        
    })
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent,
      MailMessagingService_GeneratedInjector {
    // Builder inherited from ServiceComponentBuilder; Hilt's ServiceComponentManager obtains it
    // from SingletonC, sets the Service instance and builds the component before the service's
    // fields are injected.
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
