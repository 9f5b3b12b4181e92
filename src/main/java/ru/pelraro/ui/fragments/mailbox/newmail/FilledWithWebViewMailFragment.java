/*
 * Hosts a message-composing screen whose lower part shows the content of an existing message in a
 * web viewer, which the user can expand, edit or delete. The WebViewState enum pairs each
 * visibility layout with the HtmlBodyFactory used to build the outgoing body; the state is saved
 * in the bundle, restored in createContentView and re-applied after loading. prepareFields formats
 * the quoted HTML on a background task, and onWebViewContentFormatted then configures the viewer
 * and dispatches an access event that applies palette scripts before loadDataIntoWebView loads the
 * page. On send, onParamsCreated maps inline attachments to content ids and rewrites their links
 * in the body.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;
import com.bridelio.android.view.web.MailMessageViewer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.apache.http.entity.ContentType;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.AuthenticatorEntryPoint;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.InlineAttach2cid;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MsgContentToPersistParamsMapper;
import ru.pelraro.data.entities.SendInlineAttach2cid;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.dependencies.BaseModuleEntryPoint;
import ru.pelraro.dependencies.ImageModuleFragmentEntryPoint;
import ru.pelraro.js.AppendScriptsToMailBodyListener;
import ru.pelraro.js.bridge.MessageRenderJsBridge;
import ru.pelraro.js.bridge.MessageRenderStatusListener;
import ru.pelraro.js.config.MailPalette;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.HtmlFormatterWithAsserter;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AsyncTaskDetachable;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.MessageContentInlineAttachProvider;
import ru.pelraro.ui.fragments.mailbox.SubmitHandlerJsBridge;
import ru.pelraro.ui.fragments.mailbox.SubmitHandlerListener;
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

/**
 * Subclasses supply switchToEditMode and the factory for the quoted body; this class also receives
 * the callbacks of the two JavaScript bridges registered in initWebViewSettings.
 */
