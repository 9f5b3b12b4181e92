/*
 * Composes a mail from an existing draft by reading the draft's kind, reply and forward ids, own
 * id and bcc from the loaded message content, and it marks the send as a draft send. prepareFields
 * lets the base fill the shared fields first, then adds bcc tokens and starts loading attachments,
 * so the message content must already be loaded by then. Compose counts as empty while the device
 * is offline or before that content arrives.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@AndroidEntryPoint
public class DraftMailFragment extends Hilt_DraftMailFragment {

    /**
     * Splits the draft's bcc string into address tokens; mMessageContent must already be set.
     */
    private Rfc822Token[] parseBccTokens() {
        return Rfc822Tokenizer.tokenize(mMessageContent.getBcc());
    }

    /**
     * Builds the fragment with base-built arguments that mark it as opened from a draft and ask
     * for both HTML and plain-text content.
     */
    public static DraftMailFragment newInstance(NewMailParameters newMailParameters, MailAppAnalytics analytics) {
        DraftMailFragment fragment = new DraftMailFragment();
        Bundle arguments = FilledMailFragment.createArguments(newMailParameters, WayToOpenNewEmail.DRAFT, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected DraftType getDraftType() {
        return mMessageContent.getDraftType();
    }

    @Override
    protected String getForwardMessageId() {
        return mMessageContent.getForwardMessageId();
    }

    @Override
    protected String getSendingModeMessageId() {
        return mMessageContent.getId();
    }

    /**
     * Sending stays disabled until the draft content has loaded.
     */
    @Override
    protected boolean isSendEnabled() {
        return mMessageContent != null;
    }

    @Override
    protected String getReplyMessageId() {
        return mMessageContent.getReplyMessageId();
    }

    /**
     * Attachments count as pending only when the base agrees and the attachments editor holds at
     * least one attachment.
     */
    @Override
    protected boolean hasPendingAttachments() {
        return super.hasPendingAttachments() && getAttachmentsEditor().getAttachments().size() != 0;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.DRAFT;
    }

    @Override
    public boolean isEmptyCompose() {
        return !NetworkUtils.isNetworkConnected(getActivity()) || mMessageContent == null || super.isEmptyCompose();
    }

    /**
     * Takes the email part of the header's sender address when the arguments carry one, and
     * otherwise falls back to the base login.
     */
    @Override
    protected String getMailboxLogin() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            NewMailParameters params = (NewMailParameters) arguments.getSerializable("extra_new_mail_params");
            if (params != null) {
                HeaderInfo headerInfo = params.getHeaderInfo();
                if (headerInfo != null && !TextUtils.isEmpty(headerInfo.getFrom())) {
                    ParsedAddress parsedAddress = new ParsedAddress(headerInfo.getFrom());
                    return parsedAddress.getEmail();
                }
            }
        }
        return super.getMailboxLogin();
    }

    @Override
    protected void onAttachmentsChanged() {
        super.onAttachmentsChanged();
        updateAttachmentsState();
    }

    @Override
    protected String formatBody(String body) {
        return body;
    }

    @Override
    protected void setBody(String body) {
        // Shows the body field rather than the parameter. A body that begins with the signature
        // separator gets two leading newlines, so "--\nBob" becomes "\n\n--\nBob", and a later
        // call leaves it unchanged because it no longer starts with "--\n".
        if (this.body != null && this.body.startsWith("--\n")) {
            this.body = "\n\n" + this.body;
        }
        bodyEdit.setText(new SpannableStringBuilder(this.body), TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void prepareFields() {
        super.prepareFields();
        bccTokens = parseBccTokens();
        loadAttachments();
    }
}
