/*
 * Reports analytics each time a mail message is shown, and saves and restores a HeaderInfoState
 * under the key "current_header_state". onCreate reads that state from the saved bundle or the
 * launch intent and binds the nested listener to the activity. onResume and onPause attach and
 * detach the listener on the current MailViewFragment. sendReadAnalytics marks the state as shown,
 * clears per-message duplicate tracking, and sends one trackMessageShowed call built from the
 * header, the fragment and a preference. The nested listener remembers, for each event id, the
 * last message it reported, so an event is sent once per message.
 */
package ru.pelraro.ui.readmail;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ColoredLabels;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItemTransactionCategoryExtKt;
import ru.pelraro.logic.event.RefreshFolderEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.ui.HeaderInfoState;
import ru.pelraro.portal.ui.MailItemUiEventSender;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.fragments.mailbox.AnalyticEvent;
import ru.pelraro.ui.fragments.mailbox.AnalyticEventId;
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.push.AckPushProxyHandler;
import ru.pelraro.util.push.ack.AckPushHandler;

/**
 * Base for mail-reading activities. It reports per-message analytics and keeps the HeaderInfoState
 * across recreation. Subclasses supply the current header through getHeaderInfo.
 */
@AndroidEntryPoint
public abstract class ReadAnalyticsActivity extends Hilt_ReadAnalyticsActivity implements CurrentMailViewFragmentInterface {
	/**
	 * One instance for the activity's lifetime, so its per-event map survives pause and resume.
	 * Until onCreate calls setActivity, it drops every event.
	 */
	private final AnalyticsEventListener analyticsEventListener = new AnalyticsEventListener();
	/**
	 * Stays null when neither the saved bundle nor the launch intent carries a state;
	 * sendReadAnalytics then skips the item-shown event.
	 */
	private HeaderInfoState headerInfoState;

	/**
	 * Set by member injection and used only in sendReadAnalytics.
	 */
	@Inject
	MailItemUiEventSender mailItemUiEventSender;
	@Inject
	EmailsActionAnalyticsHandler emailsActionAnalyticsHandler;
	/**
	 * Created in onCreate, which must run before onNewIntent uses it.
	 */
	private AckPushHandler ackPushHandler;

	@Keep
	@NotNull
	private String getCurrentMessageCategory() {
		// Gives the title of the transaction info derived from the header's mail category. It
		// gives "" when there is no header or the category maps to no transaction info.
		HeaderInfo headerInfo = getHeaderInfo();
		if (headerInfo != null) {
			final MailItemTransactionCategory.TransactionInfo transactionCategory = MailItemTransactionCategoryExtKt.toTransactionInfo(headerInfo.getMailCategory());
			if (transactionCategory != null) {
				return transactionCategory.getTitle();
			}
		}
		return "";
	}

	/**
	 * Maps the header's folder id to an analytics label, and the first matching check wins. An id
	 * matching none gives "notSpecified". Expects getHeaderInfo to return a header here.
	 */
	@Keep
	private String getMailCategory() {
		final HeaderInfo currentHeader = getHeaderInfo();
		final long folderId = currentHeader.getFolderId();
		if (ContextualMailBoxFolder.isSocials(folderId)) {
			return "social";
		} else if (ContextualMailBoxFolder.isDiscounts(folderId)) {
			return "discounts";
		} else if (ContextualMailBoxFolder.isMailings(folderId)) {
			return "lists";
		} else if (ContextualMailBoxFolder.isToMyself(folderId)) {
			return "to_myself";
		} else if (ContextualMailBoxFolder.isOfficialNews(folderId)) {
			return "official_news";
		} else if (ContextualMailBoxFolder.isReceipts(folderId)) {
			return "receipts";
		} else if (ContextualMailBoxFolder.isPersonalOrders(folderId)) {
			return "personal_orders";
		} else if (ContextualMailBoxFolder.isPersonalTravels(folderId)) {
			return "personal_travels";
		}
		return "notSpecified";
	}

	@Keep
	private String getMailFolderCategory() {
		// Dereferences the header without a null check, so callers must have one;
		// sendReadAnalytics calls this only after its own null check.
		final HeaderInfo currentHeader = getHeaderInfo();
		final long folderId = currentHeader.getFolderId();
		// With threads on for the active login, only the meta-folder test matters: a meta folder
		// gives "threadmetathread" and any other folder gives "thread". Without threads, inbox is
		// tested before meta folder, so an id that passes both tests gives "inbox".
		if (ThreadPreferenceActivity.isThreadsAvailableForLogin(this, getCommonDataManager().getActiveLogin())) {
			if (ContextualMailBoxFolder.isMetaFolder(folderId)) {
				return "threadmetathread";
			} else {
				return "thread";
			}
		} else {
			if (ContextualMailBoxFolder.isIncoming(folderId)) {
				return "inbox";
			} else if (ContextualMailBoxFolder.isMetaFolder(folderId)) {
				return "metathread";
			} else {
				return "other";
			}
		}
	}