public abstract class FilledWithWebViewMailFragment extends FilledMailFragment implements MessageRenderStatusListener,
		SubmitHandlerListener {

	private static final Log LOG = Log.getLog("FilledWithWebViewMailFragment");
	private View replyButtons;
	private View webViewOpenButton;
	private View editButton;
	private View deleteButton;
	/**
	 * Current quote state, set in createContentView; hideLoading and getHtmlBodyFactory
	 * dereference it, so they rely on the view having been created first.
	 */
	private WebViewState webViewState;
	private AuthenticatorConfig authenticatorConfig;
	private AccountManagerWrapper accountManagerWrapper;
	private DataManager dataManager;
	private MailMessageViewer mailMessageViewer;
	/**
	 * Created at the start of createContentView and read by getHeaderLayoutId.
	 */
	private NewMailConfiguration newMailConfiguration;

	/**
	 * Called only after the user confirms the edit dialog, once the viewer is hidden and inline
	 * attachments are cleared.
	 */
	protected abstract void switchToEditMode();

	/**
	 * Called on every getWebViewHtmlBodyFactory call, so each caller gets the factory straight
	 * from the subclass.
	 */
	protected abstract HtmlBodyFactory createHtmlBodyFactory();

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.createContentView, because getHeaderLayoutId reads this field and would fail
		// while it is still null.
		newMailConfiguration = new NewMailConfigurationFactory().createConfiguration();
		View v = super.createContentView(inflater, container, savedInstanceState);
		// The container is built by super.createContentView, so the viewer can only be fetched
		// after it.
		mailMessageViewer = getMailMessageContainer().getMailMessageViewer();
		mailMessageViewer.initBackground(getContext(), DarkThemeUtils.isNightModeActive(getContext()));
		replyButtons = v.findViewById(R.id.reply_buttons);
		webViewOpenButton = v.findViewById(R.id.webview_open_button);
		webViewOpenButton.setOnClickListener(expandQuoteListener);
		AccessibilityUtils.setAccessibilityRole(webViewOpenButton, Button.class);
		deleteButton = v.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(deleteQuoteListener);
		AccessibilityUtils.setAccessibilityRole(deleteButton, Button.class);
		editButton = v.findViewById(R.id.edit_button);
		editButton.setOnClickListener(editQuoteListener);
		AccessibilityUtils.setAccessibilityRole(editButton, Button.class);
		// Restore, then apply, so the views match the saved state; for example, a quote that was
		// OPENED before rotation is shown again with its reply buttons.
		webViewState = restoreWebViewState(savedInstanceState);
		webViewState.apply(this);
		return v;
	}

	@Override
	protected boolean isSendEnabled() {
		// Sending stays disabled until the quoted message content has been loaded.
		return mMessageContent != null;
	}

	@Override
	protected int getHeaderLayoutId() {
		return newMailConfiguration.getReplyHeaderLayout();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.filled_mail_fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// These three dependencies are used later by getAuthToken when the page is loaded.
		authenticatorConfig = AuthenticatorEntryPoint.configOf(context);
		accountManagerWrapper = BaseModuleEntryPoint.getAccountManagerWrapper(context);
		dataManager = BaseModuleEntryPoint.getDataManager(context);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that restoreWebViewState reads back.
		outState.putSerializable("webview_state_argument", webViewState);
		super.onSaveInstanceState(outState);
	}

	protected WebViewState getDefaultWebViewState() {
		return WebViewState.CLOSED;
	}

	WebViewState restoreWebViewState(Bundle savedInstanceState) {
		// A missing bundle or key falls back to getDefaultWebViewState, which subclasses may
		// override; otherwise the saved enum constant is returned.
		if (savedInstanceState == null || savedInstanceState.getSerializable("webview_state_argument") == null) {
			return getDefaultWebViewState();
		} else {
			return (WebViewState) savedInstanceState.getSerializable("webview_state_argument");
		}
	}

	/**
	 * applyWebViewState updates the views as well, while setWebViewState only records the value.
	 */
	void applyWebViewState(WebViewState webViewState) {
		setWebViewState(webViewState);
		this.webViewState.apply(this);
	}

	void setWebViewState(WebViewState webViewState) {
		this.webViewState = webViewState;
	}

	WebViewState getWebViewStateValue() {
		return webViewState;
	}

	@Override
	public void onRequestResult(RequestCode code, int resultCode, Intent data) {
		super.onRequestResult(code, resultCode, data);
		// Only a confirmed dialog changes anything; a cancelled one leaves the state untouched.
		// Both branches hide the viewer and reply buttons and drop the inline attachments that
		// prepareFields added from the quote, and the new state makes getHtmlBodyFactory pick the
		// edit or delete factory.
		if (resultCode == Activity.RESULT_OK) {
			switch (code) {
				case EDIT_WEB_VIEW:
					webViewState = WebViewState.EDIT;
					setWebViewVisibility(View.GONE);
					resetInlineAttachments();
					switchToEditMode();
					break;
				case DELETE_WEB_VIEW:
					webViewState = WebViewState.DELETED;
					setWebViewVisibility(View.GONE);
					// The quote is removed, so the container scrolls back to the top.
					getMailMessageContainer().scrollTo(0, 0);
					resetInlineAttachments();
					break;
			}
		}
	}

	@Override
	protected void prepareFields() {
		super.prepareFields();
		// The plain body starts empty; the quoted part is formatted separately from the message
		// content together with header metadata, and the message's inline attachments are handed
		// to the attachments editor.
		body = "";
		HtmlBodyFactory htmlBodyFactory = getWebViewHtmlBodyFactory();
		FullAttachInfo headerText = htmlBodyFactory.getHeaderFactory().createAttachInfo(getContext(),
				mMessageContent);
		HtmlBodyFactory.AttachMetadata metadata = HtmlBodyFactory.AttachMetadata.fromInfo(headerText);
		executeFormatHtmlBodyTask(htmlBodyFactory, HtmlBodyFactory.BodyPlain.from(""), metadata, getMessageContentEntity());
		getAttachmentsEditor().setInlineAttachments(buildAttachments(Attach.Disposition.INLINE));
	}

	private void resetInlineAttachments() {
		getAttachmentsEditor().setInlineAttachments(new ArrayList<>());
	}

	protected void executeFormatHtmlBodyTask(HtmlBodyFactory htmlBodyFactory,
											 HtmlBodyFactory.BodyPlain bodyPlain,
											 HtmlBodyFactory.AttachMetadata metadata,
											 MessageContentEntity messageContentEntity) {
		// The body HTML is built here on the calling thread, and only the formatting runs in the
		// background; the result comes back through onWebViewContentFormatted.
		new FormatHtmlBodyTask(this).execute(
				htmlBodyFactory.getBodyHtml(getContext(), bodyPlain, getSenderLogin(), getLocale(), messageContentEntity, metadata, false));
	}

	@Override
	public void showMessage(MailMessageContent messageContent) {
		// New content after an empty-content error returns the quote to the collapsed layout
		// behind the open button.
		if (webViewState == WebViewState.EMPTY_CONTENT) {
			webViewState = WebViewState.CLOSED;
		}
		super.showMessage(messageContent);
	}

	@Override
	public String getBodyHtmlValue(HtmlBodyFactory.BodyPlain body) {
		// Builds the outgoing body with the factory chosen by the current state, for example the
		// delete factory after the quote was removed.
		Context context = getContext().getApplicationContext();
		HtmlBodyFactory htmlBodyFactory = getHtmlBodyFactory();
		HtmlBodyFactory.AttachMetadata metadata = HtmlBodyFactory.AttachMetadata.fromInfo(htmlBodyFactory.getHeaderFactory().createAttachInfo(context, getMessageContent()));
		return htmlBodyFactory.getBodyHtml(context, body, getSenderLogin(), getLocale(), getMessageContent(), metadata, true);
	}

	@Override
	public HtmlBodyFactory getHtmlBodyFactory() {
		// CLOSED, OPENED and EMPTY_CONTENT use the subclass factory, DELETED a fixed delete
		// factory and EDIT getEditModeBodyFactory; none of them uses the inherited factory passed
		// here.
		return WebViewState.getHtmlBodyForState(webViewState).getHtmlBody(this, super.getHtmlBodyFactory());
	}

	@Override
	public void hideLoading() {
		// Re-applies the state before the loader hides, so that, for example, EMPTY_CONTENT set by
		// showNoMessageError shows the viewer without reply buttons.
		webViewState.apply(this);
		super.hideLoading();
	}

	@Override
	public void updateHeight(int height) {
		// Called with the content height reported from the rendered page, which sizes the
		// container.
		getMailMessageContainer().setContentHeight(height);
	}

	@Override
	public void onSubmitPrevented() {
		// Reported by the submit bridge when the page tried to submit a form.
		showSubmitFormNotSupportedDialog();
	}

	/**
	 * The render-progress callbacks below are not used here; height arrives through updateHeight
	 * instead.
	 */
	@Override
	public void onHeightComputationStarted() {

	}

	@Override
	public void onDomContentLoaded() {

	}

	@Override
	public void onMessageLoaded(int contentHeight) {

	}

	@Override
	public void setQuotesExpanded(boolean isExpanded) {
		// Expanding or collapsing quotes changes the page height, so the viewer is laid out again.
		mailMessageViewer.requestLayout();
		MailAppDependencies.analytics(getContext()).messageViewSquashButtonClicked(isExpanded);
	}

	@Override
	public void showNoMessageError() {
		// Recorded here and applied to the views when hideLoading runs.
		webViewState = WebViewState.EMPTY_CONTENT;
		super.showNoMessageError();
	}

	@Override
	public void onParamsCreated(SendMessagePersistParamsImpl params) {
		// The body HTML in params is read by fillInlineAttachInfo, and the category is copied only
		// when header info exists.
		super.onParamsCreated(params);
		fillInlineAttachInfo(params);
		MsgContentToPersistParamsMapper.INSTANCE.fillLinkedMessageInfo(
				this.getMessageContentEntity(), params);
		params.setLinkedAttachMetadata(getLinkedAttachMetadata());

		if (getHeaderInfo() != null) {
			params.setTransactionCategory(getHeaderInfo().getMailCategory());
		}
	}

	private void fillInlineAttachInfo(SendMessagePersistParamsImpl params) {
		params.setHasInlineAttaches(hasInlineAttaches());
		// The cid mappings must be stored in params before the rewrite, because
		// replaceInlineLinksWithCid reads them back from params.
		params.setInlineAttaches2cid(getInlineAttaches2cid(params));
		replaceInlineLinksWithCid(params);
	}

	protected String getLinkedAttachMetadata() {
		return getWebViewHtmlBodyFactory().getAttachMetadata(getContext(), getMessageContent());
	}

	/**
	 * Without message content, no mappings are produced and the body is left unrewritten.
	 */
	protected Collection getInlineAttaches2cid(SendMessagePersistParamsImpl params) {
		final MailMessageContent messageContent = getMessageContent();
		if (messageContent == null) {
			LOG.w("empty message content entity");
			return Collections.emptyList();
		}
		return createSendInlineAttaches(messageContent.getInlineAttaches2cid(), params);
	}

	public HtmlBodyFactory getWebViewHtmlBodyFactory() {
		return createHtmlBodyFactory();
	}

	protected boolean hasInlineAttaches() {
		return mMessageContent.hasInlineAttaches();
	}

	/**
	 * Each mapping becomes a SendInlineAttach2cid with id 0, the same link and cid, and a
	 * back-reference to params.
	 */
	private Collection createSendInlineAttaches(Collection inlineAttaches2cid, SendMessagePersistParamsImpl params) {
		Collection sendInlineAttaches = new ArrayList(inlineAttaches2cid.size());
		for (InlineAttach2cid inlineAttaches2cidItem : (Collection<InlineAttach2cid>) inlineAttaches2cid) {
			SendInlineAttach2cid sendInlineAttach2cid = new SendInlineAttach2cid(
					0, inlineAttaches2cidItem.getAttachLinkFrom(), inlineAttaches2cidItem.getCidTo());
			sendInlineAttach2cid.setSendMessagePersistParams(params);
			sendInlineAttaches.add(sendInlineAttach2cid);
		}
		return sendInlineAttaches;
	}

	// Inline images are referenced by content id in the outgoing message body.
	private void replaceInlineLinksWithCid(SendMessagePersistParamsImpl params) {
		// String.replace swaps every literal occurrence, so a link L mapped to cid X becomes
		// "cid:X" everywhere in the body.
		String body = params.getMessageBodyHtml();
		for (SendInlineAttach2cid inlineAttach2cid : params.getInlineAttaches2cid()) {
			body = body.replace(inlineAttach2cid.getAttachLinkFrom(), "cid:" + inlineAttach2cid.getCidTo());
		}
		params.setMessageBodyHtml(body);
	}

	/**
	 * Expands the quote in place: the state becomes OPENED, the viewer and reply buttons show, and
	 * the open button hides.
	 */
	private View.OnClickListener expandQuoteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			webViewState = WebViewState.OPENED;
			setWebViewVisibility(View.VISIBLE);
			webViewOpenButton.setVisibility(View.GONE);
			MailAppDependencies.analytics(getContext()).editMessageAction("ExpandQuote");
		}
	};
	/**
	 * Only shows a confirmation; the state changes in onRequestResult once the user accepts.
	 */
	private View.OnClickListener editQuoteListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			final AlertResultReceiverDialog dialog = AlertResultReceiverDialog.newInstanceWithResIds(
					R.string.mailbox_edit_web_view_dialog_title,
					R.string.mailbox_edit_web_view_dialog_message);
			// The dialog result comes back through onActivityResult under this request code.
			dialog.setTargetFragmentWithCode(FilledWithWebViewMailFragment.this, RequestCode.EDIT_WEB_VIEW);
			dialog.show(getFragmentManager(), "edit_web_view_dialog");
			MailAppDependencies.analytics(getContext()).editMessageAction("EditQuote");
		}
	};
	/**
	 * Same flow as editing, but the result arrives under DELETE_WEB_VIEW.
	 */
	private View.OnClickListener deleteQuoteListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final AlertResultReceiverDialog dialog = AlertResultReceiverDialog.newInstanceWithResIds(
					R.string.mailbox_delete_web_view_dialog_title,
					R.string.mailbox_delete_web_view_dialog_message);
			dialog.setTargetFragmentWithCode(FilledWithWebViewMailFragment.this, RequestCode.DELETE_WEB_VIEW);
			dialog.show(getFragmentManager(), "delete_web_view_dialog");
			MailAppDependencies.analytics(getContext()).editMessageAction("RemoveQuote");
		}
	};

	protected View getEditButton() {
		return editButton;
	}

	protected View getDeleteButton() {
		return deleteButton;
	}

	/**
	 * Of the state actions, only the open state goes through this method; the others set
	 * replyButtons directly.
	 */
	protected void setReplyButtonsVisibility(int visibility) {
		replyButtons.setVisibility(visibility);
	}

	/**
	 * Toggles the viewer and reply buttons together and leaves the open button as it is.
	 */
	private void setWebViewVisibility(int visibility) {
		mailMessageViewer.setVisibility(visibility);
		replyButtons.setVisibility(visibility);
	}

	private Configuration getConfiguration() {
		return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
	}

	/**
	 * JavaScript is enabled because both bridges and the palette scripts run in the page. Wide
	 * viewport, overview mode and initial scale 1 fit wide mail to the screen, with pinch zoom
	 * kept and on-screen zoom buttons hidden. The bridge names are the identifiers page scripts
	 * call. A custom client with the inline image downloader is installed only when the viewer is
	 * an actual WebView.
	 */
	private void initWebViewSettings() {
		mailMessageViewer.setJavaScriptEnabled(true);
		mailMessageViewer.setSupportZoom(true);
		mailMessageViewer.setUseWideViewPort(true);
		mailMessageViewer.setLoadWithOverviewMode(true);
		mailMessageViewer.setBuiltInZoomControls(true);
		mailMessageViewer.setDisplayZoomControls(false);
		mailMessageViewer.setInitialScale(1);
		MessageRenderJsBridge messageRenderJsBridge = new MessageRenderJsBridge(this);
		mailMessageViewer.addJavascriptInterface(messageRenderJsBridge, "MessageRenderJsBridge");
		SubmitHandlerJsBridge submitHandlerJsBridge = new SubmitHandlerJsBridge(this, getContext().getApplicationContext());
		mailMessageViewer.addJavascriptInterface(submitHandlerJsBridge, "SubmitHandlerJsBridge");
		mailMessageViewer.setMixedContentMode(getMixedContentMode());
		if (mailMessageViewer instanceof WebView) {
			WebViewInlineImageDownloader imageDownloader = ImageModuleFragmentEntryPoint.provideWebViewInlineImageDownloader(this);
			setupWebViewClient(((WebView) mailMessageViewer), getMessageContentEntity(), createInlineAttachProvider(), imageDownloader, null);
		}
	}

	private int getMixedContentMode() {
		boolean enabled = getConfiguration().isWebViewMixedSourcesEnabled();
		// A config flag chooses between always allowing and never allowing mixed-content loads in
		// the https page.
		return enabled ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW;
	}

	protected MessageContentEntity getMessageContentEntity() {
		return mMessageContent;
	}

	protected MailWebViewClient.InlineAttachProvider createInlineAttachProvider() {
		return new MessageContentInlineAttachProvider(mMessageContent);
	}

	/**
	 * Runs after background formatting. The viewer is configured before any HTML reaches it, and
	 * the HTML is not loaded here but passed through AppendScriptToMessageEvent, which ends in
	 * loadDataIntoWebView.
	 */
	private void onWebViewContentFormatted(HtmlFormatter.FormatResult result) {
		try {
			initWebViewSettings();
		} catch (RuntimeException e) {
			LOG.e("Web view init error on WebView content formatted", e);
			handleFailure();
		}
		getAccessorComponent().access(new AppendScriptToMessageEvent(this, result.getFormattedHtml()));
	}

	private void loadDataIntoWebView(String html) {
		DataManager dataManager = CommonDataManager.from(getContext());
		// A mailbox feature flag chooses which string resource supplies the https base host; load
		// failures are logged and passed to handleFailure.
		boolean isNullBodyEnabled = dataManager.getMailboxContext().isFeatureAvailable(MailFeature.NULL_WEBVIEW_HOST);
		try {
			mailMessageViewer.loadDataWithBaseURL("https://" + getString(isNullBodyEnabled ? R.string.null_webview_base_host
							: R.string.webview_base_host), html,
					ContentType.TEXT_HTML.getMimeType(), "utf-8", null, getAuthToken());
		} catch (RuntimeException e) {
			LOG.e("Web view init error on load content", e);
			handleFailure();
		}
	}

	/**
	 * A token is fetched only when OAuth is enabled, for an account built from the profile login
	 * and a fixed account type; otherwise null is passed to the load call.
	 */
	private String getAuthToken() {
		if (authenticatorConfig.isOAuthEnabled()) {
			Account account = new Account(dataManager.getMailboxContext().getProfile().getLogin(), "com.my.mail");
			return accountManagerWrapper.peekAuthToken(account, "ru.pelraro.oauth2.access");
		}
		return null;
	}

	/**
	 * Formats the quoted HTML off the main thread and delivers the result to whichever fragment
	 * instance is attached when it finishes.
	 */
	private static class FormatHtmlBodyTask extends AsyncTaskDetachable<String, Void, HtmlFormatter.FormatResult, FilledWithWebViewMailFragment> {

		private static final long serialVersionUID = -6707855512385053854L;
		/**
		 * Held weakly and marked transient, so the task neither keeps the Context alive nor
		 * serializes it.
		 */
		private final transient WeakReference contextRef;
		private final HtmlFormatter.FormatterParams mFormatterParams;

		public FormatHtmlBodyTask(final FilledWithWebViewMailFragment fragment) {
			super(fragment);
			contextRef = new WeakReference(fragment.getContext());
			mFormatterParams = new HtmlFormatter.FormatterParams(fragment.getContext());
		}

		@Override
		public void onDetach() {
			super.onDetach();
			// cancel(false) does not interrupt a running format but marks the task cancelled once
			// the fragment detaches.
			cancel(false);
		}

		@Override
		protected void onPreExecute() {
			// Registers the task with the fragment's accessor component before it starts.
			getFragment().getAccessorComponent().detachRecoverable(this, new SingleDetach.True());
		}

		@Override
		protected HtmlFormatter.FormatResult doInBackground(String[] objects) {
			Context context = (Context) contextRef.get();
			// Only the first argument is formatted; executeFormatHtmlBodyTask passes a single HTML
			// string.
			return new HtmlFormatterWithAsserter(context, mFormatterParams).format(objects[0]);
		}

		@Override
		protected void onComplete(@NonNull FilledWithWebViewMailFragment fragment, HtmlFormatter.FormatResult result) {
			fragment.onWebViewContentFormatted(result);
		}

	}

	/**
	 * EDIT reuses the deleted layout with everything hidden and differs only in its body factory.
	 * CLOSED shows only the open button, OPENED the viewer and reply buttons, and EMPTY_CONTENT
	 * only the viewer.
	 */
	enum WebViewState {
		CLOSED(new SwitchToClosedStateAction(), new HtmlBodyForExistingWebView()),
		OPENED(new SwitchToOpenStateAction(), new HtmlBodyForExistingWebView()),
		DELETED(new SwitchToDeletedWebViewState(), new HtmlBodyForDeletedWebView()),
		EDIT(new SwitchToDeletedWebViewState(), new HtmlBodyEditWebView()),
		EMPTY_CONTENT(new SwitchToEmptyMessageContentState(), new HtmlBodyForExistingWebView());

		private final SwitchToStateAction mSwitchToStateAction;
		private final HtmlBodyForState mHtmlBodyForState;

		WebViewState(SwitchToStateAction action, HtmlBodyForState htmlBodyForState) {
			mSwitchToStateAction = action;
			mHtmlBodyForState = htmlBodyForState;
		}

		void apply(FilledWithWebViewMailFragment fragment) {
			mSwitchToStateAction.switchToState(fragment);
		}

		static HtmlBodyForState getHtmlBodyForState(WebViewState state) {
			return state.mHtmlBodyForState;
		}
	}

	private static class SwitchToEmptyMessageContentState implements SwitchToStateAction {

		private static final long serialVersionUID = -3898896795104315197L;

		@Override
		public void switchToState(FilledWithWebViewMailFragment fragment) {
			fragment.webViewOpenButton.setVisibility(View.GONE);
			fragment.mailMessageViewer.setVisibility(View.VISIBLE);
			fragment.replyButtons.setVisibility(View.GONE);
		}
	}

	private static class SwitchToDeletedWebViewState implements SwitchToStateAction {

		private static final long serialVersionUID = 5985824331450371742L;

		@Override
		public void switchToState(FilledWithWebViewMailFragment fragment) {
			fragment.webViewOpenButton.setVisibility(View.GONE);
			fragment.mailMessageViewer.setVisibility(View.GONE);
			fragment.replyButtons.setVisibility(View.GONE);
		}
	}

	private static class SwitchToOpenStateAction implements SwitchToStateAction {

		private static final long serialVersionUID = 5458644702514818091L;

		@Override
		public void switchToState(FilledWithWebViewMailFragment fragment) {
			fragment.webViewOpenButton.setVisibility(View.GONE);
			fragment.mailMessageViewer.setVisibility(View.VISIBLE);
			fragment.setReplyButtonsVisibility(View.VISIBLE);
		}
	}

	private static class SwitchToClosedStateAction implements SwitchToStateAction {

		private static final long serialVersionUID = 4238063076994050984L;

		@Override
		public void switchToState(FilledWithWebViewMailFragment fragment) {
			fragment.webViewOpenButton.setVisibility(View.VISIBLE);
			fragment.mailMessageViewer.setVisibility(View.GONE);
			fragment.replyButtons.setVisibility(View.GONE);
		}
	}

	/**
	 * The actions hold no state; each only sets the visibility of the open button, the viewer and
	 * the reply buttons.
	 */
	private interface SwitchToStateAction extends Serializable {
		void switchToState(FilledWithWebViewMailFragment fragment);
	}

	/**
	 * Keeps the quote, so the body comes from the subclass factory.
	 */
	private static class HtmlBodyForExistingWebView implements HtmlBodyForState {

		private static final long serialVersionUID = 869415015949140898L;

		@Override
		public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment fragment, HtmlBodyFactory htmlBodyFactory) {
			return fragment.getWebViewHtmlBodyFactory();
		}
	}

	private static class HtmlBodyEditWebView implements HtmlBodyForState {

		private static final long serialVersionUID = -5992991940955848099L;

		@Override
		public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment fragment, HtmlBodyFactory defaultHtmlBodyFactory) {
			return fragment.getEditModeBodyFactory();
		}
	}

	private static class HtmlBodyForDeletedWebView implements HtmlBodyForState {

		private static final long serialVersionUID = 3714199856963783992L;

		@Override
		public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment fragment, HtmlBodyFactory defaultHtmlBodyFactory) {
			return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE;
		}
	}

	/**
	 * Subclasses can override this to change the body used once the user chose to edit the quote.
	 */
	protected HtmlBodyFactory getEditModeBodyFactory() {
		return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_DEFAULT;
	}

	private interface HtmlBodyForState extends Serializable {
		HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment fragment, HtmlBodyFactory defaultHtmlBodyFactory);
	}

	/**
	 * The palette is captured from the fragment at creation: night mode plus background and link
	 * colors. access asks the data manager to apply it to the HTML, with this event as the
	 * callback, and getCallHandler routes the scripted result to the current fragment, which loads
	 * it.
	 */
	private static class AppendScriptToMessageEvent extends FragmentAccessEvent<FilledWithWebViewMailFragment, AppendScriptsToMailBodyListener> {

		private static final long serialVersionUID = 19838128101005591L;

		private final MailPalette mMailPalette;
		private final String mHtml;

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			getDataManagerOrThrow().applyPalette(mMailPalette, mHtml, this);
		}

		private AppendScriptToMessageEvent(FilledWithWebViewMailFragment fragment, String html) {
			super(fragment);
			mHtml = html;
			mMailPalette = new MailPalette(DarkThemeUtils.isNightModeActive(fragment.getContext()),
					ContextCompat.getColor(fragment.getContext(), R.color.bg),
					ContextCompat.getColor(fragment.getContext(), R.color.link));
		}

		@NonNull
		@Override
		protected AppendScriptsToMailBodyListener getCallHandler(@NonNull FilledWithWebViewMailFragment callHandler) {
			// The listener receives the HTML with scripts appended and loads it into the viewer of
			// the fragment handling the event.
			return html -> AppendScriptToMessageEvent.loadHtmlContent(callHandler, html);
		}

		private static void loadHtmlContent(FilledWithWebViewMailFragment fragment, String html) {
			fragment.loadDataIntoWebView(html);
		}

	}
}
