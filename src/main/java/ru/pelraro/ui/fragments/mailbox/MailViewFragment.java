/*
 * Shows one mail message in a scrolling container and connects it to a shared view model, the host
 * activity and many header, body, footer and plate sections. The header info is read from saved
 * state or from the fragment arguments, both under "extra_mail_header_info", and is the key for
 * grants, analytics and notifications. The lifecycle order matters: onAttach makes the payment,
 * print and reporter helpers; onCreate builds the view model and delegates and flushes any content
 * event that arrived earlier; createContentView wires the sections that MailViewDelegate then
 * observes. One ScrollRegistry on the message container feeds both toolbar animation and scroll
 * analytics, and TimeTracker start times are reported once when content is first rendered.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.my.mail.R;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailMessageViewer;
import com.bridelio.android.view.web.ScrollRegistry;

import dagger.Lazy;
import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.EntryPointAccessors;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import kotlin.Unit;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.PerformanceEvents;
import ru.pelraro.android_utils.SystemUtils;
import ru.pelraro.android_utils.screenshot.ScreenshotDetector;
import ru.pelraro.android_utils.screenshot.ScreenshotDetectorProviderCompat;
import ru.pelraro.appmetricstracker.api.AppMetricsTracker;
import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.dependencies.ImageModuleFragmentEntryPoint;
import ru.pelraro.dependencies.MailNotesEntryPoint;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.permissions.PermissionInteractor;
import ru.pelraro.permissions.PermissionInteractorFactory;
import ru.pelraro.portal.features.SnackbarHost;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.snackbar.SnackbarAdapterCallback;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.clicker.ClickerWarningSharedPreferencesStorageImpl;
import ru.pelraro.ui.clicker.OpeningDangerLinkDialog;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.mailbox.attach.AttachmentsSection;
import ru.pelraro.ui.fragments.mailbox.attach.FileSharingDelegate;
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredLabelsSections;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.mailview.FragmentActionController;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewAccessibilityDelegate;
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentEvent;
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.MailClickerAnalytics;
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.UrlOpener;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics;
import ru.pelraro.ui.fragments.mailbox.mailview.ui.FileBrowserSection;
import ru.pelraro.ui.fragments.mailbox.mailview.ui.MessageLoadErrorSection;
import ru.pelraro.ui.fragments.mailbox.mailview.ui.WebViewContextMenuSection;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.AddContactViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.AttachmentsViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.FileBrowserViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.FooterViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailThemeViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ParentModerateViewModel;
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ScreenshotViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.calendar.CalendarDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingSection;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.secureviewer.ShowHiddenImagesSection;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.screenshot.ScreenshotAnalyticsImpl;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.Debouncer;
import ru.pelraro.util.analytics.AppMetricsTrackerUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.Logger;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.reporter.LONG;
import ru.pelraro.util.reporter.SHORT;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment
		implements MailMessageViewer.ActionModeListener, GetMessageEventCallback, Replyable,
		MailFooterConfiguration.MailFooterContainer, NotificationFilterPromoMutation.Host,
		DateTimePickerDialog.DateTimePickerObserver, ToolbarPromoManager.MailView,
		DialogPromoManager.MailView, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
		ParentModeratePlateViewDelegate.ParentModeratePlateOwner, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewDelegate.RootReadLayoutProvider,
	MessageInfoSection.ViewPagerInfoProvider, SnackbarHost, OpeningDangerLinkDialog.OnContinueClickCallback, ScreenshotDetector.OnScreenshotTakeListener {
	private static final Log log = Log.getLog("MailViewFragment");
	/**
	 * Set in onCreate from whether a saved state bundle was passed; the toolbar promo manager is
	 * created with the same flag.
	 */
	public boolean savedStateRestored;
	@Inject
	ShareMailAnalytics shareMailAnalytics;
	@Inject
	Logger loggerFactory;
	/**
	 * Created in onCreate from the injected logger factory; sections built in createContentView
	 * receive it, so it must exist before the view is made.
	 */
	Logger fragmentLogger;
	@Inject
	Lazy<AppMetricsTracker> appMetricsTrackerLazy;
	@Inject
	EmailsActionAnalyticsHandler emailsActionAnalyticsHandler;
	@Inject
	CalendarDelegatesFactory calendarDelegatesFactory;
	@Inject
	AuthOperationExecutor authOperationExecutor;
	@Inject
	ImageLoaderRepository imageLoaderRepository;
	@Inject
	AppReporter appReporter;
	/**
	 * Its collected entries go along with the error reports sent when a payment plate cannot be
	 * added or header info fails to update.
	 */
	private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
	private MailViewViewModel viewModel;
	/**
	 * Holds a content event that arrived before onCreate built the view model. There is only one
	 * slot, so a second early event replaces the first; prefetchPendingContent sends and clears
	 * it.
	 */
	@Nullable
	private MessageContentEvent pendingContentEvent;
	private MailContentSection contentSection = null;
	/**
	 * Scroll listener of the current content section's message container; made on first use and
	 * dropped with the view.
	 */
	private ScrollRegistry scrollRegistry;
	private NotificationPromoPlate notificationPromoPlate;
	private AttachInformation selectedAttach = null;
	private MessageInfoSection messageInfoSection;
	private MenuSection menuSection;
	/**
	 * Becomes INITIALIZATION_FINISHED at the end of createContentView and INITIALIZATION_ERROR
	 * when inflation fails; onResume, onPause and isContentAvailable skip or refuse content work
	 * in the error state.
	 */
	private InitializationState initializationState = InitializationState.INITIALIZATION_STARTED;
	private MailApplication application;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
	private final MailContentDivider contentDivider = new MailContentDivider();
	private CommonDataManager commonDataManager;
	private ToolbarManager toolbarManager;
	private PermissionInteractor permissionInteractor;
	@Nullable
	private OnMenuListener onMenuListener;
	private ColoredLabelsSections coloredLabelsSections = null;
	private final Runnable refreshRunnable = () -> refreshMessageView();
	private ToolbarPromoManager toolbarPromoManager;
	private DialogPromoManager dialogPromoManager;
	private MailViewListener mailViewListener;
	/**
	 * Set true by onMessageContentLoaded and false by clearContent, clearContentAndRestore and
	 * resetLoadingState; isMessageLoaded reports this flag, not the content section's own loaded
	 * state.
	 */
	private boolean contentLoaded;
	private DeepFastReply deepFastReply;
	private HeaderInfo headerInfo;
	/**
	 * Bound to the main looper; onContentHeightUpdate routes the visibility event through it.
	 */
	private final Debouncer debouncer = new Debouncer(Looper.getMainLooper());
	private FooterSection footerSection;
	private MailViewReporter mailViewReporter;
	private AddressesSection addressesSection;
	private AttachmentsSection attachmentsSection;
	private FileBrowserSection fileBrowserSection;

	/**
	 * Inflated without a parent in createContentView and handed to the message container as its
	 * header; null until then, which is why updateTopPadding checks it.
	 */
	@Nullable
	private ViewGroup headerContainer;

	private LinearLayout noticeContainer;

	private HeaderInfoState headerInfoState;
	private WebViewContextMenuSection webViewContextMenuSection;
	private ProgressDialog progressDialog;
	private final AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();
	private UrlOpener urlOpener;
	private AnalyticsEventListener analyticsEventListener;
	private MailViewAccessibilityDelegate accessibilityDelegate = new MailViewAccessibilityDelegate();
	@Nullable
	private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;

	private ViewGroup paymentPlateContainer;
	private DkimDelegate dkimDelegate;
	private LetterReminderDelegate letterReminderDelegate;
	private CalendarCreateEventDelegate calendarCreateEventDelegate;
	private MailViewPlatesDelegate platesDelegate;
	private ToolBarAnimator toolBarAnimator;
	/**
	 * Built lazily by getShowRule so that onAttach adds, and onDetach removes, the very same
	 * instance from the toolbar scroll delegate.
	 */
	private ToolBarAnimator.ShowRule showRule;
	private WebViewImageSection webViewImageSection;
	private ShowHiddenImagesSection showHiddenImagesSection;
	private PhishingSection phishingSection;
	private SnackbarDelegate snackbarDelegate;
	private SaveToCloudSection saveToCloudSection;
	private PdfPrintSection pdfPrintSection;
	private MailViewSmartReplyDelegate smartReplyDelegate;
	/**
	 * Looks for a fixed marker attribute in the formatted HTML body; null content gives false, so
	 * the signature view is logged only for content carrying the marker.
	 */
	private boolean hasReplacedSignature(@Nullable MailMessageContent mailMessageContent) {
		return mailMessageContent != null && mailMessageContent.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
	}

	/**
	 * Sends the leave event and, through reportMessageReadDuration, the formatted read time;
	 * onDestroy sends only the second of these.
	 */
	private void reportMessageRead(long readTime) {
		emailsActionAnalyticsHandler.trackMessageLeave(getAccount(), getMailMessageId(), readTime, getHeaderInfo(), getMailMessageContent());
		reportMessageReadDuration(readTime);
	}

	/**
	 * True only with loaded content and a recipient count above 1; null content or a count of 0 or
	 * 1 gives false.
	 */
	public boolean hasMultipleRecipients() {
		return getMailMessageContent() != null && getMailMessageContent().getRecipientsCount() > 1;
	}

	/**
	 * Reports the select-content timing only while an open-from-list or open-from-push start time
	 * still exists for this message id. It leaves those start times in place, which is why
	 * onContentRendered calls it before reportOpenFromList and reportOpenFromPush clear them.
	 */
	private void trackOpenMailTiming(
			@Nullable MailMessageContent mailMessageContent) {
		AppMetricsTracker tracker = (AppMetricsTracker) appMetricsTrackerLazy.get();
		if (tracker == null) {
			return;
		}
		if (mailMessageContent == null) {
			return;
		}
		String openMailFromList =
				PerformanceEvents.getOpenMailFromList(mailMessageContent.getId());
		String openMailFromPush =
				PerformanceEvents.getOpenMailFromPush(mailMessageContent.getId());
		if (!TimeTracker.hasStartTime(openMailFromList) && !TimeTracker.hasStartTime(openMailFromPush)) {
			return;
		}
		AppMetricsTrackerUtils.trackSelectMailContent(mailMessageContent, tracker, getActivity());
	}

	/**
	 * Asks the host activity to rebuild the options menu, which leads to onCreateOptionsMenu and
	 * onPrepareOptionsMenu; without an activity nothing happens.
	 */
	private void invalidateOptions() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	/**
	 * Adds the DKIM notice to the header only when the delegate finds the message's DKIM value
	 * warning-worthy; addHeaderView later inserts other header views after it.
	 */
	private void showDkimPlate(MailMessageContent content) {
		if (dkimDelegate.shouldShowWarning(content.getDkim())) {
			dkimDelegate.addNoticeHeader(LayoutInflater.from(getContext()), headerContainer);
		}
	}

	/**
	 * Compares identity with the fragment the host activity reports as current; a fragment that is
	 * not added gets null from getCurrentMailView and so is never current.
	 */
	private boolean isCurrentFragment() {
		return getCurrentMailView() == this;
	}

	/**
	 * Grants are checked for the folder of the current header, so getHeaderInfo must already be
	 * set when forward or reply actions run.
	 */
	private boolean hasGrant(GrantsEnum grant) {
		return FolderGrantsManager.INSTANCE.isGrantAllowed(getHeaderInfo().getFolderId(),
				grant);
	}

	/**
	 * Inclusive comparison: a scroll of 1600 against a maximum of 1600 already counts as reached.
	 */
	private boolean isAtOrBeyond(int scrollContainerY, int maxScrollContainerY) {
		return scrollContainerY >= maxScrollContainerY;
	}

	/**
	 * Shows the text resource through a reporter built on the application context rather than on
	 * the fragment.
	 */
	private void reportError(@StringRes int messageId) {
		AppReporter.obtain(getAppContext()).builder().withTextRes(messageId).build().report();
	}

	private boolean isWriteFeatureSupported() {
		return commonDataManager.isFeatureSupported(MailFeature.LETTER_REMINDER, getContext());
	}

	/**
	 * Compares the header's folder id with the fixed value 500000; without header info the answer
	 * is false. The result is passed once to AddressesSection when the view is made.
	 */
	private boolean isSpecialFolder() {
		return headerInfo != null && headerInfo.getFolderId() == 500000L;
	}

	private void refreshPlateLayout() {
		MailViewFragment.this.viewModel.getMessageInfoViewModel().onPlatesShown();
	}

	private void refreshRedesignedPlateLayout() {
		MailViewFragment.this.viewModel.getMessageInfoViewModel().onPlatesShown();
	}

	/**
	 * Detaches the banner from any previous parent first, because a View that already has a parent
	 * cannot be added to another ViewGroup. Any exception is logged, reported with the lifecycle
	 * log and turned into false, so addPlateView keeps the container hidden.
	 */
	private boolean addPaymentPlate(View banner, ViewGroup container) {
		try {
			ViewParent viewParent = banner.getParent();
			if (viewParent instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) viewParent;
				parent.removeView(banner);
			}
			container.addView(banner);
			return true;
		} catch (Exception caught) {
			log.e("Unable to add payment plate", caught);
			MailViewFragmentErrorTracker.reportAddPaymentPlateError(caught, getContext(), lifecycleLogger.getLogEntries());
		}
		return false;
	}

	private void invalidateMessageView() {
		contentSection.getMessageViewer().invalidate();
	}

	private void refreshMessageView() {
		contentSection.getMessageViewer().invalidate();
	}

	/**
	 * Uses the listener's getMessagesCount value for the given action-mode state as the header's
	 * top padding, keeping the other three paddings, then lets the content section react. Before
	 * the view or the listener exists nothing changes.
	 */
	private void updateTopPadding(boolean isActionModeStarted) {
		if (headerContainer != null && mailViewListener != null) {
			int padding = mailViewListener.getMessagesCount(isActionModeStarted);
			headerContainer.setPadding(headerContainer.getPaddingLeft(),
					padding, headerContainer.getPaddingRight(), headerContainer.getPaddingBottom());
			contentSection.onHeaderPaddingChanged();
		}
	}

	/**
	 * Flushes the event parked by postContentEvent; onCreate calls it after readArguments so the
	 * view model already has the header when the early content event arrives.
	 */
	private void prefetchPendingContent() {
		if (pendingContentEvent == null) {
			return;
		}
		viewModel.getCommonViewModel().getHandler().invoke(new CommonViewModel.Event.MessageContentPrefetching(pendingContentEvent));
		pendingContentEvent = null;
	}

	/**
	 * Returns the handler's result cast to Unit so the method can serve as the debounced callback
	 * in onContentHeightUpdate.
	 */
	private Unit onFragmentVisible() {
		return (Unit) viewModel.getCommonViewModel().getHandler().invoke(new CommonViewModel.Event.FragmentBecameVisible(getMailMessageId()));
	}

	/**
	 * Seeds the theme view model with the context's current night mode; onRenderFinished later
	 * reads the theme state back from that view model.
	 */
	private void initDarkTheme() {
		boolean isDarkThemeEnabled = DarkThemeUtils.isNightModeActive(requireContext());
		viewModel.getMailThemeViewModel().getEventHandler()
				.invoke(new MailThemeViewModel.Event.DefaultDarkThemeInitialized(isDarkThemeEnabled));
	}

	/**
	 * Load callbacks can arrive before onCreate creates the view model; until then the event is
	 * parked instead of sent.
	 */
	private void postContentEvent(MessageContentEvent event) {
		if (viewModel != null) {
			viewModel.getCommonViewModel().getHandler().invoke(new CommonViewModel.Event.MessageContentPrefetching(event));
		} else {
			pendingContentEvent = event;
		}
	}

	private void onGeckoWarningClosed(View view) {
		viewModel.getCommonViewModel().getHandler().invoke(CommonViewModel.Event.GeckoWarningClosed.INSTANCE);
	}

	private void showToolbar() {
		toolBarAnimator.update(true, true);
	}

	/**
	 * Initialises the toolbar manager first, then asks an activity that implements
	 * NavigationIconSetter to show the configured back icon; other activities keep their icon.
	 */
	private void updateNavigationIcon() {
		toolbarManager.initialize();
		if (getActivity() instanceof NavigationIconSetter) {
			int navigationIconResId = toolbarManager.getConfiguration().getBackIcon();
			((NavigationIconSetter) getActivity()).setNavigationIcon(
					AppCompatResources.getDrawable(getActivity(), navigationIconResId));
		}
	}

	private void logSignatureView() {
		MailAppDependencies.analytics(getAppContext()).finesURLIdSigView();
	}

	public static MailViewFragment newInstance(HeaderInfo headerInfo) {
		return FragmentsFactory.create(headerInfo);
	}

	/**
	 * Removes a dialog fragment by tag and runs pending transactions so the removal is done on
	 * return. commitAllowingStateLoss lets this run even after the activity saved its state. A
	 * fragment that is not added does nothing.
	 */
	private void dismissDialogByTag(String tag) {
		Fragment fragment = isAdded() ? getFragmentManager().findFragmentByTag(tag) : null;
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();
		}
	}

	public static MailViewFragment newInstanceWithPrimary(HeaderInfo headerInfo, boolean isPrimaryFragment) {
		return FragmentsFactory.createWithFlag(headerInfo, isPrimaryFragment);
	}

	private void logContactClose() {
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.contactNotificationAction("close");
	}

	private void logContactView() {
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.contactNotificationView();
	}

	@Nullable
	private ActionBar getActionBarOrNull() {
		FragmentActivity activity = getActivity();
		return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
	}

	private Context getAppContext() {
		return application;
	}

	private Configuration obtainConfiguration() {
		return Locator.from(getContext()).locate(ConfigurationRepository.class)
				.getConfiguration();
	}

	private void logOptionMenuView() {
		MailAppDependencies.analytics(getAppContext()).messageOptionMenuView();
	}

	@Keep
	private String getNightModeSetting() {
		DarkThemeUtils.DarkThemeSetting darkThemeSetting =
				new DarkThemeUtils(getContext()).getDarkThemeSetting();
		if (darkThemeSetting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
			return "light";
		} else if (darkThemeSetting == DarkThemeUtils.DarkThemeSetting.DARK) {
			return "dark";
		}
		return "system";
	}

	/**
	 * True as soon as one attachment has non-empty thumbnail HTML; null content or an empty
	 * attachment list gives false.
	 */
	@Keep
	private boolean hasHtmlThumbnail(MailMessageContent mailMessageContent) {
		if (mailMessageContent != null) {
			for (Attach attach : mailMessageContent.getAttachList()) {
				if (!TextUtils.isEmpty(attach.getThumbnailHtml())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The cast requires the host activity to implement CurrentMailViewFragmentInterface; when not
	 * added the result is null.
	 */
	@Nullable
	private MailViewFragment getCurrentMailView() {
		return isAdded() ? ((CurrentMailViewFragmentInterface) getActivity())
				.getCurrentMailViewFragment() : null;
	}

	@Keep
	private boolean isThreadEnabled() {
		return BaseSettingsActivity.isThreadsEnabled(getActivity());
	}

	/**
	 * Operator precedence halves only the item height, giving the middle of the smart reply item.
	 * With 100 of footer height before that item and an item height of 121, the offset is 100 +
	 * 121 / 2 = 100 + 60 = 160 in integer pixels.
	 */
	private int getSmartReplyOffset() {
		MailFooterConfiguration footerConfiguration = footerSection.getFooterConfiguration();
		FooterSections section = FooterSections.SMART_REPLY;
		return footerConfiguration.getHeightBefore(
				section
		) + footerSection.getFooterConfiguration().getItemHeight(
				section
		) / 2;
	}

	private int getToolbarMinHeight(View v) {
		return v.getResources()
				.getDimensionPixelSize(R.dimen.toolbar_min_height);
	}

	/**
	 * The host activity must implement ToolbarAnimatorFactory; checkedCast enforces this before
	 * the inner scroll delegate is read.
	 */
	private ToolBarAnimator.InnerScrollListenerDelegate obtainInnerScrollDelegate(Activity from) {
		return CastUtils.<ToolbarAnimatorFactory>checkedCast(from,
				ToolbarAnimatorFactory.class).getScrollListenerDelegate();
	}

	/**
	 * Picks a deeplink smart reply rule for this message. It stops when the feature is off, the
	 * header is missing, or a DeepFastReply already exists for the same message id. The From
	 * header must tokenize to exactly one address, so a sender field with two addresses is
	 * skipped. Rules are tried in order and the first matching one wins. Any exception, such as a
	 * malformed pattern, is only logged as a warning.
	 */
	private void processDeeplinkSmartReplies() {
		try {
			Configuration configuration = this.obtainConfiguration();
			HeaderInfo headerInfo = this.getHeaderInfo();
			if (!configuration.isDeeplinkSmartRepliesEnabled() ||
					headerInfo == null || (this.deepFastReply != null &&
					this.deepFastReply.getMessageId().equals(
					headerInfo.getMailMessageId()))
			) {
				return;
			}
			List<Configuration.DeeplinkSmartReply> replies =
					configuration.getDeeplinkSmartReplies();
			if (replies == null || replies.isEmpty()) {
				return;
			}
			Rfc822Token[] recipients = Rfc822Tokenizer.tokenize(
					headerInfo.getFrom());
			if (recipients.length != 1) {
				return;
			}
			final String email = recipients[0].getAddress();
			for (Configuration.DeeplinkSmartReply reply : replies) {
				String fromRegexp = reply.getCondition().getFromRegexp();
				// Pattern.matches needs the whole address to match, not just a part of it.
				if (Pattern.matches(fromRegexp, email)) {
					this.deepFastReply =
							new DeepFastReply(headerInfo.getMailMessageId(), reply);
					break;
				}
			}
		} catch (Exception e) {
			log.w("Deeplinks smart replies processing failed!", e);
		}
	}

	/**
	 * Keeps a header that is already set, such as one restored from saved state, and otherwise
	 * reads it from the arguments under the key FragmentsFactory writes. A missing bundle is
	 * logged as an error and a missing header leaves the fragment without one; a found header goes
	 * to the view model and the smart reply delegate.
	 */
	private void readArguments() {
		if (headerInfo != null) {
			return;
		}
		Bundle arguments = getArguments();
		if (arguments == null) {
			log.e("Mail view fragment invoked with null arguments");
			return;
		}
		HeaderInfo headerFromArgs = arguments.getParcelable(
				"extra_mail_header_info");
		log.d("Header argument is '" + headerFromArgs);
		if (headerFromArgs == null) {
			return;
		}
		headerInfo = headerFromArgs;
		viewModel.getCommonViewModel().getHandler()
				.invoke(new CommonViewModel.Event.MailHeaderLoaded(headerFromArgs));
		smartReplyDelegate.setHeaderInfo(headerFromArgs);
	}

	/**
	 * The evaluator formats the duration first and then decides through abort whether it is worth
	 * sending; an aborted evaluation sends nothing.
	 */
	private void reportMessageReadDuration(long readDuration) {
		final MessageReadDurationEvaluator durationEvaluator =
				new MessageReadDurationEvaluator();
		final String formatted = durationEvaluator.evaluate(readDuration);
		if (durationEvaluator.abort()) {
			return;
		}
		MailAppDependencies.analytics(getAppContext())
				.messageViewRead(formatted);
	}

	/**
	 * Reports list-load timing once per start: the start time is cleared after reporting, and also
	 * when no tracker is available, so a later render of the same message reports nothing.
	 */
	private void reportLoadFromList(@Nullable MailMessageContent content) {
		if (content == null) {
			return;
		}
		String event = PerformanceEvents.getLoadMailFromList(content.getId());
		if (!TimeTracker.hasStartTime(event)) {
			return;
		}
		final AppMetricsTracker tracker = (AppMetricsTracker) appMetricsTrackerLazy.get();
		if (tracker != null) {
			AppMetricsTrackerUtils.trackListMail("load_mail_from_list", content, tracker, commonDataManager, getActivity());
		}
		TimeTracker.clearStartTime(event);
	}

	/**
	 * Push counterpart of reportLoadFromList, keyed by the push-load event for this message id and
	 * cleared the same way.
	 */
	private void reportLoadFromPush(@Nullable MailMessageContent content) {
		if (content == null) {
			return;
		}
		String event = PerformanceEvents.getLoadMailFromPush(content.getId());
		if (!TimeTracker.hasStartTime(event)) {
			return;
		}
		final AppMetricsTracker tracker = (AppMetricsTracker) appMetricsTrackerLazy.get();
		if (tracker != null) {
			AppMetricsTrackerUtils.trackPushMail("load_mail_from_push", content, tracker, commonDataManager, getActivity());
		}
		TimeTracker.clearStartTime(event);
	}

	/**
	 * Derives the furthest scroll position from the content height plus header, attachment counter
	 * and footer heights, minus the visible container height. For example 2000 + 300 + 100 + 400 -
	 * 1200 gives 1600; content shorter than the container makes the sum negative, which is clamped
	 * to 0. Needs an analytics listener and a positive height.
	 */
	private void updateScrollAnalytics(int contentHeight) {
		if (analyticsEventListener == null || contentHeight <= 0) {
			log.d("mAnalyticsEventListener is null object "
					+ "or MessageContainer height less zero");
			return;
		}
		int attachesContainerHeight = attachmentsSection.getCounterHeight();

		int maxScrollByY = Math.max(0,
				contentHeight
						+ headerContainer.getHeight()
						+ attachesContainerHeight
						+ footerSection.getFooterConfiguration().getContainer().getHeight()
						- contentSection.getMessageContainer().getHeight());

		int scrollByY = contentSection.getMessageContainer().getScrollContainerY();

		sendScrollEvents(scrollByY, maxScrollByY);
	}

	private NewMailParameters buildNewMailParameters(HeaderInfo headerInfo) {
		return new NewMailParameters.Builder().setHeaderInfo(headerInfo).build();
	}

	/**
	 * Both thresholds are checked on every call; each event decides for itself whether it fires.
	 */
	private void sendScrollEvents(int scrollByY, int maxScrollByY) {
		ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(scrollByY, maxScrollByY, this);
		ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(scrollByY, maxScrollByY, this);
	}

	private ToolBarAnimator.ShowRule getShowRule() {
		if (showRule == null) {
			showRule = new ToolBarShowRule();
		}
		return showRule;
	}

	/**
	 * Unlike the load reports, this one passes the recorded start time to the tracker so the
	 * measurement begins when the open began; the start time is then cleared.
	 */
	private void reportOpenFromList(@Nullable MailMessageContent content) {
		if (content == null) {
			return;
		}
		String event = PerformanceEvents.getOpenMailFromList(content.getId());
		if (!TimeTracker.hasStartTime(event)) {
			return;
		}
		final AppMetricsTracker tracker = (AppMetricsTracker) appMetricsTrackerLazy.get();
		if (tracker != null) {
			AppMetricsTrackerUtils.trackListMailAt("open_mail_from_list", content, tracker, commonDataManager, getActivity(), TimeTracker.getStartTime(event));
		}
		TimeTracker.clearStartTime(event);
	}

	/**
	 * Push counterpart of reportOpenFromList, with the same once-only clearing.
	 */
	private void reportOpenFromPush(@Nullable MailMessageContent content) {
		if (content == null) {
			return;
		}
		String event = PerformanceEvents.getOpenMailFromPush(content.getId());
		if (!TimeTracker.hasStartTime(event)) {
			return;
		}
		final AppMetricsTracker tracker = (AppMetricsTracker) appMetricsTrackerLazy.get();
		if (tracker != null) {
			AppMetricsTrackerUtils.trackPushMailAt("open_mail_from_push", content, tracker, commonDataManager, getActivity(), TimeTracker.getStartTime(event));
		}
		TimeTracker.clearStartTime(event);
	}

	public boolean isContentPending() {
		return contentSection != null && contentSection.isContentPending();
	}

	@Override
	@Nullable
	public View getReadLayoutView() {
		return mailViewListener.getContentView();
	}

	/**
	 * Stores the listener and passes it on to the analytics provider and the smart reply delegate,
	 * which exists from onCreate on.
	 */
	public void setAnalyticsListener(
			AnalyticsEventListener analyticsEventListener) {
		this.analyticsEventListener = analyticsEventListener;
		this.analyticsProvider.setListener(analyticsEventListener);
		this.smartReplyDelegate.setAnalyticsListener(analyticsEventListener);
	}

	/**
	 * Google Pay results go only to the payment delegate and return early, skipping the base class
	 * and undo restoration. Every other code first reaches the plates, cloud saving and file
	 * browser sections, which filter codes themselves, then the switch for its result code, then
	 * the base class, and last the undo restoration from the result data.
	 */
	@Override
	public void onRequestResult(RequestCode requestCode, int resultCode,
			Intent data) {
		if (requestCode == RequestCode.GOOGLE_PAY) {
			paymentPlatesDelegate.onActivityResult(resultCode, data);
			return;
		}
		platesDelegate.handleCategoryResult(requestCode, resultCode, data);
		saveToCloudSection.onActivityResult(requestCode, resultCode, data);
		fileBrowserSection.handleActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
				case ATTACHMENTS_ACTIVITY:
					// The attachments screen reports a deleted mail through a boolean extra even
					// on cancel; the fragment then shows a persistent error and leaves through
					// back navigation.
					boolean wasMailDeleted = data != null && data.getBooleanExtra(
							"mail_deleted",
							false);
					if (wasMailDeleted) {
						mailViewReporter.reportPersistentError(R.string.unable_to_load_message);
						getActivity().onBackPressed();
					}
					break;
				case CONTACT_INFO:
					viewModel.getNavigationViewModel().getHandler().invoke(NavigationViewModel.Event.ContactInfoUpdated.INSTANCE);
					break;
				// ADD_CONTACT appears in both switches: a cancel informs the add-contact view
				// model, while RESULT_OK lets the footer react instead.
				case ADD_CONTACT:
					viewModel.getAddContactViewModel().getClickHandler().invoke(AddContactViewModel.Event.AddContactCancelledResult.INSTANCE);
					break;
				default:
			}
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case LETTER_REMINDER:
					letterReminderDelegate.handleTimeSelection(data);
					break;
				case ADD_CONTACT:
					footerSection.onReturnFromAddContact();
					break;
				case CONTEXT_MENU:
					webViewContextMenuSection.onMenuItemSelected(WebViewMenu.getClickedItem(data));
					break;
				case MOVE_MAIL:
					if (data != null) {
						// -1 is the fallback for a missing extra, so only folder ids of 0 and
						// above are reported.
						long folderId = data.getLongExtra("extra_folder_to", -1L);
						if (folderId > -1L) {
							MoveToAnalyticsManager.reportMoveToFolder(requireContext(), folderId);
						}
					}
					break;
				case CANCEL_TRANSACTION:
					final String transactionId = data.getStringExtra("extra_tr_id");
					if (transactionId != null) {
						viewModel.getAttachmentsViewModel().getHandler().invoke(new AttachmentsViewModel.Event.MoneyTransactionCanceled(transactionId));
					}
					break;
				case CHANGE_COLORED_LABELS:
					coloredLabelsSections.handleSelectedLabels(data);
					break;
				default:
			}
		}

		super.onRequestResult(requestCode, resultCode, data);

		restoreUndoFromIntent(data);
	}

	/**
	 * Needs a content section holding content and no inflation error.
	 */
	public boolean isContentAvailable() {
		return contentSection != null &&
				contentSection.getMessageContent() != null &&
				initializationState != InitializationState.INITIALIZATION_ERROR;
	}

	public void setHeaderInfoState(HeaderInfoState headerInfoState) {
		this.headerInfoState = headerInfoState;
	}

	@Override
	public void onMessageLoaded(@Nullable MailMessageContent mailMessageContent) {
		final MessageContentEvent event = new MessageContentEvent.LoadedSuccessfully(mailMessageContent);
		this.postContentEvent(event);
	}

	@Override
	public void onFolderPicked(String pickedFolderPath) {
		viewModel.getFileBrowserViewModel().getHandler().invoke(new FileBrowserViewModel.Event.SaveAsFileWithPath(pickedFolderPath));
	}

	public void showActionDisabled() {
		reportError(R.string.disable_action_notification);
	}

	/**
	 * True while the host's pager is being swiped (the host answers through isMailOpened).
	 */
	@Override
	public boolean isPagerScrolling() {
		return mailViewListener.isMailOpened();
	}

	/**
	 * The toolbar promo waits while the pages are being swiped.
	 */
	@Override
	public boolean isActive() {
		return !isPagerScrolling();
	}

	/**
	 * Needs an activity, a built addresses section and loaded content; only then does the promo
	 * plate decide by message id and newsletter flag.
	 */
	@Override
	public boolean canShowFilterPromo() {
		boolean byActivity = getActivity() != null;
		boolean byMailView = addressesSection != null;
		boolean byMessageContent = contentSection != null
				&& contentSection.getMessageContent() != null;

		return byActivity && byMailView && byMessageContent
				&& notificationPromoPlate.canShowPromo(contentSection.getMessageContent().getId(),
						contentSection.getMessageContent().isNewsletter());
	}

	public boolean isSmartReplyShown() {
		return smartReplyDelegate.isFastReplyAvailable();
	}

	/**
	 * The snackbar stays until closed; both the button and a swipe send GeckoWarningClosed, so the
	 * view model sees the warning closed either way.
	 */
	public void showGeckoSnackbar() {
		final SnackbarParams snackbarParams =
				new SnackbarParams()
						.setMessage(getString(R.string.gecko_view_in_use_snackbar_message))
						.setIndefiniteDuration()
						.setButton(getString(R.string.gecko_view_in_use_snackbar_btn),
								this::onGeckoWarningClosed)
						.setSwipeable()
						.setSnackbarCallback(new SnackbarAdapterCallback() {
							@Override
							public void onSwipeDismissed() {
								MailViewFragment.this.viewModel.getCommonViewModel().getHandler().invoke(CommonViewModel.Event.GeckoWarningClosed.INSTANCE);
							}
						});
		snackbarDelegate.showSnackbar(snackbarParams);
	}

	public boolean isContentLoaded() {
		return contentSection != null && contentSection.isContentLoaded();
	}

	public void showPinnedInInboxNotice() {
		reportError(R.string.mailview_pinned_in_inbox_message);
	}

	public void showShareError() {
		reportError(R.string.share_mail_error);
	}

	public boolean canShowSmartReply() {
		return smartReplyDelegate.canShowSmartReply();
	}

	public boolean isMessageLoaded() {
		return contentLoaded;
	}

	/**
	 * Shows a hint toast only when the storage permission can no longer be requested; in every
	 * other case nothing happens here.
	 */
	public void checkStoragePermission() {
		Activity activity = getActivity();
		boolean hasPermissionWithNeverAskedAgain = Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(activity);
		if (hasPermissionWithNeverAskedAgain) {
			Toast.makeText(getContext(), getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFilePicked(Uri pickedFileUri) {
		viewModel.getFileBrowserViewModel().getHandler().invoke(new FileBrowserViewModel.Event.SaveAsFileWithUri(pickedFileUri));
	}

	@Override
	public void onContinueWithUrl(String url, boolean dontAskWarningAgain) {
		if (!isAdded()) return;
		urlOpener.openLinkInClicker(getMailMessageContent(), url, dontAskWarningAgain);
	}

	/**
	 * Hides the viewer, drops the progress dialog and plate mutations and marks content unloaded;
	 * the menu is then rebuilt to match.
	 */
	public void clearContent() {
		contentLoaded = false;
		dismissProgress();
		contentSection.getMessageViewer().setVisibility(View.GONE);
		mailViewListener.copyText(headerInfo.getMailMessageId());
		platesDelegate.removeMutations();
		invalidateOptions();
	}

	/**
	 * A dialog promo is offered only while no promo is already shown (see isVisibleToUser).
	 */
	@Override
	public boolean canBePromoted() {
		return isVisibleToUser();
	}

	/**
	 * Runs pending child transactions first so a promo that was just committed is found. True only
	 * while neither the full-screen promo nor the promo dialog is among the child fragments; a
	 * fragment that is not added is never visible.
	 */
	@Override
	public boolean isVisibleToUser() {
		if (isAdded()) {
			FragmentManager manager = getChildFragmentManager();
			manager.executePendingTransactions();
			Fragment promoteFragment =
					manager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
			Fragment promoteDialogFragment = manager.findFragmentByTag("dialog_promote_feature");
			return promoteFragment == null && promoteDialogFragment == null;
		}
		return false;
	}

	/**
	 * Only the end date is used; its millisecond time becomes the custom reminder time, and the
	 * start date and text are ignored.
	 */
	@Override
	public void onDatesSelected(Date start, Date end, String textMessage) {
		letterReminderDelegate.pickCustomTime(end.getTime());
	}

	/**
	 * Posts to the main looper so the menu is invalidated on the UI thread after the current work
	 * there finishes.
	 */
	@Override
	public void refreshToolbar() {
		mainHandler.post(() -> invalidateOptions());
	}

	public void clearContentAndRestore(boolean isCancelled) {
		contentLoaded = false;
		dismissProgress();
		contentSection.getMessageViewer().setVisibility(View.GONE);
		mailViewListener.showAttachment(headerInfo.getMailMessageId());
		onUndoFinished();
	}

	@Override
	public void removePlate(View plate) {
		noticeContainer.removeView(plate);
	}

	public boolean isSmartReplyEnabled() {
		return smartReplyDelegate.isSmartReplyAllowed();
	}

	public void resetLoadingState() {
		contentLoaded = false;
		invalidateOptions();
	}

	/**
	 * Adds the plate to the notice container and posts to the view's queue, so the message info
	 * view model hears about shown plates after the addition is processed.
	 */
	@Override
	public void updatePlate(View view) {
		noticeContainer.addView(view);
		log.d("addPlate");

		view.post(() -> refreshPlateLayout());
	}

	/**
	 * Marks content loaded and shows it before adding the DKIM notice to the header. Then reports
	 * the visible menu item count to the toolbar promo, updates current-page state and hands the
	 * content to smart replies; the menu is rebuilt last so it reflects all of this.
	 */
	public void onMessageContentLoaded(final MailMessageContent result) {
		contentLoaded = true;
		log.d("loaded messageContent = " + result.getId());
		contentSection.showContent(result);
		showDkimPlate(result);

		toolbarPromoManager.onListCountVisible(menuSection.countVisibleItems());

		updateContentState();

		smartReplyDelegate.setMessageContent(result);

		mailViewListener.openLink(headerInfo.getMailMessageId());

		invalidateOptions();

	}

	public FragmentManager getChildFragmentManagerIfAdded() {
		if (isAdded()) {
			return getChildFragmentManager();
		}
		return null;
	}

	/**
	 * Pins the divider while translation is visible and lets colored labels adjust their bottom
	 * space; the labels section may not exist yet, hence the null check.
	 */
	@Override
	public void onTranslateVisibilityChanged(boolean visible) {
		contentDivider.setPinned(visible);
		if (coloredLabelsSections != null) {
			coloredLabelsSections.updateBottomSpace(visible);
		}
	}

	@Override
	public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
		return (PromoteMenuHelper.ToolbarActivity) this.getActivity();
	}

	@Override
	public TransitionDetachableFactory createTransitionDetachableFactory() {
		return new TransitionDetachableFactory.MailViewFactory<>(getContext());
	}

	/**
	 * Needs contentSection, so it may only be called once createContentView has made it.
	 */
	private ScrollRegistry getScrollRegistry() {
		if (scrollRegistry == null) {
			scrollRegistry = new ScrollRegistry(contentSection.getMessageContainer());
		}
		return scrollRegistry;
	}

	/**
	 * Lets taps on a view inside the message container (the view a promo points at) reach that
	 * view instead of the container's click listener.
	 */
	public void addContentView(@NonNull View view) {
		contentSection.getMessageContainer().addViewToProceedClicks(view);
	}

	/**
	 * Index 1 keeps an existing DKIM warning as the first header child; without a warning the view
	 * goes to the top at index 0.
	 */
	public void addHeaderView(@NonNull View view) {
		headerContainer.addView(view, dkimDelegate.hasWarningMessage(headerContainer) ? 1 : 0);
	}

	/**
	 * Replaces the header and informs the smart reply delegate. When letter reminders are
	 * supported, a reminder time other than -1 is pushed to the reminder delegate. Any exception
	 * is logged and reported with the lifecycle log instead of propagating.
	 */
	public void updateHeaderInfo(HeaderInfo headerInfo) {
		try {
			this.headerInfo = headerInfo;
			smartReplyDelegate.setHeaderInfo(headerInfo);
			log.i(String.format("Updating header info %s", headerInfo.getMailMessageId()));
			if (isWriteFeatureSupported()) {
				long reminderTime = headerInfo.getReminderTime();
				if (reminderTime != -1) {
					letterReminderDelegate.updateReminderTime(reminderTime);
				}
			}
			toolbarPromoManager.onSearchCountVisible(menuSection.countVisibleItems());
		} catch (Exception e) {
			log.e("Error while updating header info", e);
			MailViewFragmentErrorTracker.reportHeaderUpdateError(e, getAppContext(), lifecycleLogger.getLogEntries());
		}
	}

	@Override
	public void onMessageLoadError(boolean canRetry) {
		final MessageContentEvent event = new MessageContentEvent.Error(canRetry);
		postContentEvent(event);
	}

	public void setMailThemeDark(boolean enable) {
		contentSection.setDarkTheme(enable);
	}

	@Override
	public void showSnackbar(String message, boolean isLong) {
		// The LONG and SHORT durations need requireContext, which throws when the fragment is not
		// attached; a detached fragment falls back to the fixed 1500.
		int duration = isAdded() ? isLong ? LONG.INSTANCE.getDuration(requireContext()) : SHORT.INSTANCE.getDuration(requireContext()) : 1_500;

		SnackbarParams snackbarParams = new SnackbarParams()
				.setMessage(message)
				.setDuration(duration);

		snackbarDelegate.showSnackbar(snackbarParams);
	}

	/**
	 * inflate with attachToRoot true returns the parent container, so the promo view is then found
	 * inside it by id. Closing logs the close, hides the view and dismisses the plate; showing
	 * marks the plate shown and logs a view.
	 */
	@Override
	public void showFilterPromo() {
		RelativeLayout fromToContainer = addressesSection.getFromToContainer();
		View promoView = getActivity().getLayoutInflater()
				.inflate(R.layout.notification_filter_promo, fromToContainer, true)
				.findViewById(R.id.notification_promo_view);

		promoView.findViewById(R.id.close_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logContactClose();
						promoView.setVisibility(View.GONE);
						notificationPromoPlate.dismissPlate();
					}
				});
		notificationPromoPlate.onPlateShown();
		logContactView();
	}

	@Override
	public void onCancelled(String requestCode) {
	}

	/**
	 * Current animated toolbar height; toolBarAnimator is set in setupToolbarAnimator, which
	 * onResume runs.
	 */
	@Override
	public int getTopOffset() {
		return toolBarAnimator.getAnimatedHeight();
	}

	/**
	 * Clears only the notification for this one message id in its account; without a header or id
	 * nothing is cleared.
	 */
	public void clearMessageNotification() {
		if (headerInfo != null && headerInfo.getMailMessageId() != null) {
			ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
					.setMessageIds(Collections.singletonList(headerInfo.getMailMessageId())).build();
			NotificationHandler.from(requireActivity()).clearNotification(params);
		}
	}

	/**
	 * Clears the notification only when the listener's handleUrl answers true for the given id.
	 */
	protected void clearNotificationIfCurrent(String messageId) {
		if (mailViewListener != null && mailViewListener.handleUrl(messageId)) {
			clearMessageNotification();
		}
	}

	public void addFooterView(View view) {
		if (contentSection != null) {
			contentSection.addFooterView(view);
		}
	}

	@Override
	public void onBlockRequested() {
		viewModel.getParentModerateViewModel().getHandler().invoke(ParentModerateViewModel.Event.SpamClicked.INSTANCE);
	}

	/**
	 * Creates a note only when content is loaded, but the analytics action is tracked in both
	 * cases.
	 */
	public void saveNote() {
		MailMessageContent content = getMailMessageContent();
		if (content != null) {
			EntryPointAccessors.fromApplication(requireContext(), MailNotesEntryPoint.class)
					.createNoteFromMailDelegate().createNote(content);
		}
		emailsActionAnalyticsHandler.trackMessageActionWithId("SaveNote", isThreadEnabled(), getMailMessageId(), getAccount(), getHeaderInfo(), getMailMessageContent());
	}

	/**
	 * Needs both an activity and a content section. Registers a TOOLBAR scroll listener that feeds
	 * deltas to the activity's inner scroll delegate, makes taps on the container show the
	 * toolbar, and hands the animator to the container.
	 */
	public void setupToolbarAnimator() {
		if (getActivity() != null && contentSection != null) {
			toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolBarAnimator();
			ToolBarAnimator.InnerScrollListenerDelegate delegate = obtainInnerScrollDelegate(getActivity());
			getScrollRegistry().register(ScrollRegistry.Position.TOOLBAR,
					new MailMessageContainerOnScrollListener(getActivity(), delegate));
			contentSection.getMessageContainer().setClickListener(() -> showToolbar());
			contentSection.getMessageContainer().setToolbarAnimator(toolBarAnimator);
		}
	}

	@Override
	public void onTotalPriceDialogConfirmed(Bundle bundle) {
		paymentPlatesDelegate.onRestoreState(bundle);
	}

	@Override
	public void onPaymentMethodChooserCancelled(Bundle bundle) {
		paymentPlatesDelegate.onSaveState(bundle);
	}

	/**
	 * Passes whether this page is current and its folder id, -1 when there is no header.
	 */
	public void updateContentState() {
		if (contentSection != null) {
			contentSection.updateState(isCurrentFragment(), getFolderIdOrDefault());
		}
	}

	@Override
	public void onTabChanged(String tag) {
	}

	@Override
	public void onPaymentMethodChosen(PaymentMethod method, Bundle args) {
		paymentPlatesDelegate.startPayment(method, args);
	}

	/**
	 * Tags of dialogs for moves, spam marks, unsubscribe, folder choice and attachment saving;
	 * each one present is removed.
	 */
	public void dismissDialogs() {
		dismissDialogByTag("MoveTrash");
		dismissDialogByTag("MoveFromTrash");
		dismissDialogByTag("MarkSpam");
		dismissDialogByTag("MarkNoSpam");
		dismissDialogByTag("UnsubscribeOperation");
		dismissDialogByTag("MoveCompleteDialog");
		dismissDialogByTag("FOLDER_SELECTION_DIALOG");
		dismissDialogByTag("MoveArchive");
		dismissDialogByTag("MarkSpamComplete");
		dismissDialogByTag("tag_selsec_emails_spinner");
		dismissDialogByTag("save_all_attaches_dialog");
	}

	/**
	 * Dismisses and forgets the dialog, so a second call does nothing.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onFolderAccessDenied() {
		postContentEvent(MessageContentEvent.FolderAccessDenied.INSTANCE);
	}

	public void resetContent() {
		if (contentSection != null) {
			contentSection.reset();
		}
	}

	/**
	 * Builds the view in a fixed order: menu section, root layout, header container, content
	 * section, footer, toolbar, header sections, then the MailViewDelegate that observes them.
	 * Fields used by later steps, such as contentSection and headerContainer, are set before those
	 * steps run.
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log.d(System.currentTimeMillis() + " onCreateView start");
		WebViewInlineImageDownloader downloader;

		menuSection = new MenuSection(this, viewModel.getMenuViewModel());

		final int layoutResId = getLayoutResId();
		View root = inflater.inflate(layoutResId, container, false);
		// Tags the root with the message id's hash code widened to long; headerInfo must already
		// be set by onCreate.
		root.setTag(R.id.tag_item_id, (long) headerInfo.getMailMessageId().hashCode());

		// Inflated with no parent because the message container adopts it as its header further
		// down.
		headerContainer = (ViewGroup) inflater.inflate(R.layout.mailview_header, null);

		noticeContainer = headerContainer.findViewById(R.id.notice_container);
		// The plates delegate comes from onCreate and gets the notice container only now that it
		// exists.
		platesDelegate.setNoticeContainer(noticeContainer);

		paymentPlateContainer = headerContainer.findViewById(R.id.payment_plate_container);

		downloader = ImageModuleFragmentEntryPoint.provideWebViewInlineImageDownloader(this);

		contentSection = new MailContentSection(this, root, viewModel.getMessageBodyViewModel(), obtainConfiguration(),
				new MessageRenderListenerImpl(downloader),
				downloader,
				loggerFactory.createLogger("MailContent"),
				true);

		// This fragment and, when it listens, the host activity both receive action mode start and
		// finish; here they change the header's top padding.
		contentSection.getMessageViewer().addActionModeListener(this);
		if (getActivity() instanceof MailMessageViewer.ActionModeListener) {
			contentSection.getMessageViewer().addActionModeListener((MailMessageViewer.ActionModeListener) getActivity());
		}

		footerSection = new FooterSection(this,
				new MailFooterConfiguration<>(this.requireContext(), this),
				requireActivity(), viewModel.getFooterViewModel(),
				new FragmentPermissionListener(this), contentSection.getMessageContainer()
		);
		// The smart-reply delegate is made in onCreate, before the footer exists.
		smartReplyDelegate.setFooterOwner(footerSection);

		toolbarManager = CastUtils.<ToolbarManagerResolver>checkedCast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
		updateNavigationIcon();

		// The header must be set before updateTopPadding, which pads the header and then notifies
		// the content section.
		contentSection.getMessageContainer().setHeader(headerContainer);
		updateTopPadding(false);

		messageInfoSection = new MessageInfoSection(this, headerContainer, viewModel.getMessageInfoViewModel(), this, fragmentLogger);

		new ProgressSection(this, headerContainer, contentSection.getMessageContainer().getContentPlaceholder(), viewModel.getProgressViewModel());
		new RetrySection(this, headerContainer, viewModel.getRetryPlateViewModel());
		new AccessDeniedSection(this, headerContainer, viewModel.getAccessDenyViewModel());
		new ShowImageSection(this, savedInstanceState != null, headerContainer, viewModel.getShowImagesViewModel());
		new ru.pelraro.ui.fragments.mailbox.mailview.ui.ClipboardSection(this, viewModel.getClipboardViewModel());

		webViewContextMenuSection = new WebViewContextMenuSection(this, contentSection.getMessageViewer(), viewModel.getContextMenuViewModel());

		this.webViewImageSection = new WebViewImageSection(this, mailViewReporter);

		this.addressesSection = new AddressesSection(this, (LinearLayout) headerContainer.findViewById(R.id.from_to_layout),
				isSpecialFolder(), imageLoaderRepository, viewModel.getAddressesViewModel(),
				() -> invalidateMessageView());
		FileSharingDelegate fileSharingDelegate = new FileSharingDelegate(this, loggerFactory.createLogger("FileSharingDelegate"));
		attachmentsSection = new AttachmentsSection(this, headerContainer,
				viewModel.getAttachmentsViewModel(), fileSharingDelegate, contentDivider, mailViewReporter, ViewModelObtainerKt.viewModelObtainer(this), loggerFactory.createLogger("Attachments"));
		fileBrowserSection = new FileBrowserSection(this, viewModel.getFileBrowserViewModel());
		// Taps on the gallery container reach the gallery instead of the message container's click
		// handler.
		contentSection.getMessageContainer().addViewToProceedClicks(attachmentsSection.getGalleryContainer());
		snackbarDelegate = new SnackbarDelegate(this);
		this.saveToCloudSection = new SaveToCloudSection(this,
				snackbarDelegate, appReporter, viewModel.getSaveToCloudViewModel());
		new TranslateSection(this, root, this, this, viewModel.getTranslateViewModel());
		new MessageLoadErrorSection(this, this.getPresenterFactory(), viewModel.getMessageLoadErrorViewModel(), fragmentLogger);
		// The delegate receives sections built above and in onCreate, so it must come after all of
		// them; initObservers starts observing the view model.
		new MailViewDelegate(this,
				loggerFactory,
				viewModel,
				coloredLabelsSections,
				new MailViewMessageOperationDelegate(this),
				platesDelegate,
				phishingSection,
				letterReminderDelegate,
				calendarCreateEventDelegate,
				fileSharingDelegate,
				attachmentsSection,
				new NavigationSection(this, urlOpener),
				pdfPrintSection,
				webViewImageSection,
				this,
				shareMailAnalytics,
				mailViewReporter
		).initObservers();

		// The print section comes from onAttach and outlives each view, so its loader is attached
		// again for this view.
		pdfPrintSection.reattachPrintLoader();

		// Registers the scroll analytics listener on a registry bound to this view's container;
		// onDestroyView drops the registry.
		getScrollRegistry().register(ScrollRegistry.Position.MESSAGE_SHOWED, new MessageViewedAnalyticsScrollListener());
		contentDivider.attachView(root);
		coloredLabelsSections.bindHeader(headerContainer);
		log.d(System.currentTimeMillis() + " onCreateView finish");

		// Only a view that got this far counts as finished; then the menu is rebuilt and the view
		// model is told the view exists.
		initializationState = InitializationState.INITIALIZATION_FINISHED;
		invalidateOptions();
		viewModel.getCommonViewModel().getHandler().invoke(CommonViewModel.Event.OnCreateView.INSTANCE);
		return root;
	}

	/**
	 * Needs the FORWARD grant of the current folder; without it only the disabled-action notice is
	 * shown. The action is tracked after the compose screen starts.
	 */
	public void forwardMessage() {
		if (!hasGrant(GrantsEnum.FORWARD)) {
			showActionDisabled();
			return;
		}
		Intent intent = WriteActivity.createIntentForTitleRes(getContext(), R.string.action_forward);
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters(getHeaderInfo()));
		startActivity(intent);
		emailsActionAnalyticsHandler.trackMessageActionWithId("Forward", isThreadEnabled(), getMailMessageId(), getAccount(), getHeaderInfo(), getMailMessageContent());
	}

	/**
	 * Called when the pager settles on this page: its security plates are now on screen.
	 */
	public void resetSecurityBanners() {
		phishingSection.onShown();
		showHiddenImagesSection.onSectionShown();
	}

	/**
	 * The payment container is shown only when the banner was actually added; the layout refresh
	 * is posted either way.
	 */
	@Override
	public void addPlateView(final View view) {
		if (addPaymentPlate(view, paymentPlateContainer)) {
			paymentPlateContainer.setVisibility(View.VISIBLE);
		}
		log.d("addRedesignedPlate");

		view.post(() -> refreshRedesignedPlateLayout());
	}

	/**
	 * Stops the read timer and, when stopReading reports an active reading, sends both leave and
	 * duration analytics; then tells the content section it is hidden and closes the info popup.
	 * The null checks let it run before the view exists.
	 */
	public void resumeReadTimer() {
		if (readDurabilityDelegate.stopReading()) {
			reportMessageRead(readDurabilityDelegate.getReadingTime());
		}
		if (contentSection != null) {
			contentSection.onHidden();
		}
		if (messageInfoSection != null) {
			messageInfoSection.dismissPopup();
		}
	}

	@Override
	public void onTotalPriceDialogCancelled() {
		paymentPlatesDelegate.onPause();
	}

	public AnalyticsProvider getAnalyticsProvider() {
		return analyticsProvider;
	}

	/**
	 * Starts a new read period through onAttached and tells the content section it is shown.
	 */
	public void pauseReadTimer() {
		readDurabilityDelegate.onAttached();
		if (contentSection != null) {
			contentSection.onShown();
		}
	}

	/**
	 * Answers only for the current page; other pages and a fragment without a view get null.
	 */
	@Override
	public View findViewById(int id) {
		if (isCurrentFragment()) {
			View fragmentView = getView();
			if (fragmentView != null) {
				return fragmentView.findViewById(id);
			}
		}
		return null;
	}

	public void refreshPromoMenu() {
		toolbarPromoManager.onDrawerCountVisible(menuSection.countVisibleItems());
	}

	@Override
	public void onPayWithCardRequested() {
		paymentPlatesDelegate.onDestroy();
	}

	/**
	 * Marks initialization as failed after the base class reports it, so onResume and onPause skip
	 * the content section.
	 */
	@Override
	protected void reportInflateFailure() {
		super.reportInflateFailure();
		initializationState = InitializationState.INITIALIZATION_ERROR;
	}

	@Keep
	@NonNull
	public String getAccount() {
		return headerInfo == null ? "" : headerInfo.getAccountName();
	}

	/**
	 * Without a stored state, a fresh state for this message id with false is built on every call
	 * and not kept.
	 */
	public HeaderInfoState getHeaderInfoState() {
		return headerInfoState == null ?
				new HeaderInfoState(getMailMessageId(), false) : headerInfoState;
	}

	public void logMessageOpened() {
		viewModel.getCommonViewModel().getHandler().invoke(CommonViewModel.Event.MessageOpened.INSTANCE);
	}

	public void resetAttachments() {
		attachmentsSection.clearSafeGallery();
		viewModel.resetMessageInfo();
	}

	public DeepFastReply getDeepFastReply() {
		return deepFastReply;
	}

	public void logEmailAction(@NonNull String action) {
		emailsActionAnalyticsHandler.trackMessageClickAction(action, getMailMessageId(), getMailMessageContent());
	}

	/**
	 * -1 stands for a missing header.
	 */
	public long getFolderIdOrDefault() {
		return headerInfo == null ? -1L : headerInfo.getFolderId();
	}

	public void logScreenshotShare() {
		viewModel.getScreenshotViewModel().getHandler().invoke(ScreenshotViewModel.Event.ScreenshotPromoShareClick.INSTANCE);
	}

	/**
	 * Each height change posts the visibility event through the debouncer with a delay of 100,
	 * then recomputes scroll analytics from the container's content height.
	 */
	public void onContentHeightUpdate() {
		debouncer.postDebounced(100L, this::onFragmentVisible);
		if (contentSection != null) {
			updateScrollAnalytics(contentSection.getMessageContainer().getContentHeight());
		}
	}

	/**
	 * Screenshots count only on the current page in portrait orientation.
	 */
	@Override
	public void onScreenshotTaken() {
		if (!isCurrentFragment() || !SystemUtils.isPortrait(requireActivity())) {
			return;
		}
		viewModel.getScreenshotViewModel().onScreenshotTaken();
	}

	public FooterSection getFooterSection() {
		return footerSection;
	}

	public void openSecurityLink() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.security_letters_link))));
	}

	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}

	public void startRedirect(HeaderInfo info) {
		Intent intent = WriteActivity.createIntentForTitleRes(getContext(), R.string.action_redirect);
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters(info));
		startActivity(intent);
	}

	/**
	 * All three must hold: the listener's handleUrl check for this message id, the resumed state,
	 * and being the current page.
	 */
	@Override
	public boolean isInForeground() {
		boolean isVisible = mailViewListener.handleUrl(headerInfo.getMailMessageId())
				&& isResumed() && isCurrentFragment();
		return isVisible;
	}

	/**
	 * Null when the plates delegate holds no payment meta.
	 */
	@Override
	public String getMerchantId() {
		MailPaymentsMeta meta = this.getPaymentsMeta();
		return meta != null ? meta.getMerchantId() : null;
	}

	public void startActivityForCode(Intent intent, RequestCode requestCode) {
		startActivityForRequest(intent, requestCode);
	}

	@Override
	public void onActionModeFinished() {
		updateTopPadding(false);
	}

	@Override
	public void onActionModeStarted() {
		updateTopPadding(true);
	}

	/**
	 * Creates helpers that onCreate and createContentView depend on: the payment plates delegate
	 * later passed to the plates delegate, the host listener, the reporter and the print section.
	 * Adds the toolbar show rule that onDetach removes. The host activity must implement
	 * MailViewListener and ToolbarAnimatorFactory.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		FragmentActivity activity = requireActivity();
		paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, this.requireActivity(),
				InteractorObtainers.forFragment(this), findInteractorAccessor(activity), authOperationExecutor);
		mailViewListener = CastUtils.checkedCast(activity, MailViewListener.class);
		mailViewReporter = new MailViewReporter(requireContext().getApplicationContext());
		pdfPrintSection = new PdfPrintSection(this, mailViewReporter);
		ToolBarAnimator.InnerScrollListenerDelegate delegate = obtainInnerScrollDelegate(activity);
		delegate.addRule(getShowRule());
		log.d("onAttach");
	}

	/**
	 * The view model is made before anything sends it events. Saved state is read before
	 * readArguments, which then keeps the restored header over the arguments; the pending content
	 * event is flushed only once the header is known. Delegates that createContentView needs, such
	 * as plates, phishing, reminders, DKIM and colored labels, are made here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentActivity activity = requireActivity();
		application = (MailApplication) getActivity().getApplicationContext();
		commonDataManager = CommonDataManager.from(activity);

		fragmentLogger = loggerFactory.createLogger("MailViewFragment");
		Configuration configuration = obtainConfiguration();

		viewModel = new ViewModelProvider(this).get(MailViewViewModel.class);
		viewModel.accessInteractor(findInteractorAccessor(activity));

		savedStateRestored = savedInstanceState != null;

		SharedPreferences defSherPrefs = PreferenceManager.getDefaultSharedPreferences(
				getContext());

		MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext().getApplicationContext());
		MailAnalyticsKt analyticsKt = MailAppDependencies.analyticsKt(requireContext().getApplicationContext());
		ViewModelObtainer viewModelObtainer = ViewModelObtainerKt.viewModelObtainer(this);

		permissionInteractor = new PermissionInteractorFactory(application, InteractorObtainers.forActivity(activity)).createPermissionInteractor();
		platesDelegate = new MailViewPlatesDelegate(
				this,
				viewModel,
				calendarDelegatesFactory,
				viewModelObtainer,
				configuration,
				analytics,
				analyticsKt,
				defSherPrefs,
				getAccessInvoker(),
				paymentPlatesDelegate,
				loggerFactory.createLogger("MailViewPlatesDelegate"),
				permissionInteractor,
				commonDataManager
		);
		phishingSection = new PhishingSection(activity, this, viewModel.getPhishingViewModel());
		showHiddenImagesSection = new ShowHiddenImagesSection(this, this, this, this, loggerFactory.createLogger("ShowHiddenImagesSection"), viewModel.getShowHiddenImagesViewModel());
		smartReplyDelegate = new MailViewSmartReplyDelegate(this,
				footerSection,
				commonDataManager,
				getPresenterFactory(),
				obtainConfiguration().getSummarize(),
				obtainConfiguration().getCreateNoteFromMail());
		notificationPromoPlate = new NotificationPromoPlate(this.getAppContext());
		// The keys match onSaveInstanceState. A restored header is sent to the view model and
		// smart reply delegate just as one read from the arguments.
		if (savedInstanceState != null) {
			selectedAttach = (Attach) savedInstanceState
					.getSerializable("selected_attach");
			setMenuVisibility(
					savedInstanceState.getBoolean("menu_visibility"));

			platesDelegate.onRestoreState(savedInstanceState);
			HeaderInfo headerInfo = savedInstanceState.getParcelable(
					"extra_mail_header_info");
			this.headerInfo = headerInfo;
			viewModel.getCommonViewModel().getHandler()
					.invoke(new CommonViewModel.Event.MailHeaderLoaded(headerInfo));
			smartReplyDelegate.setHeaderInfo(headerInfo);
			headerInfoState = savedInstanceState
					.getParcelable("extra_header_info_state");
		}

		initDarkTheme();

		toolbarPromoManager = new ToolbarPromoManager(this, savedStateRestored);
		dialogPromoManager = DialogPromoManager.Companion.createImpl(getAppContext());

		readArguments();
		prefetchPendingContent();

		setHasOptionsMenu(true);

		letterReminderDelegate = new LetterReminderDelegate(this);
		calendarCreateEventDelegate = new CalendarCreateEventDelegate(this, commonDataManager, analytics,
				commonDataManager.getNetworkManager(), configuration.getCalendarConfig());
		dkimDelegate = new DkimDelegate(activity, configuration);
		coloredLabelsSections = new ColoredLabelsSections(this, configuration.getColoredTagsConfig(),
				contentDivider::setHideWhenCollapsed);
		invalidateOptions();
		// Runs after readArguments so the header used for sender matching is available.
		processDeeplinkSmartReplies();
		ScreenshotDetectorProviderCompat
				.create(requireActivity(), new ScreenshotAnalyticsImpl(analyticsKt))
				.addOnScreenshotTakeListener(this);
		urlOpener = new UrlOpener(configuration,
				AppendingQueryParamsProcessor.LocationContext.LETTER,
				ClickerWarningSharedPreferencesStorageImpl.create(requireContext(), configuration.getClickerSettings().getDontAskWarningKey()),
				new MailClickerAnalytics(analytics),
				new FragmentActionController(this),
				Locator.locate(requireContext(), Navigator.class),
				new FragmentWarningDialogController(this)
		);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo info) {
		webViewContextMenuSection.onViewContextMenu(view);
	}

	/**
	 * The menu is built only while isVisible holds. The menu visibility listener is added once and
	 * kept until onDestroyOptionsMenu; each icon is tinted with the configured non-selected tint.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (isVisible()) {
			menu.clear();

			inflater.inflate(toolbarManager.getConfiguration().getMailViewMenu(), menu);

			inflater.inflate(R.menu.mailview_additional_actions, menu);

			super.onCreateOptionsMenu(menu, inflater);

			ActionBar actionBar = getActionBarOrNull();
			if (actionBar != null && onMenuListener == null) {
				onMenuListener = new OnMenuListener();
				actionBar.addOnMenuVisibilityListener(onMenuListener);
			}

			for (int i = 0; i < menu.size(); i++) {
				final Drawable iconHolder = menu.getItem(i).getIcon();
				if (iconHolder != null) {
					DrawableCompat.setTint(iconHolder, toolbarManager.getConfiguration().getIconTint(false));
				}
			}
		}
	}

	/**
	 * A reading still in progress is closed and only its duration is reported; the leave event of
	 * reportMessageRead is not sent here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		log.d("onDestroy");
		if (readDurabilityDelegate.stopReading()) {
			reportMessageReadDuration(readDurabilityDelegate.getReadingTime());
		}
	}

	@Override
	public void onDestroyOptionsMenu() {
		if (onMenuListener != null) {
			ActionBar actionBar = getActionBarOrNull();
			if (actionBar != null) {
				actionBar.removeOnMenuVisibilityListener(onMenuListener);
			}
			onMenuListener = null;
		}
		super.onDestroyOptionsMenu();
	}

	/**
	 * The registry holds the old message container, so it is dropped and the next view builds a
	 * new one. Plates are destroyed before the base class clears the view.
	 */
	@Override
	public void onDestroyView() {
		log.d("onDestroyView");
		this.dismissProgress();
		contentSection.onDestroyView();
		scrollRegistry = null;
		viewModel.getCommonViewModel().getHandler().invoke(new CommonViewModel.Event.ViewDestroyed(getMailMessageId()));
		platesDelegate.destroyPlates();
		super.onDestroyView();
	}

	/**
	 * Undoes onAttach: removes the same show rule instance, releases the print section's web view
	 * client and drops the payment delegate.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mainHandler.removeCallbacks(refreshRunnable);
		ToolBarAnimator.InnerScrollListenerDelegate delegate = obtainInnerScrollDelegate(getActivity());
		delegate.removeRule(getShowRule());
		pdfPrintSection.releaseWebViewClient();
		this.paymentPlatesDelegate = null;
		log.d("onDetach");
	}

	/**
	 * The promo manager sees every click first; the menu section handles the item, otherwise the
	 * base class gets it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		toolbarPromoManager.onMenuItemClicked(id);
		return menuSection.onMenuItemSelected(id) || super.onOptionsItemSelected(item);
	}

	/**
	 * Skips the content section after an inflation failure; the exit transition becomes a
	 * fade-out.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (initializationState != InitializationState.INITIALIZATION_ERROR) {
			contentSection.onPause();
		}
		getActivity().overridePendingTransition(0, R.anim.fade_out);
	}

	/**
	 * Only while isVisible holds: updates items, badges and toolbar accessibility, and reports the
	 * visible item count to the promo manager.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (isVisible()) {
			mailViewListener.reload();
			log.d(new LogBuilder("onPrepareOptionsMenu")
					.addString("subject", headerInfo.getSubject())
					.build());

			menuSection.updateMenu(menu);
			toolbarPromoManager.applyBadgeToMenu(menu);
			toolbarPromoManager.onMailboxResumed(menuSection.countVisibleItems());
			accessibilityDelegate.setupToolbarAccessibility(requireActivity(), getViewLifecycleOwner());
		}
	}

	/**
	 * Every permission result, whatever its code or outcome, replays the add-contact click in the
	 * footer view model.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		viewModel.getFooterViewModel().getHandler().invoke(FooterViewModel.Event.OnClickAddContact.INSTANCE);
	}

	/**
	 * The view model hears of the resume before the toolbar and content work, which is skipped
	 * after an inflation failure. After super.onResume the phishing and hidden-image sections
	 * learn whether the page is in the foreground.
	 */
	@Override
	public void onResume() {
		viewModel.getCommonViewModel().getHandler().invoke(new CommonViewModel.Event.FragmentResumed(getMailMessageId()));
		if (initializationState != InitializationState.INITIALIZATION_ERROR) {
			setupToolbarAnimator();
			contentSection.onResume();
			mailViewListener.hideToolbar();
		}
		super.onResume();
		phishingSection.onVisibilityChanged(isInForeground());
		showHiddenImagesSection.onVisibilityChanged(isInForeground());
	}

	/**
	 * Saves under the keys onCreate restores; the header key is the same one used in the fragment
	 * arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("selected_attach", selectedAttach);
		outState.putBoolean("menu_visibility", isMenuVisible());
		outState.putParcelable("extra_mail_header_info", headerInfo);
		outState.putParcelable("extra_header_info_state", this.headerInfoState);
		platesDelegate.onSaveState(outState);
	}

	/**
	 * Tells the view model whether content is pending before the base class finishes view
	 * creation.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		viewModel.getCommonViewModel().getHandler().invoke(new CommonViewModel.Event.ViewCreated(isContentPending()));
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Without loaded content, the attachment count passed on is 0 and the content is null.
	 */
	@Override
	public void openAttach(String uri) {
		MailMessageContent mailMessageContent =
				contentSection == null ? null : contentSection.getMessageContent();
		int attachCount = mailMessageContent == null ? 0 : mailMessageContent.getAttachCount();
		attachmentsSection.openAttach(uri, attachCount, mailMessageContent);
	}

	@Override
	public void onMessageLoadStarted() {
		final MessageContentEvent event = MessageContentEvent.LoadingStarted.INSTANCE;
		postContentEvent(event);
	}

	protected int getLayoutResId() {
		return R.layout.mailview_message_container;
	}

	/**
	 * Starts as INITIALIZATION_STARTED and changes only in createContentView and
	 * reportInflateFailure.
	 */
	public enum InitializationState {
		INITIALIZATION_STARTED,
		INITIALIZATION_FINISHED,
		INITIALIZATION_ERROR
	}

	@Nullable
	public MailMessageContent getMailMessageContent() {
		return contentSection == null ? null : contentSection.getMessageContent();
	}

	@Override
	public Long getModerationId() {
		return headerInfo.getFolderId();
	}

	/**
	 * Hides the payment container once its last child is gone; addPlateView shows it again.
	 */
	@Override
	public void removeRedesignedPlate(View view) {
		if (paymentPlateContainer != null) {
			paymentPlateContainer.removeView(view);
			if (paymentPlateContainer.getChildCount() == 0) {
				paymentPlateContainer.setVisibility(View.GONE);
			}
		}
	}

	public MailPaymentsMeta getPaymentsMeta() {
		return platesDelegate.getMailPaymentsMeta();
	}

	/**
	 * Needs the WRITE grant. Tells the smart reply delegate a plain reply was chosen, then opens
	 * compose with reply_all false, smart reply parameters built with false, and new mail
	 * parameters for the header.
	 */
	public void replyToSender() {
		if (!hasGrant(GrantsEnum.WRITE)) {
			showActionDisabled();
			return;
		}
		smartReplyDelegate.onReplyWithoutSmartReply();
		Intent intent = WriteActivity.createIntentForTitleRes(getContext(), R.string.action_reply);
		intent.putExtra("reply_all", false);
		intent.putExtra("extra_smart_reply_params",
				(Parcelable) smartReplyDelegate.createFragmentParams(false));
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters(getHeaderInfo()));
		startActivity(intent);
		emailsActionAnalyticsHandler.trackMessageActionWithId("Reply", isThreadEnabled(), getMailMessageId(), getAccount(), getHeaderInfo(), getMailMessageContent());
	}

	public MailMessageViewer.Type getContainerType() {
		if (contentSection == null || contentSection.getMessageViewer() == null) {
			return null;
		} else {
			return contentSection.getMessageViewer().getType();
		}
	}

	/**
	 * Same as replyToSender but with reply_all true and the current folder id as previous_folder.
	 */
	public void replyAll() {
		if (!hasGrant(GrantsEnum.WRITE)) {
			showActionDisabled();
			return;
		}
		smartReplyDelegate.onReplyWithoutSmartReply();
		Intent intent = WriteActivity.createIntentForTitleRes(getContext(), R.string.action_reply);
		intent.putExtra("reply_all", true);
		intent.putExtra("previous_folder", getFolderIdValue());
		intent.putExtra("extra_smart_reply_params",
				(Parcelable) smartReplyDelegate.createFragmentParams(false));
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters(getHeaderInfo()));
		startActivity(intent);
		emailsActionAnalyticsHandler.trackMessageActionWithId("replyAll", isThreadEnabled(), getMailMessageId(), getAccount(), getHeaderInfo(), getMailMessageContent());
	}

	public String getMailMessageId() {
		return headerInfo == null ? "" : headerInfo.getMailMessageId();
	}

	public ViewGroup getNoticeContainer() {
		return noticeContainer;
	}

	public ViewGroup getHeaderContainer() {
		return headerContainer;
	}

	public long getFolderIdValue() {
		return getHeaderInfo().getFolderId();
	}

	@Override
	public void onAllowRequested() {
		viewModel.getParentModerateViewModel().getHandler().invoke(ParentModerateViewModel.Event.MoveToInboxClicked.INSTANCE);
	}

	/**
	 * Requires loaded content and the main-action note switch. The button shows for mail to
	 * oneself, mail whose full From contains the account, or newsletters, and only without
	 * attachments: a newsletter with 0 attachments shows it, a self-sent message with 2 does not.
	 */
	public boolean shouldShowNoteButton() {
		MailMessageContent mailMessageContent = this.getMailMessageContent();
		if (mailMessageContent != null
				&& obtainConfiguration().getCreateNoteFromMail().getEnabledInMainAction()) {
			boolean isToMyFolder = ContextualMailBoxFolder
					.isToMyself(mailMessageContent.getFolderId()) ||
					mailMessageContent.getFromFull()
							.contains(mailMessageContent.getAccount());
			boolean hasAttaches = mailMessageContent.getAttachCount() > 0;
			boolean isNews = mailMessageContent.isNewsletter();
			log.d("note button check isToMyself: " +
					isToMyFolder + ", isNews: " + isNews + "have attaches: " + hasAttaches);
			return (isToMyFolder || mailMessageContent.isNewsletter()) && !hasAttaches;
		} else {
			log.d("skip note button");
			return false;
		}
	}

	/**
	 * Both entry points end in createFragment; the plain one marks the fragment as not primary.
	 * The header goes under the key readArguments looks up.
	 */
	private static final class FragmentsFactory {
		static MailViewFragment create(HeaderInfo headerInfo) {
			return createDefault(headerInfo);
		}

		static MailViewFragment createWithFlag(HeaderInfo headerInfo, boolean isPrimary) {
			return createFragment(headerInfo, isPrimary);
		}

		private static MailViewFragment createDefault(HeaderInfo headerInfo) {
			return createFragment(headerInfo, false);
		}

		private static MailViewFragment createFragment(HeaderInfo headerInfo, boolean isPrimary) {
			Bundle args = new Bundle();
			args.putParcelable("extra_mail_header_info", headerInfo);
			args.putBoolean("extra_is_primary_fragment", isPrimary);
			MailViewFragment mailViewFragment = new MailViewFragment();
			mailViewFragment.setArguments(args);
			return mailViewFragment;
		}
	}

	/**
	 * Receives render callbacks from the content section and turns them into theme, promo, timing
	 * and analytics work.
	 */
	private class MessageRenderListenerImpl implements MessageRenderListener {

		private final WebViewInlineImageDownloader downloader;

		MessageRenderListenerImpl(WebViewInlineImageDownloader downloader) {
			this.downloader = downloader;
		}

		@Override
		public void onRenderFinished() {
			// With the webview theme fix enabled, the dark theme stored in the theme view model is
			// applied again after each render.
			if (obtainConfiguration().isMailWebviewThemeFixEnabled()) {
				boolean isDarkThemeEnabled = ((MailThemeViewModel.State) viewModel.getMailThemeViewModel().getState().getValue()).isDarkThemeEnabled();
				setMailThemeDark(isDarkThemeEnabled);
			}
			if (MailViewFragment.this.isCurrentFragment()) {
				dialogPromoManager.onViewReady(MailViewFragment.this);
			}
		}

		@Override
		public void onContentRendered(int contentBaseline,
				MailMessageContent content) {
			// Each report returns early when its own start time is missing, so a message opened
			// from a list skips the push reports.
			trackOpenMailTiming(content);
			reportOpenFromList(content);
			reportOpenFromPush(content);
			reportLoadFromList(content);
			reportLoadFromPush(content);
			updateScrollAnalytics(contentBaseline);
			if (hasReplacedSignature(content)) {
				logSignatureView();
			}
			MailAppDependencies.analytics(getAppContext()).messageViewEvent(
					hasHtmlThumbnail(content));
			// The inline image downloader is reset after every rendered content.
			downloader.reset();
		}

		@Override
		public void onExpandedChanged(boolean expanded) {
			MailAppDependencies.analytics(MailViewFragment.this.getAppContext()).messageViewSquashButtonClicked(expanded);
		}

		/**
		 * Any content height change counts as the message being visible for the read timer.
		 */
		@Override
		public void onContentHeightChanged(int newHeight) {
			readDurabilityDelegate.onVisible();
		}
	}

	/**
	 * Sends scroll analytics with the position after this step, current Y plus dy, and returns
	 * LISTENING so the registry keeps the listener.
	 */
	private class MessageViewedAnalyticsScrollListener
			implements ScrollRegistry.OnScrollListener {

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container,
				int dx, int dy) {
			if (analyticsEventListener != null) {
				int scrollByY = contentSection.getMessageContainer().getScrollContainerY() + dy;
				int maxScrollByY = container.getMaxScrollContainerY();
				MailViewFragment.this.sendScrollEvents(scrollByY, maxScrollByY);
			}
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	/**
	 * Lets the rule pass for pages that are not current, and for the current page only between its
	 * top and bottom edges. With a toolbar minimum height of 56 and a maximum scroll of 1600,
	 * positions 56 to 1544 pass; below 56 is top and above 1544 is bottom.
	 */
	private class ToolBarShowRule implements ToolBarAnimator.ShowRule {
		@Override
		public boolean check() {
			return !isCurrentFragment() || (!isScrolledToTop() &&
					!isScrolledToBottom());
		}

		public boolean isScrolledToBottom() {
			MailMessageContainer container = contentSection.getMessageContainer();
			return (container.getMaxScrollContainerY() -
					getToolbarMinHeight(container)) < container.getScrollContainerY();

		}

		public boolean isScrolledToTop() {
			if (contentSection == null) {
				return false;
			}
			return (contentSection.getMessageContainer().getScrollContainerY() <
					getToolbarMinHeight(contentSection.getMessageContainer()));
		}
	}

	private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {

		@Override
		public void onMenuVisibilityChanged(boolean isVisible) {
			if (isVisible) {
				logOptionMenuView();
			}
			toolbarPromoManager.onMenuVisibilityChanged(isVisible);
		}
	}

	/**
	 * Feeds only the vertical delta to the toolbar's inner scroll listener and stays registered.
	 */
	public static class MailMessageContainerOnScrollListener
			implements ScrollRegistry.OnScrollListener {

		private final ToolBarAnimator.InnerScrollListener innerScrollListener;

		public MailMessageContainerOnScrollListener(Context context,
				ToolBarAnimator.InnerScrollListenerDelegate delegate) {
			this.innerScrollListener = new ToolBarAnimator.InnerScrollListener(
					context, delegate);
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container,
				int dx, int dy) {
			this.innerScrollListener.onScrolled(dy);
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	/**
	 * Each footer section carries the delegate that adds its component; BLANK_FRAME uses a blank
	 * frame delegate and the other four a Default one.
	 */
	public enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {

		SMART_REPLY,

		CARD,

		DFP_AD_BAR,

		BOTTOM_AD_BAR,

		BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

		@NonNull
		private final AddFooterComponentDelegate mDelegate;

		FooterSections(@NonNull final AddFooterComponentDelegate delegate) {
			mDelegate = delegate;
		}

		FooterSections() {
			this(new AddFooterComponentDelegate.Default());
		}

		@Override
		@NonNull
		public AddFooterComponentDelegate getDelegate() {
			return mDelegate;
		}
	}

	/**
	 * Scroll thresholds that sendScrollEvents checks on each update.
	 */
	enum ScrollAnalyticEvent {
		/**
		 * Fires on each call whose position reaches the maximum while an analytics listener is
		 * set, so repeated calls at the bottom send again.
		 */
		MESSAGE_VIEW_SCROLL {
			@Override
			public void sendEventIfNeeded(final int scrollByY, final int maxScrollByY,
					MailViewFragment fragment) {
				if (fragment.analyticsEventListener != null
						&& fragment.isAtOrBeyond(scrollByY, maxScrollByY)) {
					fragment.analyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL,
							new MessageViewScrollAnalyticEvent(),
							fragment.headerInfo.getMailMessageId());
				}
			}
		},
		/**
		 * Moves the threshold up so the event fires when the middle of the smart reply item comes
		 * into view. With a maximum of 1600, footer height 400 and smart reply offset 160, the
		 * threshold is 1600 - (400 - 160) = 1360.
		 */
		MESSAGE_VIEW_SMART_REPLY_SHOWN {

			private boolean isScrollThresholdReached(
					int scrollByY, int maxScrollByY, MailViewFragment fragment) {
				maxScrollByY = computeAdjustedY(maxScrollByY, fragment);

				return fragment.isAtOrBeyond(scrollByY, maxScrollByY);
			}

			private int computeAdjustedY(int maxScrollContainerY,
					MailViewFragment fragment) {
				int footerHeight = fragment.getFooterSection().getFooterConfiguration().getContainer().getHeight();
				int smartReplyOffset = fragment.getSmartReplyOffset();

				return maxScrollContainerY - (footerHeight - smartReplyOffset);
			}

			@Override
			public void sendEventIfNeeded(int scrollByY, int maxScrollByY,
					MailViewFragment fragment) {
				if (isScrollThresholdReached(scrollByY, maxScrollByY, fragment)) {
					fragment.smartReplyDelegate.sendSmartReplyShownEvent();
				}
			}
		};

		public abstract void sendEventIfNeeded(int scrollByY,
				int maxScrollByY, MailViewFragment fragment);
	}

	/**
	 * Ignores its input and returns the second pair value; a true first value makes abort answer
	 * true from then on, since the flag is never reset.
	 */
	static class LoadingPolicyEvaluator implements LogEvaluator<String> {

		private final Pair<Boolean, String> pair;
		private boolean aborted;

		public LoadingPolicyEvaluator(Pair<Boolean, String> pair) {
			this.pair = pair;
		}

		@Override
		public String evaluate(String s) {
			if (pair.first) {
				aborted = true;
			}

			return pair.second;
		}

		@Override
		public boolean abort() {
			return aborted;
		}
	}
}