	@Keep
	private String getTrustedUrlName() {
		// Null when there is no current fragment or it has no content; sendReadAnalytics turns
		// null into "".
		final MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		return currentMailViewFragment != null && currentMailViewFragment.getMailMessageContent() != null ?
				currentMailViewFragment.getMailMessageContent().getTrustedUrlName() : null;
	}

	@Keep
	private boolean isAMP() {
		final MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		// False when there is no current fragment.
		return currentMailViewFragment != null && currentMailViewFragment.isContentAvailable();
	}

	private String getMailAnalyticsName() {
		// Null when there is no fragment or no container type, and it is passed on to analytics as
		// null.
		final MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		return currentMailViewFragment != null && currentMailViewFragment.getContainerType() != null ?
				currentMailViewFragment.getContainerType().getAnalyticsName() : null;
	}

	@Override
	public void requestFolderAccess(MailBoxFolder folder) {
		// Wraps the folder in a refresh event bound to the access fragment before dispatching it.
		sendAccessEvent(new RefreshFolderEvent(getAccessFragment(), folder));
	}

	@Keep
	@NotNull
	public String getCurrentAccount() {
		final HeaderInfo headerInfo = getHeaderInfo();
		// Gives "" instead of null when there is no header, to honour @NotNull.
		return headerInfo == null ? "" : headerInfo.getAccountName();
	}

	@Keep
	@NotNull
	public String getCurrentMailIdOrEmpty() {
		// Turns the null from getCurrentMailId (no header) into "".
		String currentMailId = getCurrentMailId();
		return currentMailId == null ? "" : currentMailId;
	}

	protected MailMessageContent getMailMessageContent() {
		final MailViewFragment currentMailViewFragment = getCurrentMailViewFragment();
		return currentMailViewFragment != null && currentMailViewFragment.getMailMessageContent() != null ? currentMailViewFragment.getMailMessageContent() : null;
	}

	@Keep
	protected boolean isCurrentHeaderRead() {
		HeaderInfo currentHeader = getHeaderInfo();
		// False when there is no header; otherwise true exactly when the header is not new.
		return currentHeader != null && !currentHeader.isNew();
	}

