/*
 * Drives the compose-mail screen: it builds To, Cc, Bcc and combined Cc/Bcc bubble fields, a
 * subject, an emoji-capable body, a horizontal attachment gallery and a send-later schedule, and
 * hands sending and draft saving to NewMailPresenter and AddAttachmentsPresenter through the View
 * callbacks it implements. onCreate sets up the sender, quotas and presenters before
 * createContentView inflates and wires the views, and onResume then attaches the autocomplete
 * adapters. A send runs trySend, validateAndSend, attachment scaling, showAttachmentsLimit and
 * onParamsCreated. Instance state goes into the bundle, and attachments and addresses move to a
 * file store when the bundle grows past a configured size.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailMessageViewer;

import dagger.hilt.android.AndroidEntryPoint;

import github.ankushsachdeva.emojicon.EmojiEditText;
import github.ankushsachdeva.emojicon.EmojiTabChangeListener;
import github.ankushsachdeva.emojicon.EmojiconPopupDelegate;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.OnStickerInsertedListener;
import github.ankushsachdeva.emojicon.Sticker;
import github.ankushsachdeva.emojicon.StickersReplacer;
import github.ankushsachdeva.emojicon.TabType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import kotlin.Unit;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.ads.ui.snackbar.AdSnackbarBinder;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.attachments.AddAttachmentsPresenter;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.ArrayAdapterEntity;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Collector;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.AttachmentUiHelper;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.share.impl.AttachEntryFactory;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudPickerFeature;
import ru.pelraro.portal.features.NewEmail;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.view.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.addressbook.PermissionedAddressbookAutoCompleteAdapter;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.ScaleImageAttachesDialog;
import ru.pelraro.ui.dialogs.ScaleImageAttachesProgressDialog;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.ShowCounters;
import ru.pelraro.ui.fragments.adapter.AccountChooserSpinnerAdapter;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.SimpleAnimation;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageType;
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.clipboard.NewMailClipboardDelegate;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.AnimatedViewSwitcher;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMessageSendingStrategy;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.ScaleDialogData;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.ScheduleSendEvaluator;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy;
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersAnalyticHelper;
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersHintDelegate;
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersHintViewModel;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.ErrorTextView;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.BundleSize;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UtilExtensionsKt;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.view.letterview.EditableLetterView;

@AndroidEntryPoint
public class NewMailFragment extends Hilt_NewMailFragment implements OnBackPressedCallback, PhotoActionInterface,
		DateTimePickerDialog.DateTimePickerObserver, CompoundLetterView.OnTextChangedListener, SnackbarUpdater,
		NewMailClipboardDelegate.ClipboardSuggestsCallback, AddAttachmentsPresenter.View, NewMailPresenter.View,
		BundleStorageViewModel.View, SendersHintViewModel.View{
	private static final Log LOG = Log.getLog("NewMailFragment");
	private static final String PICKER_DIALOG = "PICKER_DIALOG";
	private static final String CACHED_ATTACHMENTS_TAG = "cloud_files_tag";
	/**
	 * Shared count limit: validateAndSend refuses to send past it, the too-many dialog prints it,
	 * onParamsCreated passes it with the editor state, and updateUploadTypes moves entries to
	 * CLOUD once the running count goes over it.
	 */
	private static final int ATTACHMENTS_MAX_COUNT = 100;
	/**
	 * Size threshold in updateUploadTypes: an entry whose byte size is below this value is always
	 * given the DEFAULT upload type in the first pass, before any budget is checked.
	 */
	private static final int DEFAULT_MINI_CLOUD_SIZE_LIMIT_BYTES = 20;
	/**
	 * Bundle keys for the two large pieces of state; each *_IN_FILE flag tells restoreState
	 * whether the matching state sits in the bundle or was moved to the BundleStorageViewModel
	 * file store by onSaveInstanceState.
	 */
	private static final String ATTACHMENTS_EDITOR_STATE = "attachments_editor_state";
	private static final String ATTACHMENTS_STATE_IN_FILE = "attachments_state_in_file";
	private static final String ADDRESSES_STATE = "addresses_state";
	private static final String ADDRESSES_STATE_IN_FILE = "addresses_state_in_file";
	private static final String SAVE_DRAFT_TAG = "save_draft";
	/**
	 * Filled by showAliases and showCollectors; a non-empty list makes hasMultipleSenders true,
	 * and updateSenderList keeps only the entries whose account equals the current login.
	 */
	protected final List aliases = new ArrayList();
	protected final List collectors = new ArrayList();
	private final EmojiconPopupDelegate emojiPopupDelegate = new EmojiconPopupDelegate();
	/**
	 * Holds one ExcludableEmailAdapter per recipient field after refreshRecipientAdapters;
	 * onContactChosen adds a picked address to every adapter here, and onDestroyView empties the
	 * list.
	 */
	private final List autocompleteAdapters = new ArrayList();
	protected AccountChooserSpinnerAdapter accountAdapter;
	protected EmojiEditText bodyEdit;
	protected CommonDataManager commonDataManager;
	protected ToolbarManager toolbarManager;
	protected CompoundLetterView toView;
	protected CompoundLetterView copyView;
	protected CompoundLetterView blindCopyView;
	protected CompoundLetterView copyBlindCopyView;
	/**
	 * The signature text the body starts with; isEmptyCompose later treats a body equal to the
	 * signature as untouched.
	 */
	protected String initialBody;
	protected Spinner accountSpinner;
	protected EditText subjectEdit;
	/**
	 * Created in onCreate before anything reads the login; getSenderLogin, the spinner selection
	 * and the "from" value in onParamsCreated all come from it.
	 */
	protected NewMailSenderDelegate mSenderDelegate;
	@Inject
    AdSnackbarBinder adSnackbarBinder;
	private ErrorTextView attachCountLabel;
	private RecyclerView attachmentsRecycler;
	private BaseAttachmentsAdapter attachmentsAdapter;
	private AttachmentsEditor attachmentsEditor;
	private boolean attachmentsStateInFile;
	private NewMailPresenter newMailPresenter;
	private MailMessageContainer mailMessageContainer;
	private AddAttachmentsPresenter attachmentsPresenter;
	private RelativeLayout rootLayout;
	/**
	 * Non-null while a scaling task's progress dialog is attached; requestAttachmentScaling checks
	 * it so a second scaling run is not started, and onActivityCreated looks it up again after
	 * recreation.
	 */
	private ScaleImageAttachesProgressDialog scaleProgressDialog;
	private AlertDialog alertDialog;
	private String newPhotoFilePath;
	private ImageButton emojiToggleButton;
	private AnimatedViewSwitcher emojiSwitcher;
	private NewMailClipboardDelegate clipboardDelegate;
	/**
	 * Null means "send now"; isScheduled also needs scheduleEnabled, so a leftover date is ignored
	 * while scheduling is unavailable.
	 */
	private Date sendDate;
	private View scheduleButton;
	private LinearLayout scheduleLayout;
	private TextView scheduleTimeLabel;
	private boolean scheduleEnabled;
	/**
	 * The time preselected in the picker, kept only so onDatesSelected can compare it with the
	 * chosen time for analytics.
	 */
	private long scheduledTime;
	private Configuration.BigBundleSaveConfig bigBundleSaveConfig;
	private boolean addressesStateInFile;
	private BundleStorageViewModel bundleStorageViewModel;
	private SnackbarUpdaterImpl snackbarUpdater;
    private boolean firstLoad = true;
    /**
     * Set at the end of createContentView; onResume and onDestroyView skip all view work until it
     * is true, since the view fields are null before then.
     */
    private boolean viewCreated = false;
    /**
     * Written by the presenter through setSendInProgress; trySend does nothing while it is true,
     * which blocks a second send from repeated taps.
     */
    private boolean sendInProgress = false;
    /**
     * Pack name taken from the launch intent; applyStickerPack consumes it on the first keyboard
     * opening and then sets it to null so the pack is opened once.
     */
    private String stickerPackName;
    private ShowCounter autocompleteCounter;
    private SharedPrefMailQuotasStorage quotasStorage;
    private NewMailConfiguration newMailConfiguration;
    private NewMailAccessibilityDelegate accessibilityDelegate = new NewMailAccessibilityDelegate();
	private SendersHintViewModel sendersHintViewModel;
	private SendersHintDelegate sendersHintDelegate;
	/**
	 * Moves focus to the field named by nextFocusDown when the keyboard's next key is pressed in a
	 * bubble field; the request is posted so it runs after the current key event has been handled
	 * rather than inside it.
	 */
	private final EditableLetterView.OnNextKeyListener onNextKeyListener = view -> {
		int nextId = view.getNextFocusDownId();
		if (nextId != View.NO_ID && getView() != null) {
			View nextField = getView().findViewById(nextId);
			if (nextField != null) {
				nextField.post(nextField::requestFocus);
			}
		}
	};
	private final CompoundLetterView.IconClickListener toIconListener = this::openToAddressBook;
	private final CompoundLetterView.IconClickListener copyIconListener = this::openCcAddressBook;
	private final CompoundLetterView.IconClickListener blindCopyIconListener = this::openBccAddressBook;
	private final CompoundLetterView.IconClickListener copyBlindCopyIconListener = this::openCcBccAddressBook;
	/**
	 * Removal from the gallery: a file entry is recorded in the editor as removed, while a money
	 * entry goes through confirmMoneyCancel, which may need a dialog; the analytics event is sent
	 * for either kind.
	 */
	private final BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
		@Override
		public void onAttachmentDeleted(int index) {
			AttachableEntity entity = attachmentsAdapter.getAttachableItem(index);
			if (entity instanceof MailAttacheEntry) {
				attachmentsEditor.rememberRemovedAttachmentIndex((MailAttacheEntry) entity);
			} else if (entity instanceof MailAttacheMoney) {
				MailAttacheMoney attacheMoney = (MailAttacheMoney) entity;
				confirmMoneyCancel(attacheMoney);
			}
			MailAppDependencies.analytics(NewMailFragment.this.getContext()).editMessageAction("RemoveAttach");
		}
	};
	private final AttachmentsEditor.OnAttachChangedListener attachChangedListener = this::onAttachmentsChanged;
	private final TextWatcher webviewRelayoutWatcher = new WebviewRelayoutTextWatcher();
	private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = this::onWindowFocus;

	/**
	 * Used by getUploadingCount so that, with the attachments limit on, only DEFAULT entries count
	 * toward ATTACHMENTS_MAX_COUNT.
	 */
	private static boolean isDefaultUpload(MailAttacheEntry entry) {
		return entry.getUploadType() == UploadType.DEFAULT;
	}

	private static void cancelDialog(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	private void clearMoney() {
		attachmentsEditor.clearMoneyAttachments();
	}

	/**
	 * Looks only at the first money attachment, and asks for cancellation only when its
	 * transaction has been started; discardAndFinish calls it so leaving the screen does not keep
	 * a pending transfer.
	 */
	private void revertMoneyTransaction() {
		Collection moneyAttachments = getMoneyAttachments();
		if (!moneyAttachments.isEmpty()) {
			MailAttacheMoney attachedMoney = (MailAttacheMoney) moneyAttachments.iterator().next();
			if (attachedMoney.isTransactionStarted()) {
				CommonDataManager.from(getContext()).cancelMoneyTransaction(attachedMoney.getTransactionId(), null);
			}
		}
	}

	/**
	 * Invalid money is removed at once; otherwise a cancel dialog is shown whose result returns to
	 * onRequestResult as CANCEL_TRANSACTION, where an OK answer clears the money.
	 * commitAllowingStateLoss lets the dialog be added even after state was saved.
	 */
	private void confirmMoneyCancel(MailAttacheMoney money) {
		if (money.isInvalid()) {
			clearMoney();
		} else {
			ResultReceiverDialog cancelDialog = CancelMoneyTransactionDialog.newInstanceWithText(money.getTransactionId(),
					getSendMessageType().toString());
			cancelDialog.setTargetFragmentWithCode(this, RequestCode.CANCEL_TRANSACTION);
			getFragmentManager().beginTransaction()
					.add(cancelDialog, "transaction_cancel_dlg")
					.commitAllowingStateLoss();
		}
	}

	private void addMoneyAttachment(AttachMoney money) {
		attachmentsEditor.addMoneyAttachment(money);
	}

	/**
	 * Counts DEFAULT entries among the editor's initial attachments and hands that count, the
	 * current attachments and the request code to the presenter; SELECT_SCALE leads on to sending
	 * and SELECT_DRAFT_SCALE to draft saving once scaled results come back in onRequestResult.
	 */
	private void requestAttachmentScaling(RequestCode requestCode) {
		if (!isScaleDialogShown()) {
			int countMiniClouds = countUploadType(this.getAttachmentsEditor().getState().getInitialAttacheEntries(), UploadType.DEFAULT);
			ArrayList attachableEntitiesToScale = getAttachmentsEditor().getAttachments();
			newMailPresenter.onAttachmentsResult(countMiniClouds, attachableEntitiesToScale, requestCode);
		}
	}

	/**
	 * Counts entries with the given upload type; a null list gives 0.
	 */
	private int countUploadType(List attachments, UploadType type) {
		int count = 0;
		if (attachments != null) {
			for (MailAttacheEntry entry : (List<MailAttacheEntry>) attachments) {
				if (entry.getUploadType() == type) {
					count++;
				}
			}
		}
		return count;
	}

	private boolean isScaleDialogShown() {
		return scaleProgressDialog != null;
	}

	/**
	 * The editor is created here, before the adapter, so createAttachmentsAdapter and
	 * updateAttachmentsVisibility find a live editor; the change listener makes every later editor
	 * change run onAttachmentsChanged.
	 */
	private void setupAttachments() {
		attachmentsRecycler = (RecyclerView) rootLayout.findViewById(com.my.mail.R.id.attachments_gallery);
		attachmentsEditor = new AttachmentsEditor();
		attachCountLabel = (ErrorTextView) rootLayout.findViewById(com.my.mail.R.id.mailbox_attach_count_label);
		attachmentsAdapter = createAttachmentsAdapter();
		attachmentsEditor.setChangeListener(this.attachChangedListener);
		updateAttachmentsVisibility();
		RecyclerView.LayoutManager lm = new LinearLayoutManager(NewMailFragment.this.getActivity());
		((LinearLayoutManager) lm).setOrientation(RecyclerView.HORIZONTAL);
		attachmentsRecycler.setItemAnimator(new SimpleAnimation());
		attachmentsRecycler.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
		attachmentsRecycler.setLayoutManager(lm);
		attachmentsRecycler.setAdapter(attachmentsAdapter);
		attachmentsRecycler.setAccessibilityDelegateCompat(new AccessibilityUtils.RecyclerAsTabViewDelegate(attachmentsRecycler, 0));
	}

	/**
	 * The label counts files plus money entries but sizes only the files: two 1 MB files and one
	 * money entry read as 3 items, 2 MB. Divider visibility is set here first so
	 * updateMoneyWarning can override it.
	 */
	@SuppressWarnings("MagicNumber")
	private void updateAttachmentsVisibility() {
		int visibility = View.VISIBLE;
		if (!this.hasAttachmentsOrMoney()) {
			visibility = View.GONE;
		}
		List<MailAttacheEntry> valuesToSend = new ArrayList<>(attachmentsEditor.getAttachments());
		if (hasAttachmentsOrMoney()) {
			attachCountLabel.setText(
					AttachmentUiHelper.buildAttachesLabel(requireActivity(),
							valuesToSend.size() + getMoneyAttachments().size(),
							AttachmentHelper.getTotalSize(valuesToSend))
			);
		}
		attachmentsRecycler.setVisibility(visibility);
		attachCountLabel.setVisibility(visibility);
		rootLayout.findViewById(com.my.mail.R.id.gray_line_divider3).setVisibility(visibility);
		updateMoneyWarning();
	}

	/**
	 * With money attached the divider becomes INVISIBLE rather than GONE, keeping its space above
	 * the warning block; this must run after updateAttachmentsVisibility or that method's
	 * setVisibility would undo it.
	 */
	private void updateMoneyWarning() {
		boolean hasMoney = attachmentsEditor.hasMoneyAttachments();
		int moneyBlockVisibility = hasMoney ? View.VISIBLE : View.GONE;
		rootLayout.findViewById(com.my.mail.R.id.money_warning).setVisibility(moneyBlockVisibility);
		if (hasMoney) {
			rootLayout.findViewById(com.my.mail.R.id.gray_line_divider3).setVisibility(View.INVISIBLE);
			rootLayout.findViewById(com.my.mail.R.id.notice_warning_divider).setVisibility(View.GONE);

			TextSetterCompat.setText((TextView) rootLayout.findViewById(com.my.mail.R.id.warning_message),
					com.my.mail.R.string.transaction_notice_text);
		}
	}

	private void setupToolbar() {
		toolbarManager.initialize();
		rootLayout.findViewById(com.my.mail.R.id.shadow_line).setVisibility(toolbarManager.getConfiguration().getShadowVisibility());
		updateActionBarTitle();
	}

	protected void setupHeaderIds(NewMailHeaderView newHeaderView) {
		newHeaderView.setToResId(com.my.mail.R.id.to);
		newHeaderView.setCcResId(com.my.mail.R.id.copy);
		newHeaderView.setBccResId(com.my.mail.R.id.blind_copy);
		newHeaderView.setCcBccAllResId(com.my.mail.R.id.copy_blind_copy);
		newHeaderView.setCcBccDividerResId(com.my.mail.R.id.gray_line_divider_4);
		newHeaderView.initViews();
	}

	/**
	 * Called after any sender change: returns early with no login or no action bar; with several
	 * possible senders the title is replaced by the account spinner, otherwise the login becomes
	 * the plain title.
	 */
	private void updateActionBarTitle() {
		String senderLogin = this.getSenderLogin();
		if (TextUtils.isEmpty(senderLogin)) {
			return;
		}
		AppCompatActivity compatActivity = (AppCompatActivity) requireActivity();
		ActionBar actionBar = compatActivity.getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		if (hasMultipleSenders()) {
			actionBar.setDisplayShowTitleEnabled(false);
			setupSenderSpinner(actionBar);
		} else {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(senderLogin);
		}
	}

	/**
	 * True when there is more than one account or any alias, collector or boss email; a single
	 * account with one alias already counts as multiple.
	 */
	private boolean hasMultipleSenders() {
		return commonDataManager.getAccounts().size() > 1 || !aliases.isEmpty() || !collectors.isEmpty() || !FolderGrantsManager.INSTANCE.getAllBossEmails().isEmpty();
	}

	protected int getHeaderLayoutId() {
		return newMailConfiguration.getMailEditLayout();
	}

	protected int getLayoutId() {
		return com.my.mail.R.layout.new_mail_fragment;
	}

	/**
	 * Order matters: the configuration picks the header layout before inflating, letter views and
	 * the attachments editor exist before restoreState fills them, and the presenter is created
	 * before restoreState because a photo launch calls newMailPresenter.onCameraClick there.
	 */
	@Override
	public View createContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setAdjustResizeMode();
		newMailConfiguration = new NewMailConfigurationFactory().createConfiguration();
		View newMailHeader = inflater.inflate(getHeaderLayoutId(), container, false);
		rootLayout = (RelativeLayout) inflater.inflate(getLayoutId(), container, false);
		mailMessageContainer = (MailMessageContainer) rootLayout.findViewById(com.my.mail.R.id.mailbox_mailmessage_content_view);
		mailMessageContainer.setHeader(newMailHeader);
		mailMessageContainer.getMailMessageViewer().setVisibility(View.GONE);
		initHeader();
		toolbarManager = ((ToolbarManagerResolver) CastUtils.checkedCast(requireActivity(), ToolbarManagerResolver.class)).getToolbarManager();
		int spinnerId = toolbarManager.getConfiguration().getAccountSpinnerDropdownLayout();
		accountAdapter = new AccountChooserSpinnerAdapter(getActivity(), spinnerId);
		setupToolbar();

		setupClipboard(savedInstanceState);
		ViewGroup coordinatorLayout = (ViewGroup) rootLayout.findViewById(com.my.mail.R.id.coordinator_layout);
		snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext());

		toView = (CompoundLetterView) rootLayout.findViewById(com.my.mail.R.id.to);
		setupLetterView(toView, toIconListener, true);
		toView.setRightViewContentDescriptions(getString(com.my.mail.R.string.acs_add_to));
		copyView = (CompoundLetterView) rootLayout.findViewById(com.my.mail.R.id.copy);
		setupLetterView(copyView, copyIconListener, true);
		copyView.setRightViewContentDescriptions(getString(com.my.mail.R.string.acs_add_copy));

		blindCopyView = (CompoundLetterView) rootLayout.findViewById(com.my.mail.R.id.blind_copy);
		setupLetterView(blindCopyView, blindCopyIconListener, true);
		blindCopyView.setRightViewContentDescriptions(getString(com.my.mail.R.string.acs_add_blind_copy));

		copyBlindCopyView = (CompoundLetterView) rootLayout.findViewById(com.my.mail.R.id.copy_blind_copy);
		setupLetterView(copyBlindCopyView, copyBlindCopyIconListener, false);

		setupAttachments();
		setupSchedule();

		subjectEdit = (EditText) rootLayout.findViewById(com.my.mail.R.id.subject);

		accessibilityDelegate.configureRecipientFields(copyView, blindCopyView, copyBlindCopyView, subjectEdit);


		rootLayout.findViewById(com.my.mail.R.id.subject_label).setOnClickListener(this::focusSubject);
		// With one sender the toolbar shows the login as a plain title, so the subject can be
		// mirrored there; with several senders the toolbar holds the spinner instead.
		if (!hasMultipleSenders()) {
			TitleMirror titleMirror = new TitleMirror();
			subjectEdit.addTextChangedListener(titleMirror);
			subjectEdit.setOnFocusChangeListener(titleMirror);
		}

		bodyEdit = (EmojiEditText) rootLayout.findViewById(com.my.mail.R.id.mailbox_create_new_body);
		bodyEdit.setImageLoader(new EmojiImageLoaderAdapter(this));
		bodyEdit.addTextChangedListener(webviewRelayoutWatcher);
		bodyEdit.setFilters(new InputFilter[]{new SmileLoggingTextFilter()});

		// The signature is computed from the sender set in onCreate and written into the body
		// before restoreState, so a launch body is pasted into a body that already holds it.
		this.initialBody = getSignature();
		bodyEdit.setText(initialBody);

		if (isTouchExplorationOn()) {
			// Restores the cursor position that the screen reader moves when the body gets focus
			bodyEdit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				private boolean accessibilityFocusGained = true;
				private int cursorPosition = -1;

				@Override
				public void onPopulateAccessibilityEvent(View v, AccessibilityEvent event) {
					if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
						accessibilityFocusGained = false;
						cursorPosition = bodyEdit.getSelectionStart();
					} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
						accessibilityFocusGained = true;
					} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED && !accessibilityFocusGained) {
						accessibilityFocusGained = true;
						if (bodyEdit.length() > 0 && cursorPosition >= 0) {
							int restoredPosition = Math.min(cursorPosition, bodyEdit.length() - 1);
							bodyEdit.setSelection(restoredPosition);
						}
					}
					super.onPopulateAccessibilityEvent(v, event);
				}
			});
		}

		// The listener returns false for every event, so touches on the scroll view are never
		// consumed here.
		if (rootLayout.findViewById(com.my.mail.R.id.scrollview) != null) {
			rootLayout.findViewById(com.my.mail.R.id.scrollview).setOnTouchListener(NewMailFragment::ignoreTouch);
		}

		rootLayout.findViewById(com.my.mail.R.id.add_attach_btn).setOnClickListener(new AddAttachClickListener());

		newMailPresenter = getPresenterFactory().createNewMailPresenter(this, createSendingStrategy());
		restoreState(savedInstanceState);
		sendersHintDelegate = new SendersHintDelegate(
				this,
				getLayoutInflater().inflate(com.my.mail.R.layout.popup_senders, null, false),
				MailAppDependencies.analytics(getContext()),
				this::resetSuggestions);
		viewCreated = true;
		// Only a fresh compose chooses focus: a prefilled To field sends the cursor to the body,
		// an empty one to To; after recreation focus is left as restored.
		if (savedInstanceState == null && !toView.isAddressEmpty()) {
			bodyEdit.requestFocus();
		} else if (savedInstanceState == null) {
			toView.requestFocus();
		}
		rootLayout.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
		return rootLayout;
	}

	/**
	 * Kotlin callback for the senders hint; returning null satisfies the Unit return type from
	 * Java.
	 */
	private Unit resetSuggestions() {
		sendersHintViewModel.notifySendersHintShown();
		return null;
	}

	/**
	 * When the window regains focus the clipboard delegate resumes, and starts only if the body
	 * has focus, matching what BodyInputFocusListener does on focus.
	 */
	private void onWindowFocus(boolean hasFocus) {
		if (hasFocus) {
			clipboardDelegate.onResume();
			if (bodyEdit.hasFocus()) {
				clipboardDelegate.onStart();
			}
		}
	}

	private void initHeader() {
		setupHeaderIds((NewMailHeaderView) rootLayout.findViewById(com.my.mail.R.id.header));
	}

	/**
	 * Adapters start as null and real ones are attached in refreshRecipientAdapters from onResume.
	 * When accessibility is off, enabled fields hide their address-book icon until focused; with
	 * accessibility on the icon stays visible.
	 */
	private void setupLetterView(CompoundLetterView emailLetterView, CompoundLetterView.IconClickListener listener, boolean isEnabled) {
		emailLetterView.setAdapter(null);
		emailLetterView.setOnIconListener(listener);
		emailLetterView.setOnNextKeyListener(onNextKeyListener);
		emailLetterView.setOnTextChangedListener(this);
		emailLetterView.setRightViewVisibiity(isEnabled);

		if (isEnabled && !AccessibilityUtils.isAccessibilityEnabled(requireContext())) {
			setupTextFocus(emailLetterView);
		}

	}

	private void setAdjustResizeMode() {
		requireActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * The spinner starts at the index of the current sender's label; SpinnerListener keeps that
	 * sender so a later selection can swap it in the Bcc bubble. A hint request is issued once the
	 * spinner exists.
	 */
	private void setupSenderSpinner(ActionBar actionBar) {
		int spinnerItemResId = toolbarManager.getConfiguration().getAccountsSpinnerLayout();
		View dropdownView = LayoutInflater.from(NewMailFragment.this.getActivity()).inflate(spinnerItemResId, null);
		accountSpinner = (Spinner) dropdownView.findViewById(com.my.mail.R.id.spinner);
		accountSpinner.setAdapter(accountAdapter);
		String selectedSender = mSenderDelegate.getSenderEmail();
		int index = accountAdapter.indexOfLabel(selectedSender);
		accountSpinner.setSelection(index);
		accountSpinner.setOnItemSelectedListener(new SpinnerListener(selectedSender));
		accountSpinner.setOnTouchListener(new AccountsSpinnerTouchListener());
		accountSpinner.setContentDescription(getString(com.my.mail.R.string.acs_from) + " " + selectedSender);
		actionBar.setCustomView(dropdownView);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
		dropdownView.setOnClickListener(this::openSenderSpinner);
		sendersHintViewModel.requestSendersHint();
	}

	/**
	 * Uses only the To field: a non-empty address containing the login marks the owner, any other
	 * marks others. For To "me@x, a@y" with login "me@x" the result is ("current_and_others",
	 * "2"); with no addresses it is ("others_only", "0").
	 */
	private Pair buildRecipientsAnalytics(SendMessageParams params) {
		Rfc822Token[] recipients = Rfc822Tokenizer.tokenize(params.getTo());
		boolean containsOwner = false;
		boolean containsOthers = false;
		for (Rfc822Token address : recipients) {
			if (!TextUtils.isEmpty(address.getAddress())) {
				if (address.getAddress().contains(params.getLogin())) {
					containsOwner = true;
				} else {
					containsOthers = true;
				}
			}
		}
		String recipientsType;
		if (containsOthers && containsOwner) {
			recipientsType = "current_and_others";
		} else if (containsOwner) {
			recipientsType = "current_only";
		} else {
			recipientsType = "others_only";
		}
		String recipientsCount = String.valueOf(recipients.length);
		return new Pair<String, String>(recipientsType, recipientsCount);
	}

	/**
	 * Adds the login to both blind-copy fields when the bcc-to-self setting is on; restoreState
	 * calls this only for a fresh compose.
	 */
	private void setProfileBubbles() {
		MailboxProfile profile = commonDataManager.getMailboxContext().getProfile();
		if (profile != null && BaseSettingsActivity.isBccToSelfEnabled(getActivity())) {
			blindCopyView.addBubble(new EmailBubble(profile.getLogin()));
			copyBlindCopyView.addBubble(new EmailBubble(profile.getLogin()));
		}
	}

	private void handlePhotoAction() {
		Activity activity = requireActivity();
		String action = activity.getIntent().getAction();
		if (TextUtils.equals(action, this.getString(com.my.mail.R.string.action_new_mail_photo))) {
			newMailPresenter.onCameraClick();
		}
	}

	private void handleStickerIntent() {
		Intent intent = requireActivity().getIntent();
		if (TextUtils.equals(intent.getAction(), this.getString(com.my.mail.R.string.action_new_mail_with_sticker))) {
			stickerPackName = intent.getStringExtra("sticker-pack-name");
		}
	}

	/**
	 * A null bundle means a fresh compose: own-login bcc bubbles, the photo action, the sticker
	 * pack and the launch NewEmail are applied in that order. After recreation, state comes from
	 * the bundle or, when both the config and the saved flag say so, from the file store. File
	 * results arrive through showRestoredData.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			restoreAddressesState(savedInstanceState);
			restorePhotoPath(savedInstanceState);
			attachmentsStateInFile = savedInstanceState.getBoolean(ATTACHMENTS_STATE_IN_FILE, false);
			if (bigBundleSaveConfig.isEnabled() && attachmentsStateInFile) {
				LOG.i("Restore attachments from file");
				getBundleStorageViewModel().restore(BundleStorageType.ATTACHMENTS);
			} else {
				LOG.i("Restore attachments from bundle");
				restoreAttachmentsState(savedInstanceState);
			}
			restoreSendDate(savedInstanceState);
		} else {
			setProfileBubbles();
			handlePhotoAction();
			handleStickerIntent();
			applyLaunchEmail();
		}
	}

	/**
	 * The camera writes to this path while the screen may be recreated, so it is kept in the
	 * bundle and read back here.
	 */
	private void restorePhotoPath(Bundle savedInstanceState) {
		newPhotoFilePath = savedInstanceState.getString("new_photo_file_path");
	}

	/**
	 * Cc/Bcc visibility is restored first; addresses come either from the file store, arriving
	 * later through showRestoredData, or from the bundle, using the typed getParcelable overload
	 * on API 33 and the untyped one below it.
	 */
	private void restoreAddressesState(Bundle savedInstanceState) {
		boolean ccbcc = savedInstanceState.getBoolean("cc_bcc_visible");
		NewMailHeaderView header = (NewMailHeaderView) rootLayout.findViewById(com.my.mail.R.id.header);
		header.setCcBccVisible(ccbcc);
		addressesStateInFile = savedInstanceState.getBoolean(ADDRESSES_STATE_IN_FILE, false);
		if (bigBundleSaveConfig.isEnabled() && addressesStateInFile) {
			getBundleStorageViewModel().restore(BundleStorageType.ADDRESSES);
		} else {
			EmailAddressesState addressesState;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				addressesState = savedInstanceState.getParcelable(ADDRESSES_STATE, EmailAddressesState.class);
			} else {
				addressesState = (EmailAddressesState) savedInstanceState.getParcelable(ADDRESSES_STATE);
			}
			applyAddressesState(addressesState);
		}
	}

	/**
	 * A null state is ignored; each stored string is the toString of an Rfc822Token, so it is
	 * tokenized again before becoming bubbles.
	 */
	private void applyAddressesState(EmailAddressesState state) {
		if (state != null) {
			addAddressesToView(state.getTo(), toView);
			addAddressesToView(state.getCc(), copyView);
			addAddressesToView(state.getBcc(), blindCopyView);
			addAddressesToView(state.getCcBcc(), copyBlindCopyView);
		}
	}

	private void addAddressesToView(List addresses, CompoundLetterView view) {
		if (addresses != null) {
			for (String address : (List<String>) addresses) {
				addTokensToView(Rfc822Tokenizer.tokenize(address), view);
			}
		}
	}

	private void restoreAttachmentsState(Bundle savedInstanceState) {
		AttachmentsEditor.State restoredState = (AttachmentsEditor.State) savedInstanceState.getSerializable(ATTACHMENTS_EDITOR_STATE);
		if (restoredState != null) {
			restoreAttachments(restoredState);
		}

	}

	/**
	 * updateScheduleViews runs even without a saved date, so the schedule views match
	 * scheduleEnabled after recreation.
	 */
	private void restoreSendDate(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey("send_date")) {
			sendDate = new Date(savedInstanceState.getLong("send_date"));
		}
		updateScheduleViews();
	}

	/**
	 * The sender delegate is built before the quotas storage because getSenderLogin reads it.
	 * isScheduleAvailable runs before views and the attachments editor exist; an
	 * IllegalArgumentException from it closes the screen with an error toast, or just disables
	 * scheduling when there is no activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonDataManager = CommonDataManager.from(getActivity());
		String login = getMailboxLogin();
		LOG.d("EmptyLogin edit fragment has login: " + login);
		mSenderDelegate = new NewMailSenderDelegate(this, login);
		if (savedInstanceState != null) {
			mSenderDelegate.restoreState(savedInstanceState);
		}
		quotasStorage = new SharedPrefMailQuotasStorage(requireContext(), getSenderLogin());
		setHasOptionsMenu(true);
		refreshContacts();
		sendersHintViewModel = (SendersHintViewModel) ViewModelObtainerKt.viewModel(this, SendersHintViewModel.class, this);

		try {
			scheduleEnabled = isScheduleAvailable();
		} catch (IllegalArgumentException e) {
			Activity activity = this.getActivity();
			if (activity != null) {
				Toast.makeText(activity, com.my.mail.R.string.error, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				scheduleEnabled = false;
			}
		}
		attachmentsPresenter = getPresenterFactory().createAddAttachmentsPresenter(this);

		// The cached-cloud tag from newInstance is passed on even when absent, in which case it is
		// null.
		Bundle arguments = getArguments();
		if (arguments != null) {
			String sentViaMicroCloud = arguments.getString(CACHED_ATTACHMENTS_TAG);
			attachmentsPresenter.onCloudTagSelected(sentViaMicroCloud);
		}
		bigBundleSaveConfig = ConfigurationRepository.from(requireContext()).getConfiguration().getBigBundleSaveConfig();
		// The file store exists only when the big-bundle config is on; a fresh start clears it so
		// files left from an earlier compose are not restored.
		if (bigBundleSaveConfig.isEnabled()) {
			bundleStorageViewModel = (BundleStorageViewModel) ViewModelObtainerKt.viewModel(this, BundleStorageViewModel.class, this);
			if (savedInstanceState == null) {
				bundleStorageViewModel.clear();
			}
		}
        adSnackbarBinder.loadAd();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(toolbarManager.getConfiguration().getNewMailMenu(), menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackOrHome();
			return true;
		}
		if (itemId == com.my.mail.R.id.toolbar_action_send) {
			trySend();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Home path: unlike onBackPressed it does not first close the emoji panel; an empty compose is
	 * discarded, reverting money, and anything else asks to save a draft.
	 */
	private void onBackOrHome() {
		if (this.isEmptyCompose()) {
			this.discardAndFinish();
		} else {
			this.showSaveDraftDialog();
		}

	}

	/**
	 * Skipped when the view was never fully created, because the fields released here would still
	 * be null.
	 */
	@Override
	public void onDestroyView() {
		if (viewCreated) {
			autocompleteAdapters.clear();
			emojiPopupDelegate.setPaddingListener(null);
			emojiPopupDelegate.setPopupShownListener(null);
			bodyEdit.setOnFocusChangeListener(null);
			emojiPopupDelegate.dispose();
			emojiToggleButton = null;
			dismissAlertDialog();
			bodyEdit.removeTextChangedListener(webviewRelayoutWatcher);
			requireActivity().getWindow().getDecorView().getViewTreeObserver()
					.removeOnWindowFocusChangeListener(windowFocusListener);
			clipboardDelegate.destroy();
		}
		super.onDestroyView();
	}


	private void dismissAlertDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * Argument writers used by newInstance; each value is read back under the same key by
	 * onCreate, getNewEmailArgument and readOpenedFrom.
	 */
	static void putCloudTag(Bundle bundle, String cloudFilesTag) {
		bundle.putString(CACHED_ATTACHMENTS_TAG, cloudFilesTag);
	}

	static void putNewEmail(Bundle bundle, NewEmail newEmail) {
		bundle.putParcelable("new_email", newEmail);
	}

	public static NewMailFragment newInstance(final WayToOpenNewEmail openedFrom, final String sentViaMicroCloud, final NewEmail newEmail) {
		NewMailFragment fragment = new NewMailFragment();
		final Bundle arguments = new Bundle();
		putOpenedFrom(arguments, openedFrom);
		putCloudTag(arguments, sentViaMicroCloud);
		putNewEmail(arguments, newEmail);
		fragment.setArguments(arguments);
		return fragment;
	}

	private NewEmail getNewEmailArgument() {
		if (getArguments() == null) {
			return null;
		}
		return (NewEmail) getArguments().getParcelable("new_email");

	}

	/**
	 * Stores the enum name; readOpenedFrom parses it back and falls back to OTHER when it is
	 * missing or unknown.
	 */
	static void putOpenedFrom(Bundle bundle, WayToOpenNewEmail openedFrom) {
		bundle.putString("opened_from", openedFrom.name());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bodyEdit.setOnFocusChangeListener(new BodyInputFocusListener());
		ViewGroup fragmentRootContent = (ViewGroup) CastUtils.checkedCast(view, ViewGroup.class);
		setupEmojiPanel(fragmentRootContent);
	}

	/**
	 * The switcher shows child 1 while the popup is open and 0 otherwise. focusBodyIfStickers runs
	 * before updateEmojiSwitcherVisibility, so a sticker launch focuses the body first and the
	 * switcher then shows.
	 */
	private void setupEmojiPanel(ViewGroup rootView) {
		emojiToggleButton = (ImageButton) rootView.findViewById(com.my.mail.R.id.toggle_btn);
		emojiToggleButton.setImageResource(com.my.mail.R.drawable.ic_keyboard_smile_composite);
		emojiToggleButton.setOnClickListener(new EmojiconKbdToggleListener());
		emojiSwitcher = (AnimatedViewSwitcher) rootView.findViewById(com.my.mail.R.id.toggleEmoji);
		emojiSwitcher.setDisplayedChild(isEmojiPanelShown() ? 1 : 0);
		emojiSwitcher.setKeepState(false);
		emojiPopupDelegate.setStickerInsertedListener(new StickerInsertedListener());
		emojiPopupDelegate.setKeyboardListener(new KeyboardListener());
		emojiPopupDelegate.setPaddingListener(new EmojiKbdAdditionalPaddingListener());
		emojiPopupDelegate.setPopupShownListener(new EmojiconShowListener());
		emojiPopupDelegate.setEditText(this.bodyEdit);
		emojiPopupDelegate.setTabChangeListener(new EmojiTabsIndicator((ViewGroup) rootView.findViewById(com.my.mail.R.id.emoji_panel)));
		emojiPopupDelegate.setImageLoader(new EmojiImageLoaderAdapter(this));
		emojiPopupDelegate.setStickersProvider(new ConfigurationStickersProvider(getContext()));
		emojiPopupDelegate.attachTo(rootView);
		focusBodyIfStickers();
		updateEmojiSwitcherVisibility();
	}

	private static boolean ignoreTouch(View v, MotionEvent event) {
		return false;
	}

	private void focusSubject(View view) {
		subjectEdit.requestFocus();
	}

	private void openSenderSpinner(View view) {
		accountSpinner.performClick();
	}

	/**
	 * Each resume rechecks the sender against the account list, refreshes the recents title,
	 * creates a fresh autocomplete counter and rebuilds the recipient adapters with it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (viewCreated) {
			refreshSenderAndTitle();
			updateTaskTitle(subjectEdit.getText());
			autocompleteCounter = ShowCounters.createAutocompleteContactsPlateCounter(getActivity());
			refreshRecipientAdapters();
			newMailPresenter.stop();
		}
	}

	/**
	 * Recents title is the typed subject, or the generic compose string when the subject is empty.
	 */
	private void updateTaskTitle(Editable typedSubject) {
		final FragmentActivity activity = requireActivity();
		final Resources res = activity.getResources();
		final String title = TextUtils.isEmpty(typedSubject) ? res.getString(com.my.mail.R.string.compose) : typedSubject.toString();
		final ActivityManager.TaskDescription description =
				new ActivityManager.TaskDescription(title, null /*icon*/,
						ContextCompat.getColor(activity, com.my.mail.R.color.action_bar_bg));
		activity.setTaskDescription(description);
	}

	/**
	 * Replaces the field's adapter while keeping its exclusions: addresses excluded in the old
	 * adapter are copied into the new one, and the old adapter leaves autocompleteAdapters so the
	 * list holds one adapter per field.
	 */
	private void setupRecipientView(CompoundLetterView recipientView) {
		if (recipientView != null) {
			AutoCompleteTextView autoCompleteText = recipientView.getEditText();
			Set excludedEmails = new HashSet();
			if (autoCompleteText != null) {
				ListAdapter currentAdapter = autoCompleteText.getAdapter();
				if (currentAdapter instanceof ExcludableEmailAdapter) {
					ExcludableEmailAdapter excludableAdapter = (ExcludableEmailAdapter) currentAdapter;
					autocompleteAdapters.remove(excludableAdapter);
					excludedEmails.addAll(excludableAdapter.getExcludedEmails());
				}
			}
			ExcludableEmailAdapter adapter = createAutocompleteAdapter(recipientView);
			for (String email : (Set<String>) excludedEmails) {
				adapter.addExcludedEmail(email);
			}

			autocompleteAdapters.add(adapter);
			recipientView.setAdapter(adapter);
			recipientView.setPermissionRequestListener(new FragmentPermissionListener(NewMailFragment.this));
		}
	}

	/**
	 * The new adapter starts filtered by the text already typed (empty text when the field has no
	 * EditText) and is given the sender email.
	 */
	private ExcludableEmailAdapter createAutocompleteAdapter(CompoundLetterView view) {
		EditText editText = view.getEditText();
		return PermissionedAddressbookAutoCompleteAdapter.createWithExclusion(requireActivity(), autocompleteCounter,
				editText != null ? editText.getText().toString() : "", mSenderDelegate.getSenderEmail());
	}

	@Override
	public void onPause() {
		super.onPause();
		Activity attachedActivity = requireActivity();
		attachedActivity.overridePendingTransition(com.my.mail.R.anim.activity_open_out, com.my.mail.R.anim.activity_exit_out);
	}

	private void setupClipboard(Bundle savedInstanceState) {
		clipboardDelegate = new NewMailClipboardDelegate(NewMailFragment.this, requireContext(), this, rootLayout, savedInstanceState);
	}


	/**
	 * Runs again after each invalidateOptionsMenu from updateScheduleViews, so the send icon
	 * switches between send and send-later as the schedule changes.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		ToolbarConfiguration config = toolbarManager.getConfiguration();
		MenuItem sendMenuItem = menu.findItem(com.my.mail.R.id.toolbar_action_send);
		sendMenuItem.setIcon(isScheduled() ? config.getSendLaterIcon() : config.getSendIcon());
		accessibilityDelegate.setupToolbarAccessibility(requireActivity(), sendMenuItem, getViewLifecycleOwner());
	}

	/**
	 * Reacts to any request code: once contacts no longer need requesting, contacts are resynced,
	 * adapters are rebuilt and dropdowns reopen where the user was typing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (!Permission.READ_CONTACTS.shouldBeRequested(requireActivity())) {
			refreshContacts();
			refreshRecipientAdapters();
			showDropDowns();
		}
	}

	/**
	 * Reopens suggestions only on To, Cc and Bcc fields that are focused and contain text; the
	 * combined Cc/Bcc field is not handled here.
	 */
	private void showDropDowns() {
		if (getActivity() != null && !isDetached()) {
			AutoCompleteTextView toText = toView.getEditText();
			if (toText.getText().toString().length() != 0 && toText.isFocused()) {
				toText.showDropDown();
			}
			AutoCompleteTextView copyText = copyView.getEditText();
			if (copyText.getText().toString().length() != 0 && copyText.isFocused()) {
				copyText.showDropDown();
			}
			AutoCompleteTextView blindCopyText = blindCopyView.getEditText();
			if (blindCopyText.getText().toString().length() != 0 && blindCopyText.isFocused()) {
				blindCopyText.showDropDown();
			}
		}
	}

	private void refreshContacts() {
		commonDataManager.requestSync(ContactsProvider.Companion.getAuthority());
	}

	/**
	 * Everything is written to the bundle first, then measured. If the config is on and the size
	 * passes the threshold, attachments and addresses move to the file store; with a threshold of
	 * 500000 bytes a 600000-byte bundle is shrunk, a 400000-byte one is kept.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("cc_bcc_visible", ((NewMailHeaderView) rootLayout.findViewById(com.my.mail.R.id.header)).isCcBccVisible());
		EmailAddressesState state = this.collectAddressesState();
		saveAddressesInBundle(outState, state);
		outState.putString("new_photo_file_path", newPhotoFilePath);
		if (sendDate != null) {
			outState.putLong("send_date", sendDate.getTime());
		}
		mSenderDelegate.saveState(outState);
		clipboardDelegate.saveState(outState);
		AttachmentsEditor.State attachmentsState = attachmentsEditor.getState();
		saveAttachmentsInBundle(outState, attachmentsState);
		if (getBigBundleSaveConfig().isEnabled()) {
			int bundleSize = BundleSize.sizeOf(outState);
			if (bundleSize > getBigBundleSaveConfig().getBundleSizeThreshold()) {
				LOG.w("Bundle size " + bundleSize + " is above threshold, shrink bundle size");
				saveAttachmentsToFile(outState);
				saveAddressesToFile(outState, state);
			}
		}
		MailAppDependencies.analytics(requireContext().getApplicationContext()).newMailBundleAnalyze(outState, true, null);
		super.onSaveInstanceState(outState);
	}


	/**
	 * Each save helper keeps the bundle flag and the matching field in step, so restoreState and
	 * later saves agree on where the state lives.
	 */
	private void saveAddressesInBundle(Bundle outState, EmailAddressesState state) {
		outState.putParcelable(ADDRESSES_STATE, state);
		outState.putBoolean(ADDRESSES_STATE_IN_FILE, false);
		addressesStateInFile = false;
	}

	private void saveAddressesToFile(Bundle outState, EmailAddressesState state) {
		clearAddressesState(outState);
		getBundleStorageViewModel().save(BundleStorageType.ADDRESSES, state);
		outState.putBoolean(ADDRESSES_STATE_IN_FILE, true);
		addressesStateInFile = true;
	}

	private void clearAddressesState(Bundle outState) {
		outState.remove(ADDRESSES_STATE);
		outState.putBoolean(ADDRESSES_STATE_IN_FILE, true);
		addressesStateInFile = true;
	}

	private void saveAttachmentsInBundle(Bundle outState, AttachmentsEditor.State attachmentsState) {
		outState.putSerializable(ATTACHMENTS_EDITOR_STATE, attachmentsState);
		outState.putBoolean(ATTACHMENTS_STATE_IN_FILE, false);
		attachmentsStateInFile = false;
	}

	/**
	 * Reads the editor state again instead of taking it as a parameter; the bundle entry is
	 * removed first so the data is not stored twice.
	 */
	protected void saveAttachmentsToFile(Bundle outState) {
		clearAttachmentsState(outState);
		AttachmentsEditor.State state = attachmentsEditor.getState();
		getBundleStorageViewModel().save(BundleStorageType.ATTACHMENTS, state);
	}

	private void clearAttachmentsState(Bundle outState) {
		outState.remove(ATTACHMENTS_EDITOR_STATE);
		outState.putBoolean(ATTACHMENTS_STATE_IN_FILE, true);
		attachmentsStateInFile = true;
	}

	/**
	 * The schedule row starts hidden; the button depends on scheduleEnabled, which onCreate has
	 * already computed.
	 */
	private void setupSchedule() {
		scheduleLayout = (LinearLayout) rootLayout.findViewById(com.my.mail.R.id.schedule_layout);
		scheduleLayout.setVisibility(View.GONE);
		scheduleButton = rootLayout.findViewById(com.my.mail.R.id.schedule_btn);
		scheduleButton.setVisibility(scheduleEnabled ? View.VISIBLE : View.GONE);
		scheduleButton.setOnClickListener(new SetScheduleClickListener());
		scheduleTimeLabel = (TextView) scheduleLayout.findViewById(com.my.mail.R.id.schedule_time_label);
		scheduleTimeLabel.setFocusable(false);
		scheduleTimeLabel.setOnClickListener(new ChangeScheduleClickListener());
		ImageButton cancelScheduleButton = (ImageButton) scheduleLayout.findViewById(com.my.mail.R.id.cancel_schedule_btn);
		cancelScheduleButton.setOnClickListener(new CloseScheduleClickListener());
	}

	/**
	 * Acts only when availability flips: the chosen date is dropped, so adding money, which makes
	 * scheduling unavailable, also cancels a set schedule.
	 */
	private void refreshScheduleState() {
		boolean availability = isScheduleAvailable();
		if (scheduleEnabled != availability) {
			scheduleEnabled = availability;
			sendDate = null;
			updateScheduleViews();
		}
	}

	/**
	 * Needs the scheduled-send feature for the current login and no money attachments.
	 */
	protected boolean isScheduleAvailable() {
		return commonDataManager.isFeatureSupported(mSenderDelegate.getLogin(), MailFeature.SCHEDULED_SEND, new Context[]{getContext()})
				&& getMoneyAttachments().isEmpty();
	}

	/**
	 * The year appears only for a date outside the current year ("dd MMM yyyy", otherwise "dd
	 * MMMM"); the time follows the 12/24-hour setting and dots are stripped from the date part.
	 * The menu is invalidated in every case.
	 */
	@SuppressWarnings("MagicNumber")
	private void updateScheduleViews() {
		if (!scheduleEnabled) {
			scheduleLayout.setVisibility(View.GONE);
			scheduleButton.setVisibility(View.GONE);
		} else {
			boolean isAddedToSchedule = isScheduled();
			if (isAddedToSchedule) {
				boolean showYear = sendDate != null && sendDate.getYear() != new Date().getYear();
				boolean is24HourFormat = DateFormat.is24HourFormat(getContext());
				SimpleDateFormat dateFormat = new SimpleDateFormat(showYear ? "dd MMM yyyy" : "dd MMMM", Locale.getDefault());
				SimpleDateFormat timeFormat = new SimpleDateFormat(is24HourFormat ? "HH:mm" : "h:mm a", Locale.getDefault());
				String schedule = dateFormat.format(sendDate).replace(".", "");
				schedule += " " + timeFormat.format(sendDate);
				scheduleTimeLabel.setText(schedule);
			}
			scheduleLayout.setVisibility(isAddedToSchedule ? View.VISIBLE : View.GONE);
			scheduleButton.setVisibility(isAddedToSchedule ? View.GONE : View.VISIBLE);
		}
		requireActivity().invalidateOptionsMenu();
	}

	/**
	 * The display name is the text before "@"; an address starting with "@" or lacking it adds no
	 * bubble, since indexOf then gives 0 or -1.
	 */
	private void addSenderBubble(RequestCode requestCode) {
		String senderEmail = mSenderDelegate.getSenderEmail();
		int indexOfAmpersand = senderEmail.indexOf("@");
		if (indexOfAmpersand > 0) {
			addBubbleToField(new EmailBubble(senderEmail, senderEmail.substring(0, indexOfAmpersand)), requestCode);
		}
	}

	/**
	 * Adds the bubble to the field matching the address-book request code and focuses it; unknown
	 * codes do nothing.
	 */
	private void addBubbleToField(EmailBubble bubble, RequestCode requestCode) {
		switch (requestCode) {
			case SELECT_ADDRESS_FOR_TO_FIELD:
				toView.addBubble(bubble);
				toView.requestFocus();
				break;
			case SELECT_ADDRESS_FOR_CC_FIELD:
				copyView.addBubble(bubble);
				copyView.requestFocus();
				break;
			case SELECT_ADDRESS_FOR_BCC_FIELD:
				blindCopyView.addBubble(bubble);
				blindCopyView.requestFocus();
				break;
			case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
				copyBlindCopyView.requestFocus();
				copyBlindCopyView.addBubble(bubble);
				break;
			default:
				break;
		}
	}

	private void handleAddressBookResult(RequestCode requestCode, Intent data) {
		String userAction = data.getStringExtra("user_action");
		if (userAction != null) {
			if (userAction.equals("contact_chosen")) {
				onContactChosen(requestCode, data);
			} else if (userAction.equals("mail_to_myself_clicked")) {
				addSenderBubble(requestCode);
			}
		}
	}

	/**
	 * The picked address is excluded in every adapter so suggestions stop offering it; an empty
	 * display name falls back to the address.
	 */
	private void onContactChosen(RequestCode requestCode, Intent data) {
		String email = data.getStringExtra("contact_email");
		String displayName = data.getStringExtra("contact_display_name");
		if (email != null && !TextUtils.isEmpty(email)) {
			for (ExcludableEmailAdapter adapter : getAutocompleteAdapters()) {
				adapter.addExcludedEmail(email);
			}
			addBubbleToField(new EmailBubble(email, TextUtils.isEmpty(displayName) ? email : displayName), requestCode);
		}
	}

	/**
	 * A negative selection start means no cursor, so text goes at the end. With "Hello", cursor 2
	 * and text "XY" the field becomes "HeXYllo" with the cursor at 4. Passing a plain String to
	 * setText drops existing spans.
	 */
	private void insertText(EditText edittext, String text) {
		final CharSequence content = edittext.getText();
		int startSelection = edittext.getSelectionStart();
		if (startSelection < 0) {
			startSelection = content.length();
		}
		StringBuilder resultText = new StringBuilder();
		resultText.append(content.subSequence(0, startSelection));
		resultText.append(text);
		if (startSelection < content.length()) {
			resultText.append(content.subSequence(startSelection, content.length()));
		}
		edittext.setText(resultText.toString());
		edittext.setSelection(startSelection + text.length());
	}

	protected void setSubject(String subject) {
		subjectEdit.setText(subject);
	}

	/**
	 * Only runs for a fresh compose: each launch recipient is tokenized into the To field, the
	 * body is inserted at the cursor and the subject replaces any current one.
	 */
	private void applyLaunchEmail() {
		NewEmail newEmail = getNewEmailArgument();
		if (newEmail == null) {
			return;
		}
		for (String recipient : newEmail.getTo()) {
			this.addTokensToView(Rfc822Tokenizer.tokenize(recipient), toView);
		}
		if (newEmail.getBody() != null) {
			pasteText(newEmail.getBody());
		}
		if (newEmail.getSubject() != null) {
			setSubject(newEmail.getSubject());
		}
	}

	protected void setSendDateAndRefresh(Date date) {
		sendDate = date;
		updateScheduleViews();
	}

	/**
	 * Resets the sender to the mailbox login when none is set or the account count no longer
	 * matches the spinner's profiles, for example after an account was added while paused.
	 */
	private void refreshSenderAndTitle() {
		boolean changeSender = TextUtils.isEmpty(getSenderLogin())
				|| commonDataManager.getAccounts().size() != accountAdapter.countProfiles();
		if (changeSender) {
			setCurrentLogin(getMailboxLogin());
			updateActionBarTitle();
		}
	}

	/**
	 * Measures the room between the field's bottom and the fragment's bottom: with view height
	 * 1000 and the field ending 700 below the top, 300 remain; a 200 minimum gives WRAP_CONTENT, a
	 * 400 minimum forces 400.
	 */
	private void adjustDropDownHeight(CompoundLetterView recipientView) {
		int[] location = new int[2];
		if (getView() != null) {
			getView().getLocationOnScreen(location);
			int parentTop = location[1];
			recipientView.getLocationOnScreen(location);
			int viewBottom = location[1] + recipientView.getHeight();
			int minHeight = getResources().getDimensionPixelOffset(com.my.mail.R.dimen.list_height);
			recipientView.setAutoCompleteDropDownHeight(getView().getHeight() - (viewBottom - parentTop) > minHeight ? LinearLayout.LayoutParams.WRAP_CONTENT : minHeight);
		}
	}

	private void discardAndFinish() {
		revertMoneyTransaction();
		getActivity().finish();
		MailAppDependencies.analytics(getContext()).editMessageAction("Cancel");
	}

	/**
	 * Updates only a showing dialog; the file name is ellipsized to the message width, and
	 * progress and total are cast to int for the dialog.
	 */
	private void updateUploadProgress(ProgressData progressData) {
		ProgressDialogFragment fragment = findProgressDialog();
		if (fragment != null && fragment.isDialogShowing()) {
			final TextView messageView = fragment.getMessageView();
			String attachmentName = progressData.getAttachName();
			if (attachmentName != null) {
				String message = getString(com.my.mail.R.string.uploading_attachment) + "\n" + TextUtils.ellipsize(
						attachmentName, messageView.getPaint(), messageView.getWidth(), TextUtils.TruncateAt.END);
				fragment.setMessage(message);
			} else {
				fragment.setMessage("");
			}
			fragment.setProgress((int) progressData.getProgress());
			if (progressData.hasTotal()) {
				fragment.setMax((int) progressData.getTotal());
			}
		}
	}

	/**
	 * Runs for every OK result: clip data wins over the single data URI, and only document URIs
	 * receive persistable read and write permission.
	 */
	private void takePersistableUriPermissions(Intent data) {
		if (data != null) {
			List uris = new ArrayList();
			if (data.getClipData() != null) {
				for (int i = 0; i < data.getClipData().getItemCount(); i++) {
					Uri uri = data.getClipData().getItemAt(i).getUri();
					if (uri != null) {
						uris.add(uri);
					}
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
			for (Uri uri : (List<Uri>) uris) {
				if (DocumentsContract.isDocumentUri(requireActivity(), uri)) {
					requireActivity().getContentResolver().takePersistableUriPermission(uri,
							Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
			}
		}
	}

	private void attachFromCloud(Intent result) {
		showAttaches(AttachEntryFactory.createEntriesFromIntent(getContext(), result));
	}

	/**
	 * Does nothing when the cloud picker feature is absent or the result holds no token; otherwise
	 * the token goes to the attachments presenter like the cached tag from arguments.
	 */
	private void attachFromMiniCloud(Intent result) {
		final CloudPickerFeature cloudPickerFeature = (CloudPickerFeature) Features.INSTANCE.findFeature(CloudPickerFeature.class);
		if (cloudPickerFeature == null) {
			return;
		}
		String token = cloudPickerFeature.parseResult(result);
		if (token == null) {
			return;
		}
		attachmentsPresenter.onCloudTagSelected(token);
	}

	/**
	 * Ignored once detached; the current attachments are passed to the factory together with the
	 * new URIs.
	 */
	private void attachUris(String... uris) {
		if (isAdded()) {
			ArrayList attachableEntities = attachmentsEditor.getAttachments();
			showAttaches(AttachEntryFactory.createPhotoEntries(requireContext().getContentResolver(), Arrays.asList(uris),
					attachableEntities));
		}
	}


	private void showScaleDialog(ScaleImageAttachesDialog.Creator dialogCreator, RequestCode code) {
		ResultReceiverDialog scaleDialog = dialogCreator.createDialog(com.my.mail.R.string.scale_attach_dialog_title);
		scaleDialog.setTargetFragmentWithCode(NewMailFragment.this, code);
		getFragmentManager().beginTransaction()
				.add(scaleDialog, "compress_dialog")
				.commitAllowingStateLoss();
	}

	/**
	 * Returns OK without checking when the limit feature is on but no quotas are stored. Otherwise
	 * all attachments are checked against the attach limit plus, if present, the link-attach
	 * limit.
	 */
	@SuppressWarnings("MagicNumber")
	private UserDataValidator.Result validateDefaultAttachments() {
		boolean validate = !isAttachmentsLimitEnabled() || quotasStorage.hasQuotas();
		if (!validate) {
			return new UserDataValidator.OkResult();
		}
		long limitInBytes = quotasStorage.getAttachLimitBytes();
		if (quotasStorage.hasLinkAttachQuota()) {
			limitInBytes += quotasStorage.getLinkAttachLimitBytes();
		}
		long filesSizeInBytes = attachmentsEditor.getTotalFileSize(attachmentsEditor.getAttachments());

		return new AttachmentsSizeValidator(limitInBytes).getValidationResult(filesSizeInBytes);
	}

	/**
	 * Same skip rule; only entries marked CLOUD are measured, against the link-attach limit alone.
	 */
	private UserDataValidator.Result validateCloudAttachments() {
		boolean validate = !isAttachmentsLimitEnabled() || quotasStorage.hasQuotas();
		if (!validate) {
			return new UserDataValidator.OkResult();
		}
		long limitInBytes = quotasStorage.getLinkAttachLimitBytes();
		long filesSizeInBytes = attachmentsEditor.getTotalFileSize(attachmentsEditor.getAddedByUploadType(UploadType.CLOUD));

		return new AttachmentsSizeValidator(limitInBytes).getValidationResult(filesSizeInBytes);
	}


	/**
	 * No skip rule here: the attach limit always applies to the sum of the two groups.
	 */
	@SuppressWarnings("MagicNumber")
	protected UserDataValidator.Result validateAttachmentsTotal() {
		long limitInBytes = quotasStorage.getAttachLimitBytes();
		long defaultUploadFilesSizeInBytes = attachmentsEditor.getTotalFileSize(attachmentsEditor.getAddedByUploadType(UploadType.DEFAULT));
		long cloudUploadFilesSizeInBytes = attachmentsEditor.getTotalFileSize(attachmentsEditor.getDefaultAttachments());
		long filesSizeInBytes = defaultUploadFilesSizeInBytes + cloudUploadFilesSizeInBytes;
		return new AttachmentsSizeValidator(limitInBytes).getValidationResult(filesSizeInBytes);
	}

	/**
	 * Both validators see To, Cc and Bcc only; the combined Cc/Bcc field is not collected.
	 */
	private UserDataValidator.Result validateRecipients() {
		return new RecipientsValidator().getValidationResult(collectEmailAddresses());
	}

	private UserDataValidator.Result validateEmailAddresses() {
		return new EmailAddressesValidator().getValidationResult(collectEmailAddresses());
	}

	private EmailAddresses collectEmailAddresses() {
		List<Rfc822Token> to = toView.getAddresses();
		List<Rfc822Token> cc = copyView.getAddresses();
		List<Rfc822Token> bcc = blindCopyView.getAddresses();
		return new EmailAddresses(to, cc, bcc);
	}

	/**
	 * Positive button of the too-many-attachments dialog: it reruns scaling with the send request
	 * code.
	 */
	private void rescaleAttachments(DialogInterface dialog, int which) {
		requestAttachmentScaling(RequestCode.SELECT_SCALE);
	}

	private ProgressDialogFragment findProgressDialog() {
		if (isAdded()) {
			return (ProgressDialogFragment) getFragmentManager().findFragmentByTag("progress_dialog");
		}
		return null;
	}

	private void openCcBccAddressBook() {
		openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_BCC_FIELD);
	}

	private void openBccAddressBook() {
		openAddressBook(RequestCode.SELECT_ADDRESS_FOR_BCC_FIELD);
	}

	private void openCcAddressBook() {
		openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_FIELD);
	}

	private void openToAddressBook() {
		openAddressBook(RequestCode.SELECT_ADDRESS_FOR_TO_FIELD);
	}

	/**
	 * When the sender is not yet in the target field the address book gets the sender email, and
	 * its result comes back through onRequestResult under the same request code.
	 */
	private void openAddressBook(RequestCode requestCode) {
		Intent selectAddressIntent;
		if (isSenderNotRecipient(requestCode)) {
			String senderEmail = mSenderDelegate.getSenderEmail();
			selectAddressIntent = AddressBookActivity.createIntentWithEmail(getActivity(), senderEmail);
		} else {
			selectAddressIntent = AddressBookActivity.createIntent(getActivity());
		}
		startActivityForResult(selectAddressIntent, requestCode.id());
	}

	/**
	 * False when no sender email is set or for an unknown code; otherwise true only when the
	 * matching field lacks the sender's exact address.
	 */
	private boolean isSenderNotRecipient(RequestCode requestCode) {
		String senderEmail = mSenderDelegate.getSenderEmail();
		if (TextUtils.isEmpty(senderEmail)) {
			return false;
		}
		boolean validRequestCode = false;
		switch (requestCode) {
			case SELECT_ADDRESS_FOR_TO_FIELD:
				validRequestCode = !containsAddress(toView, senderEmail);
				break;
			case SELECT_ADDRESS_FOR_CC_FIELD:
				validRequestCode = !containsAddress(copyView, senderEmail);
				break;
			case SELECT_ADDRESS_FOR_BCC_FIELD:
				validRequestCode = !containsAddress(blindCopyView, senderEmail);
				break;
			case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
				validRequestCode = !containsAddress(copyBlindCopyView, senderEmail);
				break;
			default:
				break;
		}
		return validRequestCode;
	}

	private boolean containsAddress(CompoundLetterView recipientField, String address) {
		boolean containsEmail = false;
		List<Rfc822Token> tokens = recipientField.getAddresses();
		for (Rfc822Token token : tokens) {
			if (TextUtils.equals(token.getAddress(), address)) {
				containsEmail = true;
				break;
			}
		}
		return containsEmail;
	}

	/**
	 * The keyboard is hidden first; the picker learns about money, scheduling and the message
	 * type, and its result returns as GET_ATTACH_FROM_GALLERY_BROWSER.
	 */
	protected void openFilePicker() {
		BaseToolbarActivity.hideKeyboard(requireActivity());
		FilePickerFragment picker = FilePickerFragment.newInstance(getSenderLogin(), attachmentsEditor.hasMoneyAttachments(), isScheduled(), getSendMessageType().toString());
		picker.setTargetFragmentWithCode(NewMailFragment.this, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
		picker.show(getFragmentManager(), PICKER_DIALOG);
		MailAppDependencies.analytics(getContext()).editMessageAttachView();
	}

	/**
	 * OK results are dispatched by request code. The later checks run independently: -2 on
	 * ATTACH_MONEY reports a network error, a non-OK SAVE_DRAFT answer discards the message, and
	 * scaled attachments are applied whatever the result code.
	 */
	@Override
	public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			takePersistableUriPermissions(data);
			switch (requestCode) {
				case SELECT_ADDRESS_FOR_TO_FIELD:
				case SELECT_ADDRESS_FOR_CC_FIELD:
				case SELECT_ADDRESS_FOR_BCC_FIELD:
				case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
					handleAddressBookResult(requestCode, data);
					break;
				case GET_ATTACH_FROM_FILE_BROWSER: {
					ArrayList<String> selectedFiles = data.getStringArrayListExtra("EXT_FILE_SET");
					if (selectedFiles != null) {
						attachmentsPresenter.onFilesSelected(AttachEntryFactory.adaptAttachments(requireContext().getContentResolver(), selectedFiles));
					}
					break;
				}
				case GET_ATTACH_FROM_ANOTHER_APP:
					attachmentsPresenter.onIntentReceived(data);
					break;
				case GET_ATTACH_FROM_GALLERY_BROWSER: {
					// The gallery result carries a LinkedHashSet, so the chosen order survives the
					// copy into a list.
					AbstractCollection selectedFiles = (LinkedHashSet) data.getSerializableExtra("EXT_FILE_SET");
					if (selectedFiles != null && !selectedFiles.isEmpty()) {
						ArrayList files = new ArrayList<>(selectedFiles);
						attachmentsPresenter.onFilesSelected(AttachEntryFactory.adaptAttachments(requireContext().getContentResolver(), files));
					}
					break;
				}
				case SAVE_DRAFT:
					saveDraft();
					break;
				case TAKE_PHOTO:
					newMailPresenter.detach();
					break;
				case GET_ATTACH_FROM_CLOUD:
					attachFromCloud(data);
					break;
				case GET_ATTACH_FROM_MINI_CLOUD:
					attachFromMiniCloud(data);
					break;
				// Adding money turns off scheduling through refreshScheduleState and narrows the
				// senders through updateSenderList.
				case ATTACH_MONEY:
					addMoneyAttachment((AttachMoney) data.getParcelableExtra("money_result"));
					refreshScheduleState();
					updateSenderList();
					break;
				case CANCEL_TRANSACTION:
					clearMoney();
					break;
				default:
					break;
			}
		}
		if (resultCode == -2 && requestCode == RequestCode.ATTACH_MONEY) {
			FragmentActivity activity = getActivity();
			AppReporter.obtain(getContext()).builder()
					.withSnackbar(activity instanceof SnackbarUpdater ? (SnackbarUpdater) activity : null)
					.withTextRes(com.my.mail.R.string.network_error)
					.build()
					.report();
		}
		if (resultCode != Activity.RESULT_OK && requestCode == RequestCode.SAVE_DRAFT) {
			discardAndFinish();
		}
		if (data != null && data.hasExtra("extra_scaled_attachments")) {
			switch (requestCode) {
				// After scaling, SELECT_SCALE continues to sending through showAttachmentsLimit,
				// while SELECT_DRAFT_SCALE continues to draft saving through showMessageSaved.
				case SELECT_SCALE: {
					List scaledAttachments = (List) data.getSerializableExtra("extra_scaled_attachments");
					attachmentsEditor.setAddedAttachments(scaledAttachments);
					showAttachmentsLimit();
					break;
				}
				case SELECT_DRAFT_SCALE: {
					List scaledAttachments = (List) data.getSerializableExtra("extra_scaled_attachments");
					attachmentsEditor.setAddedAttachments(scaledAttachments);
					showMessageSaved();
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Presenter callback that starts the camera; this fragment is both host and
	 * PhotoActionInterface, so the file path arrives through onPhotoFileCreated.
	 */
	@Override
	public void showSaving() {
		createPhotoCamera().getPhoto(this, this);
		MailAppDependencies.analytics(requireContext()).editMessageAttachActionCamera();
	}

	/**
	 * Attaches the photo path written by onPhotoFileCreated or restored from the bundle.
	 */
	@Override
	public void showAttachmentProgress() {
		attachUris(newPhotoFilePath);
	}

	/**
	 * An open emoji panel is closed first; an empty compose returns false so the host handles
	 * back, otherwise the save-draft question is shown.
	 */
	@Override
	public boolean onBackPressed() {
		if (isEmojiPanelShown()) {
			hideEmojiKeyboard();
			return true;
		}
		if (isEmptyCompose()) {
			return false;
		} else {
			showSaveDraftDialog();
			return true;
		}
	}

	private GetPhotoFromCamera createPhotoCamera() {
		boolean hasFrontCamera = AccountAvatarAndNameFragment.hasFrontCamera(requireContext());
		return new GetPhotoFromCamera(hasFrontCamera);
	}

	@Override
	public void onPhotoFileCreated(String path) {
		newPhotoFilePath = path;
	}

	/**
	 * Untouched means no attachment changes, empty To, Cc and Bcc, an empty subject and a body
	 * equal to the current sender's signature; the combined Cc/Bcc field is not checked.
	 */
	protected boolean isEmptyCompose() {
		return !getAttachmentsEditor().hasChanges() &&
				TextUtils.isEmpty(toView.getAddressField()) &&
				TextUtils.isEmpty(copyView.getAddressField()) &&
				TextUtils.isEmpty(blindCopyView.getAddressField()) &&
				bodyEdit.getText().toString().equals(getSignature()) &&
				subjectEdit.getText().length() == 0;
	}

	/**
	 * The answer returns to onRequestResult as SAVE_DRAFT: OK saves the draft and any other result
	 * discards and finishes.
	 */
	protected void showSaveDraftDialog() {
		ResultReceiverDialog saveDraftDlg = AlertResultReceiverDialog
				.newInstanceWithButtons(com.my.mail.R.string.mapp_save_draft_progress, com.my.mail.R.string.mapp_save_draft,
						com.my.mail.R.string.yes, com.my.mail.R.string.no);
		saveDraftDlg.setTargetFragmentWithCode(NewMailFragment.this, RequestCode.SAVE_DRAFT);
		getFragmentManager().beginTransaction()
				.add(saveDraftDlg, SAVE_DRAFT_TAG)
				.commitAllowingStateLoss();
	}

	protected void openDateSettings() {
		Intent intent = new Intent("android.settings.DATE_SETTINGS");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory("android.intent.category.DEFAULT");
		startActivity(intent);
	}

	/**
	 * Shown when uploads exceed the limit; the positive button runs the given listener and the
	 * negative one cancels the dialog.
	 */
	private AlertDialog createTooManyAttachmentsDialog(DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(com.my.mail.R.string.error)
				.setMessage(getString(com.my.mail.R.string.new_letter_too_many_attachments, String.valueOf(ATTACHMENTS_MAX_COUNT)))
				.setCancelable(true)
				.setPositiveButton(com.my.mail.R.string.new_letter_send, listener)
				.setNegativeButton(com.vk.qr.R.string.cancel, NewMailFragment::cancelDialog);
		return builder.create();
	}

	/**
	 * The positive button removes the money and then calls the listener, which retries the send or
	 * the draft save; cancelling leaves everything as it was.
	 */
	private void showInvalidMoneyDialog(OnInvalidMoneyHandledListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(com.my.mail.R.string.error)
				.setMessage(getString(com.my.mail.R.string.send_mail_with_invalid_transaction))
				.setCancelable(true)
				.setPositiveButton(com.my.mail.R.string.send_mail_without_money, (dialog, which) -> clearMoneyAndHandle(listener, dialog, which))
				.setNegativeButton(com.vk.qr.R.string.cancel, NewMailFragment::dismissDialog);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void clearMoneyAndHandle(OnInvalidMoneyHandledListener listener, DialogInterface dialog, int which) {
		clearMoney();
		listener.onHandled();
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	/**
	 * Ascent is negative, so baseline + ascent is the line's top inside the layout, shifted by the
	 * view's top. Baseline 40, ascent -30, top 100 gives 110; no layout gives 0.
	 */
	int getCursorTop(EditText editText) {
		int cursorTop = 0;
		int cursor = editText.getSelectionStart();
		Layout layout = editText.getLayout();
		if (layout != null) {
			int line = layout.getLineForOffset(cursor);
			int baseline = layout.getLineBaseline(line);
			int ascent = layout.getLineAscent(line);
			cursorTop = baseline + ascent + editText.getTop();

		}
		return cursorTop;
	}

	/**
	 * Adds the line height, descent minus ascent, to the top: with top 110, descent 8 and ascent
	 * -30 the bottom is 148.
	 */
	int getCursorBottom(EditText editText) {
		int cursorBottom = 0;
		int cursor = editText.getSelectionStart();
		Layout layout = editText.getLayout();
		if (layout != null) {
			int line = layout.getLineForOffset(cursor);
			int descent = layout.getLineDescent(line);
			int cursorTop = getCursorTop(editText);
			int ascent = layout.getLineAscent(line);
			cursorBottom = cursorTop + descent - ascent;
		}
		return cursorBottom;
	}

	/**
	 * Pads the cursor line on both sides, scrolls up when its top is above the visible area or
	 * down when its bottom is below it, never past 0; the body is relaid out in any case.
	 */
	void scrollToCursor() {
		if (bodyEdit.hasFocus()) {
			Resources res = getResources();
			int additionalScroll = res.getDimensionPixelSize(com.my.mail.R.dimen.mail_view_header_cursor_additional_scroll);
			int cursorTop = getCursorTop(bodyEdit) - additionalScroll;
			int cursorBottom = getCursorBottom(bodyEdit) + additionalScroll;
			if (cursorTop < mailMessageContainer.getScrollContainerY()) {
				mailMessageContainer.scrollTo(mailMessageContainer.getScrollX(), cursorTop);
			} else if (cursorBottom > mailMessageContainer.getScrollContainerY() + mailMessageContainer.getHeight()) {
				mailMessageContainer.scrollTo(mailMessageContainer.getScrollX(), Math.max(0, cursorBottom - mailMessageContainer.getHeight()));
			}
		}
		bodyEdit.requestLayout();
	}

	@VisibleForTesting
	MailMessageViewer getWebView() {
		return mailMessageContainer.getMailMessageViewer();
	}

	public MailMessageContainer getMailMessageContainer() {
		return mailMessageContainer;
	}

	public void setCurrentLogin(String currentLogin) {
		mSenderDelegate.setLogin(currentLogin);
	}

	protected BundleStorageViewModel getBundleStorageViewModel() {
		return bundleStorageViewModel;
	}

	protected Configuration.BigBundleSaveConfig getBigBundleSaveConfig() {
		return bigBundleSaveConfig;
	}

	/**
	 * The sender list is narrowed only while money is attached; the result is whatever the
	 * delegate's spinner selection reports.
	 */
	protected boolean updateSenders() {
		if (hasPendingAttachments()) {
			updateSenderList();
		}
		return mSenderDelegate.selectCurrentInSpinner();
	}

	private void refreshRecipientAdapters() {
		setupRecipientView(toView);
		setupRecipientView(copyView);
		setupRecipientView(blindCopyView);
		setupRecipientView(copyBlindCopyView);
        setupRecipientAccessibility();
        if (firstLoad) {
            firstLoad = false;
		}
	}

    private void setupRecipientAccessibility() {
        accessibilityDelegate.setupLetterViews(toView, copyView, blindCopyView);
    }

	/**
	 * Toggles the panel: in multi-window the keyboard is hidden first, then the switcher flips to
	 * its other child and the popup toggles.
	 */
	private void hideEmojiPanel() {
		if (isInMultiWindow()) {
			hideKeyboard(bodyEdit);
		}
		emojiSwitcher.showNext();
		emojiPopupDelegate.toggleEmojiPopup();
	}

	private void hideEmojiKeyboard() {
		emojiPopupDelegate.dismissPopup();
	}

	private boolean isEmojiPanelShown() {
		return emojiPopupDelegate.isShowing();
	}

	private boolean isInMultiWindow() {
		return getActivity() != null && getActivity().isInMultiWindowMode();
	}

	private void hideKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private boolean isTouchExplorationOn() {
		Context context = NewMailFragment.this.getContext();
		if (context == null) {
			return false;
		}
		AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
	}

	/**
	 * Stores each token's string form; applyAddressesState tokenizes these strings again on
	 * restore.
	 */
	private EmailAddressesState collectAddressesState() {
		return new EmailAddressesState(
				toStringList(toView.getAddresses()),
				toStringList(copyView.getAddresses()),
				toStringList(blindCopyView.getAddresses()),
				toStringList(copyBlindCopyView.getAddresses()));
	}

	private static ArrayList toStringList(List addresses) {
		ArrayList result = new ArrayList();
		for (Rfc822Token token : (List<Rfc822Token>) addresses) {
			result.add(token.toString());
		}
		return result;
	}



	@Override
	public void setSendInProgress(boolean isSending) {
		sendInProgress = isSending;
	}



	/**
	 * Order is current login, its aliases, its collectors, then all boss addresses; the spinner
	 * then shows only these labels.
	 */
	protected void updateSenderList() {
		List senders = new ArrayList();
		String currentLogin = getSenderLogin();
		senders.add(currentLogin);
		senders.addAll(getAliasesFor(currentLogin));
		senders.addAll(getCollectorEmails(currentLogin));
		senders.addAll(FolderGrantsManager.INSTANCE.getBossEmailAddresses());
		accountAdapter.setFilterLabels(senders);
	}

	private List getAliasesFor(String currentLogin) {
		List emails = new ArrayList();
		for (Alias alias : (List<Alias>) aliases) {
			if (alias.getAccount().equals(currentLogin)) {
				emails.add(alias.getAlias());
			}
		}
		return emails;
	}

	private Collection getCollectorEmails(String currentLogin) {
		List emails = new ArrayList();
		for (Collector account : (List<Collector>) collectors) {
			if (account.getAccount().equals(currentLogin)) {
				emails.add(account.getEmail());
			}
		}
		return emails;
	}

	protected void clearSenderList() {
		accountAdapter.setFilterLabels(Collections.emptyList());
	}

	protected String getForwardMessageId() {
		return null;
	}

	protected String getReplyMessageId() {
		return null;
	}

	public String getBodyHtmlValue(HtmlBodyFactory.BodyPlain bodyPlain) {
		return getHtmlBodyFactory().getBodyHtml(getContext(), bodyPlain, getSenderLogin(),
				getLocale(), MessageContentEntityImpl.empty(),
				HtmlBodyFactory.emptyAttachMetadata(getContext()), true);
	}

	public String getBodyPlain() {
		return bodyEdit.getText().toString();
	}

	protected boolean isLegacyBodyMode() {
		return false;
	}

	public String getSenderLogin() {
		return mSenderDelegate.getLogin();
	}

	protected String getMailboxLogin() {
		MailboxProfile profile = commonDataManager.getMailboxContext().getProfile();
		return profile == null ? null : profile.getLogin();
	}

	protected DraftType getDraftType() {
		return null;
	}

	/**
	 * With the limit feature only DEFAULT entries count, so entries moved to CLOUD by
	 * updateUploadTypes do not count toward the 100 limit; without it every attachment counts.
	 */
	protected int getUploadingCount() {
		if (isAttachmentsLimitEnabled()) {
			return CollectionUtils.select(attachmentsEditor.getAttachments(), entry -> isDefaultUpload(entry)).size();
		} else {
			return getAttachmentsCount();
		}
	}

	protected String getSignature() {
		return buildSignature(getActivity(), getSenderLogin());
	}

	/**
	 * An empty login uses the default signature and a missing one gives "". Blank text after
	 * trimming gives ""; otherwise the text follows a "--" separator, so "Best" becomes
	 * "\n\n--\nBest".
	 */
	public static String buildSignature(Context context, String login) {
		String userSignature;
		if (TextUtils.isEmpty(login)) {
			userSignature = BaseSettingsActivity.getDefaultSignature(context);
		} else if (BaseSettingsActivity.getSignature(context, login) == null) {
			userSignature = "";
		} else {
			userSignature = BaseSettingsActivity.getSignature(context, login);
		}
		return TextUtils.isEmpty(userSignature.trim()) ? "" : "\n\n--\n" + userSignature;
	}

	/**
	 * Validation list for sending, in a fixed order; the draft list below leaves out the
	 * recipients check, so a draft can be saved with no recipients.
	 */
	@Override
	public List getNewMailAttachments() {
		List result = new ArrayList();
		result.add(validateDefaultAttachments());
		result.add(validateCloudAttachments());
		result.add(validateAttachmentsTotal());
		result.add(validateRecipients());
		result.add(validateEmailAddresses());
		return result;
	}

	@Override
	public List getDraftAttachments() {
		List result = new ArrayList();
		result.add(validateEmailAddresses());
		result.add(validateDefaultAttachments());
		result.add(validateCloudAttachments());
		result.add(validateAttachmentsTotal());
		return result;
	}

	@Override
	public void showMessageSaved() {
		newMailPresenter.saveDraft();
		MailAppDependencies.analytics(getContext()).editMessageAction("SaveInDrafts");
	}

	/**
	 * Called after scaling: the send trace starts, the presenter schedules or sends now depending
	 * on isScheduled, and size analytics use the PlainTextSizeEvaluator buckets.
	 */
	@Override
	public void showAttachmentsLimit() {
		PerformanceMonitor.getInstance(getContext()).sendMessageTrace().start();
		if (isScheduled()) {
			newMailPresenter.scheduleSend();
		} else {
			newMailPresenter.sendNewMail();
		}
		PlainTextSizeEvaluator htmlSizeEvaluator = new PlainTextSizeEvaluator();
		MailAppDependencies.analytics(getContext()).editMessageActionSend(getAttachmentsCount(), getStickersCount(), getMoneyCount(),
				getSendMessageType().toString(), htmlSizeEvaluator.evaluate(getBodyLength()), htmlSizeEvaluator.evaluate(getSubscriptLength()), isLegacyBodyMode());
	}

	/**
	 * The list is copied before reaching the editor; the gallery then scrolls to its last item.
	 */
	@Override
	public void showAttaches(List attaches) {
		attachmentsEditor.addAttachmentsAndNotify(new ArrayList<>(attaches));
		scrollAttachmentsToEnd();
		MailAppDependencies.analytics(getContext()).editMessageActionAddAttach(attaches.size());
	}

	private void scrollAttachmentsToEnd() {
		attachmentsRecycler.scrollToPosition(attachmentsAdapter.getItemCount() - 1);
	}

	public void onDraftIdChanged(String draftId) {
	}

	@Override
	public void showSendersHint() {
		sendersHintDelegate.requestShow(accountSpinner, accountAdapter);
	}

	/**
	 * A "from" value is set only when an alias, boss address or collector is chosen. The send date
	 * goes in whole seconds: 1234567 ms becomes 1234, and no schedule gives 0.
	 */
	@Override
	public void onParamsCreated(SendMessagePersistParamsImpl params) {
		params.setTo(toView.getAddressField());
		params.setSubject(subjectEdit.getText().toString());
		params.setMessageBodyPlain(getBodyPlain());
		params.setMessageBodyHtml(getBodyHtmlValue(HtmlBodyFactory.BodyPlain.from(params.getMessageBodyPlain())));
		params.setCc(copyView.getAddressField());
		params.setBcc(blindCopyView.getAddressField());
		params.setLogin(getSenderLogin());
		if (mSenderDelegate.isAliasSelected() || mSenderDelegate.isBossEmailSelected() || mSenderDelegate.isCollectorSelected()) {
			params.setFrom(mSenderDelegate.getSenderEmail());
		}
		params.saveAttachmentsEditorState(prepareAttachmentsState(), NewMailFragment.ATTACHMENTS_MAX_COUNT);
		params.setSendMessageType(getSendMessageType());
		params.setSendingModeMessageId(getSendingModeMessageId());
		params.setDraftType(getDraftType());
		params.setForwardMessageId(getForwardMessageId());
		params.setReplyMessageId(getReplyMessageId());
		params.setSendDate(sendDate == null ? 0L : sendDate.getTime() / 1000L);
		params.setHtmlBodyFactory(getHtmlBodyFactory().name());
		params.setTransactionCategory(MailItemTransactionCategory.NO_CATEGORIES);
	}

	/**
	 * File-store results from the restores started in restoreState, dispatched by type.
	 */
	@Override
	public void showRestoredData(BundleStorageType type, Serializable state) {
		if (type == BundleStorageType.ADDRESSES) {
			applyAddressesState((EmailAddressesState) state);
		} else if (type == BundleStorageType.ATTACHMENTS) {
			restoreAttachments((AttachmentsEditor.State) state);
		}
	}

	protected String getSendingModeMessageId() {
		return null;
	}

	/**
	 * Upload types are recomputed before the snapshot so the saved state matches current quotas
	 * and limits.
	 */
	protected AttachmentsEditor.State prepareAttachmentsState() {
		updateUploadTypes();
		AttachmentsEditor.State state = getAttachmentsEditor().getState();
		logAddedAttachments(state);
		return state;
	}

	private void logAddedAttachments(AttachmentsEditor.State state) {
		StringBuilder builder = new StringBuilder("Added attachments:\n");
		for (MailAttacheEntry entry : state.getAddedAttachments()) {
			builder.append(entry.getUri());
			builder.append('\n');
		}
		LOG.d(builder.toString());
	}

	public SendMessageType getSendMessageType() {
		return SendMessageType.NEW_MAIL;
	}

	public void showError(String errorMessage) {
		AbstractErrorReporter.obtain(requireContext())
				.builder()
				.withSnackbar(this)
				.withText(errorMessage)
				.build()
				.report();
		MailAppDependencies.analytics(getContext()).editMessageError(errorMessage);
	}

	@Override
	public void showError(int errorMessageResId) {
		showError(getString(errorMessageResId));
	}

	@Override
	public void showPermissionDenied(Permission permission) {
		String appName = getString(com.my.mail.R.string.app_label_mail);
		String message = String.format(getString(permission.getDescription()), appName);
		AppReporter.obtain(requireContext()).builder().withText(message).build().report();
	}

	@Override
	public boolean shouldShowPermissionRationale(Permission permission) {
		return permission.cannotBeRequested(requireActivity());
	}

	@Override
	public boolean hasPermission(Permission permission) {
		return permission.isGranted(requireContext());
	}

	@Override
	public void focusOnError() {
		ProgressDialogFragment fragment = findProgressDialog();
		if (fragment != null && fragment.isDialogShowing()) {
			fragment.dismissAllowingStateLoss();
		}
	}

	@Override
	public void showSendingCanceled() {
		DialogFragment fragment = scaleProgressDialog;
		if (fragment != null) {
			fragment.dismissAllowingStateLoss();
			scaleProgressDialog = null;
		}
	}



	@Override
	public void onMessageSaved(SendMessagePersistParamsImpl params) {
		SendMailService.startSendNew(requireContext(), params);
	}

	public boolean isSendInProgress() {
		return sendInProgress;
	}

	public void onDraftSaved(String accountEmail, long newDraftId) {

	}

	/**
	 * Adds recipient type and count, message type, sender-change facts and the launch source; the
	 * to-myself funnel event fires only for an own-address-only send opened from that popup.
	 */
	protected void reportSendAnalytics(Map params, SendMessageParams sendParams) {
		Pair parsedMetaInfo = buildRecipientsAnalytics(sendParams);
		String recipientsType = (String) parsedMetaInfo.first;
		String recipientsCount = (String) parsedMetaInfo.second;
		params.put("recipients_type", recipientsType);
		params.put("recipient", recipientsCount);
		params.put("type", getSendMessageType().getAnalyticsName());
		SendersAnalyticHelper analyticHelper = SendersAnalyticHelper.INSTANCE;
		params.put("email_type", analyticHelper.getSenderType());
		params.put("change_fact", String.valueOf(analyticHelper.getSenderDiffersFromLogin()));
		params.put("change_action", String.valueOf(analyticHelper.getHintShown()));
		WayToOpenNewEmail openedFrom = readOpenedFrom();

		params.put("opened_from", openedFrom.getAnalyticsName());
		if (isPopupToMyself(recipientsType, openedFrom)) {
			MailAppDependencies.analytics(getContext()).newEmailPopupEmailToMyselfFunnelEvent();
		}
		MailAppDependencies.analytics(getContext()).messageSendEnqueue(params);
	}

	private WayToOpenNewEmail readOpenedFrom() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			String openedFromString = arguments.getString("opened_from");
			if (!TextUtils.isEmpty(openedFromString)) {
				WayToOpenNewEmail from = WayToOpenNewEmail.from(openedFromString);
				if (from != null) {
					return from;
				}
			}
		}
		return WayToOpenNewEmail.OTHER;
	}

	private boolean isPopupToMyself(String recipientsType, WayToOpenNewEmail openedFrom) {
		return "current_only".equals(recipientsType) && openedFrom == WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF;
	}

	/**
	 * The limit is the stored attach quota or a fixed 26214400-byte fallback; when the creator
	 * finds no usable sizes a too-big snackbar is shown instead of a dialog.
	 */
	@Override
	public void showScaleDialog(ScaleDialogData scaleDialogData) {
		CalcImageAttachSizes.AttachScalesData attachScalesData = scaleDialogData.getScalesData();
		long sizeLimitBytes;
		if (quotasStorage.hasQuotas()) {
			sizeLimitBytes = quotasStorage.getAttachLimitBytes();
		} else {
			sizeLimitBytes = 26214400L;
		}
		ScaleImageAttachesDialog.Creator dialogCreator = new ScaleImageAttachesDialog.Creator(attachScalesData,
				isAttachmentsLimitEnabled(), sizeLimitBytes);

		if (dialogCreator.hasSizes()) {
			showScaleDialog(dialogCreator, scaleDialogData.getRequestCode());
		} else {
			AppReporter.obtain(getContext())
					.builder()
					.withSnackbar(this)
					.withFormattedText(com.my.mail.R.string.attachments_too_big, UtilExtensionsKt.formatBytes(sizeLimitBytes))
					.build()
					.report();
		}
	}

	/**
	 * Goes into whichever EditText has focus, falling back to the body; pasteText below always
	 * targets the body.
	 */
	@Override
	public void insertText(String toString) {
		Activity activity = this.getActivity();
		if (activity == null) {
			return;
		}
		final View focusView = activity.getCurrentFocus();
		if (focusView instanceof EditText) {
			insertText((EditText) focusView, toString);
		} else {
			insertText(bodyEdit, toString);
		}
	}

	@Override
	public void pasteText(String toString) {
		insertText(bodyEdit, toString);
	}

	@Override
	public void onTabChanged(String action) {
		MailAppDependencies.analytics(getContext()).scheduleSendAction(action);
	}

	@Override
	public void onCancelled(String action) {
		MailAppDependencies.analytics(getContext()).scheduleSendActionCancel(action);
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		updateEmojiSwitcherVisibility();
	}

	/**
	 * The emoji switcher shows only while the body is focused; losing focus also closes the popup.
	 */
	private void updateEmojiSwitcherVisibility() {
		if (bodyEdit.hasFocus()) {
			emojiSwitcher.setVisibility(View.VISIBLE);
		} else {
			emojiSwitcher.setVisibility(View.GONE);
			emojiPopupDelegate.dismissPopup();
		}
	}

	/**
	 * Only money counts as pending here; plain file attachments do not.
	 */
	protected boolean hasPendingAttachments() {
		return attachmentsEditor != null && attachmentsEditor.hasMoneyAttachments();
	}

	/**
	 * The stored aliases are replaced; the spinner and title change only when some exist, but
	 * updateSenders runs either way.
	 */
	@Override
	public void showAliases(List aliases) {
		this.aliases.clear();
		this.aliases.addAll(aliases);
		if (!aliases.isEmpty()) {
			accountAdapter.addAll(ArrayAdapterEntityMapper.mapAliases(aliases));
			updateActionBarTitle();
		}
		updateSenders();
	}

	@Override
	public void showCollectors(List accounts) {
		collectors.clear();
		collectors.addAll(accounts);
		if (!accounts.isEmpty()) {
			accountAdapter.addCollectorEntities(ArrayAdapterEntityMapper.mapCollectors(accounts));
			updateActionBarTitle();
		}
		updateSenders();
	}

	protected BaseAttachmentsAdapter createAttachmentsAdapter() {
		return new AttachmentsEditAdapter(getActivity(), new ArrayList<>(), getSenderLogin(), deleteAttachmentCallback, AttachLocation.MAIL_WRITE);
	}

	protected SendingMessageStrategy createSendingStrategy() {
		return new NewMessageSendingStrategy();
	}

	@Override
	public boolean showSnackbar(SnackbarParams params) {
		snackbarUpdater.show(params);
		return true;
	}

	@Override
	public void replaceSnackbar(SnackbarParams dismissedSnackbar, SnackbarParams newSnackbar) {
		snackbarUpdater.replaceSnackbar(dismissedSnackbar, newSnackbar);
	}

	@Override
	public void dismissSnackbar(SnackbarParams params) {
		snackbarUpdater.dismissSnackbar(params);
	}

	/**
	 * Both conditions are needed, so a date kept while scheduling is unavailable does not count.
	 */
	public boolean isScheduled() {
		return scheduleEnabled && sendDate != null;
	}

	protected boolean isAttachmentsLimitEnabled() {
		return commonDataManager.isFeatureSupported(mSenderDelegate.getLogin(), MailFeature.ATTACHMENTS_LIMIT, new Context[]{getContext()});
	}

	/**
	 * After recreation the scaling progress dialog may still be attached, so it is looked up by
	 * tag to keep isScaleDialogShown correct.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scaleProgressDialog = (ScaleImageAttachesProgressDialog) requireActivity().getSupportFragmentManager()
				.findFragmentByTag("scale_progress_dialog");
	}

	/**
	 * The dialog can cancel the scaling task and stays registered under the tag looked up in
	 * onActivityCreated.
	 */
	@Override
	public void attachCancelable(Cancelable cancelable) {
		scaleProgressDialog = ScaleImageAttachesProgressDialog.newInstance(requireActivity());
		scaleProgressDialog.setCancelTask(cancelable);
		getParentFragmentManager()
				.beginTransaction()
				.add(scaleProgressDialog, "scale_progress_dialog")
				.commitAllowingStateLoss();
	}

	public void setupTextFocus(final CompoundLetterView emailLetterView) {
		emailLetterView.setRightViewVisibiity(false);
		emailLetterView.setTextFocusChangeListener(new LetterViewOnFocusChangeListener(emailLetterView));
	}

	/**
	 * Skips a null array and tokens without an address; addresses are trimmed before becoming
	 * bubbles.
	 */
	protected void addTokensToView(Rfc822Token[] tokens, CompoundLetterView emailLetterView) {
		if (tokens == null) {
			return;
		}
		for (Rfc822Token token : tokens) {
			if (token.getAddress() != null) {
				emailLetterView.addBubble(new EmailBubble(token.getAddress().trim(), token.getDisplayText()));
			}
		}
	}

	@Override
	public void showValidationResult(UserDataValidator.Result validationResult) {
		this.showError(validationResult.getErrorMessage(ContextResourceProvider.fromContext(requireActivity())));
	}

	/**
	 * Preselects the current schedule, or else now plus the configured delay in minutes. A delay
	 * of 30 adds 1 800 000 ms. scheduledTime is kept so onDatesSelected can report how far the
	 * choice moved.
	 */
	protected void showDateTimePicker() {
		DateTimePickerDialog dialog = new DateTimePickerDialog();
		dialog.setMinDate(new Date());
		Configuration.Schedule schedule = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getSchedule();
		this.scheduledTime = isScheduled() ? sendDate.getTime() : new Date().getTime() + schedule.getDelay() * TimeUnit.SECONDS.toMillis(60L);

		Bundle arguments = new Bundle();
		arguments.putInt("startDayOfWeek", Calendar.getInstance().getFirstDayOfWeek());
		arguments.putInt("themeResource", com.my.mail.R.style.CaldroidMailApp);
		arguments.putBoolean("squareTextViewCell", false);
		arguments.putString("default_tab_name", schedule.getDefaultTab());
		arguments.putLong("selected_time", scheduledTime);
		dialog.setArguments(arguments);

		if (getFragmentManager().findFragmentByTag("DATE_TIME_PICKER_DIALOG") == null) {
			dialog.show(getFragmentManager(), "DATE_TIME_PICKER_DIALOG");
		}
	}

	/**
	 * Analytics compare the chosen time, now and the preselected time; the chosen time is copied
	 * into sendDate.
	 */
	@Override
	public void onDatesSelected(Date currentDate, Date selectedDate, String tabName) {
		Long[] times = {selectedDate.getTime(), currentDate.getTime(), scheduledTime};
		MailAppDependencies.analytics(getContext()).scheduleSendActionOk(new ScheduleSendEvaluator().evaluate(times), tabName);
		sendDate = new Date(selectedDate.getTime());
		updateScheduleViews();
	}

	/**
	 * No schedule is validated as time 0.
	 */
	@Override
	public UserDataValidator.Result validateUserData() {
		SendDateValidator dateValidator = new SendDateValidator(getContext());
		return dateValidator.getValidationResult(Long.valueOf(sendDate == null ? 0L : sendDate.getTime()));
	}

	/**
	 * Returns a copy so callers cannot change the stored date.
	 */
	@Override
	public Date getSendDate() {
		return sendDate == null ? null : new Date(sendDate.getTime());
	}

	@Override
	public ActionBuilder getActionBuilder() {
		Context context = requireContext();
		CommonDataManager manager = CommonDataManager.from(context);
		return new ActionBuilderImpl<>(context, manager);
	}

	/**
	 * Counts sticker image matches in the body, capped at 99 for analytics.
	 */
	@Keep
	private int getStickersCount() {
		Matcher matcher = StickersReplacer.getHtmlImagePattern().matcher(bodyEdit.getText());
		int count = 0;
		while (matcher.find()) {
			count++;
		}
		return Math.min(count, 99);
	}

	/**
	 * Sticker markup is removed and the signature length subtracted: a 120-character body with a
	 * 20-character signature and no stickers gives 100.
	 */
	@Keep
	private Integer getBodyLength() {
		return StickersReplacer.getHtmlImagePattern().matcher(bodyEdit.getText()).replaceAll("").length() - getSubscriptLength().intValue();
	}

	@Keep
	private Integer getSubscriptLength() {
		return getSignature().length();
	}

	@Keep
	private int getMoneyCount() {
		return attachmentsEditor.getMoney().size();
	}

	@Keep
	private int getAttachmentsCount() {
		return attachmentsEditor.getAttachments().size();
	}

	private static boolean isMoneyInvalid(AttachMoneyViewModel attachMoneyViewModel) {
		return attachMoneyViewModel.isInvalid();
	}

	/**
	 * True when any money view model reports itself invalid.
	 */
	private boolean hasInvalidMoney() {
		return !CollectionUtils.select(MoneyToViewModelConverter.convertAll(attachmentsEditor.getMoney()),
				model -> isMoneyInvalid((AttachMoneyViewModel) model)).isEmpty();
	}

	private boolean hasAttachments() {
		return getAttachmentsCount() > 0;
	}

	private boolean hasAttachmentsOrMoney() {
		return hasAttachments() || !getMoneyAttachments().isEmpty();
	}

	/**
	 * attachmentsEditor is still null when onCreate calls isScheduleAvailable, because
	 * setupAttachments runs later in createContentView. An empty list is returned then.
	 */
	protected Collection getMoneyAttachments() {
		AttachmentsEditor editor = attachmentsEditor;
		return editor != null ? MoneyToViewModelConverter.convertAll(editor.getMoney()) : Collections.emptyList();
	}

	protected Iterable<ExcludableEmailAdapter> getAutocompleteAdapters() {
		return autocompleteAdapters;
	}

	/**
	 * Analytics are reported before the screen closes, since finishAfterSend may finish the
	 * activity.
	 */
	@Override
	public void onSendStarted(SendMessageParams sendParams) {
		reportSendAnalytics(new HashMap(), sendParams);
		finishAfterSend();
	}

	/**
	 * A host implementing OnSendCompleteListener decides what follows a send; any other host is
	 * finished.
	 */
	private void finishAfterSend() {
		Activity activity = requireActivity();
		if (activity instanceof OnSendCompleteListener) {
			((OnSendCompleteListener) activity).onSendComplete();
		} else {
			activity.finish();
		}
	}

	protected HtmlBodyFactory getHtmlBodyFactory() {
		return HtmlBodyFactory.NEW_MAIL_FRAGMENT;
	}

	/**
	 * While the subject has focus the title mirrors it; on leaving, the normal sender title
	 * returns.
	 */
	private void setTitleForFocus(boolean hasFocus) {
		if (hasFocus) {
			AppCompatActivity compatActivity = (AppCompatActivity) requireActivity();
			ActionBar actionBar = compatActivity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(subjectEdit.getText().toString());
			}
		} else {
			updateActionBarTitle();
		}
	}

	/**
	 * Scrolls so the last bubble row is visible, then resizes the dropdown for the room left
	 * below.
	 */
	@Override
	public void onBubblesChanged(CompoundLetterView bubblesContainer) {
		mailMessageContainer.scrollTo(0, (int) bubblesContainer.getY() + bubblesContainer.getLastRowOffset());
		adjustDropDownHeight(bubblesContainer);
	}

	/**
	 * Any earlier alert is dismissed before the new one is stored, and a showing progress dialog
	 * is closed.
	 */
	protected void showTooManyAttachments() {
		dismissAlertDialog();
		alertDialog = createTooManyAttachmentsDialog(this::rescaleAttachments);
		alertDialog.show();
		focusOnError();
	}

	protected void trySend() {
		if (!isSendInProgress() && !requireActivity().isFinishing()) {
			validateAndSend(true);
		}
	}

	/**
	 * An invalid-money check comes first, then the count limit; trySend always passes true, so
	 * sending goes through scaling, while false skips it.
	 */
	protected void validateAndSend(boolean needsScale) {
		if (hasInvalidMoney()) {
			showInvalidMoneyDialog(new SendWithInvalidMoney());
		} else if (getUploadingCount() > ATTACHMENTS_MAX_COUNT) {
			showTooManyAttachments();
		} else {
			if (needsScale) {
				requestAttachmentScaling(RequestCode.SELECT_SCALE);
			} else {
				showAttachmentsLimit();
			}
		}
	}

	/**
	 * After invalid money is cleared, DraftWithInvalidMoney calls this again, now reaching
	 * scaling.
	 */
	public void saveDraft() {
		if (hasInvalidMoney()) {
			showInvalidMoneyDialog(new DraftWithInvalidMoney());
		} else {
			requestAttachmentScaling(RequestCode.SELECT_DRAFT_SCALE);
		}
	}

	protected HtmlFormatter getFormatter() {
		return new HtmlFormatter(getContext().getApplicationContext(), new HtmlFormatter.FormatterParams(getContext()));
	}

	/**
	 * True as soon as one attachment is a local file.
	 */
	@Override
	public boolean needsStoragePermission() {
		for (MailAttacheEntry entry : attachmentsEditor.getAttachments()) {
			if (entry instanceof MailAttacheEntryLocalFile) {
				return true;
			}
		}
		return false;
	}

	public Locale getLocale() {
		return getResources().getConfiguration().locale;
	}


	/**
	 * With quotas the setter decides. Without them and with the limit on, small files become
	 * DEFAULT first; larger ones accumulate size and count and become CLOUD when mini-cloud or
	 * over budget. With a 26214400-byte budget, three 10 MB files give DEFAULT, DEFAULT, CLOUD.
	 */
	protected void updateUploadTypes() {
		if (quotasStorage.hasQuotas()) {
			AttachmentUploadTypeSetter typeSetter = new AttachmentUploadTypeSetter(getAttachmentsEditor(), quotasStorage);
			typeSetter.updateUploadTypes(isAttachmentsLimitEnabled());
		} else {
			List<MailAttacheEntry> entries = getAttachmentsEditor().getAttachments();
			if (isAttachmentsLimitEnabled()) {
				long totalLimit = 26214400L
						- attachmentsEditor.getTotalFileSize(attachmentsEditor.getDefaultAttachments());
				long defaultUploadSize = 0;
				long totalSize = defaultUploadSize;
				// Files under the size threshold are always uploaded the default way and counted first
				for (MailAttacheEntry entry : entries) {
					long size = entry.getFileSizeInBytes();
					LOG.d("Check attach " + entry.getLogIdentifier() + " with size "
							+ entry.getFileSizeInBytes() + " to use DEFAULT upload");
					if (size < DEFAULT_MINI_CLOUD_SIZE_LIMIT_BYTES) {
						defaultUploadSize++;
						totalSize += size;
						entry.setUploadType(UploadType.DEFAULT);
						LOG.d("Set DEFAULT upload for attach " + entry.getLogIdentifier());
					}
				}
				// The running total only grows, so once one entry passes the budget every later
				// large entry becomes CLOUD as well.
				for (MailAttacheEntry entry : entries) {
					long size = entry.getFileSizeInBytes();
					LOG.d("Check attach " + entry.getLogIdentifier() + " with size "
							+ entry.getFileSizeInBytes() + " to use CLOUD upload");
					if (size >= DEFAULT_MINI_CLOUD_SIZE_LIMIT_BYTES) {
						totalSize += size;
						defaultUploadSize++;
						MailAttacheEntry.SourceType sourceType = entry.getSourceType();
						boolean isMiniCloud = sourceType == MailAttacheEntry.SourceType.MINICLOUD;
						boolean isSizeExceededLimit = totalSize > totalLimit;
						boolean isCountExceededLimit = defaultUploadSize > ATTACHMENTS_MAX_COUNT;
						UploadType uploadType;
						if (isMiniCloud || isSizeExceededLimit || isCountExceededLimit) {
							uploadType = UploadType.CLOUD;
						} else {
							uploadType = UploadType.DEFAULT;
						}
						LOG.d("Set " + uploadType + " for attach " + entry.getLogIdentifier()
								+ ": isMiniCloud=" + isMiniCloud
								+ "; isSizeExceededLimit=" + isSizeExceededLimit
								+ "; isCountExceededLimit=" + isCountExceededLimit);
						entry.setUploadType(uploadType);
					}
				}
			} else {
				for (MailAttacheEntry entry : entries) {
					entry.setUploadType(UploadType.DEFAULT);
				}
			}
		}
	}

	protected AttachmentsEditor getAttachmentsEditor() {
		return attachmentsEditor;
	}

	/**
	 * Upload types are set before the gallery is rebuilt, so the label and error state reflect the
	 * new assignment; schedule availability is rechecked because money blocks it.
	 */
	protected void onAttachmentsChanged() {
		LOG.d("onAttachmentsChanged");
		updateUploadTypes();
		ArrayList items = new ArrayList();
		items.addAll(attachmentsEditor.getAttachments());
		items.addAll(getMoneyAttachments());
		attachmentsAdapter.setItems(items);
		updateAttachmentsVisibility();
		updateErrorState();
		refreshScheduleState();
	}

	/**
	 * The count label turns red when any of the three size checks fails.
	 */
	private void updateErrorState() {
		boolean totalError = validateAttachmentsTotal().isError();
		boolean cloudError = validateCloudAttachments().isError();
		boolean defaultError = validateDefaultAttachments().isError();
		attachCountLabel.setError(defaultError || cloudError || totalError);
	}

	/**
	 * Replaces the editor, so the change listener must be attached again; the closing
	 * onAttachmentsChanged refreshes visibility and error state for the restored items.
	 */
	protected void restoreAttachments(AttachmentsEditor.State state) {
		attachmentsEditor = new AttachmentsEditor(state);
		attachmentsEditor.setChangeListener(attachChangedListener);
		updateUploadTypes();
		ArrayList attachments = attachmentsEditor.getAttachments();
		ArrayList items = new ArrayList();
		items.addAll(attachments);
		items.addAll(getMoneyAttachments());
		attachmentsAdapter.setItems(items);
		onAttachmentsChanged();
		refreshScheduleState();
	}

	/**
	 * The match must start the text or a line and end the text or be followed by a space or
	 * newline: "Re: hi" with "Re:" qualifies, "Re:hi" gives null. Only the first occurrence is
	 * tested, and replacement is a regex replacement, so "$" and "\" are special.
	 */
	protected static String replaceLineIfPresent(String subject, String what, String replacement) {
		int i = subject.indexOf(what);
		if (i == -1 || (i > 0 && subject.charAt(i - 1) != '\n')) {
			return null;
		}
		i += what.length() - 1;
		if (i != subject.length() - 1) {
			if (i >= subject.length() || subject.charAt(i + 1) != ' ' && subject.charAt(i + 1) != '\n') {
				return null;
			}
		}
		return subject.replaceFirst(Pattern.quote(what), replacement);
	}

	protected String replaceHeaderLine(String subject, String what, String replacement) {
		LOG.d(what + " > " + replacement);
		return replaceSuffixIfPresent(subject, what, replacement);
	}

	/**
	 * Replaces what only when it ends the text: "hello.txt" with ".txt" and ".md" gives
	 * "hello.md"; anything else gives null.
	 */
	private static String replaceSuffixIfPresent(String subject, String what, String replacement) {
		int index = subject.lastIndexOf(what);
		if ((index > -1) && index == (subject.length() - what.length())) {
			return subject.substring(0, index) + replacement;
		}
		return null;
	}

	private void focusBodyIfStickers() {
		if (hasStickerPack()) {
			bodyEdit.requestFocus();
			bodyEdit.setSelection(0);
		}
	}

	private boolean hasStickerPack() {
		return !TextUtils.isEmpty(stickerPackName) &&
				emojiPopupDelegate.getStickerGroups().size() > 0;
	}

	/**
	 * Runs on each keyboard opening; the stickers tab opens on the named group or the first one,
	 * and clearing the name keeps this to one time.
	 */
	private void applyStickerPack() {
		if (hasStickerPack()) {
			emojiPopupDelegate.setTab(TabType.STICKERS);
			if (emojiPopupDelegate.hasStickerGroup(stickerPackName)) {
				this.emojiPopupDelegate.selectTabByName(stickerPackName);
			} else {
				emojiPopupDelegate.selectTab(0);
			}
			stickerPackName = null;
			hideEmojiPanel();
		}
	}

	/**
	 * On a new sender the Bcc bubble for the previous sender is renamed, attachments are
	 * re-evaluated for the new login's limits and adapters are rebuilt for the new sender; both
	 * listener interfaces end up here.
	 */
	class SpinnerListener implements AdapterView.OnItemSelectedListener, ActionBar.OnNavigationListener {
		private String lastSender;

		public SpinnerListener(String lastSender) {
			this.lastSender = lastSender;
		}

		@Override
		public boolean onNavigationItemSelected(int i, long l) {
			mSenderDelegate.selectSender(((ArrayAdapterEntity) accountAdapter.getItem(i)).getLabel());
			String sender = getSenderLogin();
			blindCopyView.replaceBubbleText(lastSender, sender);
			lastSender = sender;
			accountAdapter.setSelectedPosition(i);
			onAttachmentsChanged();
			refreshRecipientAdapters();
			SendersAnalyticHelper.INSTANCE.update(mSenderDelegate, getSenderLogin());
			return true;
		}

		@Override
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			onNavigationItemSelected(position, id);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		}
	}

	/**
	 * After invalid money is cleared, the send restarts from trySend so all checks run again.
	 */
	private class SendWithInvalidMoney implements OnInvalidMoneyHandledListener {
		@Override
		public void onHandled() {
			NewMailFragment.this.trySend();
		}
	}

	interface OnInvalidMoneyHandledListener {
		void onHandled();
	}

	private class EmojiconKbdToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			hideEmojiPanel();
		}
	}

	private class BodyInputFocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			updateEmojiSwitcherVisibility();
			if (hasFocus) {
				clipboardDelegate.onStart();
			}
		}
	}

	/**
	 * The promo label depends on the activity intent, not on stickerPackName, because that field
	 * is cleared once the pack is applied.
	 */
	private class StickerInsertedListener implements OnStickerInsertedListener {
		@Override
		public void onStickerInserted(Sticker sticker) {
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
			String promoPackName = activity.getIntent().getStringExtra("sticker-pack-name");
			if (!TextUtils.isEmpty(promoPackName) && emojiPopupDelegate.getStickerGroups().size() > 0) {
				analytics.stickerInsertEvent("promo", sticker.getTitle());
			} else {
				analytics.stickerInsertEvent("default", sticker.getTitle());
			}
		}
	}

	/**
	 * Opening the keyboard closes the emoji popup, applies a pending sticker pack and keeps the
	 * cursor visible.
	 */
	private class KeyboardListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {
		@Override
		public void onKeyboardOpen(int keyBoardHeight) {
			if (emojiPopupDelegate.isShowing()) {
				emojiPopupDelegate.dismissPopup();
			}
			applyStickerPack();
			scrollToCursor();
		}

		@Override
		public void onKeyboardClose() {
			emojiPopupDelegate.dismissPopup();
		}
	}

	/**
	 * The popup's extra height is set as the window's bottom padding so content sits above it.
	 */
	private class EmojiKbdAdditionalPaddingListener implements EmojiconsPopup.AdditionalPaddingListener {
		@Override
		public void onAdditionalPadding(int newPadding) {
			View rootView = requireActivity().getWindow().getDecorView();
			rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), newPadding);
		}
	}

	private class EmojiconShowListener implements EmojiconPopupDelegate.PopupShownListener {
		@Override
		public void onPopupShown() {
			emojiSwitcher.setDisplayedChild(1);
		}

		@Override
		public void onPopupDismissed() {
			emojiSwitcher.setDisplayedChild(0);
		}
	}

	/**
	 * Button 0 is smiles and 1 is stickers; exactly one is activated per tab change, and an
	 * unknown tab throws.
	 */
	private class EmojiTabsIndicator implements EmojiTabChangeListener {
		private final ImageButton smilesButton;
		private final ImageButton closeButton;
		private final View[] tabButtons = new View[2];

		private EmojiTabsIndicator(ViewGroup emojiPanel) {
			smilesButton = (ImageButton) emojiPanel.findViewById(com.my.mail.R.id.panel_btn_smiles);
			smilesButton.setOnClickListener(this::openSmiles);
			tabButtons[0] = smilesButton;
			ImageButton stickersButton = (ImageButton) emojiPanel.findViewById(com.my.mail.R.id.panel_btn_stickers);
			stickersButton.setOnClickListener(this::openStickers);
			tabButtons[1] = stickersButton;
			closeButton = (ImageButton) emojiPanel.findViewById(com.my.mail.R.id.panel_btn_close);
			closeButton.setOnClickListener(this::closeEmojiPanel);
		}

		private void openSmiles(View view) {
			emojiPopupDelegate.setTab(TabType.SMILES);
		}

		private void openStickers(View view) {
			emojiPopupDelegate.setTab(TabType.STICKERS);
		}

		private void closeEmojiPanel(View view) {
			emojiSwitcher.showNext();
			emojiPopupDelegate.toggleEmojiPopup();
		}

		@Override
		public void onTabChanged(TabType tabType) {
			MailAppDependencies.analytics(getContext()).emojiTabSelected(tabType.toString());
			switch (tabType) {
				case SMILES:
					setActiveTab(0);
					break;
				case STICKERS:
					setActiveTab(1);
					break;
				default:
					throw new IllegalArgumentException("wrong tab");
			}
		}

		private void setActiveTab(int tab) {
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i].setActivated(i == tab);
			}
		}
	}

	private class AddAttachClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				openFilePicker();
			}
		}
	}

	/**
	 * Registered only with a single sender: while the subject has focus each edit updates the
	 * toolbar title and the recents title.
	 */
	private class TitleMirror implements TextWatcher, View.OnFocusChangeListener {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (subjectEdit.hasFocus()) {
				AppCompatActivity compatActivity = (AppCompatActivity) NewMailFragment.this.requireActivity();
				ActionBar actionBar = compatActivity.getSupportActionBar();
				if (actionBar != null) {
					actionBar.setTitle(s.toString());
				}
				updateTaskTitle(s);
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			setTitleForFocus(hasFocus);
		}
	}

	/**
	 * Logs a sender-list tap and returns false so the spinner still opens.
	 */
	private class AccountsSpinnerTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				MailAppDependencies.analytics(getContext()).choseSenderEmailActionList();
			}
			return false;
		}
	}

	/**
	 * Shows the address-book icon only while the field has focus, and pauses the clipboard
	 * delegate when focus leaves.
	 */
	private class LetterViewOnFocusChangeListener implements View.OnFocusChangeListener {
		private final CompoundLetterView letterView;

		public LetterViewOnFocusChangeListener(CompoundLetterView letterView) {
			this.letterView = letterView;
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			letterView.setRightViewVisibiity(hasFocus);
			if (!hasFocus) {
				clipboardDelegate.onPause();
			}
		}
	}

	/**
	 * Only non-empty inserts are scanned; returning null keeps the input unchanged, and the single
	 * matcher is reset to "" afterwards so it does not hold the inserted text.
	 */
	private class SmileLoggingTextFilter implements InputFilter {
		private final Pattern smilePattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");
		private final Matcher smileMatcher = smilePattern.matcher("");

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (end - start > 0) {
				boolean containsSmiles = smileMatcher.reset(source).find();
				if (containsSmiles) {
					MailAppDependencies.analytics(getContext()).smileInsertEvent();
				}
				smileMatcher.reset("");
			}
			return null;
		}
	}

	/**
	 * The analytics event is sent even when the fragment is detached and no picker opens.
	 */
	private class SetScheduleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				showDateTimePicker();
			}
			MailAppDependencies.analytics(getContext()).scheduleSendAction("Icon");
		}
	}

	private class ChangeScheduleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				showDateTimePicker();
			}
			MailAppDependencies.analytics(getContext()).scheduleSendAction("Change");
		}
	}

	/**
	 * Removing the schedule clears the date and refreshes the views, bringing the schedule button
	 * back.
	 */
	private class CloseScheduleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				sendDate = null;
				updateScheduleViews();
			}
			MailAppDependencies.analytics(getContext()).scheduleSendAction("Delete");
		}
	}

	private class DraftWithInvalidMoney implements OnInvalidMoneyHandledListener {
		@Override
		public void onHandled() {
			NewMailFragment.this.saveDraft();
		}
	}

	/**
	 * Buckets: 4321 gives "4000-4999"; 12345 gives lower 2 × 5 = 10 and "10000-14999"; 29999 gives
	 * "25000-29999"; anything under 100, negatives included, gives "0-99".
	 */
	public static class PlainTextSizeEvaluator implements LogEvaluator<Integer> {
		@Override
		public String evaluate(Integer value) {
			if (value < 100) {
				return "0-99";
			} else if (value < 500) {
				return "100-499";
			} else if (value < 1000) {
				return "500-999";
			} else if (value < 10000) {
				return String.format("%1$s000-%1$s999", value / 1000);
			} else if (value < 30000) {
				int lower = (value / 5000) * 5;
				int upper = lower + 4;
				return String.format("%s000-%s999", lower, upper);
			} else {
				return "30000+";
			}
		}

		@Override
		public boolean abort() {
			return false;
		}

	}

	/**
	 * Every body edit keeps the cursor in view inside the scroll container.
	 */
	private class WebviewRelayoutTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			scrollToCursor();
		}
	}

	/**
	 * Forwards upload progress to the target fragment's dialog update; the fixed serialVersionUID
	 * keeps its serialized form stable.
	 */
	public static class ProgressHandler extends ProgressDetachable<NewMailFragment, ProgressData> {
		private static final long serialVersionUID = 7454531431192648885L;
		public ProgressHandler(NewMailFragment target) {
			super(target);
		}
		@Override
		protected void onProgressUpdate(ProgressData data) {
			getProgressTarget().updateUploadProgress(data);

		}

	}

	/**
	 * Lets the host activity handle completion of a send instead of being finished by
	 * finishAfterSend.
	 */
	public interface OnSendCompleteListener {
		void onSendComplete();
	}

}
