/*
 * Reopens a message that was stored for sending so it can be edited and sent again. readArguments
 * asks the view model to load the stored send parameters by the id in the arguments, and the view
 * model answers through showParams or through showParamsLoadingError, which sends the user to a
 * messages folder. showParams builds the body factory and message content from those parameters,
 * then applyLoadedMessage moves the state from EMPTY to FILLED, which enables sending. The state
 * survives recreation through the saved instance state, and prepareFields copies the stored fields
 * only while the state is EMPTY, so they are filled once.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Collection;
import java.util.Date;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.SendInlineAttach2cid;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.AttachmentsEditorInlineAttachProvider;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.EditMessageSendingStrategy;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@AndroidEntryPoint
public class EditNewMailFragment extends Hilt_EditNewMailFragment implements EditNewMailViewModel.View {

    /**
     * Stays EMPTY until loaded parameters have been applied, and is saved under "current_state".
     */
    private State state = State.EMPTY;
    private MessageContentEntity messageContent;
    private SendMessagePersistParamsImpl persistParams;
    private EditNewMailViewModel viewModel;
    private HtmlBodyFactory htmlBodyFactory;

    /**
     * Only factories for an existing forward or reply keep the web view: an empty one is closed,
     * and a format task runs with an empty plain body and the stored linked attach metadata. Every
     * other factory deletes the web view.
     */
    private void updateWebViewState() {
        if (htmlBodyFactory == HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD
                || htmlBodyFactory == HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY) {
            if (getWebViewStateValue() == FilledWithWebViewMailFragment.WebViewState.EMPTY_CONTENT) {
                applyWebViewState(FilledWithWebViewMailFragment.WebViewState.CLOSED);
            }
            final HtmlBodyFactory.AttachMetadata attachMetadata = HtmlBodyFactory.AttachMetadata.of(persistParams.getLinkedAttachMetadata());
            executeFormatHtmlBodyTask(htmlBodyFactory, HtmlBodyFactory.BodyPlain.empty(), attachMetadata, getMessageContentEntity());
        } else {
            applyWebViewState(FilledWithWebViewMailFragment.WebViewState.DELETED);
        }
    }

    private MailCommandStatus.SimpleErrorStatusFactory getErrorStatusFactory() {
        return MailCommandStatus.SimpleErrorStatusFactory.get(persistParams.getErrorStatusId());
    }

    /**
     * A missing key yields 0, which is Bundle.getLong's default.
     */
    private long getPersistParamsId() {
        return getArguments().getLong("send_mail_persist_params_id");
    }

    /**
     * The stored date is in seconds, so 90 becomes 90000 ms; zero or less means no scheduled date
     * and gives null.
     */
    private Date getPersistedSendDate() {
        final long sendMessageDateInSeconds = persistParams.getSendDate();
        return sendMessageDateInSeconds > 0 ? new Date(sendMessageDateInSeconds * 1000L) : null;
    }

    private void initHtmlBodyFactory() {
        htmlBodyFactory = HtmlBodyFactory.get(persistParams.getHtmlBodyFactory());
    }

    private void initMessageContent() {
        messageContent = MessageContentEntityImpl.fromSendMessageParams(persistParams);
    }

    public static EditNewMailFragment newInstance(Bundle parameters) {
        final EditNewMailFragment fragment = new EditNewMailFragment();
        fragment.setArguments(parameters);
        return fragment;
    }

    /**
     * Resets each stored attachment to scale 1 with no scaled size before the message is shown
     * again.
     */
    private void resetAttachScale() {
        for (AttachPersistInfo attachInfo : persistParams.getAttachInfos()) {
            attachInfo.setScaleFactor(1);
            attachInfo.setScaledSize(0L);
        }
    }

    private void reportStatus(int resId) {
        AppReporter.obtain(getContext()).builder().withTextRes(resId).report();
    }

    @Override
    protected String getSendingModeMessageId() {
        if (persistParams != null) {
            return persistParams.getSendingModeMessageId();
        }
        return super.getSendingModeMessageId();
    }

    @Override
    protected boolean isSendEnabled() {
        return state == State.FILLED;
    }

    /**
     * Starts a load only while no parameters are held, so once showParams has run no second load
     * begins. viewModel must already be set by onCreate.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        Bundle bundle = getArguments();
        if (bundle.containsKey("send_mail_persist_params_id") && persistParams == null) {
            final long sendMessagePersistParamsId = getPersistParamsId();
            viewModel.loadParams(sendMessagePersistParamsId);
        }
    }

    @Override
    public SendMessageType getSendMessageType() {
        return persistParams != null ? persistParams.getSendMessageType() : super.getSendMessageType();
    }

    /**
     * Counts as empty only when there are no attachments, all three address fields are blank, the
     * subject is empty and the body equals the signature alone.
     */
    @Override
    public boolean isEmptyCompose() {
        return getAttachmentsEditor().getAttachments().isEmpty()
                && TextUtils.isEmpty(toView.getAddressField())
                && TextUtils.isEmpty(copyView.getAddressField())
                && TextUtils.isEmpty(blindCopyView.getAddressField())
                && bodyEdit.getText().toString().equals(getSignature())
                && subjectEdit.getText().length() == 0;
    }

    @Override
    protected String getMailboxLogin() {
        Bundle arguments = getArguments();
        String login = arguments.getString("account");
        Log.getLog("EditNewMailFragment").d("EmptyLogin login at edit fragment is " + login);
        return login;
    }

    /**
     * Called by the view model with the loaded parameters. Attachment scales are reset and the
     * factory and content are built before applyLoadedMessage, which reads them. A first load,
     * while the state is still EMPTY, also shows the send-cancelled status.
     */
    @Override
    public void showParams(SendMessagePersistParamsImpl persistParams) {
        this.persistParams = persistParams;
        resetAttachScale();
        initHtmlBodyFactory();
        initMessageContent();
        if (state == State.EMPTY) {
            reportStatus(R.string.send_message_was_cancelled);
        }
        applyLoadedMessage();
    }

    @Override
    protected SendingMessageStrategy createSendingStrategy() {
        return new EditMessageSendingStrategy(getPersistParamsId());
    }

    @Override
    public String getBodyHtmlValue(HtmlBodyFactory.BodyPlain body) {
        final Context context = getContext().getApplicationContext();
        return getHtmlBodyFactory().getBodyHtml(context, body,
                getSenderLogin(),
                getLocale(),
                getMessageContentEntity(),
                HtmlBodyFactory.AttachMetadata.of(getLinkedAttachMetadata()), true);
    }

    @Override
    protected String getLinkedAttachMetadata() {
        return persistParams.getLinkedAttachMetadata();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model gets this fragment as its view, so its callbacks land in showParams or
        // showParamsLoadingError.
        viewModel = ViewModelObtainerKt.viewModelWithData(this, EditNewMailViewModel.class, this,
                getAccessInvoker());
        if (savedInstanceState != null) {
            // Restoring FILLED after recreation keeps prepareFields from overwriting fields that
            // were already filled.
            state = (State) savedInstanceState.getSerializable("current_state");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("current_state", state);
    }

    @Override
    protected FilledWithWebViewMailFragment.WebViewState getDefaultWebViewState() {
        return FilledWithWebViewMailFragment.WebViewState.EMPTY_CONTENT;
    }

    @Override
    public void showParamsLoadingError() {
        // Drops the parameters. With an account argument, it shows the message-sent status, opens
        // the messages folder for that account with a new-task, clear-top intent and finishes this
        // activity. With no account, nothing else happens.
        persistParams = null;
        Bundle arguments = getArguments();
        String account = arguments.getString("account");
        if (!TextUtils.isEmpty(account)) {
            reportStatus(R.string.message_sent);
            Locator locator = Locator.from(getContext());
            Navigator navigator = locator.locate(Navigator.class);
            Intent intent = navigator.createIntentFromResource(R.string.action_open_messages_folder);
            intent.putExtra("account", account);
            intent.putExtra("folder_id", 500000L);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    protected MailWebViewClient.InlineAttachProvider createInlineAttachProvider() {
        return new AttachmentsEditorInlineAttachProvider(getAttachmentsEditor());
    }

    @Override
    protected MessageContentEntity getMessageContentEntity() {
        return messageContent;
    }

    @Override
    protected void setBody(String body) {
        bodyEdit.setText(body);
    }

    @Override
    protected void switchToEditMode() {
        // Rebuilds the editable body from the linked attach metadata with "<br>" turned into
        // newlines, so "a<br>b" becomes "a\nb"; null metadata throws instead.
        final String linkedAttachMetadata = persistParams.getLinkedAttachMetadata();
        if (linkedAttachMetadata == null) {
            throw new IllegalStateException("Attempt to edit mail with null attach data");
        }
        final String htmlBody = linkedAttachMetadata.replace("<br>", "\n");
        bodyEdit.setText(htmlBodyFactory.toEditableBody(getContext(), getMessageContentEntity(), getBodyPlain(), HtmlBodyFactory.AttachMetadata.of(htmlBody)));
    }

    @Override
    protected void applyLoadedMessage() {
        // After the base applies the fields, an invalid-send-date error opens the date settings.
        // Then the web view is updated, the state becomes FILLED and the options menu is rebuilt.
        super.applyLoadedMessage();
        if (persistParams.getErrorStatusId() != null
                && getErrorStatusFactory() == MailCommandStatus.SimpleErrorStatusFactory.INVALID_SEND_DATE) {
            openDateSettings();
        }
        updateWebViewState();
        state = State.FILLED;
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected void prepareFields() {
        // Copies tokens, body, subject, send date and attachments from the stored parameters, but
        // only before the first apply and only when parameters are present.
        if (state == State.EMPTY && persistParams != null) {
            toTokens = Rfc822Tokenizer.tokenize(persistParams.getTo());
            ccTokens = Rfc822Tokenizer.tokenize(persistParams.getCc());
            bccTokens = Rfc822Tokenizer.tokenize(persistParams.getBcc());
            body = persistParams.getMessageBodyPlain();
            subject = persistParams.getSubject();
            setSendDateAndRefresh(getPersistedSendDate());
            restoreAttachments(persistParams.createAttachmentsEditor().getState());
        }
    }

    @Override
    protected Collection getInlineAttaches2cid(SendMessagePersistParamsImpl persistParams) {
        // Moves each stored inline attachment over to the given parameters and returns the same
        // collection.
        Collection<SendInlineAttach2cid> fromPersistParams = this.persistParams.getInlineAttaches2cid();
        for (SendInlineAttach2cid from : fromPersistParams) {
            from.setSendMessagePersistParams(persistParams);
        }
        return fromPersistParams;
    }

    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.get(persistParams.getHtmlBodyFactory());
    }

    @Override
    protected boolean hasInlineAttaches() {
        return persistParams.isHasInlineAttaches();
    }

    private enum State {
        FILLED,
        EMPTY
    }
}