	public String getColoredLabelsString() {
		HeaderInfo currentHeader = getHeaderInfo();
		if (currentHeader == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Copies the labels into an ArrayList so they can be read by index while joining.
		List<ColoredLabels> labelsList = new ArrayList<ColoredLabels>(currentHeader.getColoredLabels());
		for (int i = 0; i < labelsList.size(); i++) {
			sb.append(labelsList.get(i).getLabel());
			// A separator is added after every label except the last, so labels a, b, c give
			// "a,b,c". An empty list gives "", and a missing header gives null.
			if (i != labelsList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public String getCurrentMailId() {
		HeaderInfo header = getHeaderInfo();
		// Null when there is no header.
		return header == null ? null : header.getMailMessageId();
	}

	public HeaderInfoState getHeaderInfoState() {
		return headerInfoState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DarkThemeUtils.applyWebViewHotfix(this);
		// The WebView hotfix is applied before the superclass creation steps run.
		super.onCreate(savedInstanceState);
		// Any ack push carried by the launch intent is handled on creation; later intents go
		// through onNewIntent.
		ackPushHandler = new AckPushProxyHandler(this);
		ackPushHandler.handleAckPushIntent(getIntent());
		// After recreation the saved state is used instead of the launch intent's extra. Both use
		// the key that onSaveInstanceState writes.
		if (savedInstanceState != null) {
			setHeaderInfoState(savedInstanceState.getParcelable("current_header_state"));
		} else {
			setHeaderInfoState(getIntent().getParcelableExtra("current_header_state"));
		}
		// Until this runs, onAnalyticsEvent ignores events because the listener has no activity.
		analyticsEventListener.setActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the ack push is handled for a new intent; the header state is not re-read from it.
		ackPushHandler.handleAckPushIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		final MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			// Detaches the listener so the fragment reports nothing to it while paused.
			fragment.setAnalyticsListener(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			// Reattaches to whichever fragment is current at resume time.
			fragment.setAnalyticsListener(analyticsEventListener);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the key that onCreate reads back.
		outState.putParcelable("current_header_state", headerInfoState);
	}

	/**
	 * May return null; most helpers here check for it, but getMailCategory and
	 * getMailFolderCategory need a header.
	 */
	protected abstract HeaderInfo getHeaderInfo();

	protected void sendReadAnalytics() {
		HeaderInfoState headerInfoState = getHeaderInfoState();
		if (headerInfoState != null) {
			// The state is marked shown before it is sent, so the sender gets the updated flag.
			headerInfoState.setShown(true);
			mailItemUiEventSender.sendItemShown(headerInfoState);
		}
		final HeaderInfo headerInfo = getHeaderInfo();
		if (headerInfo != null) {
			String mailMessageId = headerInfo.getMailMessageId();
			AnalyticsEventListener listener = analyticsEventListener;
			// Each reset clears an event's stored id only if it belongs to another message. For
			// example, if scroll was recorded for m1 and m2 is now shown, the entry is removed and
			// scroll can fire for m2. If m1 is shown again, the entry stays and scroll is not
			// resent.
			listener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_SCROLL, mailMessageId);
			listener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, mailMessageId);
			listener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_REMINDER_SHOWN, mailMessageId);
			final MailViewFragment mailViewFragment = getCurrentMailViewFragment();
			// Assumes a current fragment exists whenever a header does, and rebinds the listener
			// to it because the fragment may have changed since onResume.
			mailViewFragment.setAnalyticsListener(analyticsEventListener);

			String trustedUrlName = getTrustedUrlName();
			emailsActionAnalyticsHandler.trackMessageShowed(isPushLaunch(),
					isCurrentHeaderRead(),
					trustedUrlName == null ? "" : trustedUrlName,
					getCurrentMailIdOrEmpty(),
					getCurrentAccount(),
					getMailFolderCategory(),
					getMailCategory(),
					getCurrentMessageCategory(),
					isAMP(),
					headerInfo.getFolderId(),
					getColoredLabelsString(),
					headerInfo,
					getMailMessageContent(),
					getMailAnalyticsName(),
					// The "hide emoji" appearance setting, which defaults to the configuration's value.
					PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefs_key_remove_emoji",
							ConfigurationRepository.from(this).getConfiguration().isEmojisNeedToRemove()));
			// Runs after the tracking call, on the fragment looked up again.
			getCurrentMailViewFragment().resetAttachments();
		}
	}

	public void setHeaderInfoState(HeaderInfoState state) {
		this.headerInfoState = state;
	}

	/**
	 * Decides whether a fragment's analytics event is sent. It sends an event only while bound to
	 * an activity and only once per message id for each event id.
	 */
	private static class AnalyticsEventListener implements ru.pelraro.ui.fragments.mailbox.AnalyticsEventListener {

		private static final long serialVersionUID = -6841933225888606617L;
		/**
		 * Transient, so it is left out if the listener is serialized; after that, events are
		 * dropped until setActivity is called again.
		 */
		private transient ReadAnalyticsActivity activity;
		// Last message id for which each event was already reported
		private Map<AnalyticEventId, String> mHandledAnalyticsEvents = new HashMap<>();

		public ReadAnalyticsActivity getActivity() {
			return activity;
		}

		@Override
		public boolean isEventHappened(AnalyticEventId eventId, String messageId) {
			String id = mHandledAnalyticsEvents.get(eventId);
			// A null messageId always gives false, since equals(null) is false.
			return id != null && id.equals(messageId);
		}

		@Override
		public void onAnalyticsEvent(AnalyticEventId eventId, AnalyticEvent analyticEvent, String messageId) {
			String id = mHandledAnalyticsEvents.get(eventId);
			// Sends only when an activity is bound, the messageId is non-null, and it differs from
			// the stored id (TextUtils.equals accepts a null stored id). A second scroll event for
			// m1 is therefore ignored.
			if (activity != null && messageId != null && !TextUtils.equals(id, messageId)) {
				// The id is stored before sending, so a repeat call for the same message during
				// send is ignored.
				mHandledAnalyticsEvents.put(eventId, messageId);
				analyticEvent.send(activity);
			}
		}

		@Override
		public void resetAnalyticsEventState(AnalyticEventId eventId, String messageId) {
			String id = mHandledAnalyticsEvents.get(eventId);
			// A matching id is kept, so an event already sent for this message stays suppressed. A
			// null messageId clears any stored entry.
			if (id != null && !TextUtils.equals(id, messageId)) {
				mHandledAnalyticsEvents.remove(eventId);
			}
		}

		public void setActivity(ReadAnalyticsActivity activity) {
			this.activity = activity;
		}
	}

}
